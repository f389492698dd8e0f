package io.github.quavotor.groundworks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Console;
import net.minecraft.client.main.Output;

/// Plays the stand-in game through its console, as a person types it, and keeps what it prints.
final class Play implements AutoCloseable {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Console console;

    Play() {
        Output.to(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            console = new Console(Files.createTempDirectory("world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /// Runs the lines and returns what they printed.
    String run(String... lines) {
        int from = printed.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            console.run(line);
        }
        return printed.toString(StandardCharsets.UTF_8).substring(from);
    }

    @Override
    public void close() {
        console.close();
        Output.to(System.out);
    }
}
