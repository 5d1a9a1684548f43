// Stand-in of Cardinal Components' ComponentKey (finds or creates a provider's component), for running the mod here.
package org.ladysnake.cca.api.v3.component;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import net.minecraft.class_2960;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

public final class ComponentKey<C extends Component> {
    private static final List<ComponentKey<?>> KEYS = new ArrayList<>();
    private final class_2960 id;
    private final Function<Object, C> factory;
    private final Map<Object, C> components = new WeakHashMap<>();

    public ComponentKey(class_2960 id, Function<Object, C> factory) {
        this.id = id;
        this.factory = factory;
        KEYS.add(this);
    }

    public C get(Object provider) {
        // Any object gets a component here, made by the factory on first lookup; Cardinal
        // Components instead throws when the provider does not have this component.
        C component = components.computeIfAbsent(provider, factory);
        Object server = serverOf(provider);
        // For a client-side provider, every lookup copies in the server component's current state,
        // so a client copy is current even without a sync; in Cardinal Components a client
        // component changes only when a sync packet arrives.
        if (server != null) copy(get(server), component);
        return component;
    }

    // Pushes the provider's state to its client copies at once.
    public void sync(Object provider) {
        C component = get(provider);
        for (Object client : List.copyOf(components.keySet()))
            if (serverOf(client) == provider) copy(component, components.get(client));
    }

    private static Object serverOf(Object provider) {
        return provider instanceof class_638 w ? w.source : provider instanceof class_746 p ? p.source() : null;
    }

    public static void tickAll(Object provider) {
        for (ComponentKey<?> key : KEYS)
            if (key.components.get(provider) instanceof ServerTickingComponent ticking) ticking.serverTick();
    }

    // The client copy takes the server component's state; final fields other than collections (its provider) stay.
    @SuppressWarnings("unchecked")
    private static void copy(Object from, Object to) {
        try {
            for (Class<?> c = from.getClass(); c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(from);
                    if (!Modifier.isFinal(f.getModifiers())) f.set(to, value);
                    else if (value instanceof Map<?, ?> m) { ((Map<Object, Object>) f.get(to)).clear(); ((Map<Object, Object>) f.get(to)).putAll(m); }
                    else if (value instanceof Collection<?> l) { ((Collection<Object>) f.get(to)).clear(); ((Collection<Object>) f.get(to)).addAll(l); }
                }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
