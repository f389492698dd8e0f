/* Stand-in game (not Minecraft): a key binding; each press queues a click that consumeClick takes. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    final int key;
    final KeyModifier modifier;
    private final Category category;
    int clicks;

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type,
            int key, Category category) {
        this.key = key;
        this.modifier = modifier;
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    /// Takes one queued click; false when there is none.
    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /// The heading a mapping is listed under.
    public record Category(Identifier id) {
    }
}
