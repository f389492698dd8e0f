/* Stand-in game (not Minecraft): chunk section coordinates. */
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
}
