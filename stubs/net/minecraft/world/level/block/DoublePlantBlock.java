/* Stand-in game (not Minecraft): a plant two blocks tall, on dirt or grass. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public class DoublePlantBlock extends TallBlock {
    public DoublePlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean lowerSurvives(LevelReader level, BlockPos pos) {
        return BushBlock.onDirt(level, pos);
    }
}
