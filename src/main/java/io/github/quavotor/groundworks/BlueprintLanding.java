/*
 * Places a box against the face it is aimed at and maps blueprint positions into the world. of
 * works out the minimum corner from the turned footprint: centred on the spot across the face and
 * flush with the spot along the face's axis. at then maps each unturned local position into that
 * corner's frame, and turned rotates block states to match. The record keeps the captured,
 * unturned size, because at works from unturned local coordinates.
 */
package io.github.quavotor.groundworks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Where a pasted box sits against the face it is aimed at, and how it is turned.
 */
record BlueprintLanding(BlockPos origin, Vec3i size, QuarterTurn turn) {

	BlueprintLanding {
		origin = origin.immutable();
	}

	/** Lands the box unturned. */
	static BlueprintLanding of(Vec3i size, BlockPos spot, Direction face) {
		return of(size, spot, face, QuarterTurn.NONE);
	}

	/** Lands the box turned; an odd number of quarter turns swaps its X and Z extents. */
	static BlueprintLanding of(Vec3i captured, BlockPos spot, Direction face, QuarterTurn turn) {
		// Example: a 5×3×2 box turned once lands as 2×3×5; aimed UP at (10,64,10), integer halving
		// gives the corner (10-1, 64, 10-2) = (9,64,8).
		Vec3i size = turn.quarters() % 2 == 0 ? captured : new Vec3i(captured.getZ(), captured.getY(), captured.getX());
		int x = spot.getX() - size.getX() / 2;
		// On a DOWN face the box hangs below, with its top row at the spot's height; every other
		// face puts its bottom row there.
		int y = face == Direction.DOWN ? spot.getY() - (size.getY() - 1) : spot.getY();
		int z = spot.getZ() - size.getZ() / 2;
		// Side faces replace one centred coordinate: EAST and SOUTH start at the spot, WEST and
		// NORTH end at it, so the box grows away from the face.
		switch (face) {
			case EAST -> x = spot.getX();
			case WEST -> x = spot.getX() - (size.getX() - 1);
			case SOUTH -> z = spot.getZ();
			case NORTH -> z = spot.getZ() - (size.getZ() - 1);
			default -> { // DOWN and UP
			}
		}
		// Keeps the captured size, not the swapped one, because at reads lastX and lastZ of the
		// unturned box.
		return new BlueprintLanding(new BlockPos(x, y, z), captured, turn);
	}

	/** The world position of a blueprint position, turn included. */
	BlockPos at(BlockPos local) {
		int x = local.getX();
		int z = local.getZ();
		int lastX = size.getX() - 1;
		int lastZ = size.getZ() - 1;
		// With one quarter, local (0,y,0) of a box with sizeZ 5 goes to origin offset (4,y,0);
		// world X then spans 0..lastZ and world Z spans 0..lastX, matching the swapped footprint.
		return switch (turn.quarters()) {
			case 1 -> origin.offset(lastZ - z, local.getY(), x); // turned a quarter round, the old Z row onto X
			case 2 -> origin.offset(lastX - x, local.getY(), lastZ - z);
			case 3 -> origin.offset(z, local.getY(), lastX - x);
			default -> origin.offset(local);
		};
	}

	/** The state making the turn as the position does. */
	BlockState turned(LevelAccessor level, BlockPos pos, BlockState state) {
		// The rotations match at: one quarter maps local +X to world +Z, which is a clockwise turn
		// seen from above.
		return state.rotate(level, pos, switch (turn.quarters()) {
			case 1 -> Rotation.CLOCKWISE_90;
			case 2 -> Rotation.CLOCKWISE_180;
			case 3 -> Rotation.COUNTERCLOCKWISE_90;
			default -> Rotation.NONE;
		});
	}
}
