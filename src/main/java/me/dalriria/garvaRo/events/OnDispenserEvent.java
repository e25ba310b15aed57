/*
 * Lets dispensers work cauldrons with buckets when the setting is on. A dispenser that is not
 * facing down and points at a cauldron pours a water, lava or powder snow bucket into an empty
 * cauldron, or scoops a filled one into an empty bucket. The normal dispense is cancelled, and in
 * a later main-thread task the bucket is swapped in the dispenser's inventory and the cauldron
 * block is changed.
 */
package me.dalriria.garvaRo.events;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;

public class OnDispenserEvent implements Listener {
    /**
     *
     * Dispenser to Cauldron
     *
     * Interact with Cauldrons using Dispensers
     *
     */

    @EventHandler
    public void onBlockDispense(BlockDispenseEvent blockDispenseEvent) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MiscellaneousModuleSettings.DISPENSER_TO_CAULDRON.getKey()))
            return;

        if (blockDispenseEvent.getBlock().getBlockData() instanceof Directional directional) {
            // A dispenser facing down returns here and keeps its normal behaviour.
            if (directional.getFacing() == BlockFace.DOWN) {
                return;
            }

            // The block one step in the facing direction is the one the dispensed item would
            // reach.
            Block block = blockDispenseEvent.getBlock().getRelative(directional.getFacing());

            if (Tag.CAULDRONS.isTagged(block.getType())) {
                // A full bucket only goes into an empty cauldron; otherwise it dispenses normally.
                if (blockDispenseEvent.getItem().getType() != Material.BUCKET && block.getType() != Material.CAULDRON) {
                    return;
                }
                // Each switch path that does not return assigns these three exactly once, which
                // keeps them effectively final for the delayed task below.
                Material material;
                Material itemReplacement;
                Sound sound;

                switch (blockDispenseEvent.getItem().getType()) {
                    // Pouring a full bucket: the cauldron becomes the filled kind, the dispenser
                    // gets back an empty bucket, and cancelling stops the bucket from being
                    // dispensed as well.
                    case WATER_BUCKET:
                        material = Material.WATER_CAULDRON;
                        sound = Sound.ITEM_BUCKET_EMPTY;
                        itemReplacement = Material.BUCKET;
                        blockDispenseEvent.setCancelled(true);
                        break;
                    case LAVA_BUCKET:
                        material = Material.LAVA_CAULDRON;
                        sound = Sound.ITEM_BUCKET_EMPTY_LAVA;
                        itemReplacement = Material.BUCKET;
                        blockDispenseEvent.setCancelled(true);
                        break;
                    case POWDER_SNOW_BUCKET:
                        material = Material.POWDER_SNOW_CAULDRON;
                        sound = Sound.ITEM_BUCKET_EMPTY_POWDER_SNOW;
                        itemReplacement = Material.BUCKET;
                        blockDispenseEvent.setCancelled(true);
                        break;
                    // An empty bucket scoops from a filled cauldron and leaves a plain one; at an
                    // empty cauldron it returns and dispenses normally.
                    case BUCKET:
                        if (block.getType() == Material.CAULDRON) {
                            return;
                        }
                        material = Material.CAULDRON;
                        switch (block.getType()) {
                            case WATER_CAULDRON:
                                sound = Sound.ITEM_BUCKET_FILL;
                                itemReplacement = Material.WATER_BUCKET;
                                blockDispenseEvent.setCancelled(true);
                                break;
                            case LAVA_CAULDRON:
                                sound = Sound.ITEM_BUCKET_FILL_LAVA;
                                itemReplacement = Material.LAVA_BUCKET;
                                blockDispenseEvent.setCancelled(true);
                                break;
                            case POWDER_SNOW_CAULDRON:
                                sound = Sound.ITEM_BUCKET_FILL_POWDER_SNOW;
                                itemReplacement = Material.POWDER_SNOW_BUCKET;
                                blockDispenseEvent.setCancelled(true);
                                break;
                            // Any other cauldron type is left to the normal dispense.
                            default:
                                return;
                        }
                        break;
                    // Items other than the four buckets dispense normally.
                    default:
                        return;
                }

                // Scheduled without a delay, so it runs on the main thread on a following tick,
                // after this event handler has returned.
                Bukkit.getScheduler().scheduleSyncDelayedTask(GarvaRo_2.getPlugin(), () -> {
                    BlockState state = blockDispenseEvent.getBlock().getState();
                    if (state instanceof Dispenser) {
                        Dispenser dispenser = (Dispenser) state;
                        dispenser.getWorld().playSound(dispenser.getLocation(), sound, SoundCategory.BLOCKS, 1.0f, 1.0f);
                        // Removes the dispensed bucket from the dispenser and adds the bucket of
                        // the other kind in its place.
                        dispenser.getInventory().removeItem(blockDispenseEvent.getItem());
                        dispenser.getInventory().addItem(new ItemStack(itemReplacement));

                        block.setType(material);
                        BlockData blockData = block.getBlockData();
                        // Water and powder snow cauldrons carry a level, so they are set to the
                        // maximum level to count as full; a block without one is left as set.
                        if (blockData instanceof Levelled levelled) {
                            levelled.setLevel(levelled.getMaximumLevel());
                            block.setBlockData(levelled);
                        }
                    }
                });
            }
        }
    }
}
