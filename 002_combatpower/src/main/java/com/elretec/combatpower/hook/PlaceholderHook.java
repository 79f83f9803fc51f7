/*
 * Answers PlaceholderAPI requests under the "combatpower" identifier by matching the text after
 * the prefix and returning a string. It reads the requesting player's combat power and rank from
 * Main's API, scores each Pixelmon party slot, and reads the leaderboard arrays Main.players and
 * Main.cps. Unknown keys return an empty string.
 */
package com.elretec.combatpower.hook;

import com.elretec.combatpower.Main;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class PlaceholderHook extends PlaceholderExpansion {

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (params.equals("me")) {
            return String.valueOf(Main.getCombatPowerAPI().getPlayerCombatPower(player.getName()));
        } else if (params.equals("top")) {
            return Main.getCombatPowerAPI().getPlayerTop(player.getName());
        } else if (params.startsWith("玩家排名")) {
            return Main.getCombatPowerAPI().getPlayerTop(params.replace("玩家排名", ""));
        } else if (params.startsWith("slot_")) {
            // The number after the first underscore is 1-based, so "slot_1" reads party index 0
            // and "slot_6" reads index 5.
            int slot = Integer.parseInt(params.split("_")[1]) -1;
            Pokemon pokemon = Pixelmon.storageManager.getParty(player.getUniqueId()).get(slot);
            // Empty party slots report a combat power of "0" rather than an empty string.
            if (pokemon == null) {
                return "0";
            } else {
                return String.valueOf(Main.getCombatPowerAPI().getPokemonCombatPower(pokemon));
            }
        } else if (params.startsWith("tp")) {
            int slot = Integer.parseInt(params.split("_")[1]) - 1;
            // Only ranks 1 to 10 are accepted: "tp_3" maps to index 2, while "tp_0" or "tp_11"
            // falls back to the "无" text.
            if (slot < 0 || slot >= 10) {
                return "无";
            } else {
                return Main.players[slot];
            }
        } else if (params.startsWith("tcp")) {
            int slot = Integer.parseInt(params.split("_")[1]) - 1;
            // Uses the same 1 to 10 range as the tp case, but out-of-range ranks give "0" so the
            // result still reads as a number.
            if (slot < 0 || slot >= 10) {
                return "0";
            } else {
                return String.valueOf(Main.cps[slot]);
            }
        }
        return "";
    }

    @Override
    public String getIdentifier() {
        return "combatpower";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return Main.getInstance().getDescription().getVersion();
    }
}
