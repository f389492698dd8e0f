/* Stand-in game (not Minecraft): a piece of chat text. Its toString is the console's text form:
 * a translatable as `key` or `key[arg1, arg2]`, a literal as its text, then its siblings. */
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    /// The text without click marks (translatables as their keys and arguments: the stand-in has
    /// no languages).
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, List.of());
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, Arrays.asList(args.clone()));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
