/*
 * Lets a player wearing Frost Walker boots freeze water around them while the feature is on. Each
 * move event with such boots schedules a main-thread task that, unless the player is in a vehicle,
 * turns water into frosted ice in a square around the player whose half-width is the enchantment
 * level plus two.
 */
package me.dalriria.garvaRo.events;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class OnPlayerMoveFrostWalker implements Listener {

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.EnchantmentsModuleSettings.FROST_WALKER_RUNNING.getKey())) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack boots = player.getInventory().getBoots();

        if (boots != null && boots.containsEnchantment(Enchantment.FROST_WALKER)) {
            int frostWalkerLevel = boots.getEnchantmentLevel(Enchantment.FROST_WALKER);

            // The vehicle check and the block changes both run in one task on the main server
            // thread, which player state and block changes belong to.
            Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
                if (!player.isInsideVehicle()) {
                    freezeNearbyWater(player, frostWalkerLevel);
                }
            });
        }
    }

    /**
     * Only the layer at the player's feet is scanned: water below it freezes only where the block
     * at foot level is air. Example: level 2 gives radius 4, a 9 by 9 square of 81 columns checked
     * on every move.
     */
    private void freezeNearbyWater(Player player, int level) {
        Location loc = player.getLocation();
        int radius = level + 2;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                Location targetLoc = loc.clone().add(x, 0, z);
                Block block = targetLoc.getBlock();

                Block blockBelow = block.getRelative(BlockFace.DOWN);
                if (blockBelow.getType() == Material.WATER && block.getType() == Material.AIR) {
                    blockBelow.setType(Material.FROSTED_ICE);
                }
            }
        }
    }

}
