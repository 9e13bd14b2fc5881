// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.event;

import org.bukkit.entity.Player;

/** An action of a player that listeners may cancel. */
public class Event {
    private final Player player;
    private boolean cancelled;

    public Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
