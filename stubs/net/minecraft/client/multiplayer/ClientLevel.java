/* Stand-in game (not Minecraft): the client's view of a server level, its own player in place of the server's. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;

import org.jspecify.annotations.Nullable;

public class ClientLevel extends Level {
    private final ServerLevel shown;
    private final Map<UUID, Entity> own = new HashMap<>();

    public ClientLevel(ServerLevel shown) {
        super(shown.dimension(), true);
        this.shown = shown;
    }

    /// An entity of this client, shown in place of the server's entity with the same id.
    public void addEntity(Entity entity) {
        own.put(entity.getUUID(), entity);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return shown.getBlockState(pos);
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return shown.getBlockEntity(pos);
    }

    @Override
    public long getGameTime() {
        return shown.getGameTime();
    }

    @Override
    protected LevelEntityGetter<Entity> getEntities() {
        return () -> {
            List<Entity> all = new ArrayList<>();
            shown.getAllEntities().forEach(entity -> all.add(own.getOrDefault(entity.getUUID(), entity)));
            return all;
        };
    }
}
