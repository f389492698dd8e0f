/* Stand-in game (not Minecraft): what clicking a piece of chat does. */
package net.minecraft.network.chat;

public sealed interface ClickEvent {
    /// Puts `command` in the chat box.
    record SuggestCommand(String command) implements ClickEvent {
    }
}
