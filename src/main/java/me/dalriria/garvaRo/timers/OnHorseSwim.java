/*
 * Makes ridden horses swim by pushing their vehicle upward once a second while the block above its
 * feet is water or lava. Players join a concurrent set when they mount a horse and leave it when
 * they exit any vehicle or quit. The timer walks this set on the main thread. It gives a vehicle a
 * stronger lift when the block ahead of its eyes is not water, so it can climb out onto land.
 * stopSwimmingTask cancels the task stored in GarvaRo_2.swimmingTask and clears that field.
 */
package me.dalriria.garvaRo.timers;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.scheduler.BukkitTask;

public class OnHorseSwim implements Listener {

    // read by the timer while events modify it
    private static final Set<Player> activeRiders = ConcurrentHashMap.newKeySet();

    public static BukkitTask startHorseSwimmingTask() {

        // Runs once a second (20 ticks) on the main thread, which riders, vehicles and blocks are
        // read on; entity movement follows in a task of its own below.
        return Bukkit.getServer().getScheduler().runTaskTimer(GarvaRo_2.getPlugin(), () -> {

            // A disabled setting only skips the work; the timer keeps running, so re-enabling it
            // takes effect within a second.
            if (!isSwimmingEnabled()) return;

            for (Player player : activeRiders) {
                LivingEntity vehicle = getPlayerVehicle(player);
                // The vehicle is null when the player isn't riding a living, non-player entity,
                // for example after it was removed without an exit event.
                if (vehicle == null || !isInLiquid(vehicle)) continue;

                Bukkit.getServer().getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
                    if (hasLand(vehicle)) {
                        makeJump(vehicle);
                    } else {
                        makeSwim(vehicle);
                    }
                });
            }
        }, 0L, 20L);
    }

    public static void stopSwimmingTask() {
        // The field is cleared only when the task was still active; an already-cancelled task
        // stays referenced.
        if (GarvaRo_2.swimmingTask != null && !GarvaRo_2.swimmingTask.isCancelled()) {
            GarvaRo_2.swimmingTask.cancel();
            GarvaRo_2.swimmingTask = null;
        }
    }

    @EventHandler
    public void onVehicleEnter(VehicleEnterEvent event) {
        // Only horse mounts add a rider, but exits from any vehicle remove one.
        if (event.getEntered() instanceof Player player && event.getVehicle() instanceof Horse) {
            addRider(player);
        }
    }

    @EventHandler
    public void onVehicleExit(VehicleExitEvent event) {
        if (event.getExited() instanceof Player player) {
            removeRider(player);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        removeRider(event.getPlayer());
    }

    public static boolean isSwimmingEnabled() {
        return GarvaRo_2.Settings.getBoolean(GarvaRo_2.MiscellaneousModuleSettings.MAKE_HORSES_SWIM.getKey());
    }

    public static LivingEntity getPlayerVehicle(Player player) {
        // A player riding another player is not treated as having a vehicle.
        if (player.getVehicle() instanceof LivingEntity && !(player.getVehicle() instanceof Player)) {
            return (LivingEntity) player.getVehicle();
        }
        return null;
    }

    public static void makeJump(LivingEntity entity) {
        // setY replaces only the vertical speed, keeping horizontal movement; the jump lift of 0.2
        // is twice the swim lift of 0.1.
        entity.setVelocity(entity.getVelocity().setY(0.2));
    }

    public static void makeSwim(LivingEntity entity) {
        entity.setVelocity(entity.getVelocity().setY(0.1));
    }

    public static boolean hasLand(LivingEntity entity) {
        // Looks one block along the facing direction from eye height; anything but water,
        // including air or lava, counts as land.
        return entity.getEyeLocation().add(entity.getLocation().getDirection()).getBlock().getType() != Material.WATER;
    }

    public static boolean isInLiquid(LivingEntity entity) {
        // Checks the block one above the entity's feet, so shallow water at foot level alone
        // doesn't trigger swimming.
        Block block = entity.getLocation().clone().add(0, 1, 0).getBlock();
        Material type = block.getType();
        return type == Material.WATER || type == Material.LAVA;
    }

    public static void addRider(Player player) {
        // Set semantics mean remounting never adds the same player twice.
        activeRiders.add(player);
    }

    public static void removeRider(Player player) {
        activeRiders.remove(player);
    }
}
