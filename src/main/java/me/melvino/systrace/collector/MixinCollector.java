/*
 * Reads the Mixin library's static registry of loaded configs by reflection and turns it into
 * serializable records. For each config it copies name, priority, package, environment version,
 * targets and plugin details into a MixinConfigInfo, and builds an inverted index from each target
 * class to the names of the configs that target it. If the reflective read fails, the error is
 * logged and the snapshot comes back with no configs and an empty index.
 */
package me.melvino.systrace.collector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melvino.systrace.Systrace;

import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.Config;

/* ---------- 对外唯一入口 ---------- */
public final class MixinCollector {

    private MixinCollector() {}   // 禁止实例化

    public static MixinSnapshot collect() {
        Map<String, Config> configs = getMixinConfigs();

        List<MixinConfigInfo> configInfos = new ArrayList<>();
        Map<String, List<String>> targetSummary = new HashMap<>();

        // Output order of configs follows whatever order the reflected map iterates in.
        for (Config wrapper : configs.values()) {
            IMixinConfig cfg = wrapper.getConfig();

            /* 1. 汇总目标类 */
            List<String> targets = new ArrayList<>(cfg.getTargets());
            // Inverted index: when two configs target the same class, that class maps to both
            // config names.
            for (String target : targets) {
                targetSummary.computeIfAbsent(target, k -> new ArrayList<>()).add(cfg.getName());
            }

            /* 2. 收集插件信息 */
            PluginInfo pluginInfo = null;
            // Configs without a plugin get a null plugin entry rather than an empty one.
            if (cfg.getPlugin() != null) {
                pluginInfo = new PluginInfo(
                        cfg.getPlugin().getRefMapperConfig(),
                        cfg.getPlugin().getMixins() == null ? List.of() : List.copyOf(cfg.getPlugin().getMixins())
                );
            }

            /* 3. 组装单份配置信息 */
            configInfos.add(new MixinConfigInfo(
                    cfg.getName(),
                    cfg.getPriority(),
                    cfg.getMixinPackage(),
                    cfg.getEnvironment().getVersion(),
                    targets,
                    pluginInfo
            ));
        }

        /* 4. 排序 */
        targetSummary.values().forEach(list -> list.sort(String::compareTo));

        // Each name list in the index is sorted alphabetically just above, but the HashMap leaves
        // the order of target keys unspecified.
        return new MixinSnapshot(configInfos, targetSummary);
    }

    /* ---------- 公共数据托盘 ---------- */
    public record MixinSnapshot(
            List<MixinConfigInfo> configs,
            Map<String, List<String>> targetSummary
    ) {}

    public record MixinConfigInfo(
            String name,
            int priority,
            String mixinPackage,
            String environmentVersion,
            List<String> targets,
            PluginInfo plugin
    ) {}

    public record PluginInfo(
            String refMapper,
            List<String> mixins
    ) {}

    /* ---------- 反射取 allConfigs ---------- */
    @SuppressWarnings("unchecked")
    private static Map<String, Config> getMixinConfigs() {
        try {
            // The field is static, hence get(null); setAccessible lifts access checks so a
            // non-public field can be read.
            Field f = Config.class.getDeclaredField("allConfigs");
            f.setAccessible(true);
            return (Map<String, Config>) f.get(null);
        } catch (Throwable t) {
            Systrace.LOGGER.error("Failed collect mixin configs",t);
            // Catching Throwable covers a missing field, a refused access or a bad cast alike, so
            // this step never makes collect throw.
            return Collections.emptyMap();
        }
    }
}
