// Stand-in for Bukkit's Material, as of Minecraft 1.12.
package org.bukkit;

public enum Material { AIR, WOOD_AXE, CHEST, NETHER_STAR, ENDER_PEARL, PAPER }
