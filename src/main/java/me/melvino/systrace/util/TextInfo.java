/*
 * Each method builds one reply through TextUtil.adaptiveText from a translation key, an English
 * fallback with any %s slots, and their arguments. It hands the reply to the caller's
 * MessageSender with the context's source. Being generic in the source type S, the same method
 * serves the client and the server command trees.
 */
package me.melvino.systrace.util;

import com.mojang.brigadier.context.CommandContext;

/**
 * The replies of the commands, each handed to the sender with the context's source.
 */
public class TextInfo {
    public static <S> void sendOutFileMessage(CommandContext<S> context, MessageSender<S> sender, String path) {
        sender.send(context.getSource(), TextUtil.adaptiveText("systrace.message.out_file", "System snapshot saved to %s", path));
    }

    public static <S> void sendJFREmptyMessage(CommandContext<S> context, MessageSender<S> sender) {
        sender.send(context.getSource(), TextUtil.adaptiveText("systrace.message.jfr_empty", "Add start or stop to start or stop a JFR recording"));
    }

    public static <S> void sendJFRStartMessage(CommandContext<S> context, MessageSender<S> sender) {
        sender.send(context.getSource(), TextUtil.adaptiveText("systrace.message.jfr_start", "JFR recording started"));
    }

    public static <S> void sendJFRStopMessage(CommandContext<S> context, MessageSender<S> sender, String name) {
        sender.send(context.getSource(), TextUtil.adaptiveText("systrace.message.jfr_stop", "JFR recording stopped and saved to %s", name));
    }
}
