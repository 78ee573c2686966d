/*
 * On enable, creates the command handler and listeners, which register themselves.
 */
package me.valrazo.staffmode;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main instance;
    public void onEnable() {
        new StaffCommand(this);
        new StaffModeListeners(this);
    }
}
