/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's brigadier: the registered commands. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Keeps and returns the builder itself, where brigadier builds it into a LiteralCommandNode
     * and returns that.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /// Runs `input` as `source`: each word read by the first usable child (fixed words first), then the last node's command.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> values = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        // Splitting on spaces means no argument spans two words, unlike brigadier, whose readers
        // take quoted and greedy strings.
        for (String word : input.strip().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            for (var child : (node == null ? roots : node.getArguments()).stream()
                    .sorted(Comparator.comparing(child -> !(child instanceof LiteralArgumentBuilder))).toList()) {
                try {
                    if (child.getRequirement().test(source) && child.read(word, values)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (next == null) {
                throw failure != null ? failure
                        : new CommandSyntaxException(node == null ? "command.unknown.command" : "command.unknown.argument");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("command.unknown.command");
        return node.getCommand().run(new CommandContext<>(source, values));
    }
}
