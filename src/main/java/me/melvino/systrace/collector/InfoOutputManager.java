/*
 * Writes one pretty-printed JSON file combining version metadata with hardware, mixin and thread
 * snapshots into a new timestamped directory under logs. saveSystem creates the directory, builds
 * the Meta record, runs the three collectors in a fixed order and hands the result to saveJson.
 * The directory path is published through the static LastOutPath so the caller can report it; it
 * reads "EMPTY" until the first save.
 */
package me.melvino.systrace.collector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import me.melvino.systrace.Systrace;

import net.minecraft.class_310;

public class InfoOutputManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public record InfoSnapshot(Meta meta, Map<String, Object> groups) {
        public record Meta(String minecraftVersion, String modVersion, String javaVersion, long timestamp) {}
    }

    public static String LastOutPath = "EMPTY";

    public static void saveSystem() {
        // --- 生成目录 ---
        String timestampStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The stamp has one-second resolution, so two saves in the same second reuse the directory
        // and the later file replaces the earlier one.
        String BASE_DIR = "logs/class_tracker_" + timestampStr;
        LastOutPath = BASE_DIR;

        try {
            Files.createDirectories(Paths.get(BASE_DIR));
        } catch (IOException e) {
            Systrace.LOGGER.error("Create dir failed",e);
            // Without the directory nothing is collected or written.
            return;
        }

        InfoSnapshot.Meta meta = new InfoSnapshot.Meta(class_310.method_1551().method_1515(), Systrace.VERSION, Runtime.version().toString(), System.currentTimeMillis());

        // Insertion order is kept, so the JSON groups appear as hardware, mixins, threads.
        Map<String, Object> groups = new LinkedHashMap<>();
        groups.put("hardware", HardwareSnapshotCollector.collect());
        groups.put("mixins", MixinCollector.collect());
        groups.put("threads", ThreadCollector.collect());

        InfoSnapshot snapshot = new InfoSnapshot(meta, groups);
        saveJson(BASE_DIR, "system_snapshot.json", snapshot);
    }

    private static void saveJson(String dir, String name, Object obj) {
        try {
            String json = GSON.toJson(obj);
            Files.writeString(Paths.get(dir, name), json);
        } catch (IOException e) {
            // Write errors are only logged; saveSystem returns normally either way.
            Systrace.LOGGER.error("Failed write json: {}",name,e);
        }
    }
}
