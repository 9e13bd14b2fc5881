// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.command;

/** A command of a plugin.yml, by the name written there. */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
