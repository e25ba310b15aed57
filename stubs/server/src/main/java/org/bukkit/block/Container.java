// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Container extends BlockState, InventoryHolder {
}
