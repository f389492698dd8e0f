/* Stand-in game (not Minecraft): data a server keeps in its world folder. */
package net.minecraft.world.level.saveddata;

import net.minecraft.server.MinecraftServer;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /// What saved data is made and read with.
    public record Context(MinecraftServer server) {
    }
}
