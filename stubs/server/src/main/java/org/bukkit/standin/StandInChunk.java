// Stand-in server (no Minecraft server is served here): a chunk with its own persistent data.
package org.bukkit.standin;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInChunk implements Chunk {
    private final StandInWorld world;
    private final int x;
    private final int z;
    private final StandInDataContainer data = new StandInDataContainer();

    StandInChunk(StandInWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    /**
     * Takes offsets outside 0-15 and so reaches other chunks, where Bukkit rejects them.
     */
    @Override
    public Block getBlock(int x, int y, int z) {
        return world.getBlockAt((this.x << 4) + x, y, (this.z << 4) + z);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
