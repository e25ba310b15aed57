// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

public interface PoweredMinecart extends Minecart {
    int getFuel();

    void setFuel(int fuel);
}
