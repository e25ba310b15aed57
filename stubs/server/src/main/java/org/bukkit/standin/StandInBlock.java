// Stand-in server (no Minecraft server is served here): a block is its world and position; what it holds
// lives in the world.
package org.bukkit.standin;

import java.util.Objects;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.dataAt(x, y, z).getMaterial();
    }

    @Override
    public void setType(Material type) {
        // No physics or neighbour updates here, which Bukkit's setType applies by default.
        world.setDataAt(x, y, z, StandInBlockData.of(type));
    }

    @Override
    public BlockData getBlockData() {
        return world.dataAt(x, y, z).clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        world.setDataAt(x, y, z, data.clone());
    }

    @Override
    public BlockState getState() {
        return StandInBlockState.of(this);
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return new StandInBlock(world, x + modX, y + modY, z + modZ);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    /** A redstone block beside this one powers it fully; nothing else gives power in the stand-in. */
    @Override
    public int getBlockPower() {
        for (BlockFace face : BlockFace.values()) {
            if (face != BlockFace.SELF && getRelative(face).getType() == Material.REDSTONE_BLOCK) return 15;
        }
        return 0;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Chunk getChunk() {
        return world.getChunkAt(this);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInBlock block && block.world == world && block.x == x && block.y == y && block.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getUID(), x, y, z);
    }

    @Override
    public String toString() {
        return "StandInBlock{" + getType() + " at " + x + "," + y + "," + z + "}";
    }
}
