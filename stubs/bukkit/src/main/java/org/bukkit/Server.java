package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the game server, not a real one: it loads every plugin whose plugin.yml is on the
 * classpath, enables them (soft dependencies first) and reads console lines: join, op, sudo, stop,
 * or a command that the console types.
 */
public class Server {
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final CommandSender console = new CommandSender("CONSOLE");
    final Map<String, Player> players = new ConcurrentHashMap<>();
    /** Every line that the console or a player received, for whoever drives the server. */
    public final StringBuffer transcript = new StringBuffer();

    public Server(File folder) throws Exception {
        Bukkit.server = this;
        console.setOp(true);
        Enumeration<URL> ymls = getClass().getClassLoader().getResources("plugin.yml");
        while (ymls.hasMoreElements()) {
            URL yml = ymls.nextElement();
            PluginDescriptionFile description = new PluginDescriptionFile(yml);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(description, yml, new File(folder, "plugins/" + description.getName()));
            pluginManager.plugins.put(description.getName(), plugin);
        }
        for (String name : pluginManager.plugins.keySet()) {
            enable(name);
        }
    }

    private void enable(String name) {
        JavaPlugin plugin = pluginManager.plugins.get(name);
        if (plugin != null && !plugin.isEnabled()) {
            plugin.getDescription().getSoftDepend().forEach(this::enable);
            plugin.onEnable();
            plugin.setEnabled(true);
        }
    }

    public void print(String line) {
        transcript.append(line).append('\n');
        System.out.println(line);
    }

    public void dispatch(String line) {
        String[] words = line.trim().split(" +", 3);
        if (words[0].equals("join")) {
            Player player = new Player(words[1]);
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("op") || words[0].equals("sudo")) {
            Player player = players.get(words[1]);
            if (player == null) {
                print(words[1] + " is not online");
            } else if (words[0].equals("op")) {
                player.setOp(true);
            } else {
                command(player, words[2]);
            }
        } else {
            command(console, line);
        }
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        for (JavaPlugin plugin : pluginManager.plugins.values()) {
            if (plugin.getDescription().getCommands().contains(words[0].toLowerCase())) {
                // The result of onCommand is dropped, and no aliases or permissions are checked;
                // on Bukkit a false result sends the command's usage message.
                plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
    }

    /**
     * Plugins get no onDisable here, unlike a Bukkit shutdown.
     */
    public void stop() {
        scheduler.shutdown();
        HandlerList.unregisterAll();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.trim().isEmpty()) {
                    server.dispatch(line);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }
}
