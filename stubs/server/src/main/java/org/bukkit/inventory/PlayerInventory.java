// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getBoots();

    void setBoots(ItemStack boots);

    int getHeldItemSlot();
}
