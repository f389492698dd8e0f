/* Stand-in game (not Minecraft): the data a block keeps beside its state, saved as a tag. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;

import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
    }

    /// Stand-in: nothing reads the state or the level back.
    public void setBlockState(BlockState state) {
    }

    public void setLevel(Level level) {
    }

    /// Stand-in: nothing to mark, levels are saved whole.
    public void setChanged() {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void loadAdditional(ValueInput input) {
    }

    /// The data with the type's id and the position: `id`, `x`, `y`, `z`.
    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
        tag.putInt("x", worldPosition.getX());
        tag.putInt("y", worldPosition.getY());
        tag.putInt("z", worldPosition.getZ());
        saveAdditional(tag, registries);
        return tag;
    }

    public final void loadWithComponents(ValueInput input) {
        loadAdditional(input);
    }

    /// The block entity the tag describes for that state, or null when its id doesn't fit the state.
    public static @Nullable BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag,
            HolderLookup.Provider registries) {
        BlockEntityType<?> type = tag.read("id", Identifier.CODEC).map(BuiltInRegistries.BLOCK_ENTITY_TYPE::getValue).orElse(null);
        if (type == null || !type.isValid(state)) return null;
        BlockEntity entity = type.create(pos, state);
        entity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
        return entity;
    }
}
