/*
 * Drives the LogReg plugin end to end on a stub Bukkit server: each test gets a new empty folder
 * and server, loads the plugin from the plugin.yml on the test class path, then has players join,
 * chat, type commands, move and wait ticks. Everything a player or the console is shown lands in
 * one byte buffer. seen() reads and empties that buffer, so each check covers only the lines since
 * the last read. yaml() reads the plugin's files back from disk to check what was saved. join()
 * gives a newcomer, and registered() gives a returning player who is registered and logged in.
 */
package raldario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import raldario.main.mainclass;

/** Runs LogReg on the stand-in server, loaded from its own plugin.yml, and reads what players see. */
class LogRegTest {
    /**
     * JUnit gives each test a new empty folder, and the plugin keeps its files under its plugins
     * subfolder, so no test sees players saved by another.
     */
    @TempDir
    File folder;
    /**
     * Receives every line the server prints; seen() empties it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private mainclass plugin;

    @BeforeEach
    void start() throws Exception {
        // Autoflush puts each printed line in the buffer at once. The Server constructor also
        // becomes the static Bukkit server, so plugin calls through Bukkit reach this instance.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // Reads plugin.yml, creates its main class and enables it, so the default files exist
        // before any test body runs; the cast holds only if that main class is mainclass.
        plugin = (mainclass) server.load(getClass().getClassLoader());
    }

    /** What was printed since the last call. */
    private String seen() {
        String text = output.toString(StandardCharsets.UTF_8);
        // Emptied after reading; without this, text from an earlier step could satisfy a later
        // contains check.
        output.reset();
        return text;
    }

    private File file(String name) {
        // The folder is named after the plugin in plugin.yml, LogReg here.
        return new File(folder, "plugins/LogReg/" + name);
    }

    private FileConfiguration yaml(String name) {
        // Reads the disk on every call, so it shows what the plugin saved rather than what it
        // holds in memory; a missing file gives an empty configuration, where contains is false.
        return YamlConfiguration.loadConfiguration(file(name));
    }

    private Player join(String name) {
        // Made on first use; later calls with the name return the same object, so quitting and
        // joining again reuse it.
        Player player = server.getPlayer(name);
        player.join();
        return player;
    }

    /** A player who joins for the second time and registers. */
    private Player registered(String name, boolean op) {
        Player player = server.getPlayer(name);
        // Set before joining; an op passes every permission check, since the stub's hasPermission
        // returns true for ops.
        player.setOp(op);
        player.join();
        // Join, quit, join leaves the join count at 2, so hasPlayedBefore is true, as for a
        // returning player.
        player.quit();
        player.join();
        // Registering also logs the player in, so the helper hands back a logged-in player whose
        // password is pw.
        player.chat("/register pw pw");
        // Drops the setup output so the caller's checks see only their own lines.
        seen();
        return player;
    }

    @Test
    void enableWritesTheDefaultFiles() {
        // All six files are expected right after enable, before any player joins.
        for (String name : new String[] {"config.yml", "messages.yml", "players.yml", "notRead.yml", "scoreboard.yml", "holograms.yml"}) {
            assertTrue(file(name).isFile(), name);
        }
        // Checks one default value in each of three files. A kick time of 30 seconds is 600 ticks
        // at a Minecraft server's 20 ticks a second, and the kick test waits exactly that long.
        assertEquals(30, yaml("config.yml").getInt("Kick.Time"));
        assertEquals("&cWrong password.", yaml("messages.yml").getString("messages.WrongPass"));
        assertEquals("&e/login <pass>", yaml("holograms.yml").getString("Hologram.4"));
    }

    @Test
    void holdsBackAPlayerUntilLoggedIn() {
        Player steve = join("Steve");
        Event[] events = {new BlockBreakEvent(steve), new BlockPlaceEvent(steve), new PlayerDropItemEvent(steve),
            new PlayerInteractEvent(steve), new InventoryClickEvent(steve)};
        // Each action event must come back cancelled while Steve is not logged in; the class name
        // labels a failing assert.
        for (Event event : events) {
            server.getPluginManager().callEvent(event);
            assertTrue(event.isCancelled(), event.getClass().getSimpleName());
        }
        steve.chat("hello");
        // Even the plugin's own command is held back: its preprocess event is cancelled, so the
        // stub prints command cancelled instead of dispatching it.
        steve.chat("/logreg info");
        // Player.move ends where the event's target points, so the expected 0.0 64.0 0.0 means the
        // plugin kept Steve at his join position.
        steve.move(new Location(steve.getWorld(), 5, 64, 5, 0, 0));
        // Upper case checks that commands match in any case, since the server looks them up
        // lower-cased; login gets through the block, but Steve has no account yet.
        steve.chat("/LOGIN pw");
        String seen = seen();
        assertTrue(seen.contains("[Steve] chat cancelled: hello"));
        assertTrue(seen.contains("[Steve] command cancelled: /logreg info"));
        assertTrue(seen.contains("[Steve] at world 0.0 64.0 0.0"));
        assertTrue(seen.contains("[Steve] [LogReg] You must register first"));

        // After registering, even on a first join, chat reaches every online player and the same
        // move now lands at 5.0 64.0 5.0.
        steve.chat("/Register pw pw");
        steve.chat("hello");
        steve.move(new Location(steve.getWorld(), 5, 64, 5, 0, 0));
        seen = seen();
        assertTrue(seen.contains("[Steve] <Steve> hello"));
        assertTrue(seen.contains("[Steve] at world 5.0 64.0 5.0"));
        // Dropping items is allowed once logged in.
        Event drop = new PlayerDropItemEvent(steve);
        server.getPluginManager().callEvent(drop);
        assertFalse(drop.isCancelled());
    }

    @Test
    void joinShowsTheSidebarRemindsAndKicks() {
        Player alex = join("Alex");
        // 599 ticks is one short of the kick; on a first join, no reminder is expected in that
        // time either.
        server.tick(599);
        String seen = seen();
        assertTrue(seen.contains("[Alex] sidebar: LogReg | Welcome, Alex | -------- | New here?"));
        // Counts sidebar lines: splitting on the marker gives one more part than there are
        // markers, so one line gives two parts. The stub prints a sidebar only when it changes, so
        // a count of 1 means the board stayed the same for 599 ticks.
        assertEquals(1, seen.split("sidebar:").length - 1);
        assertFalse(seen.contains("Please"));
        // Tick 600 is 30 seconds at 20 ticks a second, the Kick.Time default.
        server.tick(1);
        assertTrue(seen().contains("[Alex] kicked: You took too long to log in."));

        // The kicked player rejoins as the same object; on this second join a register reminder is
        // expected at tick 20 and not at 19, then again within the next 40 ticks.
        alex.join();
        server.tick(19);
        assertFalse(seen().contains("Please register"));
        server.tick(1);
        assertTrue(seen().contains("[Alex] [LogReg] Please register: /register <password> <password>"));
        server.tick(40);
        assertTrue(seen().contains("Please register"));

        // A registered player who returns is reminded to log in instead.
        registered("Bob", false).quit();
        join("Bob");
        server.tick(20);
        assertTrue(seen().contains("[Bob] [LogReg] Please log in: /login <password>"));
    }

    @Test
    void spawnOnJoinWhenConfigured() {
        // As an op, Steve may use setspawn without any added permission.
        Player steve = registered("Steve", true);
        steve.move(new Location(steve.getWorld(), 10, 70, -5, 0, 0));
        steve.chat("/logreg setspawn");
        // Moves away from the spawn so the teleport on join shows up as a change.
        steve.move(new Location(steve.getWorld(), 0, 64, 0, 0, 0));
        // Set in memory only, never saved, so the plugin is expected to read its live
        // configuration when Steve joins.
        plugin.getConfig().set("spawn-on-login", true);
        steve.quit();
        // Clears the quit output so the check below sees only the join.
        seen();
        steve.join();
        assertTrue(seen().contains("[Steve] teleported to world 10.0 70.0 -5.0"));
    }

    @Test
    void quitLogsThePlayerOut() {
        Player steve = registered("Steve", false);
        // players.yml lists who is logged in; quitting is expected to remove the entry from the
        // file.
        assertTrue(yaml("players.yml").contains("players.Steve"));
        steve.quit();
        assertFalse(yaml("players.yml").contains("players.Steve"));
    }

    @Test
    void registerStoresTheEncodedPasswordAndLetsIn() {
        Player steve = join("Steve");
        // A single password is not enough: two are required, and one alone gets the usage line.
        steve.chat("/register pw");
        assertTrue(seen().contains("[Steve] [LogReg] Please register: /register <password> <password>"));
        steve.chat("/register pw pw");
        // Compared with the plugin's own encode, so the check holds whatever encoding is used;
        // notRead.yml keeps the encoded password under the player's name.
        assertEquals(plugin.encode("Steve", "pw"), yaml("notRead.yml").getString("players.Steve"));
        assertEquals("is logged now.", yaml("players.yml").getString("players.Steve"));
        // 700 ticks is past the 600-tick kick, so the absence of a kicked line means registering
        // stopped the kick timer.
        server.tick(700);
        steve.chat("/register pw pw");
        String seen = seen();
        assertTrue(seen.contains("[Steve] [LogReg] You are registered and logged in."));
        // The rewards are an effect on the player, a firework at his position and an empty
        // sidebar. In the firework line, the effect's own text is its colour list followed by
        // flicker, inside the list of effects.
        assertTrue(seen.contains("[Steve] effect ENDER_SIGNAL"));
        assertTrue(seen.contains("FIREWORK at world 0.0 64.0 0.0 detonated: power 2, effects [[LIME] flicker]"));
        assertTrue(seen.contains("[Steve] sidebar: (none)"));
        assertFalse(seen.contains("kicked"));
        assertTrue(seen.contains("[Steve] [LogReg] You are already logged in."));

        // After leaving and coming back he is logged out but still registered, so /register is
        // refused.
        steve.quit();
        steve.join();
        steve.chat("/register pw pw");
        assertTrue(seen().contains("[Steve] [LogReg] You are already registered"));
    }

    @Test
    void loginChecksThePassword() {
        Player steve = registered("Steve", false);
        steve.quit();
        steve.join();
        // A wrong password leaves him logged out.
        steve.chat("/login wrong");
        assertTrue(seen().contains("[Steve] [LogReg] Wrong password."));
        steve.chat("/login pw");
        // Again 700 ticks pass without a kick, so logging in also stops the timer.
        server.tick(700);
        steve.chat("/login pw");
        String seen = seen();
        assertTrue(seen.contains("[Steve] [LogReg] You are logged in."));
        assertTrue(seen.contains("[Steve] sidebar: (none)"));
        assertFalse(seen.contains("kicked"));
        assertTrue(seen.contains("[Steve] [LogReg] You are already logged in."));
        assertTrue(yaml("players.yml").contains("players.Steve"));
    }

    @Test
    void registerOtherAndUnregisterNeedThePermission() {
        Player admin = registered("Admin", false);
        // Admin is neither op nor granted anything, so both commands are refused. The count splits
        // on the message, giving one more part than matches.
        admin.chat("/registerother Bob secret");
        admin.chat("/unregister Bob");
        assertEquals(2, seen().split("You do not have permission.").length - 1);

        // These names differ in case from the permissions checked; the stub lowercases both sides,
        // so they still match.
        admin.addPermission("LogReg.register");
        admin.addPermission("logreg.UNREGISTER");
        admin.chat("/registerother Bob secret");
        // A second registerother for the same name is refused and must keep the first password, as
        // Bob's login with secret shows.
        admin.chat("/registerother Bob other");
        String seen = seen();
        assertTrue(seen.contains("[Admin] [LogReg] The player is registered."));
        assertTrue(seen.contains("[Admin] [LogReg] That player is already registered."));
        // This is Bob's first join: an account made by someone else lets him log in without
        // registering.
        Player bob = join("Bob");
        bob.chat("/login secret");
        assertTrue(seen().contains("[Bob] [LogReg] You are logged in."));

        admin.chat("/unregister Bob");
        // The second unregister finds nothing, and the encoded password is gone from notRead.yml.
        admin.chat("/unregister Bob");
        seen = seen();
        assertTrue(seen.contains("[Admin] [LogReg] The player is unregistered."));
        assertTrue(seen.contains("[Admin] [LogReg] That player is not registered."));
        assertNull(yaml("notRead.yml").getString("players.Bob"));
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        Player admin = registered("Admin", false);
        admin.addPermission("logreg.reload");
        Path messages = file("messages.yml").toPath();
        // Edits the message on disk while the plugin runs; only the reload makes the new text
        // appear.
        Files.writeString(messages, Files.readString(messages).replace("No spawn is set.", "Set a spawn first."));
        admin.chat("/logreg reload");
        admin.addPermission("logreg.spawn");
        // No spawn has been set, so this shows the edited message.
        admin.chat("/logreg spawn");
        String seen = seen();
        assertTrue(seen.contains("[Admin] [LogReg] Files reloaded."));
        assertTrue(seen.contains("[Admin] [LogReg] Set a spawn first."));
    }

    @Test
    void setSpawnAndSpawn() {
        Player admin = registered("Admin", true);
        admin.chat("/logreg spawn");
        assertTrue(seen().contains("[Admin] [LogReg] No spawn is set."));
        // Standing at 10.5, the spawn is expected at 10: the teleport goes to 10.0, not 10.5, and
        // the saved X reads 10.
        admin.move(new Location(admin.getWorld(), 10.5, 70, -5, 0, 0));
        admin.chat("/logreg setspawn");
        // Moves away so the spawn teleport shows up as a change.
        admin.move(new Location(admin.getWorld(), 0, 64, 0, 0, 0));
        admin.chat("/logreg spawn");
        String seen = seen();
        assertTrue(seen.contains("[Admin] [LogReg] Spawn set."));
        assertTrue(seen.contains("[Admin] teleported to world 10.0 70.0 -5.0"));
        FileConfiguration config = yaml("config.yml");
        assertEquals(10, config.getInt("spawns.Spawn.X"));
        assertEquals(-5, config.getInt("spawns.Spawn.Z"));
        assertEquals("world", config.getString("spawns.Spawn.World"));
    }

    @Test
    void helpPagesForAnyPlayer() {
        Player steve = registered("Steve", false);
        // Steve is neither op nor granted anything, yet both help pages are expected.
        steve.chat("/logreg info");
        steve.chat("/logreg admincommands");
        String seen = seen();
        assertTrue(seen.contains("[Steve] /Login (pass) - Login in the server"));
        assertTrue(seen.contains("[Steve] /ChangePass (user) (pass) - Change the pass of a user."));
    }

    @Test
    void hologramPlacesFourNamedStands() {
        Player steve = registered("Steve", false);
        // Without logreg.hologram the command is refused.
        steve.chat("/logreg hologram");
        assertTrue(seen().contains("[Steve] [LogReg] You do not have permission."));
        steve.addPermission("logreg.hologram");
        steve.chat("/logreg hologram");
        String seen = seen();
        // The four stands go down from the player's position in steps of 0.3: 64.0, 63.7, 63.4,
        // 63.1. Names come from holograms.yml with colour codes turned into section codes, which
        // print strips, so &e/login <pass> prints as /login <pass>. The stub prints the flags as
        // they are when the name is set.
        assertTrue(seen.contains("ARMOR_STAND at world 0.0 64.0 0.0 named LogReg (visible false, gravity false, name shown true)"));
        assertTrue(seen.contains("ARMOR_STAND at world 0.0 63.7 0.0 named Welcome to the server"));
        assertTrue(seen.contains("ARMOR_STAND at world 0.0 63.4 0.0 named /register <pass> <pass>"));
        assertTrue(seen.contains("ARMOR_STAND at world 0.0 63.1 0.0 named /login <pass>"));
    }

    @Test
    void changePassOfAPlayerWhoIsNotLoggedIn() {
        // Bob stays offline, so the password changes for a player who is not logged in.
        Player bob = registered("Bob", false);
        bob.quit();
        Player admin = registered("Admin", false);
        // Refused, because Admin has no permission yet; the names granted next differ in case from
        // the checks.
        admin.chat("/changepass Bob newpw");
        admin.addPermission("LogReg.changepass");
        admin.addPermission("LogReg.Reload");
        admin.chat("/changepass Nobody x");
        admin.chat("/changepass Bob newpw");
        // The reload comes before Bob's next login, so the new password must survive a reread of
        // the files.
        admin.chat("/logreg reload");
        String seen = seen();
        assertTrue(seen.contains("[Admin] [LogReg] You do not have permission."));
        assertTrue(seen.contains("[Admin] [LogReg] That player is not registered."));
        assertTrue(seen.contains("[Admin] [LogReg] The password of Bob is changed."));
        bob.join();
        bob.chat("/login pw");
        assertTrue(seen().contains("[Bob] [LogReg] Wrong password."));
        bob.chat("/login newpw");
        assertTrue(seen().contains("[Bob] [LogReg] You are logged in."));
    }

    @Test
    void oneLoginStopsOnlyThatPlayersTasks() {
        Player alex = registered("Alex", false);
        alex.quit();
        // Bob joins for the first time at tick 0; Alex is registered and offline.
        Player bob = join("Bob");
        // If Bob's first kick timer kept running, it would end at tick 600, inside the 579-tick
        // stretch below.
        server.tick(300);
        bob.quit();
        // Both join at tick 300; Bob's second join brings reminders and a new 600-tick limit that
        // ends at tick 900.
        alex.join();
        bob.join();
        // Only Alex logs in; Bob's tasks must keep running.
        alex.chat("/login pw");
        server.tick(20);
        assertTrue(seen().contains("[Bob] [LogReg] Please register"));
        // Up to tick 899 nobody is kicked, so Bob's first timer never fired.
        server.tick(579);
        assertFalse(seen().contains("kicked"));
        // At tick 900 Bob, still not logged in, is kicked; Alex, logged in at that time, is not.
        server.tick(1);
        String seen = seen();
        assertTrue(seen.contains("[Bob] kicked: You took too long to log in."));
        assertFalse(seen.contains("[Alex] kicked"));
    }

    @Test
    void consoleIsRefused() {
        // Dispatched directly with no player and no preprocess event, as the console would send
        // it.
        server.dispatchCommand(server.getConsoleSender(), "logreg info");
        assertTrue(seen().contains("[console] [LogReg] You can't execute commands from console, Sorry!"));
    }
}
