// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.InventoryHolder;

public interface Horse extends Vehicle, LivingEntity, InventoryHolder {
    @Override
    HorseInventory getInventory();
}
