/* Stand-in game (not Minecraft): a kind of block, its states and its plain rules (public, for BlockState). */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Block implements ItemLike {
    /// Every state of every registered block, numbered for the network.
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;
    public static final int UPDATE_ALL = 3;

    protected final Properties properties;
    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    /**
     * Always true here; Minecraft checks the block's required feature flags against the set.
     */
    public boolean isEnabled(FeatureFlagSet flags) {
        return true;
    }

    public final boolean isAir() {
        return properties.air;
    }

    public final boolean isReplaceable() {
        return properties.replaceable;
    }

    public final float defaultDestroyTime() {
        return properties.destroyTime;
    }

    /// The state a player's placement asks for, or null when it can't be placed there.
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        ItemStack held = context.getItemInHand();
        return properties.replaceable && (held.isEmpty() || held.getItem() != asItem());
    }

    /// Stand-in: the outline and the collision shape alike.
    public VoxelShape getShape(BlockState state) {
        return properties.hasCollision ? Shapes.block() : Shapes.empty();
    }

    public FluidState getFluidState(BlockState state) {
        return state.getOptionalValue(BlockStateProperties.WATERLOGGED).orElse(false)
                ? Fluids.WATER.defaultFluidState() : Fluids.EMPTY.defaultFluidState();
    }

    /// Turns every facing the state has.
    @SuppressWarnings("unchecked")
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Minecraft's base rotate leaves the state unchanged and each block with a facing
        // overrides it; this one turns every Direction property of any block.
        for (Property<?> property : state.getProperties()) {
            if (property.getValueClass() == Direction.class) {
                EnumProperty<Direction> facing = (EnumProperty<Direction>) property;
                state = state.setValue(facing, rotation.rotate(state.getValue(facing)));
            }
        }
        return state;
    }

    /// After a player placed the block (a two-part block puts its other part here).
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /**
     * Minecraft's version also spawns break particles and sends a block-destroy game event; this
     * one only returns the state unchanged.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(this);
    }

    /// Stand-in for the loot table: the block's own item, another block's, or nothing.
    protected List<ItemStack> drops(BlockState state) {
        ItemStack stack = properties.noLoot ? ItemStack.EMPTY : new ItemStack(properties.lootAs == null ? this : properties.lootAs);
        return stack.isEmpty() ? List.of() : List.of(stack);
    }

    /**
     * Ignores the level, position, block entity, entity and tool, which Minecraft feeds to the
     * loot table.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
            @Nullable Entity entity, ItemStack tool) {
        return state.getBlock().drops(state);
    }

    /// A box in sixteenths of a block.
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /// Stand-in: a slab `thick` sixteenths deep against the `side` face, from `y1` to `y2`.
    protected static VoxelShape side(Direction side, double thick, double y1, double y2) {
        return box(side == Direction.EAST ? 16 - thick : 0, y1, side == Direction.SOUTH ? 16 - thick : 0,
                side == Direction.WEST ? thick : 16, y2, side == Direction.NORTH ? thick : 16);
    }

    /// Whether a placement happens in water (so a waterloggable block is waterlogged).
    protected static boolean inWater(BlockPlaceContext context) {
        return context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    public static final class Properties {
        private float destroyTime;
        private boolean air;
        private boolean replaceable;
        private boolean hasCollision = true;
        private boolean noLoot;
        private @Nullable Block lootAs;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Sets only the destroy time; Minecraft's strength(float) also sets explosion resistance
         * to the same value.
         */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        /**
         * Unlike Minecraft's air(), which only marks the block as air, this also makes it
         * replaceable, collisionless and lootless.
         */
        public Properties air() {
            air = true;
            return replaceable().noCollision().noLootTable();
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties noCollision() {
            hasCollision = false;
            return this;
        }

        public Properties noLootTable() {
            noLoot = true;
            return this;
        }

        public Properties dropsLike(Block block) {
            lootAs = block;
            return this;
        }
    }
}
