// Stand-in for Bukkit's Player: a player online on the console server, whose messages are printed.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements HumanEntity, CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final Set<Player> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private Location location = new Location(0, 64, 0, new Vector(0, 0, 1));
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying;

    public Player(String name, Collection<String> permissions) { this.name = name; this.permissions = new HashSet<>(permissions); }
    @Override public String getName() { return name; }
    @Override public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    @Override public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR) : item;
    }
    public Location getLocation() { return location.clone(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public GameMode getGameMode() { return gameMode; }
    /**
     * Leaves allowFlight unchanged, unlike Bukkit, where creative lets the player fly, so
     * setFlying(true) throws here until setAllowFlight(true).
     */
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public void setAllowFlight(boolean flight) { allowFlight = flight; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException(name + " is not allowed to fly");
        flying = value;
    }
    /**
     * A player can hide from himself here; a Bukkit server ignores hiding oneself.
     */
    public void hidePlayer(Player player) { hidden.add(player); }
    public void showPlayer(Player player) { hidden.remove(player); }
    public boolean canSee(Player player) { return !hidden.contains(player); }
    public void openInventory(PlayerInventory inventory) { System.out.println("[" + name + "] opened " + inventory); }
}
