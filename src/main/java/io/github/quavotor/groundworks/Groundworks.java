/*
 * Runs once at load, when the loader builds the mod with its event bus and container, and wires
 * every part from the constructor. The component holders are static, but they resolve only after
 * COMPONENTS is attached to the mod bus and registration runs, which is why Rotate and Stretches
 * reach them through suppliers rather than at class load. Feature classes add their own listeners,
 * three payload types join the payload registration event, and game-bus listeners route item uses
 * in the air to blueprints and uses on blocks to Placements.
 */
package io.github.quavotor.groundworks;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/// The mod's start: its data components, its server settings, and the features' hooks. Paper is
/// the blueprint sheet, and the blocks of the tag `groundworks:assembly_keys` open assemblies.
@Mod("groundworks")
public final class Groundworks {
    /**
     * Every component type below is added here when the class loads, and each is built by its
     * supplier only when registration runs.
     */
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "groundworks");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<AssemblyChoice>> ASSEMBLY_CHOICE =
            COMPONENTS.register("assembly_choice", AssemblyChoice::componentType);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlueprintCorner>> BLUEPRINT_CORNER =
            COMPONENTS.register("blueprint_corner", BlueprintCorner::componentType);
    /**
     * The blueprint component is a bare UUID, saved and synced with the UUID codecs rather than
     * through a record type of its own.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UUID>> BLUEPRINT =
            COMPONENTS.register("blueprint", () -> DataComponentType.<UUID>builder()
                    .persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC).build());
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlueprintSummary>> BLUEPRINT_SUMMARY =
            COMPONENTS.register("blueprint_summary", BlueprintSummary::componentType);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SheetChoice>> SHEET_CHOICE =
            COMPONENTS.register("sheet_choice", SheetChoice::componentType);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<QuarterTurn>> QUARTER_TURN =
            COMPONENTS.register("quarter_turn", QuarterTurn::componentType);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<StoredStretch>> STORED_STRETCH =
            COMPONENTS.register("stored_stretch", StoredStretch::componentType);

    /// The blocks whose items open an assembly.
    public static final TagKey<Block> ASSEMBLY_KEYS =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("groundworks", "assembly_keys"));

    public Groundworks(IEventBus modBus, ModContainer container) {
        COMPONENTS.register(modBus);
        // Registered as a server config, so GroundworksConfig's getters read the values of the
        // server's file.
        container.registerConfig(ModConfig.Type.SERVER, GroundworksConfig.SPEC);
        Assemblies.register(modBus);
        Blueprints.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, NextChoicePayload::register);
        modBus.addListener(RegisterPayloadHandlersEvent.class, UndoPastePayload::register);
        modBus.addListener(RegisterPayloadHandlersEvent.class, NextAssemblyPayload::register);
        Placements.register();
        // A use in the air goes to the sheet, which clears itself when sneaking.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickItem.class, event -> {
            var result = Blueprints.use(event.getEntity(), event.getHand());
            // Only a use that Blueprints claims is cancelled, with its result; PASS lets the
            // item's ordinary use go on.
            if (result != InteractionResult.PASS) {
                event.setCancellationResult(result);
                event.setCanceled(true);
            }
        });
        // The sheet test compares the item alone, so paper of any count or components counts as a
        // sheet.
        Blueprints.sheets(stack -> stack.getItem() == Items.PAPER);
        Assemblies.keys(block -> block.defaultBlockState().is(ASSEMBLY_KEYS));
    }
}
