// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
