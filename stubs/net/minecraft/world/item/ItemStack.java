/* Stand-in game (not Minecraft): a count of an item with its components (the item's, changed by a patch). */
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.VarInt;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());
    /// `{"id": "minecraft:paper", "count": 2, "components": {...}}`; a removed component is `"!id": {}`.
    public static final Codec<ItemStack> CODEC = Codec.ofJson(ItemStack::read, ItemStack::write);
    /// The count (0 for an empty stack), the item's id, then the changed components.
    public static final StreamCodec<ByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(ItemStack::encode, ItemStack::decode);

    private final @Nullable Item item;
    private int count;
    /// The components that differ from the item's: a value, or empty for one taken away.
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>());
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /// Takes up to `amount` off into a stack of its own.
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(patch));
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : getItem().components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    /// Sets the component; null takes it away. Gives the value it had.
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        if (this == EMPTY) return old;
        if (Objects.equals(getItem().components().get(type), value)) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (this == EMPTY) return old;
        if (getItem().components().has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    /// The custom name, else the item name.
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom
                : getOrDefault(DataComponents.ITEM_NAME, Component.translatable(getItem().getDescriptionId()));
    }

    /// The item's use on a block; a player who may not build (adventure) passes.
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Adventure players always pass here; Minecraft still lets the use go on when the stack's
        // can_place_on list matches the clicked block, and awards the item-used stat on a
        // successful item interaction.
        return player != null && !player.mayBuild() ? InteractionResult.PASS : getItem().useOn(context);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch));
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : 31 * stack.item.hashCode() + stack.patch.hashCode();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    @SuppressWarnings("unchecked")
    private static DataResult<JsonElement> write(ItemStack stack) {
        if (stack.isEmpty()) return DataResult.error(() -> "Empty stack");
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.item)));
        json.addProperty("count", stack.count);
        JsonObject components = new JsonObject();
        for (var entry : stack.patch.entrySet()) {
            String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()));
            Codec<Object> codec = (Codec<Object>) entry.getKey().codec();
            if (entry.getValue().isEmpty()) {
                components.add("!" + id, new JsonObject());
            } else if (codec != null) {
                DataResult<JsonElement> value = codec.write(entry.getValue().get());
                if (value instanceof DataResult.Error<JsonElement> error) return DataResult.error(() -> id + ": " + error.message());
                components.add(id, value.getOrThrow());
            }
        }
        if (!components.isEmpty()) json.add("components", components);
        return DataResult.success(json);
    }

    @SuppressWarnings("unchecked")
    private static DataResult<ItemStack> read(JsonElement json) {
        if (!(json instanceof JsonObject object) || !object.has("id")) return DataResult.error(() -> "Not an item stack: " + json);
        Identifier id = Identifier.tryParse(object.get("id").getAsString());
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR);
        if (item == Items.AIR) return DataResult.error(() -> "Unknown item: " + object.get("id"));
        // Any count is taken, zero and negatives too; Minecraft's codec accepts only 1 to 99.
        ItemStack stack = new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
        if (object.get("components") instanceof JsonObject components) {
            for (var entry : components.entrySet()) {
                boolean removed = entry.getKey().startsWith("!");
                var type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE
                        .getOptional(Identifier.tryParse(entry.getKey().substring(removed ? 1 : 0))).orElse(null);
                if (type == null || !removed && type.codec() == null) {
                    return DataResult.error(() -> "Unknown component: " + entry.getKey());
                }
                if (removed) {
                    stack.remove(type);
                    continue;
                }
                DataResult<Object> value = type.codec().read(entry.getValue());
                if (value instanceof DataResult.Error<Object> error) {
                    return DataResult.error(() -> entry.getKey() + ": " + error.message());
                }
                stack.set(type, value.getOrThrow());
            }
        }
        return DataResult.success(stack);
    }

    @SuppressWarnings("unchecked")
    private static void encode(ByteBuf buffer, ItemStack stack) {
        // Ids go as text here, where Minecraft sends registry numbers and writes the added and
        // removed components as two separate lists, so these bytes do not follow its format.
        VarInt.write(buffer, stack.getCount());
        if (stack.isEmpty()) return;
        ByteBufCodecs.STRING_UTF8.encode(buffer, String.valueOf(BuiltInRegistries.ITEM.getKey(stack.item)));
        var sent = stack.patch.entrySet().stream()
                .filter(entry -> entry.getValue().isEmpty() || entry.getKey().streamCodec() != null).toList();
        VarInt.write(buffer, sent.size());
        for (var entry : sent) {
            ByteBufCodecs.STRING_UTF8.encode(buffer, String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey())));
            buffer.writeBoolean(entry.getValue().isPresent());
            if (entry.getValue().isPresent()) {
                ((StreamCodec<ByteBuf, Object>) entry.getKey().streamCodec()).encode(buffer, entry.getValue().get());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static ItemStack decode(ByteBuf buffer) {
        int count = VarInt.read(buffer);
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buffer))), count);
        for (int i = VarInt.read(buffer); i > 0; i--) {
            var type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE
                    .getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buffer)));
            if (buffer.readBoolean()) stack.set(type, ((StreamCodec<ByteBuf, Object>) type.streamCodec()).decode(buffer));
            else stack.remove(type);
        }
        return stack;
    }
}
