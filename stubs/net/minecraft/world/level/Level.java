/* Stand-in game (not Minecraft): a world, on either side, and the rules every level shares. */
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import io.github.quavotor.groundworks.mixin.LevelInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor, LevelInvoker {
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = ResourceKey.codec(Registries.DIMENSION);
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public @Nullable MinecraftServer getServer() {
        return null;
    }

    /**
     * Always 0 here; Minecraft returns the level's game time, counted in ticks.
     */
    public long getGameTime() {
        return 0;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.of();
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    protected abstract LevelEntityGetter<Entity> getEntities();

    @Override
    public LevelEntityGetter<Entity> groundworks$entities() {
        return getEntities();
    }

    /// Stand-in: the chunks -4 to 3 on each axis are loaded, in every dimension.
    public boolean hasChunk(int x, int z) {
        return x >= -4 && x <= 3 && z >= -4 && z <= 3;
    }

    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * Fixed for every dimension here; in Minecraft the dimension type sets it, and the Nether
     * starts at 0.
     */
    @Override
    public int getMinY() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY()
                && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    /// Only a server level keeps what is written to it.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        return false;
    }

    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    /**
     * isMoving is ignored here; Minecraft adds the moved-by-piston flag to the flags when it is
     * set.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
    }

    /**
     * Minecraft also plays break particles and sound and sends a block-destroy game event; this
     * only drops items and clears the block.
     */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && this instanceof ServerLevel server) {
            for (ItemStack stack : Block.getDrops(state, server, pos, getBlockEntity(pos), entity, ItemStack.EMPTY)) {
                Containers.dropItemStack(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            }
        }
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
    }

    /// The neighbour rule: each neighbour of `pos` that can no longer stand breaks.
    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Ignores the block argument; Minecraft's method sends neighbour-changed updates rather
        // than this survival check.
        updateNeighborsAt(pos, 3, 512);
    }

    protected void updateNeighborsAt(BlockPos pos, int flags, int recursionLeft) {
        for (Direction direction : Direction.values()) {
            neighborShapeChanged(direction.getOpposite(), pos.relative(direction), pos, getBlockState(pos), flags, recursionLeft);
        }
    }

    @Override
    public void neighborShapeChanged(Direction direction, BlockPos pos, BlockPos neighborPos, BlockState neighborState,
            int flags, int recursionLeft) {
        if (recursionLeft > 0 && !getBlockState(pos).canSurvive(this, pos)) {
            destroyBlock(pos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft - 1);
        }
    }

    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        getEntities().get(box, entity -> {
            if (entity != except && predicate.test(entity)) found.add(entity);
        });
        return found;
    }

    /// Whether `box` meets no block's collision shape.
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Only blocks are checked; Minecraft's noCollision also counts hard-colliding entities and
        // the world border.
        VoxelShape body = Shapes.create(box);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (Shapes.joinIsNotEmpty(getBlockState(pos).getCollisionShape(this, pos, CollisionContext.empty()).move(pos), body, BooleanOp.AND)) {
                return false;
            }
        }
        return true;
    }

    /// Whether no entity that blocks building stands in `state`'s collision shape at `pos`.
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.getCollisionShape(this, pos, context).move(pos);
        return shape.isEmpty() || getEntities(null, shape.bounds(), entity -> !entity.isRemoved() && entity.blocksBuilding
                && Shapes.joinIsNotEmpty(shape, Shapes.create(entity.getBoundingBox()), BooleanOp.AND)).isEmpty();
    }

    /// Stand-in: there is no spawn protection.
    public boolean mayInteract(Entity entity, BlockPos pos) {
        return true;
    }
}
