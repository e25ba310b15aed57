// Stand-in server (no Minecraft server is served here): minecarts, the furnace one with its fuel and the
// hopper one with its inventory.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInMinecart extends StandInEntity implements Minecart {
    private double maxSpeed = 0.4;

    StandInMinecart(Location location, EntityType type) {
        super(location, type);
    }

    @Override
    public double getMaxSpeed() {
        return maxSpeed;
    }

    @Override
    public void setMaxSpeed(double speed) {
        // Stores any value here, negative ones included, while a real minecart ignores a negative
        // maximum speed and keeps the old one.
        maxSpeed = speed;
    }

    static class Powered extends StandInMinecart implements PoweredMinecart {
        private int fuel;

        Powered(Location location) {
            super(location, EntityType.MINECART_FURNACE);
        }

        @Override
        public int getFuel() {
            return fuel;
        }

        @Override
        public void setFuel(int fuel) {
            this.fuel = fuel;
        }
    }

    static class Hopper extends StandInMinecart implements HopperMinecart {
        private final Inventory inventory = new StandInInventory(this, InventoryType.HOPPER, 5, null);

        Hopper(Location location) {
            super(location, EntityType.MINECART_HOPPER);
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }
}
