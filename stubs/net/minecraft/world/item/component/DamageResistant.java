/* Stand-in game (not Minecraft): the damage types an item (as an entity) shrugs off, kept as a tag. */
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Damage types are looked up in a static registry here; in Minecraft they are data-driven and read
 * from the world's registries.
 */
public record DamageResistant(HolderSet<DamageType> types) {
    /// The tag written as `#namespace:path`.
    private static final Codec<HolderSet<DamageType>> TYPES = Codec.STRING.flatXmap(
            text -> text.startsWith("#") ? Identifier.read(text.substring(1)).flatMap(id ->
                    BuiltInRegistries.DAMAGE_TYPE.get(TagKey.create(Registries.DAMAGE_TYPE, id))
                            .<DataResult<HolderSet<DamageType>>>map(DataResult::success)
                            .orElseGet(() -> DataResult.error(() -> "Unknown tag: " + text)))
                    : DataResult.error(() -> "Not a tag: " + text),
            set -> set.unwrapKey().map(tag -> DataResult.success("#" + tag.location()))
                    .orElseGet(() -> DataResult.error(() -> "Not a tag: " + set)));
    public static final Codec<DamageResistant> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            TYPES.fieldOf("types").forGetter(DamageResistant::types)).apply(instance, DamageResistant::new));
    public static final StreamCodec<ByteBuf, DamageResistant> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);
}
