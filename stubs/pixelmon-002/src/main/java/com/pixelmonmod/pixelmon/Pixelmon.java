package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.Species;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Pixelmon as part 002 calls it, not the real mod: the plugin is its own storage
 * manager, with parties of six filled by "pokegive <player> <species> <level> [six IVs [six EVs]]"
 * (HP, Attack, Defence, Sp. Atk, Sp. Def, Speed; missing numbers are 0).
 */
public class Pixelmon extends JavaPlugin {
    public static Pixelmon storageManager;
    private final Map<UUID, PlayerPartyStorage> parties = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        storageManager = this;
    }

    public PlayerPartyStorage getParty(UUID uuid) {
        return parties.computeIfAbsent(uuid, id -> new PlayerPartyStorage());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = args.length > 2 ? Bukkit.getPlayer(args[0]) : null;
        if (player == null) {
            sender.sendMessage("Usage: pokegive <online player> <species> <level> [six IVs [six EVs]]");
            return true;
        }
        int[] stats = new int[12];
        for (int i = 3; i < args.length && i < 15; i++) {
            stats[i - 3] = Integer.parseInt(args[i]);
        }
        Pokemon pokemon = new Pokemon(Species.valueOf(args[1]), Integer.parseInt(args[2]), stats);
        boolean added = getParty(player.getUniqueId()).add(pokemon);
        sender.sendMessage(added ? "Gave " + args[1] + " to " + args[0] : args[0] + "'s party is full");
        return true;
    }
}
