/*
 * Lets a sneaking, non-flying player holding a chest right-click a hopper minecart to place a
 * chest in the air block above it. The placement is first announced as a BlockPlaceEvent and
 * dropped if any listener cancels it. Otherwise the chest is set as a single chest facing the
 * player, a non-creative player loses one chest from the hand, and the entity interaction is
 * cancelled.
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
import org.bukkit.block.data.type.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerPlaceBlockOnMinecartHopper implements Listener {

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.HOPPER_MINECART_PLACE_CHEST.getKey())) {
            return;
        }
        Player player = event.getPlayer();
        Entity clickedEntity = event.getRightClicked();

        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        if (player.isSneaking() && clickedEntity instanceof HopperMinecart && itemInHand.getType() == Material.CHEST) {
            if (player.isFlying()) {
                return;
            }
            // The block one unit above the cart's position.
            Block blockAbove = clickedEntity.getLocation().add(0, 1, 0).getBlock();

            // The chest is only placed into air, so existing blocks are never replaced, and only
            // where the player may build: protection plugins cancel the place event elsewhere.
            if (blockAbove.getType() == Material.AIR) {
                // The replaced state is taken before the change, the block below is given as the
                // one placed against, and canBuild is passed as true, leaving any refusal to
                // listeners.
                BlockPlaceEvent placeEvent = new BlockPlaceEvent(blockAbove, blockAbove.getState(), blockAbove.getRelative(BlockFace.DOWN), itemInHand, player, true, EquipmentSlot.HAND);
                Bukkit.getPluginManager().callEvent(placeEvent);
                if (placeEvent.isCancelled()) {
                    return;
                }
                blockAbove.setType(Material.CHEST);
                blockAbove.getWorld().playSound(clickedEntity.getLocation(), Sound.BLOCK_WOOD_PLACE, 1.0f, 0.8f);

                BlockData blockData = blockAbove.getBlockData();
                if (blockData instanceof Chest chestData) {
                    // A single chest type keeps the new chest from joining a neighbouring chest.
                    chestData.setType(Chest.Type.SINGLE);

                    BlockFace faceDirection = getDirectionToFace(blockAbove.getLocation(), player.getLocation());
                    chestData.setFacing(faceDirection);

                    blockAbove.setBlockData(chestData);
                }

                player.swingMainHand();

                if (player.getGameMode() != GameMode.CREATIVE) {
                    itemInHand.setAmount(itemInHand.getAmount() - 1);
                }
                player.getInventory().setItemInMainHand(itemInHand);

                // Cancelling stops the normal interaction with the cart, such as opening its
                // inventory.
                event.setCancelled(true);
            }
        }
    }

    private BlockFace getDirectionToFace(Location chestLocation, Location playerLocation) {
        double dx = playerLocation.getX() - chestLocation.getX();
        double dz = playerLocation.getZ() - chestLocation.getZ();

        // Turns the offset from the chest block's corner to the player into an angle in degrees,
        // atan2(dz, dx) minus 90, which falls between -270 and 90. Example: a player due south (dx
        // 0, dz positive) gives 90 - 90 = 0, so SOUTH; due east gives -90, so EAST; due west gives
        // 90, so WEST; due north gives -180, which falls through to NORTH.
        float yaw = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90;

        if (yaw >= -45 && yaw < 45) {
            return BlockFace.SOUTH;
        } else if (yaw >= 45 && yaw < 135) {
            return BlockFace.WEST;
        } else if (yaw >= -135 && yaw < -45) {
            return BlockFace.EAST;
        } else {
            return BlockFace.NORTH;
        }
    }

}
