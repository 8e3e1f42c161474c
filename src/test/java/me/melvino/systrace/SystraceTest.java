package me.melvino.systrace;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jdk.jfr.FlightRecorder;
import jdk.jfr.RecordingState;
import jdk.jfr.consumer.RecordingFile;

import me.melvino.systrace.collector.InfoOutputManager;
import me.melvino.systrace.collector.SystemStats;
import me.melvino.systrace.util.EnvironmentType;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class SystraceTest {
    /** Starts the stand-in game as the README does, types the lines in chat and returns what chat shows. */
    private static List<String> chat(int permissionLevel, String... lines) throws Exception {
        // The real streams are saved first and restored in finally, so a failing launcher cannot
        // leave later tests reading or printing through the replaced ones.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // The launcher reads until this stream ends, so it returns right after running the last
        // line.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
        System.setOut(new PrintStream(shown, true, UTF_8));
        try {
            Launcher.main(new String[] {String.valueOf(permissionLevel)});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // One entry per printed line; a reply that throws in the dispatcher gives two entries, its
        // message and the marked command.
        return shown.toString(UTF_8).lines().toList();
    }

    /**
     * Passes only when chat shows exactly one line with this prefix, and returns the rest of it:
     * the directory where the snapshot was written, so "Systrace: system snapshot saved in logs/x"
     * gives "logs/x".
     */
    private static String savedIn(List<String> chat) {
        assertEquals(1, chat.size(), chat.toString());
        String prefix = "Systrace: system snapshot saved in ";
        assertTrue(chat.get(0).startsWith(prefix), chat.get(0));
        return chat.get(0).substring(prefix.length());
    }

    private static JsonObject snapshot(String dir) throws Exception {
        return JsonParser.parseString(Files.readString(Path.of(dir, "system_snapshot.json"))).getAsJsonObject();
    }

    @Test
    void stecWritesTheSnapshot() throws Exception {
        JsonObject snapshot = snapshot(savedIn(chat(4, "stec")));
        JsonObject meta = snapshot.getAsJsonObject("meta");
        assertEquals(Systrace.VERSION, meta.get("modVersion").getAsString());
        assertEquals(class_310.method_1551().method_1515(), meta.get("minecraftVersion").getAsString());

        JsonObject groups = snapshot.getAsJsonObject("groups");
        // Comparing the key set as a list checks order too, since Gson's JsonObject keeps
        // insertion order: the groups must be written as hardware, mixins, threads.
        assertEquals(List.of("hardware", "mixins", "threads"), List.copyOf(groups.keySet()));
        JsonObject hardware = groups.getAsJsonObject("hardware");
        assertTrue(hardware.getAsJsonObject("cpu").get("cores").getAsInt() > 0);
        assertTrue(hardware.getAsJsonObject("memory").get("totalBytes").getAsLong() > 0);

        // Starting at Long.MIN_VALUE lets the first id pass; each later id must be strictly
        // greater, so equal ids fail as well.
        long previousId = Long.MIN_VALUE;
        boolean ownThread = false;
        for (JsonElement element : groups.getAsJsonObject("threads").getAsJsonArray("threads")) {
            JsonObject thread = element.getAsJsonObject();
            long id = thread.get("id").getAsLong();
            assertTrue(id > previousId, "threads sorted by id");
            previousId = id;
            // Launcher.main runs the command on the test's own thread, so that thread is alive
            // during the snapshot and must show a non-empty stack.
            if (id == Thread.currentThread().getId()) {
                ownThread = !thread.getAsJsonArray("stack").isEmpty();
            }
        }
        assertTrue(ownThread, "the test's own thread with its frames");

        JsonObject mixins = groups.getAsJsonObject("mixins");
        JsonArray configs = mixins.getAsJsonArray("configs");
        // The only config is the test mod's; its targets and the plugin's refmap name come from
        // its config file and TestPlugin.
        assertEquals(1, configs.size());
        JsonObject config = configs.get(0).getAsJsonObject();
        assertEquals("testmod.mixins.json", config.get("name").getAsString());
        assertEquals(900, config.get("priority").getAsInt());
        assertEquals("[\"net.minecraft.class_310\"]", config.get("targets").toString());
        assertEquals("{\"refMapper\":\"testmod.refmap.json\",\"mixins\":[]}", config.get("plugin").toString());
        // The summary maps each target class to the names of the configs that aim at it.
        assertEquals("{\"net.minecraft.class_310\":[\"testmod.mixins.json\"]}", mixins.get("targetSummary").toString());
    }

    @Test
    void stecJfrOnlyTellsToAddStartOrStop() throws Exception {
        assertEquals(List.of("Systrace: add start or stop, as in jfr start or jfr stop"), chat(4, "stec jfr"));
        assertTrue(FlightRecorder.getFlightRecorder().getRecordings().stream()
                .noneMatch(recording -> recording.getState() == RecordingState.RUNNING));
    }

    @Test
    void stecJfrStartAndStopWriteARecording() throws Exception {
        List<String> chat = chat(4, "stec jfr start", "stec jfr stop");
        assertEquals("Systrace: JFR recording started", chat.get(0));
        String stopped = "Systrace: JFR recording stopped and saved to ";
        assertTrue(chat.get(1).startsWith(stopped), chat.get(1));
        // Opening the path from the reply and reading one event shows the file holds at least one
        // parsable event.
        try (RecordingFile recording = new RecordingFile(Path.of(chat.get(1).substring(stopped.length())))) {
            assertTrue(recording.hasMoreEvents());
            recording.readEvent();
        }
        // With nothing recording, stop does nothing but reply.
        assertEquals(1, chat(4, "stec jfr stop").size());
    }

    @Test
    void systraceRunsOnlyAtPermissionLevelFour() throws Exception {
        assertTrue(snapshot(savedIn(chat(4, "systrace"))).has("groups"));

        // A marker set beforehand proves the level-0 attempt wrote nothing: the unmet requirement
        // hides the node, so the dispatcher throws and the launcher prints its two-line message.
        InfoOutputManager.LastOutPath = "not saved";
        assertEquals(List.of("Unknown or incomplete command, see below for error", "systrace<--[HERE]"), chat(0, "systrace"));
        assertEquals("not saved", InfoOutputManager.LastOutPath);
    }

    @Test
    void serverRepliesInEnglishWithTheArgumentsFormattedIn() throws Exception {
        chat(4); // the game starts on the client, whose entrypoint sets CLIENT
        // Set after the first start, since start runs the client entrypoint, which sets CLIENT;
        // the reply is then the English fallback with the path formatted in, without the
        // "Systrace:" prefix that the client replies carry.
        EnvironmentType.setEnvType(EnvironmentType.Type.SERVER);
        try {
            List<String> chat = chat(4, "systrace");
            assertEquals(List.of("System snapshot saved to " + InfoOutputManager.LastOutPath), chat);
        } finally {
            // Later tests in the same JVM expect the client replies again.
            EnvironmentType.setEnvType(EnvironmentType.Type.CLIENT);
        }
    }

    @Test
    void jvmMemoryUsageStaysWithinTheMax() {
        assertTrue(SystemStats.getUsedMemoryBytes() <= SystemStats.getMaxMemoryBytes());
        int percent = SystemStats.getMemoryUsagePercent();
        assertTrue(percent >= 0 && percent <= 100, String.valueOf(percent));
    }
}
