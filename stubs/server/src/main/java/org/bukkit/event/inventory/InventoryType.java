// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Bukkit's ENCHANTING, MERCHANT, CREATIVE and other types are absent here.
     */
    CHEST(27), DISPENSER(9), DROPPER(9), FURNACE(3), WORKBENCH(10), CRAFTING(5), BREWING(5), PLAYER(41),
    ENDER_CHEST(27), ANVIL(3), HOPPER(5), SHULKER_BOX(27), BARREL(27), BLAST_FURNACE(3), SMOKER(3);

    private final int size;

    InventoryType(int defaultSize) {
        size = defaultSize;
    }

    public int getDefaultSize() {
        return size;
    }

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
    }
}
