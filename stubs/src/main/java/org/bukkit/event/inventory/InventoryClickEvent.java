// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {
    public InventoryClickEvent(Player player) {
        super(player);
    }

    public Player getWhoClicked() {
        return getPlayer();
    }
}
