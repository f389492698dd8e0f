/* Stand-in game (not Minecraft): how two shapes are joined; the stand-in knows AND alone. */
package net.minecraft.world.phys.shapes;

public enum BooleanOp {
    AND
}
