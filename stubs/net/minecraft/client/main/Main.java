/* Stand-in game (not Minecraft): runs the console on standard input (`--world DIR`, else a fresh folder). */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads console commands from standard input, unlike Minecraft's Main, which parses launcher
 * options and opens the game window.
 */
public final class Main {
    public static void main(String[] args) throws IOException {
        Path world = args.length > 1 && args[0].equals("--world") ? Path.of(args[1]) : Files.createTempDirectory("world");
        boolean echo = System.console() == null;
        var in = new BufferedReader(new InputStreamReader(System.in));
        try (var console = new Console(world)) {
            Output.line("world " + world + "; `help` lists the commands");
            for (String line; !console.isClosed() && (line = in.readLine()) != null; ) {
                if (echo) Output.line("> " + line);
                try {
                    console.run(line);
                } catch (IllegalArgumentException e) {
                    Output.line("error: " + e.getMessage());
                } catch (RuntimeException e) {
                    Output.line("error: " + e);
                    e.printStackTrace();
                }
            }
        }
    }
}
