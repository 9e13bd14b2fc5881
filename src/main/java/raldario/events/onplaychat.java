/*
 * Cancels chat, movement, interaction, block breaking and placing, item drops, inventory clicks
 * and every command except /register and /login for any player who has no "players.<name>" entry
 * in the plugin's players configuration. Each handler checks that same key on its own, so once the
 * entry exists, every one of these events passes through unchanged.
 */
package raldario.events;

import raldario.main.mainclass;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class onplaychat implements Listener {
    /**
     * Source of the players configuration; it is queried on every handled event, so a newly
     * written entry takes effect on the player's next action.
     */
    private mainclass plugin;

    public onplaychat(mainclass plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        Player jugador = e.getPlayer();
        // Only the missing key matters; e.g. "Alex" stays muted until "players.Alex" exists,
        // whatever value it holds.
        if (!plugin.getPlayers().contains("players." + jugador.getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void cmd(PlayerCommandPreprocessEvent e) {
        Player jugador = e.getPlayer();
        if (!plugin.getPlayers().contains("players." + jugador.getName())) {
            // Takes the first whitespace-separated token, so "/login secret" yields "/login";
            // equalsIgnoreCase lets "/LOGIN" through as well.
            String label = e.getMessage().trim().split("\\s+", 2)[0];
            if (!label.equalsIgnoreCase("/register")) {
                if (!label.equalsIgnoreCase("/login")) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void move(PlayerMoveEvent e) {
        Player jugador = e.getPlayer();
        if (!plugin.getPlayers().contains("players." + jugador.getName())) {
            // Sending the player back to the origin keeps them in place without cancelling the
            // event itself.
            e.setTo(e.getFrom());
        }
    }

    @EventHandler
    public void interact(PlayerInteractEvent e) {
        if (!plugin.getPlayers().contains("players." + e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void blockBreak(BlockBreakEvent e) {
        if (!plugin.getPlayers().contains("players." + e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void blockPlace(BlockPlaceEvent e) {
        if (!plugin.getPlayers().contains("players." + e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void drop(PlayerDropItemEvent e) {
        if (!plugin.getPlayers().contains("players." + e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        // The clicker is taken from getWhoClicked, but it is checked against the same name-based
        // key as in the other handlers.
        if (!plugin.getPlayers().contains("players." + e.getWhoClicked().getName())) {
            e.setCancelled(true);
        }
    }
}
