package io.github.quavotor.groundworks;

import io.github.quavotor.groundworks.mixin.LevelInvoker;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/// A level that shows planned block states over a real one and leaves one entity out, so that a
/// placement or a block's footing can be judged as if the plan were already laid.
final class PlannedLevel extends Level {
    private final Level level;
    private final Map<BlockPos, BlockState> planned;
    private final @Nullable Entity absent;

    PlannedLevel(Level level, Map<BlockPos, BlockState> planned, @Nullable Entity absent) {
        super(level.dimension(), level.isClientSide());
        this.level = level;
        this.planned = Map.copyOf(planned);
        this.absent = absent;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        var state = planned.get(pos);
        return state != null ? state : level.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        var state = planned.get(pos);
        return state != null ? state.getFluidState() : level.getFluidState(pos);
    }

    /// No block entity stands at a planned position yet.
    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return planned.containsKey(pos) ? null : level.getBlockEntity(pos);
    }

    /// The real level's entities, the absent one left out.
    @Override
    protected LevelEntityGetter<Entity> getEntities() {
        var entities = ((LevelInvoker) level).groundworks$entities();
        return new LevelEntityGetter<>() {
            @Override
            public Iterable<Entity> getAll() {
                var all = new ArrayList<Entity>();
                entities.getAll().forEach(entity -> {
                    if (entity != absent) all.add(entity);
                });
                return all;
            }

            @Override
            public void get(AABB box, Consumer<Entity> output) {
                entities.get(box, entity -> {
                    if (entity != absent) output.accept(entity);
                });
            }
        };
    }
}
