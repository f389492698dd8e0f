/*
 * Steps the held item's choice forward or back. It tries the assembly step first and falls back to
 * the blueprint step only when that one reports it did not act.
 */
package io.github.quavotor.groundworks;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The server's end of the next-choice key: advances the choice of the held item's assembly, or else of its blueprint.
 */
public final class NextChoice {
    private NextChoice() {
    }

    public static void press(Player player, boolean reverse) {
        ItemStack held = player.getMainHandItem();
        // A true result means the assembly consumed the press, so the blueprint choice is left
        // unchanged.
        if (Assemblies.stepChoice(player.level(), held, reverse)) return;
        Blueprints.stepChoice(player, held, reverse);
    }
}
