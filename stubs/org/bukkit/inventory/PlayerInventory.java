// Stand-in for Bukkit's PlayerInventory: 36 slots, 0 to 8 the hotbar.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.HumanEntity;

public class PlayerInventory {
    private final HumanEntity holder;
    private ItemStack[] items = new ItemStack[36];
    private int heldItemSlot;

    public PlayerInventory(HumanEntity holder) { this.holder = holder; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    /**
     * Pads or cuts to 36; Bukkit's rejects an oversized array.
     */
    public void setContents(ItemStack[] contents) { items = Arrays.copyOf(contents, 36); }
    public void clear() { Arrays.fill(items, null); }
    public int firstEmpty() { return Arrays.asList(items).indexOf(null); }
    public int getHeldItemSlot() { return heldItemSlot; }
    /**
     * Takes any slot; Bukkit's throws outside 0 to 8.
     */
    public void setHeldItemSlot(int slot) { heldItemSlot = slot; }
    @Override public String toString() {
        StringBuilder s = new StringBuilder(holder.getName() + "'s inventory:");
        for (int i = 0; i < items.length; i++) if (items[i] != null) s.append(" ").append(i).append(": ").append(items[i]).append(";");
        return s.toString();
    }
}
