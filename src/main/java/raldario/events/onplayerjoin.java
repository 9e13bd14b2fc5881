/*
 * When a player joins, their name is mapped in plugin.tareas to a list of scheduler task ids, and
 * repeating tasks are added to it. Which tasks are added depends on two checks, hasPlayedBefore
 * and an entry in notRead: a sidebar rebuild, a login or register reminder, and a kick after
 * Kick.Time seconds. The kick task ends the whole list through plugin.cancelarTareas, the same
 * call the quit handler makes. A second join handler makes the player run "logreg spawn" when
 * spawn-on-login is "true". On quit, the player's entry in the players configuration is removed
 * and saved, so the checks in onplaychat apply again on the next join.
 */
package raldario.events;

import raldario.main.mainclass;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * On join, schedules scoreboard refreshes, reminder messages and a timed kick; on quit, stops them
 * and drops the player's entry so the next join starts blocked again.
 */
public class onplayerjoin implements Listener {
    private mainclass plugin;
    /**
     * This field is shared by all joins and is overwritten by each one; each join reads it right
     * away to compute its own kick delay, so a later join does not change a kick that is already
     * scheduled.
     */
    int kickTime;

    public onplayerjoin(mainclass plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent e) {
        final ScoreboardManager manager = Bukkit.getScoreboardManager();
        final FileConfiguration messages = plugin.getMessages();
        final FileConfiguration scoreboard = plugin.getScoreboard();
        final FileConfiguration notRead = plugin.getNotRead();
        final FileConfiguration config = plugin.getConfig();
        Player jugador = e.getPlayer();
        String prefix = messages.getString("messages.Prefix");
        // The value is in seconds; it is multiplied by 20 ticks per second when the kick is
        // scheduled.
        kickTime = config.getInt("Kick.Time");
        // The ids of this player's tasks, stopped at their login, register, kick or quit.
        final List<Integer> tareas = new ArrayList<>();
        // The list is stored before any task is scheduled, and ids are added to this same object
        // afterwards, so cancelarTareas sees every id even though the put happens first.
        plugin.tareas.put(jugador.getName(), tareas);
        // A first-time player gets only the scoreboard and the kick, with no reminder message.
        if (!jugador.hasPlayedBefore()) {
            tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

                @Override
                public void run() {
                    // The flag is read again on every run, so changing the configuration takes
                    // effect for tasks that are already running; any value other than the string
                    // "true" skips the rebuild.
                    if (plugin.getConfig().getString("scoreboard").equals("true")) {
                        // A new board is built on every run and replaces the player's current one
                        // through setScoreboard.
                        Scoreboard board = manager.getNewScoreboard();
                        Objective objective = board.registerNewObjective("test", "dummy");

                        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
                        objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.Title")));


                        // Scores run down from 10 to 5, so the sidebar lists Scoreboard.1 through
                        // Scoreboard.6 from top to bottom; {NAME} is replaced after the colour
                        // codes are translated.
                        Score score = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.1")).replace("{NAME}", jugador.getName()));
                        score.setScore(10);

                        Score score1 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.2")).replace("{NAME}", jugador.getName()));
                        score1.setScore(9);

                        Score score2 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.3")).replace("{NAME}", jugador.getName()));
                        score2.setScore(8);

                        Score score3 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.4")).replace("{NAME}", jugador.getName()));
                        score3.setScore(7);

                        Score score4 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.5")).replace("{NAME}", jugador.getName()));
                        score4.setScore(6);

                        Score score5 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.6")).replace("{NAME}", jugador.getName()));
                        score5.setScore(5);

                        jugador.setScoreboard(board);
                    }
                }
            }, 0L, 0L));
            // Runs after Kick.Time seconds, e.g. 30 gives 600 ticks, and its first run stops this
            // player's tasks, itself included.
            tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                @Override
                public void run() {
                    // Stops this player's tasks before kicking.
                    plugin.cancelarTareas(jugador.getName());
                    jugador.kickPlayer(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.Kick")));
                }
            }, kickTime * 20L, 40L));
        } else {
            // Returning players with a notRead entry are reminded to log in; those without one
            // fall through to the register reminder below.
            if (notRead.contains("players." + jugador.getName())) {
                tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        // The prefix is joined to the message before translation, so & codes in
                        // either part are coloured; the first message comes after 1 second (20
                        // ticks), then one every 2 seconds (40 ticks).
                        jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', (prefix + messages.getString("messages.Login"))));
                    }
                }, 20L, 40L));

                tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

                    @Override
                    public void run() {
                        // This is the same sidebar rebuild as in the first-join branch, with the
                        // same layout and the same check of the configuration flag.
                        if (plugin.getConfig().getString("scoreboard").equals("true")) {
                            Scoreboard board = manager.getNewScoreboard();
                            Objective objective = board.registerNewObjective("test", "dummy");

                            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
                            objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.Title")));


                            Score score = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.1")).replace("{NAME}", jugador.getName()));
                            score.setScore(10);

                            Score score1 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.2")).replace("{NAME}", jugador.getName()));
                            score1.setScore(9);

                            Score score2 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.3")).replace("{NAME}", jugador.getName()));
                            score2.setScore(8);

                            Score score3 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.4")).replace("{NAME}", jugador.getName()));
                            score3.setScore(7);

                            Score score4 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.5")).replace("{NAME}", jugador.getName()));
                            score4.setScore(6);

                            Score score5 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.6")).replace("{NAME}", jugador.getName()));
                            score5.setScore(5);

                            jugador.setScoreboard(board);
                        }
                    }
                }, 0L, 0L));
                // This kick uses the same Kick.Time delay as the first-join kick and also ends
                // every task in the list on its first run.
                tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        plugin.cancelarTareas(jugador.getName());
                        jugador.kickPlayer(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.Kick")));
                    }
                }, kickTime * 20L, 40L));
            } else {
                // Register reminder for returning players without a notRead entry; it has the same
                // 1-second delay and 2-second repeat as the login reminder.
                tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', (prefix + messages.getString("messages.Register"))));
                    }
                }, 20L, 40L));
                tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

                    @Override
                    public void run() {
                        // This is the same sidebar rebuild again, for players who still have to
                        // register.
                        if (plugin.getConfig().getString("scoreboard").equals("true")) {
                            Scoreboard board = manager.getNewScoreboard();
                            Objective objective = board.registerNewObjective("test", "dummy");

                            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
                            objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.Title")));


                            Score score = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.1")).replace("{NAME}", jugador.getName()));
                            score.setScore(10);

                            Score score1 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.2")).replace("{NAME}", jugador.getName()));
                            score1.setScore(9);

                            Score score2 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.3")).replace("{NAME}", jugador.getName()));
                            score2.setScore(8);

                            Score score3 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.4")).replace("{NAME}", jugador.getName()));
                            score3.setScore(7);

                            Score score4 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.5")).replace("{NAME}", jugador.getName()));
                            score4.setScore(6);

                            Score score5 = objective.getScore(ChatColor.translateAlternateColorCodes('&', scoreboard.getString("Scoreboard.6")).replace("{NAME}", jugador.getName()));
                            score5.setScore(5);

                            jugador.setScoreboard(board);
                        }
                    }
                }, 0L, 0L));
                // This kick also ends every task in the list on its first run, so after the kick
                // none of this player's tasks remain.
                tareas.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        plugin.cancelarTareas(jugador.getName());
                        jugador.kickPlayer(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.Kick")));
                    }
                }, kickTime * 20L, 40L));
            }
        }
    }

    @EventHandler
    public void join(PlayerJoinEvent e) {
        // This is a separate handler from onPlayerJoin, and it only compares the configuration
        // value with the string "true".
        if (plugin.getConfig().getString("spawn-on-login").equals("true")) {
            Player jugador = e.getPlayer();
            // The command is run as the player, so it is subject to that player's own permissions.
            jugador.performCommand("logreg spawn");
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        Player jugador = e.getPlayer();
        FileConfiguration players = plugin.getPlayers();
        // The tasks are stopped first, so no reminder, scoreboard or kick task runs for a player
        // who has already left.
        plugin.cancelarTareas(jugador.getName());
        // Setting the key to null removes it, so contains("players.<name>") is false on the next
        // join and onplaychat blocks the player again; savePlayers writes the change to disk.
        players.set("players." + jugador.getName(), null);
        plugin.savePlayers();
    }
}
