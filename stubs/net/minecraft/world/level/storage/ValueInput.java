/* Stand-in game (not Minecraft): saved data being read, such as a block entity's. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    Optional<Integer> getInt(String key);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    boolean getBooleanOr(String key, boolean fallback);
}
