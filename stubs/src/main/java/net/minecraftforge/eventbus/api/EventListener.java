// Stand-in for the host (Forge 47): written from this project's callers, not from Forge.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.function.Consumer;

/**
 * A listener given to IEventBus.addListener. It is serializable so that the bus can read the
 * event type from the lambda or method reference itself.
 */
@FunctionalInterface
public interface EventListener<T extends Event> extends Consumer<T>, Serializable {
    /** The event type this listener takes. */
    default Class<?> eventType() {
        try {
            Method replace = getClass().getDeclaredMethod("writeReplace");
            replace.setAccessible(true);
            SerializedLambda lambda = (SerializedLambda) replace.invoke(this);
            String type = lambda.getInstantiatedMethodType();
            String name = type.substring(2, type.indexOf(';')).replace('/', '.');
            return Class.forName(name, false, getClass().getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot tell the event type of listener " + this, e);
        }
    }
}
