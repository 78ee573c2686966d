/*
 * Converts '&' colour codes in text into Minecraft section-sign codes.
 */
package me.valrazo.staffmode;

import org.bukkit.ChatColor;

public class utils {
    public static String chat(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
