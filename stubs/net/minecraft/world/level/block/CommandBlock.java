/* Stand-in game (not Minecraft): a command block, here only a game master block with no rules. */
package net.minecraft.world.level.block;

public class CommandBlock extends Block implements GameMasterBlock {
    public CommandBlock(Properties properties) {
        super(properties);
    }
}
