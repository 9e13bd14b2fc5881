// Console of the stand-in Bukkit server: not a Minecraft server. Loads the plugin jars named on the
// command line, runs 20 ticks a second and reads console lines from standard input (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String jar : args) {
            plugins.add(server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Main.class.getClassLoader())));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // Lines run on this thread as they come, between ticks.
        for (long next = System.currentTimeMillis(); ; server.tick(1)) {
            next += 50;
            for (String line; (line = lines.poll(Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
                if (line.equals("stop")) {
                    plugins.forEach(JavaPlugin::onDisable);
                    return;
                }
                try {
                    run(server, line);
                } catch (RuntimeException e) {
                    System.out.println("Error in \"" + line + "\": " + e);
                }
            }
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        if (words.length < 2) {
            return;
        }
        Player player = server.getPlayer(words[words[0].matches("join|quit|op|move|break|place|drop|interact|click") ? 1 : 0]);
        if (!player.isOnline() && !words[0].matches("join|op")) {
            server.print(player.getName() + " is not online");
            return;
        }
        Event event = null;
        switch (words[0]) {
            case "join" -> player.join();
            case "quit" -> player.quit();
            case "op" -> player.setOp(true);
            case "move" -> player.move(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
            case "break" -> event = new BlockBreakEvent(player);
            case "place" -> event = new BlockPlaceEvent(player);
            case "drop" -> event = new PlayerDropItemEvent(player);
            case "interact" -> event = new PlayerInteractEvent(player);
            case "click" -> event = new InventoryClickEvent(player);
            default -> player.chat(line.substring(words[0].length()).trim());
        }
        if (event != null) {
            server.getPluginManager().callEvent(event);
            server.print("[" + player.getName() + "] " + words[0] + (event.isCancelled() ? " cancelled" : " allowed"));
        }
    }
}
