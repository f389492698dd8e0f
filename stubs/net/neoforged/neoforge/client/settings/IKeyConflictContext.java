/* Stand-in game (not NeoForge): where a key mapping is active. */
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
}
