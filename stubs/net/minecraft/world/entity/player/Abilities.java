/* Stand-in game (not Minecraft): what a player's game mode lets them do. */
package net.minecraft.world.entity.player;

public class Abilities {
    /// Creative: blocks cost nothing.
    public boolean instabuild;
    public boolean mayBuild = true;
}
