/*
 * On each run, finds every horse in every world whose armor slot carries Frost Walker and turns
 * water around it into frosted ice. The scan happens in one main-thread task. It then schedules a
 * separate main-thread freeze task for each horse found, using that horse's enchantment level.
 */
package me.dalriria.garvaRo.timers;

import java.util.ArrayList;
import java.util.List;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class OnHorseMoveFrostWalker extends BukkitRunnable {
    public void run() {

        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.EnchantmentsModuleSettings.FROST_WALKER_HORSES.getKey()))
            cancel();

        Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
            // Horses are found and their levels read in one task on the main thread.
            List<Horse> frostWalkerHorses = new ArrayList<>();

            // find horses with Frost Walker
            for (World world : Bukkit.getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    if (entity instanceof Horse) {
                        Horse horse = (Horse) entity;
                        ItemStack armor = horse.getInventory().getArmor();
                        if (armor != null && armor.containsEnchantment(Enchantment.FROST_WALKER)) {
                            frostWalkerHorses.add(horse);
                        }
                    }
                }
            }

            for (Horse horse : frostWalkerHorses) {
                // Armor and level are read again in the second loop before each freeze is
                // scheduled.
                ItemStack armor = horse.getInventory().getArmor();
                if (armor != null && armor.containsEnchantment(Enchantment.FROST_WALKER)) {
                    int frostWalkerLevel = armor.getEnchantmentLevel(Enchantment.FROST_WALKER);

                    // Block changes are made in a task of their own on the main thread.
                    Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> freezeNearbyWater(horse.getLocation(), frostWalkerLevel));
                }
            }
        });
    }

    /**
     * Covers a square of half-width level + 2 at the horse's height and freezes water that has air
     * directly above it. For example, level 2 gives radius 4, a 9 by 9 area of 81 columns, each
     * checking only the block one below the horse's y.
     */
    private void freezeNearbyWater(Location loc, int level) {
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
