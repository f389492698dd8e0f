/* Stand-in game (not Minecraft): the game's registries. */
package net.minecraft.core.registries;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")), null);
    public static final Registry<Block> BLOCK = registry(Registries.BLOCK, "block", "air");
    public static final Registry<Item> ITEM = registry(Registries.ITEM, "item", "air");
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE =
            registry(Registries.DATA_COMPONENT_TYPE, "data_component_type", null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE =
            registry(Registries.BLOCK_ENTITY_TYPE, "block_entity_type", null);
    /// Stand-in: the game's damage types are data, not built in; these few and their fire tag do here.
    public static final Registry<DamageType> DAMAGE_TYPE = registry(Registries.DAMAGE_TYPE, "damage_type", null);

    static {
        // The game's own is_fire tag holds more damage types than these three, such as hot_floor
        // and fireball; here the tag holds only in_fire, on_fire and lava.
        var fire = List.of("in_fire", "on_fire", "lava").stream()
                .map(name -> Registry.register(DAMAGE_TYPE, name, new DamageType())).toList();
        DAMAGE_TYPE.bindTags(Map.of(DamageTypeTags.IS_FIRE.location(), fire));
    }

    private static <T> Registry<T> registry(ResourceKey<Registry<T>> key, String name, @Nullable String defaultId) {
        return Registry.register(REGISTRY, name,
                new Registry<>(key, defaultId == null ? null : Identifier.withDefaultNamespace(defaultId)));
    }
}
