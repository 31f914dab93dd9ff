// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * An event bus. register(instance) picks up the instance's non-static @SubscribeEvent methods;
 * post hands an event to every listener whose type it is, in the order they were added.
 */
public class IEventBus {
    private record Listener(Class<?> type, Consumer<Object> handler) {}

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object instance) {
        for (Method m : instance.getClass().getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            listeners.add(new Listener(m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(instance, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventListener<T> listener) {
        listeners.add(new Listener(listener.eventType(), e -> listener.accept((T) e)));
    }

    /** For the host's own listeners, whose type it knows. */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, e -> listener.accept((T) e)));
    }

    public <T extends Event> T post(T event) {
        for (Listener l : new ArrayList<>(listeners)) if (l.type().isInstance(event)) l.handler().accept(event);
        return event;
    }
}
