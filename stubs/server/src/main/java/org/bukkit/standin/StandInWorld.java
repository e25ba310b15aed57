// Stand-in server (no Minecraft server is served here): a world holding blocks by position (air by default),
// their data and container inventories, chunks with their persistent data, and entities.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Vehicle;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final Map<List<Integer>, Inventory> inventories = new HashMap<>();
    private final Map<List<Integer>, StandInChunk> chunks = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    BlockData dataAt(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data == null ? StandInBlockData.of(Material.AIR) : data;
    }

    void setDataAt(int x, int y, int z, BlockData data) {
        List<Integer> position = List.of(x, y, z);
        if (dataAt(x, y, z).getMaterial() != data.getMaterial()) inventories.remove(position);
        blocks.put(position, data);
    }

    Inventory inventoryAt(StandInBlock block) {
        return inventories.computeIfAbsent(List.of(block.getX(), block.getY(), block.getZ()), position -> StandInBlockState.newInventory(block));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Chunk getChunkAt(Block block) {
        return chunks.computeIfAbsent(List.of(block.getX() >> 4, block.getZ() >> 4), key -> new StandInChunk(this, key.get(0), key.get(1)));
    }

    @Override
    public int getMinHeight() {
        // Fixed at -64 to 320 for every world in this stub, where a real world reports its
        // dimension's range, such as 0 to 256 in the Nether.
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /** Spawns a minecart, furnace minecart, hopper minecart or horse; a vehicle fires its create event. */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        StandInEntity entity;
        if (clazz == PoweredMinecart.class) {
            entity = new StandInMinecart.Powered(location);
        } else if (clazz == HopperMinecart.class) {
            entity = new StandInMinecart.Hopper(location);
        } else if (clazz == Minecart.class) {
            entity = new StandInMinecart(location, org.bukkit.entity.EntityType.MINECART);
        } else if (clazz == Horse.class) {
            entity = new StandInHorse(location);
        } else {
            // Any other class throws here, where a real server can spawn most entity types.
            throw new IllegalArgumentException("The stand-in cannot spawn " + clazz.getSimpleName());
        }
        entities.add(entity);
        if (entity instanceof Vehicle vehicle) Bukkit.getPluginManager().callEvent(new VehicleCreateEvent(vehicle));
        return clazz.cast(entity);
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly at the given location here, where a real server shifts it by a
        // small random offset.
        StandInItem entity = new StandInItem(location, item.clone());
        entities.add(entity);
        return entity;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }
}
