// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
