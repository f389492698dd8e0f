/* Stand-in game (not Minecraft): the server's outside services; the stand-in has the name cache. */
package net.minecraft.server;

import net.minecraft.server.players.UserNameToIdResolver;

public record Services(UserNameToIdResolver nameToIdCache) {
}
