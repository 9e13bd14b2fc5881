// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/** A player, the same object at each join of that name; one who has left sees nothing. */
public class Player extends CommandSender {
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private boolean online, op;
    private int joins;
    private String sidebar;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    private static Event call(Event event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event;
    }

    public void join() {
        online = true;
        joins++;
        show("joined the game");
        call(new PlayerJoinEvent(this));
    }

    public void quit() {
        if (online) {
            show("left the game");
            online = false;
            sidebar = null;
            call(new PlayerQuitEvent(this));
        }
    }

    public boolean isOnline() {
        return online;
    }

    /** True from the second join of this name on. */
    public boolean hasPlayedBefore() {
        return joins > 1;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission.toLowerCase());
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    @Override
    protected void show(String text) {
        if (online) {
            super.show(text);
        }
    }

    /** Types a line: a /command, or chat that goes to every player. */
    public void chat(String line) {
        if (line.startsWith("/")) {
            if (call(new PlayerCommandPreprocessEvent(this, line)).isCancelled()) {
                show("command cancelled: " + line);
            } else {
                performCommand(line.substring(1));
            }
        } else if (call(new AsyncPlayerChatEvent(this)).isCancelled()) {
            show("chat cancelled: " + line);
        } else {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                player.sendMessage("<" + getName() + "> " + line);
            }
        }
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    public void kickPlayer(String reason) {
        show("kicked: " + reason);
        quit();
    }

    /** A copy: changing it doesn't move the player. */
    public Location getLocation() {
        return location.copy();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        location = to.copy();
        show("teleported to " + to);
        return true;
    }

    /** Walks towards the given place; the player ends up where the move event says. */
    public void move(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
        call(event);
        location = event.getTo().copy();
        show("at " + location);
    }

    public void playEffect(Location location, Effect effect, int data) {
        show("effect " + effect + " at " + location);
    }

    /** No potion effect is ever given here, so none is there to take away. */
    public void removePotionEffect(PotionEffectType type) {
    }

    /** Shows the board's sidebar, printed again only when it changes. */
    public void setScoreboard(Scoreboard board) {
        String shown = board.sidebar();
        if (online && !shown.equals(sidebar)) {
            sidebar = shown;
            show("sidebar: " + shown);
        }
    }
}
