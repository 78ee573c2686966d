// Stand-in for a Minecraft server running Bukkit: loads the plugin from plugin.yml, then reads lines:
// join NAME [PERMISSION...] | give NAME MATERIAL [AMOUNT] | NAME /COMMAND [ARGS...] | NAME hold SLOT
// | NAME click air|block | NAME drop | NAME move X Y Z [DX DY DZ] | NAME info
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class ConsoleServer {
    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public static void start() throws Exception {
        String main = null;
        List<String> commands = new ArrayList<>();
        boolean inCommands = false;
        // Reads plugin.yml line by line: main must start its line, and a command counts only when
        // indented exactly two spaces under commands:, whereas a Bukkit server parses the file as
        // YAML.
        try (BufferedReader yml = new BufferedReader(new InputStreamReader(ConsoleServer.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8))) {
            for (String l; (l = yml.readLine()) != null; ) {
                if (!l.startsWith(" ")) inCommands = l.startsWith("commands:");
                if (l.startsWith("main:")) main = l.substring(5).trim();
                else if (inCommands && l.matches("  \\S+:\\s*")) commands.add(l.trim().replace(":", ""));
            }
        }
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        for (String c : commands) plugin.commands.put(c, new PluginCommand());
        plugin.onEnable();
        System.out.println("Enabled " + main + " with /" + String.join(", /", commands));
    }

    public static void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].equals("join")) {
            // A join fires no PlayerJoinEvent here, unlike a Bukkit server, and a name already
            // online, compared ignoring case, is replaced by a fresh player.
            Bukkit.players.put(w[1], new Player(w[1], Arrays.asList(w).subList(2, w.length)));
            return;
        }
        Player p = Bukkit.getPlayerExact(w[w[0].equals("give") ? 1 : 0]);
        if (p == null) {
            System.out.println("Nobody online is called that");
            return;
        }
        PlayerInventory inv = p.getInventory();
        if (w[0].equals("give")) {
            inv.setItem(inv.firstEmpty(), new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
        } else if (w[1].startsWith("/")) {
            PluginCommand command = plugin.getCommand(w[1].substring(1));
            if (command == null) System.out.println("Unknown command " + w[1]);
            else command.execute(p, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
        } else if (w[1].equals("hold")) {
            inv.setHeldItemSlot(Integer.parseInt(w[2]));
        } else if (w[1].equals("click")) {
            PlayerInteractEvent e = new PlayerInteractEvent(p, Action.valueOf("RIGHT_CLICK_" + w[2].toUpperCase()));
            Bukkit.getPluginManager().callEvent(e);
            System.out.println("click cancelled: " + e.isCancelled());
        } else if (w[1].equals("drop")) {
            ItemStack held = p.getItemInHand();
            PlayerDropItemEvent e = new PlayerDropItemEvent(p, new Item(held));
            Bukkit.getPluginManager().callEvent(e);
            if (!e.isCancelled()) inv.setItem(inv.getHeldItemSlot(), null);
            System.out.println(held + (e.isCancelled() ? " kept, drop cancelled" : " dropped"));
        } else if (w[1].equals("move")) {
            double[] d = Arrays.stream(w, 2, w.length).mapToDouble(Double::parseDouble).toArray();
            Location from = p.getLocation();
            Location to = new Location(d[0], d[1], d[2], d.length > 5 ? new Vector(d[3], d[4], d[5]) : from.getDirection());
            // The player is moved first, so a listener's teleport during the event has the last word.
            p.teleport(to);
            // Cancelling the move event changes nothing here, whereas a Bukkit server sends the
            // player back to from.
            Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(p, from, to));
            System.out.println(p.getName() + " is at " + p.getLocation());
        } else if (w[1].equals("info")) {
            System.out.println(p.getName() + " is at " + p.getLocation() + ", " + p.getGameMode() + (p.isFlying() ? ", flying" : "") + "; seen by: "
                    + Bukkit.getOnlinePlayers().stream().filter(o -> o != p && o.canSee(p)).map(Player::getName).collect(Collectors.joining(", ")));
            System.out.println(inv);
        } else {
            System.out.println("Unknown line");
        }
    }
}
