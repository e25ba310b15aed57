// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }

    public final ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    public final void setCursor(ItemStack item) {
        player.setItemOnCursor(item);
    }

    public Inventory getInventory(int rawSlot) {
        // Any negative slot gives null here, while Bukkit throws for any negative slot other than
        // -1 and -999.
        if (rawSlot < 0) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    /** The top inventory's slots come first, then the player's main grid (9-35), then the hotbar (0-8). */
    public int convertSlot(int rawSlot) {
        // This lacks Bukkit's armour-slot mapping for CRAFTING and CREATIVE views.
        if (rawSlot < top.getSize()) return rawSlot;
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
