/*
 * Wires the client side of the mod when NeoForge constructs it. On the mod bus it registers the
 * KEYS category and the key mappings of NextChoiceKeys and UndoPasteKeys. On the game bus it hooks
 * their per-tick checks, the sheet tooltip, the placement preview's geometry pass and the
 * blueprint preview's marker. On logging out it calls forget on both Assemblies and Blueprints.
 */
package io.github.quavotor.groundworks.client;

import io.github.quavotor.groundworks.Assemblies;
import io.github.quavotor.groundworks.Blueprints;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/// The mod's client side: its keys, the sheet's tooltip, the placement and selection previews,
/// and forgetting what the server sent when the player leaves it.
@Mod(value = "groundworks", dist = Dist.CLIENT)
public final class GroundworksClient {
    /// The category the mod's keys are listed under.
    static final KeyMapping.Category KEYS =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("groundworks", "groundworks"));

    public GroundworksClient(IEventBus modBus, ModContainer container) {
        // KEYS is only declared in this class; this listener hands it to the game so that keys
        // naming it can be listed.
        modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.registerCategory(KEYS));
        modBus.addListener(NextChoiceKeys::onRegisterKeys);
        modBus.addListener(UndoPasteKeys::onRegisterKeys);
        // Key presses are polled once per client tick, not handled by the registration event.
        NeoForge.EVENT_BUS.addListener(NextChoiceKeys::onClientTick);
        NeoForge.EVENT_BUS.addListener(UndoPasteKeys::onClientTick);
        NeoForge.EVENT_BUS.addListener(SheetTooltip::onTooltip);
        NeoForge.EVENT_BUS.addListener(PlacementPreview::onGeometry);
        NeoForge.EVENT_BUS.addListener(BlueprintPreview::onMarker);
        // Passing the event class names the event directly instead of leaving the bus to work it
        // out from the lambda.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> {
            Assemblies.forget();
            Blueprints.forget();
        });
    }
}
