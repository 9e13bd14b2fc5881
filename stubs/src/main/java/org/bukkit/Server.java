// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * One world, its players and the plugins loaded into it. What players and the console see is printed
 * to the server's output, one line each.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("console");
    /** Everyone who was ever named here, by name, online or not. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** The plugin of each command, by its name in lower case. */
    private final Map<String, JavaPlugin> commands = new HashMap<>();

    /** A server whose plugins keep their files under folder/plugins. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    /** Loads and enables the plugin whose plugin.yml the class loader holds. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, loader, new File(folder, "plugins/" + description.get("name")));
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString().toLowerCase(), plugin);
        }
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** The player of that name, made on first use; not online until joined. */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0, 0, 0)));
    }

    public Player[] getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toArray(Player[]::new);
    }

    /** Runs a command line without its /, as that sender; true where the plugin's onCommand said so. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            return plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("Error running /" + line + ": " + e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** Runs the given number of ticks at once. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Prints one line, without the colour codes that a client would show as colours. */
    public void print(String line) {
        out.println(line.replaceAll("\u00a7.", ""));
    }
}
