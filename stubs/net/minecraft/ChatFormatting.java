/* Stand-in game (not Minecraft): chat colours and formats. */
package net.minecraft;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * Exact lowercase name only; Minecraft also ignores case and underscores.
 */
public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean isColor() {
        return ordinal() <= WHITE.ordinal();
    }

    public static @Nullable ChatFormatting getByName(@Nullable String name) {
        for (ChatFormatting f : values()) if (f.getName().equals(name)) return f;
        return null;
    }
}
