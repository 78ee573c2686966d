// Stand-in for Bukkit's JavaPlugin: holds the commands that the console server read from plugin.yml.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    public final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {}
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
