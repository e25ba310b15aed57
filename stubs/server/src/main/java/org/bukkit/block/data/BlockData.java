// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    BlockData clone();
}
