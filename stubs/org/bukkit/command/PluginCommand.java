// Stand-in for Bukkit's PluginCommand: a command that plugin.yml declares.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public boolean execute(CommandSender sender, String label, String[] args) {
        // On false the server sends the command's usage, which is "/<command>" when plugin.yml gives none.
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage("/" + label);
        return true;
    }
}
