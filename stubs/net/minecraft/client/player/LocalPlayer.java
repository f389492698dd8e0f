/* Stand-in game (not Minecraft): the client's own player, synced from its server twin through the stack codec. */
package net.minecraft.client.player;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer host) {
        super(level, host.getGameProfile());
        level.addEntity(this);
    }

    /// Stand-in: takes over the server player's position, look, sneaking, abilities, permission and inventory.
    public void syncFrom(ServerPlayer host) {
        setPos(host.getX(), host.getY(), host.getZ());
        setYRot(host.getYRot());
        setXRot(host.getXRot());
        setShiftKeyDown(host.isShiftKeyDown());
        getAbilities().instabuild = host.getAbilities().instabuild;
        getAbilities().mayBuild = host.getAbilities().mayBuild;
        setPermissionLevel(host.getPermissionLevel());
        ByteBuf buffer = Unpooled.buffer();
        for (int slot = 0; slot <= Inventory.SLOT_OFFHAND; slot++) {
            if (slot >= Inventory.INVENTORY_SIZE && slot < Inventory.SLOT_OFFHAND) continue;
            ItemStack.STREAM_CODEC.encode(buffer, host.getInventory().getItem(slot));
            getInventory().setItem(slot, ItemStack.STREAM_CODEC.decode(buffer));
        }
        getInventory().setSelectedSlot(host.getInventory().getSelectedSlot());
    }
}
