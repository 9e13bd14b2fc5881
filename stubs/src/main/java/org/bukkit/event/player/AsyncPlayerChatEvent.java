// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class AsyncPlayerChatEvent extends Event {
    public AsyncPlayerChatEvent(Player player) {
        super(player);
    }
}
