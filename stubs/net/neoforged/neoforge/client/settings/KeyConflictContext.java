/* Stand-in game (not NeoForge): the key conflict contexts. */
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext { IN_GAME }
