/* Stand-in game (not Minecraft): something the server reloads from the data packs. */
package net.minecraft.server.packs.resources;

import net.minecraft.core.HolderLookup;

public interface PreparableReloadListener {
    /// Stand-in: reads what it needs from `manager`, the registries and their tags as given.
    void reload(ResourceManager manager, HolderLookup.Provider registries);
}
