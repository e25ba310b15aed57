// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.util;

public class BlockVector extends Vector {
    public BlockVector(int x, int y, int z) {
        super(x, y, z);
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }
}
