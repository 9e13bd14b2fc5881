// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    final Map<String, Score> scores = new LinkedHashMap<>();
    DisplaySlot slot;
    String displayName = "";

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The score of one entry (a sidebar line); the same text gives the same score. */
    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, e -> new Score());
    }
}
