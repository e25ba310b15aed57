/*
 * Moves items out of hopper minecarts into the container directly beneath each one, one item per
 * minecart per pass, and stops shulker boxes from being pushed into shulker boxes. Each run reads
 * the entities of every world on the main thread. It filters them for hopper minecarts on an async
 * task. For every minecart found it schedules a main-thread task that reads the block below and
 * calls transferSingleItem. The static denyRules table is filled once, when the class loads, and
 * is only read afterwards.
 */
package me.dalriria.garvaRo.timers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.Entity;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class MinecartHopperTick extends BukkitRunnable {
    /**
     * Maps a container type to the item types it refuses; a container type with no entry accepts
     * anything.
     */
    private static final Map<Material, Set<Material>> denyRules = new HashMap<>();

    static {
        // shulker boxes
        Set<Material> deniedItemsForShulkerBox = new HashSet<>();
        deniedItemsForShulkerBox.add(Material.SHULKER_BOX);

        // Gathers every material whose name ends in "_SHULKER_BOX", i.e. all colored variants,
        // alongside the plain SHULKER_BOX.
        for (Material material : Material.values()) {
            if (material.name().endsWith("_SHULKER_BOX")) {
                deniedItemsForShulkerBox.add(material);
            }
        }

        denyRules.put(Material.SHULKER_BOX, deniedItemsForShulkerBox);

        // Every colored box maps to the same shared set instance as the plain box.
        for (Material material : Material.values()) {
            if (material.name().endsWith("_SHULKER_BOX")) {
                denyRules.put(material, deniedItemsForShulkerBox);
            }
        }
    }

    @Override
    public void run() {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.HOPPER_MINECART_PUSH.getKey()))
            cancel();

            // The entity list is built on the main thread, where world entity access happens.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // collect entities from all worlds
                    List<Entity> entities = new ArrayList<>();
                    for (World world : Bukkit.getWorlds()) {
                        entities.addAll(world.getEntities());
                    }

                    // The async task only checks types on the already-collected list; all block
                    // and inventory work is handed back to the main thread through runTask.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // process each hopper minecart
                            for (Entity entity : entities) {
                                if (entity instanceof HopperMinecart) {
                                    HopperMinecart hopperMinecart = (HopperMinecart) entity;
                                    Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
                                        // The block one unit below the minecart's position is the
                                        // target; any block whose state is a Container qualifies.
                                        Block belowBlock = hopperMinecart.getLocation().add(0, -1, 0).getBlock();
                                        BlockState blockState = belowBlock.getState();
                                        if (blockState instanceof Container) {
                                            Container container = (Container) blockState;
                                            Inventory containerInventory = container.getInventory();
                                            Inventory minecartInventory = hopperMinecart.getInventory();
                                            transferSingleItem(minecartInventory, containerInventory, container.getType());
                                        }
                                    });
                                }
                            }
                        }
                    }.runTaskAsynchronously(GarvaRo_2.getPlugin());
                }
            }.runTask(GarvaRo_2.getPlugin());
    }

    /**
     * Scans the source slots in order and acts on the first stack the target container type
     * doesn't deny, then stops, so at most one item moves per call. For example, a minecart with a
     * shulker box in slot 0 and 5 cobblestone in slot 1, above a shulker box: slot 0 is skipped,
     * one cobblestone is added and slot 1 drops to 4.
     */
    private void transferSingleItem(Inventory from, Inventory to, Material containerType) {
        Set<Material> deniedItems = denyRules.get(containerType);
        for (int i = 0; i < from.getSize(); i++) {
            ItemStack item = from.getItem(i);
            if (item != null && (deniedItems == null || !deniedItems.contains(item.getType()))) {
                ItemStack singleItem = item.clone();
                singleItem.setAmount(1);
                from.setItem(i, null); // removing item temporarily to avoid duplication
                HashMap<Integer, ItemStack> leftover = to.addItem(singleItem);
                // An empty leftover map means the single item fit; a stack of 1 reaches 0 and its
                // slot is left empty.
                if (leftover.isEmpty()) {
                    item.setAmount(item.getAmount() - 1);
                    if (item.getAmount() > 0) {
                        from.setItem(i, item);
                    }
                } else {
                    from.setItem(i, item); // then return the item if can't add
                }
                // The loop ends after the first eligible slot even when the target was full, so
                // later slots are not tried on that call.
                break;
            }
        }
    }
}
