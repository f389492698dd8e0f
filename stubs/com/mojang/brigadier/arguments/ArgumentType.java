/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's brigadier: a kind of argument. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /// Stand-in: reads one word of the command line.
    T parse(String word) throws CommandSyntaxException;
}
