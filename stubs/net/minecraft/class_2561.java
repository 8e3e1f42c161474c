// Stand-in for the game's chat text: a literal, or a translation key with its arguments, shown
// through the en_us.json files that the stand-in game loaded, or as the key where none holds it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2561 {
    /** Translation key to English words, from every loaded en_us.json. */
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** A literal text. */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, new Object[0]);
    }

    /** A translatable text. */
    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    /** A translatable text with arguments. */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    /** The text as shown in chat. */
    @Override
    public String toString() {
        if (key == null) return literal;
        String words = TRANSLATIONS.get(key);
        return words == null ? key : String.format(words, args);
    }
}
