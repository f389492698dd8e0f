/* Stand-in game (not Minecraft): a chat component's colour, formats and events. */
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

/// `formats` holds the set formats among BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, OBFUSCATED.
public record Style(@Nullable ChatFormatting color, Set<ChatFormatting> formats, @Nullable ClickEvent clickEvent,
                    @Nullable HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, Set.of(), null, null);

    public Style {
        formats = Set.copyOf(formats);
    }

    public @Nullable ChatFormatting getColor() {
        return color;
    }

    public @Nullable ClickEvent getClickEvent() {
        return clickEvent;
    }

    public @Nullable HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    public Style withColor(@Nullable ChatFormatting color) {
        return new Style(color, formats, clickEvent, hoverEvent);
    }

    public Style withClickEvent(@Nullable ClickEvent clickEvent) {
        return new Style(color, formats, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(@Nullable HoverEvent hoverEvent) {
        return new Style(color, formats, clickEvent, hoverEvent);
    }

    /// Sets (true) or clears `format`.
    Style with(ChatFormatting format, @Nullable Boolean on) {
        Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        // A null or a false `on` both clear the format, so an explicit false is lost. The game's
        // Style keeps true, false and unset apart for each flag.
        if (Boolean.TRUE.equals(on)) set.add(format);
        else set.remove(format);
        return new Style(color, set, clickEvent, hoverEvent);
    }

    public Style withUnderlined(@Nullable Boolean underlined) {
        return with(ChatFormatting.UNDERLINE, underlined);
    }

    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.RESET ? EMPTY : format.isColor() ? withColor(format) : with(format, true);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return style;
    }
}
