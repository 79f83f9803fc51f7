package org.bukkit.event;

/** Stand-in for a Bukkit event: each type keeps its listeners in one static HandlerList. */
public abstract class Event {
    public abstract HandlerList getHandlers();
}
