/*
 * Handles the staffmode command, which puts a permitted player into a watch mode on another
 * player, switches the watched player, or ends the mode. Entering saves the player's location,
 * game mode and inventory. It then hides them from everyone, teleports them to the target,
 * switches them to creative flight and fills the hotbar with tool items. The public static lists
 * and maps hold this per-player state, and the event listeners read and change it. Stopping clears
 * the entries and puts the saved state back.
 */
package me.valrazo.staffmode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StaffCommand implements CommandExecutor {
    private Main plugin;
    public StaffCommand(Main plugin) {
        this.plugin = plugin;
        // Binds this object to the staffmode command; getCommand returns null when the command is
        // not declared in the plugin description, so that entry must exist.
        plugin.getCommand("staffmode").setExecutor(this);
    }
    /**
     * Players currently in staff mode, in the order they entered; the staff list item prints these
     * names.
     */
    public static List<Player> staffs = new ArrayList<>();
    /**
     * Membership picks the branch in onCommand: present means switch target or stop, absent means
     * enter.
     */
    public static ArrayList<Player> instaffmode = new ArrayList<>();
    /**
     * Toggled by the vanish item; entering staff mode hides the player without adding them here,
     * so being present matches being shown to everyone.
     */
    public static ArrayList<Player> isvanish = new ArrayList<>();
    /**
     * Each staff player mapped to the player they watch; the listeners act only for players with
     * an entry here.
     */
    public static HashMap<Player, Player> target = new HashMap<>();
    /**
     * Keyed by player name rather than by Player object; read back on stop.
     */
    public static HashMap<String, ItemStack[]> beforestaff = new HashMap<>();
    /**
     * Location and game mode from before entering, restored on stop.
     */
    public static HashMap<Player, Location> locationbefore = new HashMap<>();
    public static HashMap<Player, GameMode> gamemodebefore = new HashMap<>();
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if (p.hasPermission("staffmode.use")) {
                // Already in staff mode: a single argument is either stop or a new player to
                // watch.
                if(instaffmode.contains(p)) {
                    if (args.length == 1) {
                        if(args[0].equalsIgnoreCase("stop")) {
                            Player t = target.get(p);
                            // t was read before the target entry is removed, so the watched player
                            // can still be unfrozen below.
                            staffs.remove(p);
                            instaffmode.remove(p);
                            isvanish.remove(p);
                            target.remove(p);
                            StaffModeListeners.freeze.remove(t);
                            p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aYou are no longer in staff mode"));
                            // These entries were written on entering, which is the only way into
                            // instaffmode, so the lookups find values.
                            p.teleport(locationbefore.get(p));
                            p.getInventory().clear();
                            p.getInventory().setContents(beforestaff.get(p.getName()));
                            // Undoes the hiding done on entering, for every online player.
                            for (Player online : Bukkit.getOnlinePlayers()) {
                                online.showPlayer(p);
                            }
                            p.setFlying(false);
                            p.setAllowFlight(false);
                            p.setGameMode(gamemodebefore.get(p));
                            return true;
                        }
                        // Any other single argument is an exact player name, e.g. /staffmode B
                        // moves the watch to B; stop is tested first, so a player named stop
                        // cannot be picked here.
                        Player t = Bukkit.getPlayerExact(args[0]);
                        if (t == null) {
                            p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &c" + args[0] + " is not online"));
                            return true;
                        }
                        target.remove(p);
                        p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aWatching at " + t.getName()));
                        target.put(p, t);
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            online.hidePlayer(p);
                        }
                        p.teleport(t.getLocation());
                        // Clears and refills the tools; location, game mode and inventory saved on
                        // entering are left as they were, so stop still restores the state from
                        // before the first entry.
                        staffModeStart(p);
                        giveItems(p);

                    }
                    // Zero arguments only print usage; two or more arguments do nothing.
                    if (args.length == 0) {
                        p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &cUse /staffmode <player> or /staffmode stop"));
                    }
                }
                else {
                    if (args.length == 1) {
                        Player t = Bukkit.getPlayerExact(args[0]);
                        // Checked before any state is saved, so an unknown name leaves the sender
                        // out of staff mode.
                        if (t == null) {
                            p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &c" + args[0] + " is not online"));
                            return true;
                        }
                        // State is saved before staffModeStart clears the inventory and changes
                        // the game mode, so stop gets the values from before.
                        instaffmode.add(p);
                        locationbefore.put(p,p.getLocation());
                        gamemodebefore.put(p,p.getGameMode());
                        beforestaff.put(p.getName(),p.getInventory().getContents());
                        staffs.add(p);
                        p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aYou are now in staff mode"));
                        p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &aWatching at " + t.getName()));
                        target.put(p, t);
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            online.hidePlayer(p);
                        }
                        p.teleport(t.getLocation());
                        staffModeStart(p);
                        giveItems(p);
                    }
                    if (args.length == 0) {
                        p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &cUse /staffmode <player>"));
                    }
                }
            }
            else {
                p.sendMessage(utils.chat("&8&l<&c&lStaffMode&8&l> &cYou don't have the permission to do that"));
            }
        }
        // Returning true in every case keeps Bukkit from printing the command's usage text;
        // console senders get no reply.
        return true;
    }

    // The inventory from before staff mode is saved once on entering, in onCommand
    public void staffModeStart(Player p) {
        // Clearing first leaves only the tools that giveItems places afterwards.
        p.getInventory().clear();
        p.setGameMode(GameMode.CREATIVE);
        p.setAllowFlight(true);
        p.setFlying(true);
    }
    /**
     * Places the tools in hotbar slots 0, 3, 4, 5 and 8; the listeners recognise them by material
     * plus display name, so these names must match the strings compared there.
     */
    public void giveItems(Player p) {
        p.getInventory().setItem(0,new ItemStack(Material.WOOD_AXE));
        ItemStack chestinv = new ItemStack(Material.CHEST,1);
        ItemMeta chestmeta = chestinv.getItemMeta();
        chestmeta.setDisplayName(utils.chat("&6Modify Inventory"));
        ArrayList<String> chestlore = new ArrayList<>();
        chestlore.add(utils.chat("&7Open the player inventory"));
        chestmeta.setLore(chestlore);
        chestinv.setItemMeta(chestmeta);
        p.getInventory().setItem(4, chestinv);

        ItemStack freezeplayer = new ItemStack(Material.NETHER_STAR,1);
        ItemMeta freezemeta = freezeplayer.getItemMeta();
        freezemeta.setDisplayName(utils.chat("&bFreeze Player"));
        ArrayList<String> freezelore = new ArrayList<>();
        freezelore.add(utils.chat("&7Freezes the player"));
        freezemeta.setLore(freezelore);
        freezeplayer.setItemMeta(freezemeta);
        p.getInventory().setItem(3, freezeplayer);

        ItemStack vanish = new ItemStack(Material.ENDER_PEARL,1);
        ItemMeta vanishmeta = vanish.getItemMeta();
        vanishmeta.setDisplayName(utils.chat("&8Vanish"));
        ArrayList<String> vanishlore = new ArrayList<>();
        vanishlore.add(utils.chat("&7Turn on and of your vanish"));
        vanishmeta.setLore(vanishlore);
        vanish.setItemMeta(vanishmeta);
        p.getInventory().setItem(5,vanish);

        ItemStack stafflist = new ItemStack(Material.PAPER,1);
        ItemMeta staffmeta = stafflist.getItemMeta();
        staffmeta.setDisplayName(utils.chat("&fStaff list"));
        ArrayList<String> stafflore = new ArrayList<>();
        stafflore.add(utils.chat("&7Show a list of staffs in staff mode"));
        staffmeta.setLore(stafflore);
        stafflist.setItemMeta(staffmeta);
        p.getInventory().setItem(8, stafflist);
    }
    /**
     * Opens the watched player's own inventory for p; p must have a target entry, which onInteract
     * checks first, since a null t would throw here.
     */
    public static void OpenInventory(Player p) {
        Player t = target.get(p);
        p.openInventory(t.getInventory());
    }
}
