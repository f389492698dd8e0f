/* Stand-in game (not Minecraft): what hovering over a piece of chat shows. */
package net.minecraft.network.chat;

public sealed interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
