/* Stand-in game (not Minecraft): a value written as a name. */
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
