// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
    int getRepairCost();

    void setRepairCost(int levels);
}
