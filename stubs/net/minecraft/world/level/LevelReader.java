/* Stand-in game (not Minecraft): a readable world, as blocks ask whether they can stand. */
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
    int getMinY();

    int getHeight();

    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }
}
