// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    /** What a player sees in the sidebar: the title, then the lines from the highest score down. */
    public String sidebar() {
        for (Objective objective : objectives) {
            if (objective.slot == DisplaySlot.SIDEBAR) {
                StringBuilder text = new StringBuilder(objective.displayName);
                objective.scores.entrySet().stream()
                        .sorted((a, b) -> Integer.compare(b.getValue().score, a.getValue().score))
                        .forEach(line -> text.append(" | ").append(line.getKey()));
                return text.toString();
            }
        }
        return "(none)";
    }
}
