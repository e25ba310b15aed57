package me.dalriria.garvaRo.events;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;

/**
 * Caps the anvil level cost each time the anvil result is prepared.
 */
public class OnAnvilRepair implements Listener {
    /**
     *
     * Anvil Repair Caps
     *
     * The repair cost is capped at 6 levels (any higher cost is reduced to 6 levels)
     *
     */
    private static final int MAX_REPAIR_COST = 6; // This is the maximum number of levels you'll be charged

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MiscellaneousModuleSettings.ANVIL_MAX_REPAIR_COST.getKey()))
            return;

        AnvilInventory anvilInventory = event.getInventory();
        int repairCost = anvilInventory.getRepairCost();

        // Costs at or below the cap are left unchanged. For example, 9 becomes 6 and 4 stays 4.
        if (repairCost > MAX_REPAIR_COST) {
            anvilInventory.setRepairCost(MAX_REPAIR_COST);
        }
    }
}
