/*
 * Keeps each player's combat power in a YAML file under the Data folder and shows a server-wide
 * top-ten board. On enable it creates the shared CombatPowerAPI, loads the config, hooks
 * PlaceholderAPI when present, starts an async timer that rebuilds the board, and listens for
 * joins. Joins and the check command both go through CombatPowerAPI.checkPlayerCombatPower, which
 * writes the files that resetCombatPowerTop later reads. The static players and cps arrays hold
 * the board and are read by getPlayerTop in the API, so load must run before commands use prefix.
 */
package com.elretec.combatpower;

import com.elretec.combatpower.api.CombatPowerAPI;
import com.elretec.combatpower.hook.PlaceholderHook;
import com.elretec.combatpower.util.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    /**
     * Both static handles are set only in onEnable, so they stay null until the plugin has been
     * enabled.
     */
    private static CombatPowerAPI cpapi;
    private static Main main;

    public static Main getInstance(){
        return main;
    }

    public static CombatPowerAPI getCombatPowerAPI(){
        return cpapi;
    }
    
    private String prefix;
    /**
     * Parallel arrays where index i holds rank i+1; the timer swaps in new arrays instead of
     * editing these, so a reader sees either the old board or the new one.
     */
    public static String[] players = {"无","无","无","无","无","无","无","无","无","无"};
    public static int[] cps = {0,0,0,0,0,0,0,0,0,0};
    /**
     * Names still on the check cooldown; synchronized because an async task removes entries while
     * the main thread adds and tests them.
     */
    public List<String> delay = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onEnable() {
        main = this;
        MessageUtil.sendConsoleMessage("&a宝可梦战力系统正在启动..");
        cpapi = new CombatPowerAPI(this);
        MessageUtil.sendConsoleMessage("&f宝可梦战力API已初始化");
        load();
        MessageUtil.sendConsoleMessage("&f插件配置文件加载完成");
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            new PlaceholderHook().register();
            MessageUtil.sendConsoleMessage("&f检测到PlaceholderAPI, 已挂钩");
        }else{
            MessageUtil.sendConsoleMessage("&f检测结束, 暂无可挂钩插件");
        }
        // The period is in ticks, 20 per second, so resetTime 60 gives 1200 ticks; an initial
        // delay of 0 fills the board at startup.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this,this::resetCombatPowerTop,0L,20L*getConfig().getInt("resetTime"));
        MessageUtil.sendConsoleMessage("&f排行榜计算线程已启动");
        Bukkit.getPluginManager().registerEvents(this,this);
        MessageUtil.sendConsoleMessage("&f事件监听器注册完成");
        MessageUtil.sendConsoleMessage("&a启动完成, 感谢您使用本插件");
    }

    public void load(){
        // Folder, default config and Data subfolder are created before reloadConfig so later reads
        // see the file on disk; prefix turns & colour codes into section signs.
        getDataFolder().mkdir();
        saveDefaultConfig();
        new File(getDataFolder(), "Data").mkdir();
        reloadConfig();
        prefix = getConfig().getString("message.prefix").replace("&","§");
    }

    public void resetCombatPowerTop(){
        // Fills an empty board that replaces the shown one once complete; ranks beyond the number
        // of data files keep "无" and 0.
        String[] players = new String[]{"无", "无", "无", "无", "无", "无", "无", "无", "无", "无"};
        int[] cps = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        HashMap<String, Integer> powers = new HashMap<String, Integer>();
        File f = new File(getDataFolder(), "Data");
        // The key is the file name before its first dot and the value is CombatPower plus Attach;
        // a listFiles result of null makes requireNonNull throw.
        for (File file : Objects.requireNonNull(f.listFiles())) {
            String name = file.getName();
            String[] nameParts = name.split("\\.");
            FileConfiguration data = YamlConfiguration.loadConfiguration(file);
            powers.put(nameParts[0], data.getInt("CombatPower") + data.getInt("Attach"));
        }
        // values() and keySet() of the same unchanged HashMap iterate in the same order, so index
        // i pairs a name with its power.
        Object[] points = powers.values().toArray();
        Object[] names = powers.keySet().toArray();
        // Descending exchange sort where ties keep their order; for example points [5,9,7] become
        // [9,5,7] at i=0, then [9,7,5] at i=1.
        for(int i=0; i<names.length-1; i++){
            for(int x=i+1; x<names.length; x++){
                if((int) points[i] < (int) points[x]){
                    Object tmp = names[i];
                    Object tmp1 = points[i];
                    points[i] = points[x];
                    names[i] = names[x];
                    names[x] = tmp;
                    points[x] = tmp1;
                }
            }
        }
        // Copies at most ten entries.
        for(int i=0; i<10; i++){
            if(i<names.length){
                players[i] = (String) names[i];
                cps[i] = (int) points[i];
            }
        }
        // Publishes both finished arrays as the shared board.
        Main.players = players;
        Main.cps = cps;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments only usage lines are sent, and the reload line is shown only to
        // holders of the admin permission.
        if(args.length==0){
            sender.sendMessage("§d/" + label + " check §f#计算你的战力值");
            sender.sendMessage("§d/" + label + " top §f#查看全服战力排行榜");
            if(sender.hasPermission("combatpower.admin")){
                sender.sendMessage("§d/" + label + " reload §f#重载插件配置");
            }
        }else if("check".equalsIgnoreCase(args[0])){
            if(!(sender instanceof Player)){
                sender.sendMessage(prefix + "§c只有玩家才能查看战力");
                return true;
            }
            // The cooldown test runs before any calculation, so a refused check writes nothing.
            if(delay.contains(sender.getName())){
                sender.sendMessage(prefix + getConfig().getString("message.delay").replace("&","§"));
                return true;
            }
            sender.sendMessage(prefix + "§a正在计算中...");
            // Recomputes and saves the party power, then reads the total back from the file,
            // Attach included.
            cpapi.checkPlayerCombatPower((Player) sender);
            sender.sendMessage(prefix + "§a当前战力值: §f" + cpapi.getPlayerCombatPower(sender.getName()));
        }else if("top".equalsIgnoreCase(args[0])){
            sender.sendMessage("§b§l战力排行榜:");
            // Colours by rank: first, second and third each get their own, and ranks four to ten
            // share one.
            String[] cls = {"§6","§a","§f","§7","§7","§7","§7","§7","§7","§7"};
            for(int i=0; i<10; i++){
                sender.sendMessage("§a§l > " + cls[i] + "玩家: " + players[i] + " 战力值: " + cps[i]);
            }
        }else if(args[0].equalsIgnoreCase("reload")){
            if (sender.hasPermission("combatpower.admin")) {
                load();
                sender.sendMessage(prefix + getConfig().getString("message.reload").replace("&","§"));
            }else{
                sender.sendMessage(prefix + "§c你没有权限这样子做！");
            }
        }else{
            // Returning false lets Bukkit show the command's usage text.
            return false;
        }
        return true;
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        // A join makes sure the data file exists and then recomputes the player's power.
        check(e.getPlayer());
    }
    public void check(Player p){
        File f = new File(getDataFolder() + "/Data/", p.getName() + ".yml");
        FileConfiguration data = YamlConfiguration.loadConfiguration(f);
        // When the file is missing, the configuration loaded for it is saved with both keys set to
        // 0.
        if(!f.exists()){
            try {
                f.createNewFile();
                data.set("CombatPower", 0);
                data.set("Attach", 0);
                data.save(f);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // This also starts the cooldown, so a check command sent right after joining is refused
        // until the delay runs out.
        cpapi.checkPlayerCombatPower(p);
    }
}
