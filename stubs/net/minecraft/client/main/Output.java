/*
 * Stand-in game (not Minecraft): where the stand-in prints what the player sees, chat and action
 * bar lines and the console's answers. The console points it at its own stream.
 */
package net.minecraft.client.main;

import java.io.PrintStream;

public final class Output {
    private static volatile PrintStream stream = System.out;

    private Output() {
    }

    /// Prints one line to the console's stream.
    public static void line(String text) {
        stream.println(text);
        stream.flush();
    }

    /// Points the output at `to`.
    public static void to(PrintStream to) {
        stream = to;
    }
}
