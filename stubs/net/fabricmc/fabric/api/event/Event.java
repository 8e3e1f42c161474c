// Stand-in for Fabric API's event: the listeners registered to it, called when the game fires it.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls each listener, in the order they were registered. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }
}
