/* Stand-in game (not Minecraft): the registries a server or level reads. */
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /// Stand-in: the one set of registries, [BuiltInRegistries] (damage types included).
    RegistryAccess BUILT_IN = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                if (registry.key().equals(key)) return (Registry<E>) registry;
            }
            throw new IllegalStateException("Missing registry: " + key);
        }
    };
}
