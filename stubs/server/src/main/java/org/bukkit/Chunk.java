// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataHolder;

public interface Chunk extends PersistentDataHolder {
    int getX();

    int getZ();

    World getWorld();

    Block getBlock(int x, int y, int z);
}
