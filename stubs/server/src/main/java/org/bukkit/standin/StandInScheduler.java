// Stand-in server (no Minecraft server is served here): runs tasks as ticks advance. Async tasks run on the
// ticking thread too, after the sync ones of the same tick, which keeps runs and tests repeatable.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    synchronized void tick() {
        currentTick++;
        for (boolean sync : new boolean[]{true, false}) {
            for (Task task : List.copyOf(tasks)) {
                if (task.sync != sync || task.cancelled || task.nextRun > currentTick) continue;
                if (task.period <= 0) {
                    tasks.remove(task);
                } else {
                    task.nextRun = currentTick + task.period;
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    task.owner.getLogger().log(java.util.logging.Level.WARNING, "Task #" + task.id + " generated an exception", e);
                }
            }
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        // Throws IllegalStateException here, where a real server throws
        // IllegalPluginAccessException, so code that catches that type does not catch this one.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period, sync);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of zero or less repeats every tick here, as it does in
        // runTaskTimerAsynchronously. A real server also raises zero to one tick, but runs a
        // negative period only once.
        return schedule(plugin, task, delay, Math.max(1, period), true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period), false);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return runTask(plugin, task).getTaskId();
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        List.copyOf(tasks).stream().filter(task -> task.id == taskId).forEach(Task::cancel);
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        List.copyOf(tasks).stream().filter(task -> task.owner == plugin).forEach(Task::cancel);
    }

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private final boolean sync;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable runnable, long nextRun, long period, boolean sync) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
            this.sync = sync;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            synchronized (StandInScheduler.this) {
                cancelled = true;
                tasks.remove(this);
            }
        }
    }
}
