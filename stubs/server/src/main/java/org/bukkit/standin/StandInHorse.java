// Stand-in server (no Minecraft server is served here): a horse with its armour slot.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.inventory.HorseInventory;

public class StandInHorse extends StandInEntity implements Horse {
    private final HorseInventory inventory = new StandInInventory.Horse(this);

    StandInHorse(Location location) {
        super(location, EntityType.HORSE);
    }

    @Override
    public HorseInventory getInventory() {
        return inventory;
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.52, 0);
    }

    @Override
    public void swingMainHand() {
    }
}
