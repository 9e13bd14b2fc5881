// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, FIREWORK
}
