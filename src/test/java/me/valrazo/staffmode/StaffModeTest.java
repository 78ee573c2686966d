/*
 * Runs the staff-mode plugin end to end on the console server. Each test types script lines that
 * join players, give items, move, hold a slot, click and run /staffmode. It then checks what was
 * printed, the players' state and the plugin's static collections. Output is caught by redirecting
 * System.out, and the hotbar is flattened into one string of material names for comparison.
 * Players stay online between tests in the shared Bukkit map, so a check over all online players
 * also covers those joined by earlier tests.
 */
package me.valrazo.staffmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

// The plugin keeps its state in static lists, so each test uses players of its own.
public class StaffModeTest {
    /**
     * Runs once for the class: start reads plugin.yml, creates the plugin and enables it, so every
     * test talks to that one instance.
     */
    @BeforeClass
    public static void load() throws Exception {
        ConsoleServer.start();
    }

    // Types the lines into the console server and returns what it printed.
    private static String type(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush is on, and UTF-8 is used here and again when decoding below, so the section
        // signs in colour codes reach the assertions intact.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            for (String line : lines) ConsoleServer.run(line);
        } finally {
            // Restored in finally, so an exception from run, such as a bad number in a line, does
            // not leave later tests printing into this buffer.
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    private static Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    private static String hotbar(Player p) {
        // Only hotbar slots 0 to 8 count, with empty ones shown as '-'. In the staff kit, slot 3
        // NETHER_STAR freezes, 4 CHEST opens the target's inventory, 5 ENDER_PEARL toggles vanish
        // and 8 PAPER lists staff, which is why tests 'hold' those numbers.
        return Arrays.stream(p.getInventory().getContents(), 0, 9).map(i -> i == null ? "-" : i.getType().name()).collect(Collectors.joining(" "));
    }

    private static void assertAt(Player p, double x, double y, double z) {
        Location l = p.getLocation();
        // Compared as one string so a failure shows all three coordinates at once; the doubles
        // print as 5.0 on both sides, and there is no tolerance.
        assertEquals(x + " " + y + " " + z, l.getX() + " " + l.getY() + " " + l.getZ());
    }

    @Test
    public void entersStaffModeWatchingThePlayer() throws Exception {
        // Al has the permission and Bo already stands at 5 70 5 when Al enters, so Al must end up
        // on that spot.
        String out = type("join Al staffmode.use", "join Bo", "Bo move 5 70 5", "Al /staffmode Bo");
        Player al = player("Al");
        assertTrue(out.contains("[Al] \u00a78\u00a7l<\u00a7c\u00a7lStaffMode\u00a78\u00a7l> \u00a7aYou are now in staff mode"));
        assertTrue(out.contains("\u00a7aWatching at Bo"));
        // Checks every online player, Al himself and players left online by earlier tests
        // included.
        assertTrue(Bukkit.getOnlinePlayers().stream().noneMatch(o -> o.canSee(al)));
        assertEquals(GameMode.CREATIVE, al.getGameMode());
        assertTrue(al.isFlying());
        assertAt(al, 5, 70, 5);
        assertEquals("WOOD_AXE - - NETHER_STAR CHEST ENDER_PEARL - - PAPER", hotbar(al));
    }

    @Test
    public void switchingTargetKeepsWhatWasSavedOnEntry() throws Exception {
        // Cy enters with three paper in slot 0 while standing at 1 64 1, watching Di, and Di
        // separately watches Ed at 9 64 9.
        type("join Cy staffmode.use", "join Di staffmode.use", "join Ed", "Ed move 9 64 9", "Di /staffmode Ed",
                "give Cy PAPER 3", "Cy move 1 64 1", "Cy /staffmode Di");
        assertTrue(type("Cy /staffmode Ed").contains("Watching at Ed"));
        // Switching moves Cy onto Ed, and the chest tool now opens Ed's inventory, while Di's own
        // target stays Ed.
        assertAt(player("Cy"), 9, 64, 9);
        assertTrue(type("Cy hold 4", "Cy click air").contains("[Cy] opened Ed's inventory"));
        assertSame(player("Ed"), StaffCommand.target.get(player("Di")));
        type("Cy /staffmode stop");
        // Stop brings back the place and inventory saved when Cy first entered, not the spot the
        // switch moved him to.
        assertAt(player("Cy"), 1, 64, 1);
        assertEquals("PAPER - - - - - - - -", hotbar(player("Cy")));
    }

    @Test
    public void stopRestoresThePlayerAndLeavesOtherWatchesAlone() throws Exception {
        type("join Fa staffmode.use", "join Gu staffmode.use", "join Ha", "Gu /staffmode Ha",
                "give Fa PAPER", "Fa move 2 64 2", "Fa /staffmode Gu");
        Player fa = player("Fa");
        // Slot 3 freezes Gu, Fa's target, and slot 5 flips vanish, which starts on, so Fa is
        // visible at the moment of stopping.
        type("Fa hold 3", "Fa click air", "Fa hold 5", "Fa click air");
        assertTrue(type("Fa /staffmode stop").contains("You are no longer in staff mode"));
        assertAt(fa, 2, 64, 2);
        assertEquals(GameMode.SURVIVAL, fa.getGameMode());
        assertFalse(fa.isFlying());
        // Stopping must unfreeze the target Fa left frozen and take Fa out of the vanish set.
        assertFalse(StaffModeListeners.freeze.containsKey(player("Gu")) || StaffCommand.isvanish.contains(fa));
        assertEquals("PAPER - - - - - - - -", hotbar(fa));
        assertTrue(Bukkit.getOnlinePlayers().stream().allMatch(o -> o.canSee(fa)));
        assertFalse(StaffCommand.staffs.contains(fa));
        assertFalse(StaffCommand.target.containsKey(fa));
        // Gu watches Ha on his own, so Fa's stop must not clear Gu's entry.
        assertSame(player("Ha"), StaffCommand.target.get(player("Gu")));
        // Out of staff mode, a plain nether star is not taken for a tool.
        assertFalse(type("give Fa NETHER_STAR", "Fa hold 1", "Fa click air").contains("Could not pass"));
    }

    @Test
    public void chestToolOpensTheTargetsInventoryCancellingOnlyOnABlock() throws Exception {
        // Jo's two pearls land in his slot 0, which gives the inventory line checked below.
        type("join Ia staffmode.use", "join Jo", "give Jo ENDER_PEARL 2", "Ia /staffmode Jo", "Ia hold 4");
        String air = type("Ia click air");
        assertTrue(air.contains("[Ia] opened Jo's inventory: 0: ENDER_PEARL x2;"));
        // The chest tool leaves an air click uncancelled but cancels a block click.
        assertTrue(air.contains("click cancelled: false"));
        String block = type("Ia click block");
        assertTrue(block.contains("[Ia] opened Jo's inventory"));
        assertTrue(block.contains("click cancelled: true"));
    }

    @Test
    public void freezeToolTogglesFreezingTheTarget() throws Exception {
        type("join Ka staffmode.use", "join Lu", "Ka /staffmode Lu", "Ka hold 3");
        // Each pair of clicks returns Lu to unfrozen, so the block round starts from the same
        // state as the air round.
        for (String where : new String[] {"air", "block"}) {
            assertTrue(type("Ka click " + where).contains("Lu is now freezed"));
            assertTrue(StaffModeListeners.freeze.containsKey(player("Lu")));
            assertTrue(type("Ka click " + where).contains("Lu is no longer freezed"));
            assertFalse(StaffModeListeners.freeze.containsKey(player("Lu")));
        }
    }

    @Test
    public void frozenPlayerStaysPutButKeepsTheNewFacing() throws Exception {
        // Ni at 3 64 3 is frozen by Mo, then tries to walk to 8 65 8 facing along x.
        type("join Mo staffmode.use", "join Ni", "Ni move 3 64 3", "Mo /staffmode Ni", "Mo hold 3", "Mo click air", "Ni move 8 65 8 1 0 0");
        Player ni = player("Ni");
        // Ni must end back at 3 64 3 yet face (1, 0, 0): the position is held while the new
        // direction is kept.
        assertAt(ni, 3, 64, 3);
        assertEquals(1, ni.getLocation().getDirection().getX(), 0);
        // A move to the same spot with a new facing must still change the direction.
        type("Ni move 3 64 3 0 0 -1");
        assertAt(ni, 3, 64, 3);
        assertEquals(-1, ni.getLocation().getDirection().getZ(), 0);
    }

    @Test
    public void vanishToolShowsThenHidesWithoutThrowing() throws Exception {
        // Entering staff mode vanishes Oz, so the first pearl click shows him and the second hides
        // him again; both kinds of click are cancelled.
        type("join Oz staffmode.use", "join Pi", "Oz /staffmode Pi", "Oz hold 5");
        for (String where : new String[] {"air", "block"}) {
            String show = type("Oz click " + where);
            assertTrue(show.contains("You are no longer vanished") && show.contains("click cancelled: true"));
            assertTrue(player("Pi").canSee(player("Oz")));
            String hide = type("Oz click " + where);
            assertTrue(hide.contains("You are now vanished") && hide.contains("click cancelled: true"));
            assertFalse(player("Pi").canSee(player("Oz")));
        }
    }

    @Test
    public void staffListToolNamesEveryoneInStaffMode() throws Exception {
        // Qi and Ro both watch Su, so both must appear in the list Qi asks for.
        type("join Qi staffmode.use", "join Ro staffmode.use", "join Su", "Qi /staffmode Su", "Ro /staffmode Su", "Qi hold 8");
        for (String click : new String[] {"Qi click air", "Qi click block"}) {
            String out = type(click);
            // If the list line is missing, indexOf gives -1 and substring throws, so the test
            // fails with an exception rather than an assertion.
            String list = out.substring(out.indexOf("Staffs online: "));
            assertTrue(list.contains("Qi") && list.contains("Ro"));
        }
    }

    @Test
    public void onlyTheChestToolIsKeptOnDrop() throws Exception {
        type("join Tu staffmode.use", "join Uv", "Tu /staffmode Uv", "Tu hold 4");
        assertTrue(type("Tu drop").contains("kept, drop cancelled"));
        // The nether star in slot 3 does drop, emptying that slot, while the other tools stay.
        type("Tu hold 3", "Tu drop");
        assertEquals("WOOD_AXE - - - CHEST ENDER_PEARL - - PAPER", hotbar(player("Tu")));
    }

    @Test
    public void aNameNobodyOnlineHasChangesNothing() throws Exception {
        // An unknown name prints an error and leaves Za out of staff mode.
        assertTrue(type("join Za staffmode.use", "join Zo", "Za /staffmode Nobody").contains("Nobody is not online"));
        assertFalse(StaffCommand.instaffmode.contains(player("Za")));
        // Once Za watches Zo, an unknown name keeps Zo as the target.
        type("Za /staffmode Zo", "Za /staffmode Nobody");
        assertSame(player("Zo"), StaffCommand.target.get(player("Za")));
    }

    @Test
    public void withoutPermissionNothingChanges() throws Exception {
        // Without staffmode.use, Vi gets the refusal and keeps survival mode.
        assertTrue(type("join Vi", "join Wo", "Vi /staffmode Wo").contains("You don't have the permission to do that"));
        assertFalse(StaffCommand.instaffmode.contains(player("Vi")));
        assertEquals(GameMode.SURVIVAL, player("Vi").getGameMode());
    }

    @Test
    public void noArgumentGivesTheUsageOfEachState() throws Exception {
        String out = type("join Xa staffmode.use", "join Yu", "Xa /staffmode");
        // Out of staff mode the usage omits the stop form; once in staff mode, it includes it.
        assertTrue(out.contains("Use /staffmode <player>") && !out.contains("or /staffmode stop"));
        type("Xa /staffmode Yu");
        assertTrue(type("Xa /staffmode").contains("Use /staffmode <player> or /staffmode stop"));
    }
}
