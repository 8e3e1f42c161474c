// Stand-in for the game's server command source: a permission level, and messages sent to it go to
// standard output.
package net.minecraft;

public class class_2168 {
    private final int level;

    public class_2168(int level) {
        this.level = level;
    }

    /** Whether the source has at least this permission level. */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** Sends the source a message. */
    public void method_45068(class_2561 message) {
        System.out.println(message);
    }
}
