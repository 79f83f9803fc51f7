/*
 * Runs the combat power plugin: on enable it stores itself and a CombatPowerAPI in static fields,
 * loads config, hooks PlaceholderAPI when present, starts an async timer that rebuilds a ten-slot
 * leaderboard, and listens for joins. Each player's power lives in Data/<name>.yml as CombatPower
 * plus Attach, and joins and the check command recompute it through the API. resetCombatPowerTop
 * reads every data file and publishes the top ten into the static players and cps arrays, which
 * the top command and the API's rank lookup read.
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
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

    /**
     * Set in onEnable and null before it runs, so static callers depend on the plugin having been
     * enabled.
     */
    private static CombatPowerAPI cpapi;
    private static Main main;

    public static Main getInstance() {
        return main;
    }

    public static CombatPowerAPI getCombatPowerAPI() {
        return cpapi;
    }

    private String prefix;
    /**
     * Leaderboard slots in rank order, paired by index with cps; unfilled slots keep this
     * placeholder name and 0. resetCombatPowerTop replaces the whole array rather than editing it.
     */
    public static String[] players = new String[]{"无", "无", "无", "无", "无", "无", "无", "无", "无", "无"};
    public static int[] cps = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Names in cooldown; synchronized because the async removal task changes it while commands
     * read it on the server thread.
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
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderHook().register();
            MessageUtil.sendConsoleMessage("&f检测到PlaceholderAPI, 已挂钩");
        } else {
            MessageUtil.sendConsoleMessage("&f检测结束, 暂无可挂钩插件");
        }
        // ResetTime is in seconds and times 20 gives ticks, so 60 means a rebuild every 1200
        // ticks, starting at once, off the main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                resetCombatPowerTop();
            }
        }.runTaskTimerAsynchronously(this, 0L, 20L * getConfig().getInt("ResetTime"));
        MessageUtil.sendConsoleMessage("&f排行榜计算线程已启动");
        Bukkit.getPluginManager().registerEvents(this, this);
        MessageUtil.sendConsoleMessage("&f事件监听器注册完成");
        MessageUtil.sendConsoleMessage("&a启动完成, 感谢您使用本插件");
    }

    public void load() {
        this.getDataFolder().mkdir();
        this.saveDefaultConfig();
        new File(this.getDataFolder(), "Data").mkdir();
        this.reloadConfig();
        // Turns & colour codes into the § form the client reads; load runs again on reload, which
        // refreshes the prefix.
        this.prefix = this.getConfig().getString("Message.Prefix").replace("&", "§");
    }

    public void resetCombatPowerTop() {
        // Ranking fills fresh arrays, which replace the board only after the copy loop below, so
        // readers never see it empty or half filled.
        String[] players = new String[]{"无", "无", "无", "无", "无", "无", "无", "无", "无", "无"};
        int[] cps = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        HashMap<String, Integer> powers = new HashMap<>();
        File f = new File(this.getDataFolder(), "Data");
        // listFiles returns null if Data can't be listed, and requireNonNull then throws and the
        // rebuild stops. Each key is the text before the first dot, so Steve.yml gives Steve.
        for (File file : Objects.requireNonNull(f.listFiles())) {
            String name = file.getName();
            String[] nameParts = name.split("\\.");
            FileConfiguration data = YamlConfiguration.loadConfiguration(file);
            powers.put(nameParts[0], data.getInt("CombatPower") + data.getInt("Attach"));
        }
        // Both arrays come from one unchanged HashMap, whose values and keys iterate in the same
        // order, so index i pairs a name with its power.
        Object[] points = powers.values().toArray();
        Object[] names = powers.keySet().toArray();
        int i, x;
        // Descending exchange sort that swaps names and points together: points 5,9,7 become 9,5,7
        // after i=0 and 9,7,5 after i=1.
        for (i = 0; i < names.length - 1; i++) {
            for (x = i + 1; x < (names.length); x++) {
                if (((int) points[i]) < ((int) points[x])) {
                    Object tmp = names[i],
                            tmp1 = points[i];
                    points[i] = points[x];
                    names[i] = names[x];
                    names[x] = tmp;
                    points[x] = tmp1;
                }
            }
        }
        // With fewer than ten data files, the trailing slots keep their placeholder name and 0.
        for (i = 0; i < 10; i++) {
            if (i < names.length) {
                players[i] = (String) names[i];
                cps[i] = (int) points[i];
            }
        }
        Main.players = players;
        Main.cps = cps;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§d/" + label + " check §f#计算你的战力值");
            sender.sendMessage("§d/" + label + " top §f#查看全服战力排行榜");
            if (sender.hasPermission("combatpower.admin")) {
                sender.sendMessage("§d/" + label + " reload §f#重载插件配置");
            }
        } else if ("check".equalsIgnoreCase(args[0])) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(prefix + "§c只有玩家才能查看战力");
                return true;
            }
            // A name stays here for Delay seconds after any recalculation, including the one run
            // on join.
            if (delay.contains(sender.getName())) {
                sender.sendMessage(prefix + this.getConfig().getString("Message.Delay").replace("&", "§"));
                return true;
            }
            sender.sendMessage(prefix + "§a正在计算中...");
            // Runs on this thread and writes the file, so the next line reads the fresh total.
            cpapi.checkPlayerCombatPower((Player) sender);
            sender.sendMessage(prefix + "§a当前战力值: §f" + cpapi.getPlayerCombatPower(sender.getName()));
        } else if ("top".equalsIgnoreCase(args[0])) {
            sender.sendMessage("§b§l战力排行榜:");
            String[] cls = new String[]{"§6", "§a", "§f", "§7", "§7", "§7", "§7", "§7", "§7", "§7"};
            for (int i = 0; i < 10; i++) {
                // Prints all ten slots from the last rebuild, placeholders included, coloured by
                // rank from cls.
                sender.sendMessage("§a§l > " + cls[i] + "玩家: " + players[i] + " 战力值: " + cps[i]);
            }
        } else if (args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("combatpower.admin")) {
                // Reloads config and prefix only; the timer keeps the ResetTime period it was
                // started with.
                load();
                sender.sendMessage(
                        prefix + this.getConfig().getString("Message.Reload").replace("&", "§"));
            } else {
                sender.sendMessage(prefix + "§c你没有权限这样子做！");
            }
        } else {
            return false;
        }
        return true;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        check(e.getPlayer());
    }

    public void check(Player p) {
        // A first join creates the file with both fields at 0, so resetCombatPowerTop lists the
        // player; the recompute then overwrites CombatPower.
        File f = new File(this.getDataFolder() + "/Data/", p.getName() + ".yml");
        FileConfiguration data = YamlConfiguration.loadConfiguration(f);
        if (!f.exists()) {
            try {
                f.createNewFile();
                data.set("CombatPower", 0);
                data.set("Attach", 0);
                data.save(f);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        cpapi.checkPlayerCombatPower(p);
    }
}
