// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    protected final Location location;

    public Entity(Location location) {
        this.location = location.copy();
    }
}
