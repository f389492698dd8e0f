/* Stand-in game (not Minecraft): chat colours and formats. */
package net.minecraft;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

public enum ChatFormatting {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    public char getChar() {
        return code;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /// Bold, italic and the like: not a colour.
    public boolean isFormat() {
        return code >= 'k' && code <= 'o';
    }

    public boolean isColor() {
        return code <= 'f';
    }

    public static @Nullable ChatFormatting getByName(@Nullable String name) {
        for (ChatFormatting f : values()) if (f.getName().equals(name)) return f;
        return null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
