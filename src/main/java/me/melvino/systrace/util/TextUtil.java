/*
 * Chooses translatable text on the client and literal fallback text otherwise, decided by
 * EnvironmentType.isClient().
 */
package me.melvino.systrace.util;

import net.minecraft.class_2561;

public class TextUtil {
    public static class_2561 adaptiveText(String translationKey, String fallbackLiteral) {
        if (EnvironmentType.isClient()) {
            return class_2561.method_43471(translationKey);
        } else {
            return class_2561.method_43470(fallbackLiteral);
        }
    }
    public static class_2561 adaptiveText(String translationKey, String fallbackFormat, Object... args) {
        if (EnvironmentType.isClient()) {
            return class_2561.method_43469(translationKey, args);
        } else {
            // args feed String.format here, so a format string that does not match them throws.
            return class_2561.method_43470(String.format(fallbackFormat, args));
        }
    }
}
