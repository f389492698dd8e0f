/* Stand-in game (not NeoForge): events about a block in a level. */
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

import org.jspecify.annotations.Nullable;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /// An entity places a block; cancelling it keeps the block from being placed.
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final @Nullable Entity entity;

        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, @Nullable Entity entity) {
            super(snapshot.level(), snapshot.pos(), snapshot.state());
            this.entity = entity;
        }

        public @Nullable Entity getEntity() {
            return entity;
        }
    }
}
