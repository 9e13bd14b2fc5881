// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.command;

import org.bukkit.Bukkit;

/** Who runs a command: the console, or a player. What it is shown is printed on a line naming it. */
public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        show(message);
    }

    protected void show(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }
}
