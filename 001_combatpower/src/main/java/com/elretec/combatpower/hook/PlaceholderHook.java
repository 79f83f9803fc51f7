/*
 * Turns PlaceholderAPI requests under the "combatpower" identifier into text. It covers the
 * requesting player's combat power and rank, a party member's combat power by slot, and positional
 * entries of Main.players and Main.cps, all read through Main's combat power API.
 */
package com.elretec.combatpower.hook;

import com.elretec.combatpower.Main;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion providing combat power placeholders
 */
public class PlaceholderHook extends PlaceholderExpansion {

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (identifier.equals("me")) {
            return String.valueOf(Main.getCombatPowerAPI().getPlayerCombatPower(player.getName()));
        } else if (identifier.equals("top")) {
            return Main.getCombatPowerAPI().getPlayerTop(player.getName());
        } else if (identifier.startsWith("玩家排名")) {
            // Everything after the fixed prefix is taken as the name whose rank is returned.
            return Main.getCombatPowerAPI().getPlayerTop(identifier.replace("玩家排名", ""));
        } else if (identifier.startsWith("slot_")) {
            // Slots are 1-based in the placeholder, so "slot_1" reads party index 0; an empty slot
            // gives "0".
            int slot = Integer.parseInt(identifier.split("_")[1]) - 1;
            Pokemon pokemon = StorageProxy.getParty(player.getUniqueId()).get(slot);
            return pokemon == null ? "0" : String.valueOf(Main.getCombatPowerAPI().getPokemonCombatPower(pokemon));
        } else if (identifier.startsWith("tp")) {
            int slot = Integer.parseInt(identifier.split("_")[1]) - 1;
            // "tp_3" reads Main.players[2]; positions outside 1 to 10 return the fallback text
            // instead of indexing out of bounds.
            return slot >= 0 && slot < 10 ? Main.players[slot] : "无";
        } else if (identifier.startsWith("tcp")) {
            int slot = Integer.parseInt(identifier.split("_")[1]) - 1;
            return slot >= 0 && slot < 10 ? String.valueOf(Main.cps[slot]) : "0";
        }

        // Any identifier matching none of the forms yields an empty string.
        return "";
    }

    @Override
    public String getIdentifier() {
        // Placeholders therefore take the form %combatpower_<identifier>%.
        return "combatpower";
    }

    @Override
    public String getAuthor() {
        return "PluginAuthor";
    }

    @Override
    public String getVersion() {
        return Main.getInstance().getDescription().getVersion();
    }
}
