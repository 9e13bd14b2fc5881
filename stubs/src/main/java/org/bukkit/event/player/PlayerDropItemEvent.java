// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDropItemEvent extends Event {
    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
