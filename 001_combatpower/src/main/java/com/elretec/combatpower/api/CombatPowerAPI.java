/*
 * Computes, stores and reads combat power for players and their party Pokémon, using the plugin's
 * config for weights and per-player YAML files under Data for storage. checkPlayerCombatPower sums
 * getPokemonCombatPower over the party and passes the result to setPlayerCombatPower. That method
 * saves the value and fires a change event with the new and old totals. getPlayerTop reads the
 * board that Main's timer builds.
 */
package com.elretec.combatpower.api;

import com.elretec.combatpower.Main;
import com.elretec.combatpower.events.PlayerCombatPowerChangeEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IStatStore;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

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
    public CombatPowerAPI(Main main){
        this.main = main;
    }

    //设置玩家战力值, isattach 为 true 时设置附加战力值
    public void setPlayerCombatPower(String name, int combatpower, boolean isattach){
        PlayerCombatPowerChangeEvent pcpc = null;
        try {
            File f = new File(main.getDataFolder() + "/Data/", name + ".yml");
            FileConfiguration data = YamlConfiguration.loadConfiguration(f);
            if(!f.exists()){
                f.createNewFile();
                // A new file gets only the chosen key, and its event reports an old total of 0.
                data.set("CombatPower", isattach? 0 : combatpower);
                data.set("Attach", isattach? combatpower : 0);
                pcpc = new PlayerCombatPowerChangeEvent(name, combatpower, 0);
            }else{
                // An existing file keeps the other key: with CombatPower 100 and Attach 20,
                // setting Attach to 50 fires the event with new total 150 and old total 120.
                int op = data.getInt("CombatPower") + data.getInt("Attach");
                data.set(isattach? "Attach" : "CombatPower", combatpower);
                pcpc =  new PlayerCombatPowerChangeEvent(name, data.getInt("CombatPower") + data.getInt("Attach"), op);
            }
            data.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bukkit.getPluginManager().callEvent(pcpc);
    }

    //检查玩家战力
    public void checkPlayerCombatPower(Player p){
        // Each call adds one name entry and schedules one removal after delay seconds (20 ticks
        // each); remove drops a single occurrence.
        main.delay.add(p.getName());
        Bukkit.getScheduler().runTaskLaterAsynchronously(main, () -> main.delay.remove(p.getName()),20L * main.getConfig().getInt("delay"));
        int combatpower = 0;
        PlayerPartyStorage partyStorage = StorageProxy.getParty(p.getUniqueId());
        // Reads six party slots; empty slots come back null and add nothing.
        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = partyStorage.get(i);
            if(pokemon != null){
                combatpower += getPokemonCombatPower(pokemon);
            }
        }
        // Writes only the base key, so any Attach value set elsewhere survives a recheck.
        setPlayerCombatPower(p.getName(), combatpower, false);
    }

    //获取宝可梦战力
    //战力(CP) = 等级 * double.level + 个体攻击力 * double.ivatk + 个体生命力 * double.ivhp
    //+ 个体防御力 * double.ivdef + 个体特攻力 * double.ivsatk + 个体特防力 * double.ivsdef
    //+ 个体速度力 * double.ivspd + 努力攻击力 * double.evatk + 努力生命力 * double.evhp
    //+ 努力防御力 * double.evdef + 努力特攻力 * double.evsatk + 努力特防力 * double.evsdef
    //+ 努力速度力 * double.evspd
    //启用 PokeStar 时再加上 star-power.星级 * 星级
    public int getPokemonCombatPower(Pokemon pokemon){
        IStatStore ivStore = pokemon.getIVs();
        IStatStore evStore = pokemon.getEVs();
        // Each term is a stat times an int weight from config; a missing key reads as 0 and drops
        // that term, for example level 50 with double.level 2 adds 100.
        int combatpower = pokemon.getPokemonLevel() * main.getConfig().getInt("double.level")
                + getStat(ivStore, BattleStatsType.ATTACK) * main.getConfig().getInt("double.ivatk")
                + getStat(ivStore, BattleStatsType.HP) * main.getConfig().getInt("double.ivhp")
                + getStat(ivStore, BattleStatsType.DEFENSE) * main.getConfig().getInt("double.ivdef")
                + getStat(ivStore, BattleStatsType.SPECIAL_ATTACK) * main.getConfig().getInt("double.ivsatk")
                + getStat(ivStore, BattleStatsType.SPECIAL_DEFENSE) * main.getConfig().getInt("double.ivsdef")
                + getStat(ivStore, BattleStatsType.SPEED) * main.getConfig().getInt("double.ivspd")
                + getStat(evStore, BattleStatsType.ATTACK) * main.getConfig().getInt("double.evatk")
                + getStat(evStore, BattleStatsType.HP) * main.getConfig().getInt("double.evhp")
                + getStat(evStore, BattleStatsType.DEFENSE) * main.getConfig().getInt("double.evdef")
                + getStat(evStore, BattleStatsType.SPECIAL_ATTACK) * main.getConfig().getInt("double.evsatk")
                + getStat(evStore, BattleStatsType.SPECIAL_DEFENSE) * main.getConfig().getInt("double.evsdef")
                + getStat(evStore, BattleStatsType.SPEED) * main.getConfig().getInt("double.evspd");
        // The star bonus applies only when that plugin is loaded and enabled; star 3 with
        // star-power.3 set to 10 adds 30, while stars outside 1 to 9 add nothing.
        if(Bukkit.getPluginManager().getPlugin("PokeStar") != null && Bukkit.getPluginManager().getPlugin("PokeStar").isEnabled()){
            int star = com.elretec.pokestar.Main.getPokeStarAPI().getPokemonStar(pokemon.getSpecies().getName());
            if(star>0 && star<=9){
                combatpower += main.getConfig().getInt("star-power." + star) * star;
            }
        }
        return combatpower;
    }

    //获取玩家战力
    public int getPlayerCombatPower(String name){
        // A player without a data file counts as 0.
        File f = new File(main.getDataFolder() + "/Data/", name + ".yml");
        FileConfiguration data = YamlConfiguration.loadConfiguration(f);
        if(f.exists()){
            return data.getInt("CombatPower") + data.getInt("Attach");
        }
        return 0;
    }

    public String getPlayerTop(String name){
        // The rank is the index in the current board, where indexes 0 to 2 get their own colour
        // and 3 to 9 take their numeral from num; a name not on the board gets the unranked text.
        List<String> tops = Arrays.asList(Main.players);
        String[] num = new String[]{"一","二","三","四","五","六","七","八","九","十"};
        if(tops.contains(name)){
            int i = tops.indexOf(name);
            switch (i){
                case 0:
                    return "§6第一名";
                case 1:
                    return "§a第二名";
                case 2:
                    return "§f第三名";
                default:
                    return "§7第" + num[i] + "名";
            }
        }else{
            return "§7未上榜";
        }
    }

    private int getStat(IStatStore statStore, BattleStatsType type){
        return statStore.getStat(type);
    }
}
