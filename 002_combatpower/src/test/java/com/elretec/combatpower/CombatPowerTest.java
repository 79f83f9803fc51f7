package com.elretec.combatpower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elretec.combatpower.api.CombatPowerAPI;
import com.elretec.combatpower.events.PlayerCombatPowerChangeEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the part's plugin in the stand-in server as players, the console and other plugins do.
 * Both parts run this one source against their own plugin. Powers follow from the shipped config:
 * level 10; HP 1, Attack 2, Defence 3, Sp. Atk 4, Sp. Def 5, Speed 6 for IVs and EVs alike; a
 * star n adds 10n * n.
 */
class CombatPowerTest {
    /** 50 * 10 + 91 from the IVs + 910 from the EVs, and Pikachu's 3 stars add 90. */
    static final String PIKACHU = "Pikachu 50 1 2 3 4 5 6 10 20 30 40 50 60";

    /**
     * JUnit gives every test a new empty folder, so configs and data files never carry over
     * between tests.
     */
    @TempDir
    Path dir;
    Server server;

    /** The shipped config with the cooldown and the board period cut to one second. */
    @BeforeEach
    void start() throws Exception {
        String shipped = Files.readString(Path.of("target/classes/config.yml"));
        // The case-insensitive group "$1" keeps each delay or resetTime key as written and sets
        // its value to 1, so "delay: 30" becomes "delay: 1"; the shipped file is read from the
        // build output in target/classes.
        write("plugins/CombatPower/config.yml", shipped.replaceAll("(?i)(delay|resetTime): \\d+", "$1: 1"));
        write("plugins/PokeStar/config.yml", "Pikachu: 3\nMew: 10\n");
        // Built last so the plugins find both configs when they are enabled.
        server = new Server(dir.toFile());
    }

    @AfterEach
    void stop() {
        // Besides stopping the board timer, this clears the static handler lists that the next
        // test's server would otherwise share.
        server.stop();
    }

    void write(String file, String text) throws Exception {
        Files.createDirectories(dir.resolve(file).getParent());
        Files.writeString(dir.resolve(file), text);
    }

    String read(String file) throws Exception {
        return Files.readString(dir.resolve("plugins/CombatPower/" + file));
    }

    String run(String line) {
        // Cleared first so the reply holds only what this line printed.
        server.transcript.setLength(0);
        server.dispatch(line);
        return server.transcript.toString();
    }

    String papi(String text) {
        return run("papi parse Ash " + text).trim();
    }

    /** The board is refreshed by a timer, so its answers are awaited. */
    void await(String expected, String line) throws Exception {
        String reply = "";
        // Polls every 100 ms for up to five seconds; the final assertEquals reports the last reply
        // if the board never matched.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            reply = run(line).trim();
            if (reply.equals(expected)) {
                return;
            }
        }
        assertEquals(expected, reply);
    }

    void waitCooldown() throws Exception {
        // 1.3 s clears the one-second cooldown set in start(), with some margin.
        Thread.sleep(1300);
    }

    @Test
    void startWritesDefaultsAndFillsBoardAtOnce() throws Exception {
        server.stop();
        // Without config.yml the plugin writes the shipped file again, so the shortened timings of
        // start() no longer apply.
        Files.delete(dir.resolve("plugins/CombatPower/config.yml"));
        // Old.yml totals 7 + 3 = 10 and must reach the board although Old never joins.
        write("plugins/CombatPower/Data/Old.yml", "CombatPower: 7\nAttach: 3\n");
        server = new Server(dir.toFile());
        assertTrue(server.transcript.toString().contains("检测到PlaceholderAPI, 已挂钩"));
        assertTrue(server.transcript.toString().contains("启动完成"));
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), read("config.yml"));
        run("join Ash");
        await("Old 10", "papi parse Ash %combatpower_tp_1% %combatpower_tcp_1%");
    }

    @Test
    void joinWritesPartyPowerKeepsAttachAndStartsCooldown() throws Exception {
        run("join Ash");
        assertEquals("CombatPower: 0\nAttach: 0\n", read("Data/Ash.yml"));
        Main.getCombatPowerAPI().setPlayerCombatPower("Ash", 5, true);
        run("pokegive Ash " + PIKACHU);
        run("join Ash");
        // The second join recomputes the party at 1591 and keeps the attach of 5 that the API set.
        assertEquals("CombatPower: 1591\nAttach: 5\n", read("Data/Ash.yml"));
        // There is no wait before this check, because the join itself started the cooldown.
        assertTrue(run("sudo Ash /combatpower check").contains("查看太频繁了"));
    }

    @Test
    void helpShowsReloadOnlyToAdmins() {
        run("join Bob");
        String help = run("sudo Bob /combatpower");
        assertTrue(help.contains("/combatpower check") && help.contains("/combatpower top"));
        assertFalse(help.contains("reload"));
        run("op Bob");
        assertTrue(run("sudo Bob /combatpower").contains("§d/combatpower reload §f#重载插件配置"));
    }

    @Test
    void checkSavesPartyPowerAndCoolsDown() throws Exception {
        run("join Ash");
        run("pokegive Ash " + PIKACHU);
        run("pokegive Ash Eevee 20");
        Main.getCombatPowerAPI().setPlayerCombatPower("Ash", 9, true);
        waitCooldown();
        // Eevee at level 20 with no stats is worth 20 * 10 = 200, so the party is 1591 + 200 =
        // 1791; it is stored apart from the attach and shown with it as 1800.
        assertTrue(run("sudo Ash /combatpower check").contains("当前战力值: §f1800"));
        assertEquals("CombatPower: 1791\nAttach: 9\n", read("Data/Ash.yml"));
        assertTrue(run("sudo Ash /combatpower check").contains("§6[战力] §c查看太频繁了, 请稍后再试"));
        waitCooldown();
        assertTrue(run("sudo Ash /combatpower check").contains("当前战力值: §f1800"));
        assertEquals("§6[战力] §c只有玩家才能查看战力\n", run("combatpower check"));
    }

    @Test
    void topListsTenRanksHighestTotalFirst() throws Exception {
        CombatPowerAPI api = Main.getCombatPowerAPI();
        api.setPlayerCombatPower("Ash", 300, false);
        api.setPlayerCombatPower("Bob", 100, true);
        api.setPlayerCombatPower("Cid", 150, false);
        api.setPlayerCombatPower("Cid", 50, true);
        // Ranked by base plus attach: Ash 300, Cid 150 + 50 = 200, Bob 0 + 100 = 100, with ranks 4
        // to 10 padded; none of them joined, so the API works on offline names.
        StringBuilder top = new StringBuilder("§b§l战力排行榜:\n§a§l > §6玩家: Ash 战力值: 300\n"
                + "§a§l > §a玩家: Cid 战力值: 200\n§a§l > §f玩家: Bob 战力值: 100");
        for (int i = 4; i <= 10; i++) {
            top.append("\n§a§l > §7玩家: 无 战力值: 0");
        }
        await(top.toString(), "combatpower top");
    }

    @Test
    void boardRefreshesFromAllDataFilesKeepingTen() throws Exception {
        for (int i = 0; i <= 10; i++) {
            // Base i * 10 + 10 plus attach 1 gives totals from 11 for P0 to 111 for P10.
            write("plugins/CombatPower/Data/P" + i + ".yml", "CombatPower: " + (i * 10 + 10) + "\nAttach: 1\n");
        }
        run("join Ash");
        // There are eleven files for ten places: P10 (111) leads, P1 (21) is tenth and P0 (11)
        // falls off the board.
        await("P10 111 P1 21 §7未上榜", "papi parse Ash %combatpower_tp_1% %combatpower_tcp_1% "
                + "%combatpower_tp_10% %combatpower_tcp_10% %combatpower_玩家排名P0%");
        // A base of 1000 gives 1001, which puts P0 first at the next refresh.
        Main.getCombatPowerAPI().setPlayerCombatPower("P0", 1000, false);
        await("P0 1001", "papi parse Ash %combatpower_tp_1% %combatpower_tcp_1%");
    }

    @Test
    void reloadRereadsConfigForAdminsOnly() throws Exception {
        run("join Ash");
        run("pokegive Ash Eevee 20");
        Path config = dir.resolve("plugins/CombatPower/config.yml");
        // Raising the level to 30 makes Eevee 20 worth 20 * 30 = 600; the changed reply text shows
        // that messages are reread too.
        Files.writeString(config, Files.readString(config).replace("level: 10", "level: 30").replace("配置已重载", "重载好了"));
        assertTrue(run("sudo Ash /combatpower reload").contains("§6[战力] §c你没有权限这样子做！"));
        // After the refused reload, the old level still gives 200.
        assertEquals("200", papi("%combatpower_slot_1%"));
        run("op Ash");
        assertTrue(run("sudo Ash /combatpower reload").contains("§6[战力] §a重载好了"));
        assertEquals("600", papi("%combatpower_slot_1%"));
    }

    @Test
    void placeholdersAnswerPowerRanksAndSlots() throws Exception {
        run("join Bob");
        run("join Ash");
        run("pokegive Ash " + PIKACHU);
        run("join Ash");
        Main.getCombatPowerAPI().setPlayerCombatPower("Bob", 5000, false);
        // Waits until Bob's 5000 ranks above Ash's 1591, so the ranks asserted below are settled.
        await("Bob Ash", "papi parse Ash %combatpower_tp_1% %combatpower_tp_2%");
        // The empty slot 2, ranks 0 and 11 outside the board, and an unknown placeholder give 0, 无
        // or empty text.
        assertEquals("1591 §a第二名 §6第一名 §7未上榜 1591 0 Ash 1591 无 0 无 0 []", papi("%combatpower_me% "
                + "%combatpower_top% %combatpower_玩家排名Bob% %combatpower_玩家排名Nobody% %combatpower_slot_1% "
                + "%combatpower_slot_2% %combatpower_tp_2% %combatpower_tcp_2% %combatpower_tp_11% "
                + "%combatpower_tcp_11% %combatpower_tp_0% %combatpower_tcp_0% [%combatpower_unknown%]"));
    }

    @Test
    void apiSetsBaseOrAttachKeepingTheOther() throws Exception {
        CombatPowerAPI api = Main.getCombatPowerAPI();
        api.setPlayerCombatPower("Ash", 20, true);
        api.setPlayerCombatPower("Ash", 100, false);
        assertEquals(120, api.getPlayerCombatPower("Ash"));
        // Setting the attach to 50 leaves the base of 100 in place.
        api.setPlayerCombatPower("Ash", 50, true);
        assertEquals("CombatPower: 100\nAttach: 50\n", read("Data/Ash.yml"));
        assertEquals(0, api.getPlayerCombatPower("Nobody"));
        run("join Ash");
        run("pokegive Ash " + PIKACHU);
        // The join just before started a cooldown, yet this API check counts the Pikachu at once:
        // 1591 + attach 50 = 1641.
        api.checkPlayerCombatPower(Bukkit.getPlayer("Ash"));
        assertEquals(1641, api.getPlayerCombatPower("Ash"));
        await("§6第一名", "papi parse Ash %combatpower_top%");
        assertEquals("§6第一名", api.getPlayerTop("Ash"));
    }

    public static class Recorder implements Listener {
        final List<String> changes = new ArrayList<>();

        @EventHandler
        public void onChange(PlayerCombatPowerChangeEvent e) {
            changes.add(e.getPlayerName() + " " + e.getNewCombatPower() + " " + e.getOldCombatPower());
        }
    }

    @Test
    void changeEventReachesListenersOfOtherPlugins() throws Exception {
        Recorder recorder = new Recorder();
        // Registered under PokeStar to show that a listener belonging to another plugin receives
        // the event.
        Bukkit.getPluginManager().registerEvents(recorder, Bukkit.getPluginManager().getPlugin("PokeStar"));
        run("join Ash");
        Main.getCombatPowerAPI().setPlayerCombatPower("Ash", 20, true);
        run("pokegive Ash " + PIKACHU);
        waitCooldown();
        run("sudo Ash /combatpower check");
        Main.getCombatPowerAPI().setPlayerCombatPower("Neo", 7, false);
        // The join gives 0 over 0, the attach 20 over 0, and the check 1591 + 20 = 1611 over 20;
        // Neo, who was never online, gives 7 over 0, and pokegive alone fires nothing.
        assertEquals(List.of("Ash 0 0", "Ash 20 0", "Ash 1611 20", "Neo 7 0"), recorder.changes);
    }

    @Test
    void starBonusOnlyForStarsOneToNine() {
        run("join Ash");
        run("pokegive Ash Pikachu 10");
        run("pokegive Ash Mew 10");
        run("pokegive Ash Eevee 10");
        // At level 10 each Pokémon is worth 100: Pikachu's 3 stars add 90, while Mew's 10 stars
        // and Eevee, which has no star entry, add nothing.
        assertEquals("190 100 100", papi("%combatpower_slot_1% %combatpower_slot_2% %combatpower_slot_3%"));
    }
}
