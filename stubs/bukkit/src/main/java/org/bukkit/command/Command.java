package org.bukkit.command;

/** Stand-in for a Bukkit command; the plugins read only the label that comes with it. */
public class Command {
}
