/*
 * Computes and stores player combat power. checkPlayerCombatPower sums a score for each Pokémon in
 * the Pixelmon party, starts the cooldown in Main's delay list and hands the sum to
 * setPlayerCombatPower, which writes Data/<name>.yml and fires PlayerCombatPowerChangeEvent. Reads
 * take CombatPower plus Attach from the same file, and the rank lookup reads Main's leaderboard
 * arrays.
 */
package com.elretec.combatpower.api;

import com.elretec.combatpower.Main;
import com.elretec.combatpower.events.PlayerCombatPowerChangeEvent;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CombatPowerAPI {

    private final Main main;

    public CombatPowerAPI(Main main) {
        this.main = main;
    }

    /**
     * isattach picks which of the two fields is written, and the other keeps its stored value.
     * With CombatPower 100 and Attach 20, setting attach to 50 builds the event with 150 and then
     * 120; a new file passes 0 as the last argument.
     */
    public void setPlayerCombatPower(String name, int combatpower, boolean isattach) {
        PlayerCombatPowerChangeEvent pcpc = null;
        try {
            File f = new File(main.getDataFolder() + "/Data/", name + ".yml");
            FileConfiguration data = YamlConfiguration.loadConfiguration(f);
            if (!f.exists()) {
                f.createNewFile();
                data.set("CombatPower", isattach ? 0 : combatpower);
                data.set("Attach", isattach ? combatpower : 0);
                pcpc = new PlayerCombatPowerChangeEvent(name, combatpower, 0);
            } else {
                int op = data.getInt("CombatPower") + data.getInt("Attach");
                data.set(isattach ? "Attach" : "CombatPower", combatpower);
                pcpc = new PlayerCombatPowerChangeEvent(name, data.getInt("CombatPower") + data.getInt("Attach"), op);
            }
            data.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bukkit.getPluginManager().callEvent(pcpc);
    }

    public void checkPlayerCombatPower(Player p) {
        // Added before computing and removed by an async task after Delay seconds, so the check
        // command is refused during that window.
        main.delay.add(p.getName());
        Bukkit.getScheduler()
                .runTaskLaterAsynchronously(
                        main, () -> main.delay.remove(p.getName()), 20L * main.getConfig().getInt("Delay"));
        int combatpower = 0;
        PlayerPartyStorage partyStorage = Pixelmon.storageManager.getParty(p.getUniqueId());
        // Party slots 0 to 5; an empty slot returns null and adds nothing.
        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = partyStorage.get(i);
            if (pokemon != null) {
                combatpower += getPokemonCombatPower(pokemon);
            }
        }
        setPlayerCombatPower(p.getName(), combatpower, false);
    }

    public int getPokemonCombatPower(Pokemon p) {
        // Level and each IV stat are weighted by config multipliers, and each EV reuses the
        // Double.iv* key of the matching IV. With Double.level at 2, a level 50 Pokémon gets 100
        // from level alone.
        int combatpower = p.getLevel() * main.getConfig().getInt("Double.level")
                + p.getIVs().attack * main.getConfig().getInt("Double.ivatk")
                + p.getIVs().hp * main.getConfig().getInt("Double.ivhp")
                + p.getIVs().defence * main.getConfig().getInt("Double.ivdef")
                + p.getIVs().specialAttack * main.getConfig().getInt("Double.ivsatk")
                + p.getIVs().specialDefence * main.getConfig().getInt("Double.ivsdef")
                + p.getIVs().speed * main.getConfig().getInt("Double.ivspd")
                + p.getEVs().attack * main.getConfig().getInt("Double.ivatk")
                + p.getEVs().hp * main.getConfig().getInt("Double.ivhp")
                + p.getEVs().defence * main.getConfig().getInt("Double.ivdef")
                + p.getEVs().specialAttack * main.getConfig().getInt("Double.ivsatk")
                + p.getEVs().specialDefence * main.getConfig().getInt("Double.ivsdef")
                + p.getEVs().speed * main.getConfig().getInt("Double.ivspd");
        if (Bukkit.getPluginManager().getPlugin("PokeStar") != null
                && Bukkit.getPluginManager().getPlugin("PokeStar").isEnabled()) {
            int star = com.elretec.pokestar.Main.getPokeStarAPI().getPokemonStar(p.getSpecies().name());
            // Only stars 1 to 9 count; star 3 with StarPower.3star at 10 adds 30.
            if (star > 0 && star <= 9) {
                combatpower += main.getConfig().getInt("StarPower." + star + "star") * star;
            }
        }
        return combatpower;
    }

    public int getPlayerCombatPower(String name) {
        File f = new File(main.getDataFolder() + "/Data/", name + ".yml");
        FileConfiguration data = YamlConfiguration.loadConfiguration(f);
        // A missing file counts as 0 and is not created here.
        if (f.exists()) {
            return data.getInt("CombatPower") + data.getInt("Attach");
        }
        return 0;
    }

    public String getPlayerTop(String name) {
        // Reads the board from the last rebuild, so a rank can lag behind a fresh check.
        List<String> tops = Arrays.asList(Main.players);
        String[] num = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (tops.contains(name)) {
            int index = tops.indexOf(name);
            switch (index) {
                case 0: return "§6第一名";
                case 1: return "§a第二名";
                case 2: return "§f第三名";
                // Ranks four to ten take their numeral from num by index, so index 4 gives the
                // fifth place.
                default: return "§7第" + num[index] + "名";
            }
        }
        return "§7未上榜";
    }
}
