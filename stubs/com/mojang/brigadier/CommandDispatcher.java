/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's brigadier: the registered
 * commands, run from a line of space-separated words. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /// Runs `input` as `source`: each word is read by the first child of the node before it that
    /// `source` may use (fixed words first), and the last node's command runs.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> values = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input.strip(), source, values);
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("command.unknown.command");
        return node.getCommand().run(new CommandContext<>(source, values));
    }

    /// The completions of `input`'s last word, after the words before it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> values = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input.substring(0, start).strip(), source, values);
        var builder = new SuggestionsBuilder(input, start);
        for (var child : node == null ? roots : node.getArguments()) {
            if (child.getRequirement().test(source)) child.suggest(new CommandContext<>(source, values), builder);
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S, ?> walk(String words, S source, Map<String, Object> values) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = null;
        if (words.isEmpty()) return null;
        for (String word : words.split(" +")) {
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
        return node;
    }
}
