// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    void swingMainHand();
}
