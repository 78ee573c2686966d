// Stand-in for Bukkit's Bukkit: the players online on the console server and its plugin manager.
package org.bukkit;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private static final PluginManager pluginManager = new PluginManager();

    public static Collection<Player> getOnlinePlayers() { return players.values(); }
    public static Player getPlayerExact(String name) { return players.get(name); }
    public static PluginManager getPluginManager() { return pluginManager; }
}
