// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, MINECART, MINECART_FURNACE, MINECART_HOPPER, HORSE, PLAYER
}
