/*
 * Sends chat text where '&' colour codes become real colour codes; console messages also get a
 * yellow "[CombatPower] " prefix.
 */
package com.elretec.combatpower.util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class MessageUtil {

    private static final String prefix = ChatColor.YELLOW + "[CombatPower] ";

    public static void sendConsoleMessage(String message) {
        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', message));
    }

    public static void sendPlayerMessage(Player player, String message) {
        // Player messages get no prefix, only the colour-code translation.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

}
