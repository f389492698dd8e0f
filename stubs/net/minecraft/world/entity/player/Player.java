/* Stand-in game (not Minecraft): a player, on either side: inventory, abilities, permission. */
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int permissionLevel;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, 0.6f, 1.8f, 1.62f);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean mayBuild() {
        return abilities.mayBuild;
    }

    /// Whether the game mode keeps this player from breaking or placing at `pos`.
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameMode) {
        // Ignores level, pos and the held item; Minecraft lets an adventure player break a block
        // when the main-hand stack's can-break list matches it.
        return gameMode.isBlockPlacingRestricted() && !mayBuild();
    }

    public boolean canUseGameMasterBlocks() {
        return abilities.instabuild && permissionLevel >= 2;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /// Drops the stack at the player's feet; the entity, or null when the level refused it.
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // throwRandomly is ignored and the entity gets no motion or pickup delay, unlike
        // Minecraft's drop.
        if (stack.isEmpty()) return null;
        var dropped = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        return level().addFreshEntity(dropped) ? dropped : null;
    }
}
