// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.block.data;

public interface Powerable extends BlockData {
    boolean isPowered();

    void setPowered(boolean powered);
}
