/* Stand-in game (not Minecraft): a kind of damage. */
package net.minecraft.world.damagesource;

public final class DamageType {
}
