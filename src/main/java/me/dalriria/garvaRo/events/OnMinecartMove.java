/*
 * Lets the redstone power under a powered rail set how fast a minecart may go. New minecarts start
 * with a max speed of 0.4. On each move, a cart on a powered rail that is on gets its max speed
 * and its velocity scaled by a factor taken from the block's power, and a cart on a powered rail
 * that is off drops back to 0.4. With the setting off, every moving cart is held at 0.4, and carts
 * on other blocks keep their current max speed.
 */
package me.dalriria.garvaRo.events;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Powerable;
import org.bukkit.entity.Minecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.util.Vector;

public class OnMinecartMove implements Listener {

    private static final double BASE_SPEED_MULTIPLIER = 0.4;
    /**
     * Multiplier reached at power level 15, the top of the redstone range.
     */
    private static final double MAX_SPEED_MULTIPLIER = 2.43;

    @EventHandler
    public void onVehicleCreate(VehicleCreateEvent event) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.POWERED_RAILS_SPEED.getKey())) {
            return;
        }
        if (event.getVehicle() instanceof Minecart minecart) {
            minecart.setMaxSpeed(BASE_SPEED_MULTIPLIER);
        }
    }

    @EventHandler
    public void onVehicleMove(VehicleMoveEvent event) {
        if (event.getVehicle() instanceof Minecart minecart) {
            if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.POWERED_RAILS_SPEED.getKey())) {
                minecart.setMaxSpeed(BASE_SPEED_MULTIPLIER);
                return;
            }

            // The cart's own block is the rail it rides on.
            Block railBlock = minecart.getLocation().getBlock();
            if (railBlock.getType() == Material.POWERED_RAIL) {
                Powerable rail = (Powerable) railBlock.getBlockData();
                if (rail.isPowered()) {
                    int powerLevel = railBlock.getBlockPower();
                    double speedMultiplier = calculateSpeedMultiplier(powerLevel);
                    minecart.setMaxSpeed(BASE_SPEED_MULTIPLIER * speedMultiplier);
                    // The velocity is scaled again on each move event the cart spends on the rail;
                    // the max speed set just before limits how fast it can get.
                    setMinecartSpeed(minecart, speedMultiplier);
                } else {
                    minecart.setMaxSpeed(BASE_SPEED_MULTIPLIER);
                }
            }
        }
    }

    /**
     * Maps power 1 to 15 linearly onto 1.0 to 2.43, and power 0 is raised to 1. Example: power 8
     * gives 1 + 1.43 * 7 / 14 = 1.715, so a max speed of 0.686; power 15 gives 2.43 and 0.972.
     */
    private double calculateSpeedMultiplier(int powerLevel) {
        if (powerLevel < 1) powerLevel = 1;
        return 1 + ((MAX_SPEED_MULTIPLIER - 1.0) * (powerLevel - 1)) / 14;
    }

    private void setMinecartSpeed(Minecart minecart, double speedMultiplier) {
        Vector currentVelocity = minecart.getVelocity();
        Vector newVelocity = currentVelocity.multiply(speedMultiplier);
        minecart.setVelocity(newVelocity);
    }

}
