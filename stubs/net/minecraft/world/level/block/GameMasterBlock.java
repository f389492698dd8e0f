/* Stand-in game (not Minecraft): a block only game masters may use. */
package net.minecraft.world.level.block;

public interface GameMasterBlock {
}
