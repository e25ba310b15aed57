// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;
import org.bukkit.inventory.InventoryHolder;

public interface HopperMinecart extends Minecart, InventoryHolder {
}
