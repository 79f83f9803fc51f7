package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Pixelmon as part 001 calls it, not the real mod: parties of six, filled by
 * "pokegive <player> <species> <level> [six IVs [six EVs]]" (HP, Attack, Defence, Sp. Atk,
 * Sp. Def, Speed; missing numbers are 0).
 */
public class Pixelmon extends JavaPlugin {
    @Override
    public void onEnable() {
        StorageProxy.parties.clear();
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
        Pokemon pokemon = new Pokemon(new Species(args[1]), Integer.parseInt(args[2]), stats);
        boolean added = StorageProxy.getParty(player.getUniqueId()).add(pokemon);
        sender.sendMessage(added ? "Gave " + args[1] + " to " + args[0] : args[0] + "'s party is full");
        return true;
    }
}
