// Stand-in server (no Minecraft server is served here): a snapshot of a block's data; a container's inventory
// stays with the block.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.Dispenser;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInBlockState implements BlockState {
    private final StandInBlock block;
    private final BlockData data;

    StandInBlockState(StandInBlock block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    static BlockState of(StandInBlock block) {
        if (block.getType() == Material.DISPENSER) return new DispenserState(block);
        // Containers other than dispensers get a generic Container state, so a check such as
        // instanceof Chest fails here though it holds in Bukkit.
        return containerType(block.getType()) != null ? new ContainerState(block) : new StandInBlockState(block);
    }

    static InventoryType containerType(Material material) {
        return switch (material) {
            case CHEST, TRAPPED_CHEST -> InventoryType.CHEST;
            case BARREL -> InventoryType.BARREL;
            case HOPPER -> InventoryType.HOPPER;
            case DISPENSER -> InventoryType.DISPENSER;
            case DROPPER -> InventoryType.DROPPER;
            case FURNACE -> InventoryType.FURNACE;
            default -> material.name().endsWith("SHULKER_BOX") ? InventoryType.SHULKER_BOX : null;
        };
    }

    static Inventory newInventory(StandInBlock block) {
        InventoryType type = containerType(block.getType());
        return new StandInInventory(of(block) instanceof Container holder ? holder : null, type, type.getDefaultSize(), null);
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return data.getMaterial();
    }

    @Override
    public BlockData getBlockData() {
        return data.clone();
    }

    @Override
    public World getWorld() {
        return block.getWorld();
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public boolean update() {
        return update(false);
    }

    @Override
    public boolean update(boolean force) {
        if (!force && block.getType() != getType()) return false;
        block.setBlockData(data);
        return true;
    }

    static class ContainerState extends StandInBlockState implements Container {
        ContainerState(StandInBlock block) {
            super(block);
        }

        @Override
        public Inventory getInventory() {
            return ((StandInWorld) getWorld()).inventoryAt((StandInBlock) getBlock());
        }
    }

    static class DispenserState extends ContainerState implements Dispenser {
        DispenserState(StandInBlock block) {
            super(block);
        }
    }
}
