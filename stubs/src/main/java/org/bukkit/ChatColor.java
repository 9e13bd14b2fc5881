// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit;

public enum ChatColor {
    ;

    /** Turns the given character before a colour or format code into the section sign that clients read. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00a7");
    }
}
