// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.scoreboard;

public class Score {
    int score;

    public void setScore(int score) {
        this.score = score;
    }
}
