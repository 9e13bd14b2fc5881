// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class ArmorStand extends Entity {
    private boolean visible = true, gravity = true, customNameVisible;
    private String customName;

    public ArmorStand(Location location) {
        super(location);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    /**
     * Prints the stand with the flags set so far; Bukkit's only sets the name.
     */
    public void setCustomName(String customName) {
        this.customName = customName;
        Bukkit.getServer().print("ARMOR_STAND at " + location + " named " + customName + " (visible " + visible
                + ", gravity " + gravity + ", name shown " + customNameVisible + ")");
    }
}
