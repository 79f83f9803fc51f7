/*
 * Bukkit event that carries a player's name with their new and old combat power, so that listeners
 * can react when that value changes.
 */
package com.elretec.combatpower.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCombatPowerChangeEvent extends Event {
    /**
     * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
     * same shared list for every instance.
     */
    private static final HandlerList handler = new HandlerList();
    private final String name;
    private final int np;
    private final int op;

    public PlayerCombatPowerChangeEvent(String name, int np, int op) {
        this.name = name;
        this.np = np;
        this.op = op;
    }

    public String getPlayerName() {
        return name;
    }

    public int getNewCombatPower() {
        return this.np;
    }

    public int getOldCombatPower() {
        return this.op;
    }

    public static HandlerList getHandlerList() {
        return handler;
    }

    @Override
    public HandlerList getHandlers() {
        return handler;
    }
}
