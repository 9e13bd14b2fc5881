// Stand-in for the Bukkit server API, for building and running plugins without a Minecraft server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the server's ticks, twenty a second. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    private static class Task {
        int id;
        Runnable runnable;
        long next, period;
        boolean cancelled;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
        return schedule(runnable, delay, -1);
    }

    /** A period of 0 runs the task on every tick. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, Math.max(1, period));
    }

    private int schedule(Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.id = ++lastId;
        task.runnable = runnable;
        task.next = tick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
        return task.id;
    }

    public void cancelTask(int id) {
        for (Task task : tasks) {
            task.cancelled |= task.id == id;
        }
        tasks.removeIf(task -> task.cancelled);
    }

    /** One tick: runs each task that is due and not cancelled, also by a task run before it. */
    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= tick) {
                if (task.period < 0) {
                    task.cancelled = true;
                    tasks.remove(task);
                } else {
                    task.next = tick + task.period;
                }
                task.runnable.run();
            }
        }
    }
}
