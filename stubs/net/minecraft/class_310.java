// Stand-in for the game's client: its one instance, the game version and the player.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The player, once one is in the world. */
    public class_746 field_1724;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** The game version. */
    public String method_1515() {
        return "1.21.1";
    }
}
