/* Stand-in game (not Minecraft): the server's cache of the names of the players who joined. */
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class UserNameToIdResolver {
    private final Map<UUID, NameAndId> names = new HashMap<>();

    public Optional<NameAndId> get(UUID id) {
        return Optional.ofNullable(names.get(id));
    }

    public void add(NameAndId player) {
        names.put(player.id(), player);
    }
}
