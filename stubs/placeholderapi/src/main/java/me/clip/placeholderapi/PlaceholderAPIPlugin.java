package me.clip.placeholderapi;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlaceholderAPI plugin: keeps the registered expansions and answers
 * "papi parse <player> <text>", replacing each %identifier_params% by the expansion's answer.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    public final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player online under the given name is accepted, so "me" is looked up as a player
        // name, unlike the real /papi parse, which reads "me" as the sender.
        Player player = args.length > 2 && args[0].equals("parse") ? Bukkit.getPlayer(args[1]) : null;
        if (player == null) {
            sender.sendMessage("Usage: /papi parse <online player> <text>");
            return true;
        }
        Matcher matcher = PLACEHOLDER.matcher(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
        StringBuffer parsed = new StringBuffer();
        while (matcher.find()) {
            PlaceholderExpansion expansion = expansions.get(matcher.group(1));
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(parsed, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        sender.sendMessage(matcher.appendTail(parsed).toString());
        return true;
    }
}
