// Stand-in for the game's client player: its chat lines go to standard output.
package net.minecraft;

public class class_746 {
    /** Shows a line in the player's chat. */
    public void method_43496(class_2561 message) {
        System.out.println(message);
    }
}
