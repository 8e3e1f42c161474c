/*
 * Registers the client-side stec command tree and marks the environment as CLIENT before doing so.
 * Bare stec saves a full system snapshot through InfoOutputManager and then reports the output
 * directory; stec jfr alone only prints a message, while stec jfr start and stec jfr stop drive
 * JFRManager and then report. Every reply goes through the same mc.field_1724.method_43496 call,
 * with mc captured once when the initializer runs and field_1724 read at each command execution.
 */
package me.melvino.systrace.fabric.client;

import me.melvino.systrace.collector.InfoOutputManager;
import me.melvino.systrace.jfr.JFRManager;
import me.melvino.systrace.util.CommandUtil;
import me.melvino.systrace.util.EnvironmentType;
import me.melvino.systrace.util.TextInfo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_310;

public final class SystraceFabricClient implements ClientModInitializer {

    public void onInitializeClient() {

        class_310 mc = class_310.method_1551();
        EnvironmentType.setEnvType(EnvironmentType.Type.CLIENT);

        ClientCommandRegistrationCallback.EVENT.register((commandDispatcher, commandRegistryAccess) ->
                commandDispatcher.register(CommandUtil.literal("stec")
                        .executes(context -> {
                            // Saving must finish first so LastOutPath already holds this run's
                            // directory when the message is built.
                            InfoOutputManager.saveSystem();
                            TextInfo.sendOutFileMessage(context, (source, text) -> mc.field_1724.method_43496(text), InfoOutputManager.LastOutPath);
                            // Returns 1 here, while each jfr branch returns 0.
                            return 1;
                        }).then(CommandUtil.literal("jfr")
                                .executes(context -> {
                                    TextInfo.sendJFREmptyMessage(context, (source, message) -> mc.field_1724.method_43496(message));
                                    return 0;
                                })
                                .then(CommandUtil.literal("start")
                                        .executes(context -> {
                                            // The recording is started before the reply, so an
                                            // exception from start means no message is sent.
                                            JFRManager.start();
                                            TextInfo.sendJFRStartMessage(context, (source, message) -> mc.field_1724.method_43496(message));
                                            return 0;
                                        })
                                )
                                .then(CommandUtil.literal("stop")
                                        .executes(context -> {
                                            JFRManager.stop();
                                            // Stops the recording first, then passes JFR_NAME into
                                            // the stop message.
                                            TextInfo.sendJFRStopMessage(context, (source, message) -> mc.field_1724.method_43496(message), JFRManager.JFR_NAME);
                                            return 0;
                                        })
                                )
                        )));
    }
}
