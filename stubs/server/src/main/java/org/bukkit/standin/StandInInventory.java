// Stand-in server (no Minecraft server is served here): an inventory holding item stacks. A stack taken from
// a slot is the one in the slot, and one whose amount has fallen to 0 leaves the slot empty.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The slots addItem may fill. */
    int storageSize() {
        return items.length;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (item != null && (item.getAmount() <= 0 || item.getType() == Material.AIR)) {
            items[index] = item = null;
        }
        return item;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the very stack passed, so later changes to it show in the slot, where Bukkit
        // stores a copy.
        items[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Works on a copy, so the caller's stack keeps its amount, while Bukkit's server may
            // lower the passed stack's amount as items are placed.
            ItemStack stack = stacks[i].clone();
            for (int slot = 0; slot < storageSize() && stack.getAmount() > 0; slot++) {
                ItemStack item = getItem(slot);
                if (item != null && item.isSimilar(stack) && item.getAmount() < item.getMaxStackSize()) {
                    int moved = Math.min(stack.getAmount(), item.getMaxStackSize() - item.getAmount());
                    item.setAmount(item.getAmount() + moved);
                    stack.setAmount(stack.getAmount() - moved);
                }
            }
            for (int slot = 0; slot < storageSize() && stack.getAmount() > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack placed = stack.clone();
                    placed.setAmount(Math.min(stack.getAmount(), stack.getMaxStackSize()));
                    items[slot] = placed;
                    stack.setAmount(stack.getAmount() - placed.getAmount());
                }
            }
            if (stack.getAmount() > 0) leftover.put(i, stack);
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int toRemove = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && toRemove > 0; slot++) {
                ItemStack item = getItem(slot);
                if (item != null && item.isSimilar(stacks[i])) {
                    int removed = Math.min(toRemove, item.getAmount());
                    item.setAmount(item.getAmount() - removed);
                    toRemove -= removed;
                }
            }
            if (toRemove > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(toRemove);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    @Override
    public void remove(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (item.equals(getItem(slot))) items[slot] = null;
        }
    }

    @Override
    public void clear(int index) {
        items[index] = null;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /** Slots 0-8 are the hotbar, 9-35 the main grid, 36-39 the armour (boots first) and 40 the off hand. */
    static class Player extends StandInInventory implements PlayerInventory {
        /**
         * Nothing here assigns it, so it stays 0 and the main hand is always hotbar slot 0, where
         * in Bukkit it follows the player's selection.
         */
        private int heldSlot;

        Player(HumanEntity owner) {
            super(owner, InventoryType.PLAYER, 41, null);
        }

        @Override
        int storageSize() {
            return 36;
        }

        @Override
        public ItemStack getItemInMainHand() {
            ItemStack item = getItem(heldSlot);
            return item == null ? new ItemStack(Material.AIR) : item;
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            setItem(heldSlot, item);
        }

        @Override
        public ItemStack getBoots() {
            return getItem(36);
        }

        @Override
        public void setBoots(ItemStack boots) {
            setItem(36, boots);
        }

        @Override
        public int getHeldItemSlot() {
            return heldSlot;
        }
    }

    static class Horse extends StandInInventory implements HorseInventory {
        Horse(InventoryHolder horse) {
            super(horse, InventoryType.CHEST, 2, null);
        }

        @Override
        public ItemStack getArmor() {
            return getItem(1);
        }

        @Override
        public void setArmor(ItemStack stack) {
            setItem(1, stack);
        }
    }

    static class Anvil extends StandInInventory implements AnvilInventory {
        private int repairCost;

        Anvil() {
            super(null, InventoryType.ANVIL, 3, null);
        }

        @Override
        public int getRepairCost() {
            return repairCost;
        }

        @Override
        public void setRepairCost(int levels) {
            repairCost = levels;
        }
    }
}
