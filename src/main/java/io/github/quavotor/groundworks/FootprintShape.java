package io.github.quavotor.groundworks;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

/// The positions a shape takes up around its origin, as offsets from it.
public record FootprintShape(List<Local> offsets) {
    public FootprintShape {
        offsets = List.copyOf(offsets);
    }

    /// One offset from the origin: rows back, layers up and columns left. Read facing south (the
    /// player south of it, looking north), rows run from the back (north) to the front (south)
    /// and columns from west to east, as a map with north at the top.
    public record Local(int back, int up, int left) {
        /// The world offset of this position in a shape whose front faces `facing`.
        public Vec3i inWorld(Direction facing) {
            var behind = facing.getOpposite();
            var leftward = facing.getClockWise();
            return new Vec3i(back * behind.getStepX() + left * leftward.getStepX(), up,
                    back * behind.getStepZ() + left * leftward.getStepZ());
        }
    }
}
