/* Stand-in game (not Minecraft): chat text; toString is the console's form: `key[arg, ...]` or the literal, then siblings. */
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /// The text without click marks (no languages: translatables show their keys and arguments).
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
