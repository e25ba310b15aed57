// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    BlockState getState();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    int getBlockPower();

    World getWorld();

    Chunk getChunk();

    Location getLocation();

    int getX();

    int getY();

    int getZ();
}
