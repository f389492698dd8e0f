/* Stand-in game (not Minecraft): input constants; key codes are GLFW's. */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_V = GLFW.GLFW_KEY_V;

    public enum Type { KEYSYM }
}
