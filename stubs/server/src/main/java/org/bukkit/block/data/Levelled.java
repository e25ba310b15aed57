// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();

    void setLevel(int level);

    int getMaximumLevel();
}
