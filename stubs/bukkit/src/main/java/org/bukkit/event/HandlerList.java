package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for Bukkit's list of the handlers registered for one event type. */
public class HandlerList {
    private static final List<HandlerList> all = new CopyOnWriteArrayList<>();
    private final List<Consumer<Event>> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() {
        all.add(this);
    }

    /** Drops every handler of every event type, as when the server shuts its plugins down. */
    public static void unregisterAll() {
        all.forEach(list -> list.handlers.clear());
    }

    public void register(Consumer<Event> handler) {
        handlers.add(handler);
    }

    public void call(Event event) {
        handlers.forEach(handler -> handler.accept(event));
    }
}
