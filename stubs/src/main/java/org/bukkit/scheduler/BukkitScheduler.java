package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's BukkitScheduler: the server calls tick() each 50 ms on its main thread. */
public class BukkitScheduler {
    private record Task(Runnable task, long delay, long period) {
    }

    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private long ticks;

    public int scheduleSyncRepeatingTask(final JavaPlugin plugin, final Runnable task, final long delay, final long period) {
        tasks.add(new Task(task, delay, period));
        return tasks.size();
    }

    public void tick() {
        for (final Task t : tasks) {
            // Delay counts from the scheduler's first tick, not from scheduling as in Bukkit.
            if (ticks >= t.delay() && (ticks - t.delay()) % t.period() == 0)
                t.task().run();
        }
        ticks++;
    }
}
