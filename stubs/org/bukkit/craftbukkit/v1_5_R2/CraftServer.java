// Stand-in for the server: one plain server that plays Bukkit's part for this plug-in. It keeps the
// players, their scoreboards, the listeners and the delayed tasks, and its time (20 ticks a second)
// goes on only when it is told to advance.
package org.bukkit.craftbukkit.v1_5_R2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_5_R2.scoreboard.CraftScoreboard;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, ScoreboardManager, BukkitScheduler, PluginManager {

    private static class Task {
        final long tick;
        final Runnable runnable;

        Task(long tick, Runnable runnable) {
            this.tick = tick;
            this.runnable = runnable;
        }
    }

    private final File folder;
    private final Scoreboard mainScoreboard = new CraftScoreboard();
    private final Map<String, OfflinePlayer> offlinePlayers = new HashMap<>();
    private final Map<String, CraftPlayer> onlinePlayers = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final TreeMap<Integer, Task> tasks = new TreeMap<>();
    private long currentTick;
    private int lastTaskId;
    private JavaPlugin plugin;

    /**
     * A server whose files (the stats file and plugins/) lie in the folder given.
     */
    public CraftServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public File getFolder() {
        return folder;
    }

    /**
     * Loads the plug-in whose plugin.yml is on the classpath and enables it.
     */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(new File(folder, "plugins"), (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * Returns the online player of that name, or null.
     */
    public CraftPlayer getPlayer(String name) {
        return onlinePlayers.get(name);
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, name, mainScoreboard);
        onlinePlayers.put(name, player);
        offlinePlayers.put(name, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        onlinePlayers.remove(player.getName());
    }

    public void death(CraftPlayer victim, CraftPlayer killer) {
        victim.setKiller(killer);
        callEvent(new PlayerDeathEvent(victim));
    }

    /**
     * Runs the tasks that fall due within that many seconds, in the order they fall due.
     */
    public void advance(int seconds) {
        // Time moves only here, unlike a running server, which ticks on its own. A task scheduled
        // while another runs also runs in this call when it falls due before the end.
        long end = currentTick + seconds * 20L;
        while (true) {
            Map.Entry<Integer, Task> next = null;
            for (Map.Entry<Integer, Task> e : tasks.entrySet()) {
                if (e.getValue().tick <= end && (next == null || e.getValue().tick < next.getValue().tick)) {
                    next = e;
                }
            }
            if (next == null) {
                break;
            }
            tasks.remove(next.getKey());
            currentTick = next.getValue().tick;
            next.getValue().runnable.run();
        }
        currentTick = end;
    }

    /**
     * The sidebar that the player sees: its display name, then a line "ENTRY: SCORE" an entry,
     * highest first; no lines when it is empty.
     */
    public List<String> getSidebar(CraftPlayer player) {
        List<String> lines = new ArrayList<>();
        Objective objective = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (objective != null) {
            lines.add(objective.getDisplayName());
            List<String> entries = new ArrayList<>(objective.getEntries());
            entries.sort((a, b) -> objective.getScore(getOfflinePlayer(b)).getScore()
                    - objective.getScore(getOfflinePlayer(a)).getScore());
            for (String entry : entries) {
                lines.add(entry + ": " + objective.getScore(getOfflinePlayer(entry)).getScore());
            }
        }
        return lines;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return offlinePlayers.computeIfAbsent(name, n -> () -> n);
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    /**
     * The scoreboard that every player starts on.
     */
    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new CraftScoreboard();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(++lastTaskId, new Task(currentTick + Math.max(delay, 1), task));
        return lastTaskId;
    }

    @Override
    public boolean isQueued(int taskId) {
        return tasks.containsKey(taskId);
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, so stop() leaves the listeners registered, whereas
        // Bukkit unregisters a plug-in's listeners when it is disabled.
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        // Handlers are called in registration order, taking no account of EventPriority or
        // ignoreCancelled, unlike Bukkit, which calls them in priority order.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                    }
                }
            }
        }
    }
}
