// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Bukkit.getServer().print(type + " spawned at " + location);
        return type == EntityType.FIREWORK ? new Firework(location) : new ArmorStand(location);
    }
}
