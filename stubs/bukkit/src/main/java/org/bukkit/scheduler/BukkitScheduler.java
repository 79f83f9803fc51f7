package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler: asynchronous tasks on daemon threads, a tick being 50 ms. */
public class BukkitScheduler {
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        pool.scheduleAtFixedRate(() -> runLogged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        pool.schedule(() -> runLogged(task), delay * 50, TimeUnit.MILLISECONDS);
    }

    /** A failing run is logged and the timer goes on, as on the server. */
    private static void runLogged(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void shutdown() {
        pool.shutdownNow();
    }
}
