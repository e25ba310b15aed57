// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
