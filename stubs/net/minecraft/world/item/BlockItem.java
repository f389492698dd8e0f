/* Stand-in game (not Minecraft): an item that places a block, through the game's placement steps. */
package net.minecraft.world.item;

import io.github.quavotor.groundworks.mixin.BlockItemInvoker;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

public class BlockItem extends Item implements BlockItemInvoker {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /// Places the block, tells it so, and shrinks the stack (unless infinite materials); else FAIL.
    public InteractionResult place(BlockPlaceContext context) {
        if (!block.isEnabled(context.getLevel().enabledFeatures()) || !context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext updated = updatePlacementContext(context);
        if (updated == null) return InteractionResult.FAIL;
        BlockState state = getPlacementState(updated);
        if (state == null || !placeBlock(updated, state)) return InteractionResult.FAIL;
        var level = updated.getLevel();
        var pos = updated.getClickedPos();
        var player = updated.getPlayer();
        var stack = updated.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        // Unlike Minecraft, nothing from the stack's block-entity or block-state data is applied,
        // and no place sound or game event follows.
        if (placed.is(state.getBlock())) placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
        if (player == null || !player.hasInfiniteMaterials()) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    public @Nullable BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        return state != null && canPlace(context, state) ? state : null;
    }

    /// Whether the state would stand at the spot and no entity is in its way.
    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        // The collision context is always empty here; Minecraft uses the placing player's when
        // there is one.
        return (!mustSurvive() || state.canSurvive(context.getLevel(), context.getClickedPos()))
                && context.getLevel().isUnobstructed(state, context.getClickedPos(), CollisionContext.empty());
    }

    protected boolean mustSurvive() {
        return true;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, 11);
    }

    @Override
    public boolean groundworks$mustSurvive() {
        return mustSurvive();
    }

    @Override
    public @Nullable BlockState groundworks$placementState(BlockPlaceContext context) {
        return getPlacementState(context);
    }
}
