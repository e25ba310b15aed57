/*
 * Lets a sneaking player put a plain rail on top of a chest by right-clicking the chest with a
 * rail in the main hand, and keeps such rails in place afterwards. Both handlers read the same
 * setting and do nothing while it is off. The interact handler first raises a synthetic
 * BlockPlaceEvent so other listeners can veto the placement. It then sets the block, turns the
 * rail to match where the player stands, takes one rail from the hand outside creative mode and
 * cancels the click. The physics handler cancels physics updates for any rail that sits directly
 * on a chest, so the game leaves it where it is.
 */
package me.dalriria.garvaRo.events;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Rail;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerPlaceRailOnContainer implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The setting is read again on every interact, so toggling it takes effect at once, and
        // while it is off the click keeps its vanilla behavior.
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.RAILS_PLACABLE_ABOVE_CONTAINERS.getKey()))
            return;

        Player player = event.getPlayer();
        Block clickedBlock = event.getClickedBlock();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        // Check if right-clicked on a chest with a rail while sneaking
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK &&
                event.getHand() == EquipmentSlot.HAND &&
                player.isSneaking() &&
                clickedBlock != null &&
                clickedBlock.getType() == Material.CHEST &&
                itemInHand.getType() == Material.RAIL) {


            // Only the block straight above the clicked chest is considered; a non-air block
            // there, including another rail, leaves the click untouched.
            Block blockAbove = clickedBlock.getRelative(BlockFace.UP);


            // Check if the block above is empty (air)
            if (blockAbove.getType() == Material.AIR) {
                // Only where the player may build: protection plugins cancel the place event
                // elsewhere.
                BlockPlaceEvent placeEvent = new BlockPlaceEvent(blockAbove, blockAbove.getState(), clickedBlock, itemInHand, player, true, EquipmentSlot.HAND);
                // callEvent runs all listeners before returning, so a cancel here stops the
                // placement before any block or item has changed.
                Bukkit.getPluginManager().callEvent(placeEvent);
                if (placeEvent.isCancelled()) {
                    return;
                }

                // Place the rail above the chest
                blockAbove.setType(Material.RAIL);
                // The sound is played at the chest's location rather than the rail's, with a
                // raised pitch of 1.2.
                blockAbove.getWorld().playSound(clickedBlock.getLocation(), Sound.BLOCK_METAL_PLACE,1.0f, 1.2f);
                BlockData blockData = blockAbove.getBlockData();
                if (blockData instanceof Rail) {
                    Rail railData = (Rail) blockData;

                    // Determine rail shape based on where the player stands relative to the rail
                    Rail.Shape railShape = getRailShape(blockAbove.getLocation(), player.getLocation());
                    railData.setShape(railShape);
                    blockAbove.setBlockData(railData);
                }
                // Play place animation
                player.swingMainHand();

                // Reduce item amount in hand (unless in creative mode)
                if (player.getGameMode() != GameMode.CREATIVE) {
                    // Exactly one rail is used per placement, whatever the stack size.
                    itemInHand.setAmount(itemInHand.getAmount() - 1);
                }

                // Update player's inventory
                player.getInventory().setItemInMainHand(itemInHand);

                // Prevent default behavior
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent event) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.RAILS_PLACABLE_ABOVE_CONTAINERS.getKey()))
            return;

        Block block = event.getBlock();
        // Only Material.RAIL on Material.CHEST is matched; powered, detector and activator rails,
        // or other containers below, get normal physics.
        if (block.getType() == Material.RAIL) {
            Block belowBlock = block.getRelative(BlockFace.DOWN);
            // This also covers rails that were not placed through the handler above.
            if (belowBlock.getType() == Material.CHEST) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Compares the player's horizontal offset from the rail block's corner and picks the axis with
     * the larger offset. For example, with the rail at x 10, z 5 and the player at x 10.5, z 3.2,
     * dx is 0.5 and dz is -1.8, so the z axis wins and the rail runs NORTH_SOUTH. Equal offsets
     * also fall to the z axis.
     */
    private Rail.Shape getRailShape(Location railLocation, Location playerLocation) {
        double dx = playerLocation.getX() - railLocation.getX();
        double dz = playerLocation.getZ() - railLocation.getZ();

        BlockFace direction;
        if (Math.abs(dx) > Math.abs(dz)) {
            direction = dx > 0 ? BlockFace.EAST : BlockFace.WEST;
        } else {
            direction = dz > 0 ? BlockFace.SOUTH : BlockFace.NORTH;
        }

        // Opposite faces give the same straight shape, so only the axis matters here.
        switch (direction) {
            case NORTH:
            case SOUTH:
                return Rail.Shape.NORTH_SOUTH;
            case EAST:
            case WEST:
                return Rail.Shape.EAST_WEST;
            default:
                return Rail.Shape.NORTH_SOUTH;
        }
    }
}
