/* Stand-in game (not Minecraft): a chest's 27 slots, saved as a list of filled slots. */
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

public class ChestBlockEntity extends BlockEntity implements Container {
    private record Slot(int slot, ItemStack item) {
        /**
         * Slots are written as an int Slot beside a nested item; Minecraft writes Slot as a byte
         * in the same compound as the item's own fields.
         */
        static final Codec<List<Slot>> LIST = RecordCodecBuilder.<Slot>create(instance -> instance.group(
                Codec.INT.fieldOf("Slot").forGetter(Slot::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)).apply(instance, Slot::new)).listOf();
    }

    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CHEST, pos, state);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        List<Slot> filled = new ArrayList<>();
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) filled.add(new Slot(slot, items.get(slot)));
        }
        tag.store("Items", Slot.LIST, filled);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        items.clear();
        input.read("Items", Slot.LIST).ifPresent(filled -> filled.forEach(slot -> {
            if (slot.slot() >= 0 && slot.slot() < items.size()) items.set(slot.slot(), slot.item());
        }));
    }
}
