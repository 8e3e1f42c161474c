/*
 * Builds the command tree under a caller-chosen root literal. Running the bare root saves system
 * information and reports an output path. The jfr child only sends an empty message, while its
 * start and stop children call JFRManager and then report. Every reply goes through TextInfo with
 * a lambda that sends through the context's source.
 */
package me.melvino.systrace.util;

import com.mojang.brigadier.CommandDispatcher;

import me.melvino.systrace.collector.InfoOutputManager;
import me.melvino.systrace.jfr.JFRManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

public class Command {
    /**
     * The requires predicate sits on the root node, so the jfr, start and stop children are
     * reachable only by sources for which method_9259(level) is true.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, final String sCommand, final int level) {
        dispatcher.register(
                CommandUtil.sLiteral(sCommand)
                        .requires(e -> e.method_9259(level))
                        .executes(context -> {
                            // 输出所有的系统信息
                            InfoOutputManager.saveSystem();
                            // 输出成功信息
                            TextInfo.sendOutFileMessage(context, (source, message) -> {
                                // The lambda ignores its source argument and always sends through
                                // context.getSource().
                                context.getSource().method_45068(message);
                            }, InfoOutputManager.LastOutPath);
                            // LastOutPath is read only after saveSystem returns. Only this branch
                            // returns 1; the jfr branches return 0.
                            return 1;
                        })
                        .then(class_2170.method_9247("jfr")
                                .executes(context -> {
                                    // 输出JFR空信息
                                    TextInfo.sendJFREmptyMessage(context, (source, message) -> {
                                        context.getSource().method_45068(message);
                                    });
                                    return 0;
                                })
                                .then(class_2170.method_9247("start")
                                        .executes(context -> {
                                            // 启动JFR
                                            JFRManager.start();
                                            // 输出JFR启动信息
                                            TextInfo.sendJFRStartMessage(context, (source, message) -> {
                                                context.getSource().method_45068(message);
                                            });
                                            return 0;
                                        })
                                )
                                .then(class_2170.method_9247("stop")
                                        .executes(context -> {
                                            // 停止JFR
                                            JFRManager.stop();
                                            // 输出JFR停止信息
                                            TextInfo.sendJFRStopMessage(context, (source, message) -> {
                                                // JFRManager.stop() runs before this message, so the
                                                // stop message is sent only after stop() returns.
                                                context.getSource().method_45068(message);
                                            }, JFRManager.JFR_NAME);
                                            return 0;
                                        })
                                )
                        )
        );
    }
}
