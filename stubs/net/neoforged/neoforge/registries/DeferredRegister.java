/* Stand-in game (not NeoForge): a mod's entries for one registry, registered on the mod bus's registry event. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/**
 * Each declared supplier runs and binds its holder only when the RegisterEvent for this register's
 * registry key fires.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    /**
     * A repeated name is accepted here, while NeoForge's DeferredRegister rejects it as a
     * duplicate registration.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        var holder = new DeferredHolder<T, I>(Identifier.fromNamespaceAndPath(namespace, name));
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> entries.forEach((holder, supplier) -> bind(event, holder, supplier)));
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void bind(RegisterEvent event, DeferredHolder<T, I> holder, Supplier<? extends T> supplier) {
        event.register(key, holder.getId(), () -> {
            I value = (I) supplier.get();
            holder.bind(value);
            return value;
        });
    }
}
