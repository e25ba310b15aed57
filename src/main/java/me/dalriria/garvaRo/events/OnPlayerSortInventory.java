/*
 * Sorts and merges an inventory when a player shift-left-clicks an empty slot in it, if the
 * feature is on. For the player's own inventory only the main grid is rearranged; for a storage
 * container held by a block state or double chest, every slot is. In both cases the stacks are
 * gathered into a list, merged by addOrCombineItem, ordered by material and then amount, and
 * written back by a scheduled task that clears the slots first.
 */
package me.dalriria.garvaRo.events;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class OnPlayerSortInventory implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.InventoryModuleSettings.SORT_INVENTORIES.getKey())) {
            return;
        }
        if (event.getClick() == ClickType.SHIFT_LEFT) {
            Inventory inventory = event.getClickedInventory();
            int slot = event.getSlot();

            // A click outside the window has no clicked inventory; only a click on an empty slot
            // triggers sorting, and clicks on items are left alone.
            if (inventory != null && slot >= 0 && inventory.getItem(slot) == null) {
                if (event.getWhoClicked() instanceof Player player) {
                    // The snapshot is taken here, on the main thread, as the inventory is now; the
                    // rewrite follows at the start of the next tick.
                    if (inventory.equals(player.getInventory())) {
                        sortAndCombinePlayerInventory(player);
                    } else if (isStorageContainer(inventory) && hasValidBlock(inventory)) {
                        sortAndCombineContainer(inventory);
                    }
                }
            }
        }
    }

    private boolean isStorageContainer(Inventory inventory) {
        switch (inventory.getType()) {
            case CHEST:
            case DISPENSER:
            case DROPPER:
            case HOPPER:
            case SHULKER_BOX:
            case BARREL:
            case ENDER_CHEST:
                return true;
            default:
                return false;
        }
    }

    /**
     * Accepts inventories backed by a block, including a double chest, whose holder is not itself
     * a block state; other holders, such as entities, are refused even when the inventory type is
     * a chest.
     */
    private boolean hasValidBlock(Inventory inventory) {
        InventoryHolder holder = inventory.getHolder();
        if (holder instanceof BlockState) {
            return true;
        }
        if (holder instanceof DoubleChest) {
            return true;
        }
        return false;
    }

    /**
     * Only slots 9-35 are read, so the hotbar, armor and offhand slots are never touched.
     */
    private void sortAndCombinePlayerInventory(Player player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> combinedItems = new ArrayList<>();

        for (int i = 0; i < inventory.getSize(); i++) {
            if (i >= 9 && i < 36) {
                ItemStack item = inventory.getItem(i);
                if (item != null) {
                    addOrCombineItem(combinedItems, item);
                }
            }
        }

        // Ordered by the material enum's ordinal, then smaller amounts first; nulls are never
        // added, so the null fallbacks do not apply. Example: dirt stacks of 64 and 10 come out as
        // 10 then 64.
        combinedItems.sort(Comparator
                .comparing((ItemStack item) -> item == null ? Integer.MAX_VALUE : item.getType().ordinal())
                .thenComparing(item -> item == null ? 0 : item.getAmount())
        );

        Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
            for (int i = 9; i < 36; i++) {
                inventory.clear(i);
            }

            // Items are rewritten from slot 9; the merged list has no more stacks than the main
            // grid held, so it fits slots 9-35.
            int index = 9;
            for (ItemStack item : combinedItems) {
                if (index >= 36) break;
                inventory.setItem(index++, item);
            }
        });
    }

    private void sortAndCombineContainer(Inventory inventory) {
        List<ItemStack> combinedItems = new ArrayList<>();

        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                addOrCombineItem(combinedItems, item);
            }
        }

        combinedItems.sort(Comparator
                .comparing((ItemStack item) -> item == null ? Integer.MAX_VALUE : item.getType().ordinal())
                .thenComparing(item -> item == null ? 0 : item.getAmount())
        );

        Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
            // The whole container is cleared and refilled from slot 0, so the sorted stacks are
            // packed at the front; each input stack adds at most one entry, so the list fits in
            // the slots it came from.
            inventory.clear();
            for (int i = 0; i < combinedItems.size(); i++) {
                inventory.setItem(i, combinedItems.get(i));
            }
        });
    }

    /**
     * Merges an item into the first similar stack that is not yet full, at most up to the max stack
     * size, and any excess becomes a new entry. Example: 50 + 30 with max 64 gives 64 and a new stack
     * of 16.
     */
    private void addOrCombineItem(List<ItemStack> combinedItems, ItemStack item) {
        boolean added = false;
        for (ItemStack combinedItem : combinedItems) {
            // Only the first similar stack with room is tried; once it takes part of the item, the
            // rest goes to a new entry without checking later stacks.
            if (combinedItem.isSimilar(item) && combinedItem.getAmount() < combinedItem.getMaxStackSize()) {
                int combinedAmount = combinedItem.getAmount() + item.getAmount();
                int maxStackSize = combinedItem.getMaxStackSize();

                if (combinedAmount <= maxStackSize) {
                    combinedItem.setAmount(combinedAmount);
                } else {
                    combinedItem.setAmount(maxStackSize);
                    item.setAmount(combinedAmount - maxStackSize);
                    // The passed stack itself, with its amount lowered, is added here, while a
                    // stack that merges nothing is added as a clone.
                    combinedItems.add(item);
                }
                added = true;
                break;
            }
        }
        if (!added) {
            combinedItems.add(item.clone());
        }
    }

}
