/* Stand-in game (not Minecraft): the game modes. */
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE;

    public boolean isBlockPlacingRestricted() {
        return this == ADVENTURE;
    }

    /**
     * Unlike Minecraft, this leaves flying and invulnerability untouched.
     */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.mayBuild = this != ADVENTURE;
    }
}
