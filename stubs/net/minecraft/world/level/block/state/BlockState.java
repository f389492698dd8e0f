/* Stand-in game (not Minecraft): one state of a block. States are interned: `==` compares them. */
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private record Written(Block block, Map<String, String> properties) {
    }

    /// `{"Name": "minecraft:oak_door", "Properties": {"half": "lower"}}`; a property left out keeps its default.
    public static final Codec<BlockState> CODEC = RecordCodecBuilder.<Written>create(instance -> instance.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").forGetter(Written::block),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of())
                    .forGetter(Written::properties)).apply(instance, Written::new)).comapFlatMap(BlockState::read,
            state -> new Written(state.owner, state.values.keySet().stream().collect(Collectors.toMap(
                    Property::getName, state::nameOf, (a, b) -> a, LinkedHashMap::new))));

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    private static DataResult<BlockState> read(Written written) {
        BlockState state = written.block().defaultBlockState();
        for (Map.Entry<String, String> entry : written.properties().entrySet()) {
            Property<?> property = written.block().getStateDefinition().getProperty(entry.getKey());
            BlockState with = property == null ? null : state.with(property, entry.getValue());
            if (with == null) return DataResult.error(() -> "Bad property " + entry + " of " + written.block());
            state = with;
        }
        return DataResult.success(state);
    }

    private <T extends Comparable<T>> BlockState with(Property<T> property, String value) {
        return property.getValue(value).map(v -> setValue(property, v)).orElse(null);
    }

    @SuppressWarnings("unchecked")
    private <T extends Comparable<T>> String nameOf(Property<T> property) {
        return property.getName((T) values.get(property));
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public Stream<TagKey<Block>> getTags() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner).tags();
    }

    public boolean isAir() {
        return owner.isAir();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property + " in " + this);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> property) {
        return hasProperty(property) ? Optional.of(getValue(property)) : Optional.empty();
    }

    /// The state with the value changed: the one interned state holding those values.
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!hasProperty(property)) throw new IllegalArgumentException("No property " + property + " in " + this);
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        BlockState state = owner.getStateDefinition().state(changed);
        if (state == null) throw new IllegalArgumentException(property + " can't be " + value + " in " + this);
        return state;
    }

    public boolean canBeReplaced() {
        return owner.isReplaceable();
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return owner.canBeReplaced(this, context);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        // Level and position are ignored here; Minecraft passes them to the block, whose shape may
        // depend on them.
        return owner.getShape(this);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        // The collision shape is the outline shape here, with the context ignored; in Minecraft a
        // block may collide differently from its outline, or not at all.
        return owner.getShape(this);
    }

    /// Stand-in: a face is sturdy when the block is a full cube.
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return owner.getShape(this) == Shapes.block();
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return owner.defaultDestroyTime();
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public BlockState rotate(Rotation rotation) {
        return owner.rotate(this, rotation);
    }

    public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation) {
        return rotate(rotation);
    }

    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) {
        return owner.getCloneItemStack(level, pos, this, includeData);
    }

    public ItemStack getCloneItemStack(BlockPos pos, LevelReader level, boolean includeData, Player player) {
        return getCloneItemStack(level, pos, includeData);
    }

    /// Stand-in: no block of the stand-in tells its neighbours more on removal than the neighbour rule does.
    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    /// Tells the six neighbours this state now stands at `pos`: one that can no longer stand breaks.
    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
        // Neighbours are told in Direction order (down, up, north, south, west, east); Minecraft
        // tells them west, east, north, south, down, up.
        for (Direction direction : Direction.values()) {
            level.neighborShapeChanged(direction.getOpposite(), pos.relative(direction), pos, this, flags, 512);
        }
    }

    /// Stand-in: no block of the stand-in has diagonal neighbours to tell.
    public void updateIndirectNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
    }

    @Override
    public String toString() {
        // Gives the bare id with the properties; Minecraft's toString wraps the id, as in
        // `Block{minecraft:stone}`.
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
        return values.isEmpty() ? id : id + values.keySet().stream()
                .map(property -> property.getName() + "=" + nameOf(property)).collect(Collectors.joining(",", "[", "]"));
    }
}
