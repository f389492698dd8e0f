/* Stand-in game (not Minecraft): a kind of damage, by its message id alone. */
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
