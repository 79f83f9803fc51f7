package org.bukkit.command;

import org.bukkit.Bukkit;

/** Stand-in for whoever types a command: the console, or a player. An op has every permission. */
public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print(message);
    }
}
