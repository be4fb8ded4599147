// Stand-in for Fabric API's Event: the listeners registered for one event.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host side: the listeners, in the order they registered. */
    public List<T> listeners() {
        return listeners;
    }
}
