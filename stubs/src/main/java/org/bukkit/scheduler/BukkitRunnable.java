package org.bukkit.scheduler;

/** Stand-in for Bukkit's BukkitRunnable: the plug-in only runs it directly. */
public abstract class BukkitRunnable implements Runnable {
}
