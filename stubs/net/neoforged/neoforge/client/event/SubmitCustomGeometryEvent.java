/* Stand-in game (not NeoForge): posted each frame for extra geometry; outlines are kept, not drawn. */
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;

public final class SubmitCustomGeometryEvent extends Event {
    private final List<Outline> outlines = new ArrayList<>();

    /// Stand-in: outlines `box`, in world coordinates, in the ARGB `colour`.
    public void submitOutline(AABB box, int colour) {
        outlines.add(new Outline(box, colour));
    }

    public List<Outline> outlines() {
        return outlines;
    }

    public record Outline(AABB box, int colour) {
    }
}
