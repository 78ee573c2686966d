/*
 * Gives the staff-mode tool items their effects and enforces freezing. onInteract acts only for
 * players that have a watch target in StaffCommand. On a right click in the air or on a block, it
 * picks an action from the held item's material and display name. The freeze map is shared with
 * StaffCommand's stop path and makes onMove pull frozen players back. dropEvent keeps the
 * inventory tool from being dropped.
 */
package me.valrazo.staffmode;

import java.util.HashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class StaffModeListeners implements Listener {
    private Main plugin;
    public StaffModeListeners(Main plugin){
        this.plugin = plugin;
        // Registers the handlers at construction, so creating the object is enough.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }
    /**
     * Frozen players mapped to where they stood when frozen; onMove checks only the key, not the
     * stored location.
     */
    public static HashMap<Player, Location> freeze = new HashMap<>();
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Looked up before the containsKey check, but used only inside it, where the entry exists.
        Player t = StaffCommand.target.get(p);
        if(StaffCommand.target.containsKey(p)) {
            // Air and block right clicks are tested separately; only the block case cancels the
            // event, which stops the click's normal block use such as placing the chest.
            if (e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.CHEST && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&6Modify Inventory"))) {
                StaffCommand.OpenInventory(p);
            }
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK && p.getItemInHand().getType() == Material.CHEST && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&6Modify Inventory"))) {
                StaffCommand.OpenInventory(p);
                e.setCancelled(true);
            }
            if (e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.NETHER_STAR && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&bFreeze Player"))) {
                // Toggles freezing of the watched player t: a first click stores t with its
                // current location, a second click removes it.
                if (freeze.containsKey(t)) {
                    freeze.remove(t);
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &a" + t.getName() + " is no longer freezed"));
                } else {
                    freeze.put(t, t.getLocation());
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &a" + t.getName() + " is now freezed"));
                }
            }
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK && p.getItemInHand().getType() == Material.NETHER_STAR && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&bFreeze Player"))) {
                if (freeze.containsKey(t)) {
                    freeze.remove(t);
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &a" + t.getName() + " is no longer freezed"));
                } else {
                    freeze.put(t, t.getLocation());
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &a" + t.getName() + " is now freezed"));
                }
            }
            if (e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.ENDER_PEARL && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&8Vanish"))) {
                // Presence in isvanish means the player is currently shown: when present they are
                // removed and hidden from everyone, otherwise added and shown.
                if (StaffCommand.isvanish.contains(p)) {
                    StaffCommand.isvanish.remove(p);
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aYou are now vanished"));
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        online.hidePlayer(p);
                    }
                    // Cancelling keeps the ender pearl from being thrown.
                    e.setCancelled(true);
                } else {
                    StaffCommand.isvanish.add(p);
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        online.showPlayer(p);
                    }
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aYou are no longer vanished"));
                    e.setCancelled(true);
                }
            }
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK && p.getItemInHand().getType() == Material.ENDER_PEARL && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&8Vanish"))) {
                if (StaffCommand.isvanish.contains(p)) {
                    StaffCommand.isvanish.remove(p);
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aYou are now vanished"));
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        online.hidePlayer(p);
                    }
                    e.setCancelled(true);
                } else {
                    StaffCommand.isvanish.add(p);
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        online.showPlayer(p);
                    }
                    p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aYou are no longer vanished"));
                    e.setCancelled(true);
                }
            }
            if (e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.PAPER && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&fStaff list"))) {
                // Names from StaffCommand.staffs joined with commas, e.g. staff A and B give "A,
                // B".
                p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aStaffs online: " + String.join(", ", StaffCommand.staffs.stream().map(HumanEntity::getName).collect(Collectors.toList()))));
            }
            // equalsIgnoreCase lets this capitalisation still match the name set in giveItems.
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK && p.getItemInHand().getType() == Material.PAPER && p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&fStaff List"))) {
                p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aStaffs online: " + String.join(", ", StaffCommand.staffs.stream().map(HumanEntity::getName).collect(Collectors.toList()))));

            }
        }
    }

    @EventHandler
    public void dropEvent(PlayerDropItemEvent e) {
        Item item = e.getItemDrop();
        Player p = e.getPlayer();
        // Only the named chest is held back; the other tools can still be dropped.
        if(StaffCommand.instaffmode.contains(p) && item.getItemStack().getType().equals(Material.CHEST) && item.getItemStack().getItemMeta().getDisplayName().equalsIgnoreCase(utils.chat("&6Modify Inventory"))) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        // A move counts only when x, y or z change, so turning the head alone is let through.
        if(freeze.containsKey(p)) {
            if(e.getFrom().getX() != e.getTo().getX() || e.getFrom().getY() != e.getTo().getY() || e.getFrom().getZ() != e.getTo().getZ()) {
                Location loc = e.getFrom();
                // Sends the player back to the previous position with the new facing; setDirection
                // changes loc and returns it, so the teleport uses the updated location.
                e.getPlayer().teleport(loc.setDirection(e.getTo().getDirection()));
            }
        }
    }
}
