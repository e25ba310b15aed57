// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

public interface HorseInventory extends Inventory {
    ItemStack getArmor();

    void setArmor(ItemStack stack);
}
