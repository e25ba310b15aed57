// Stand-in server (no Minecraft server is served here): a dropped item.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    private final ItemStack item;

    StandInItem(Location location, ItemStack item) {
        super(location, EntityType.DROPPED_ITEM);
        this.item = item;
    }

    @Override
    public ItemStack getItemStack() {
        return item.clone();
    }
}
