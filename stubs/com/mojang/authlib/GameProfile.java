/* Stand-in game (not Minecraft): who a player is. */
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
