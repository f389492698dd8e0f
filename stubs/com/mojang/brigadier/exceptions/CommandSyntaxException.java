/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's brigadier: a command that can't run. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
