/*
 * Callback that delivers a class_2561 message to a source of type S.
 */
package me.melvino.systrace.util;

import net.minecraft.class_2561;

public interface MessageSender<S> {
    void send(S source, class_2561 message);
}
