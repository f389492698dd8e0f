/* Stand-in game (not NeoForge): the modifier key a mapping needs held. */
package net.neoforged.neoforge.client.settings;

public enum KeyModifier { NONE, SHIFT }
