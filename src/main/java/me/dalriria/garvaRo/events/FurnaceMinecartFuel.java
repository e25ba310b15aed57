/*
 * Gives each furnace minecart a five-slot hopper inventory that holds fuel, keyed by the cart's
 * UUID in a shared static map. Entries are added when a powered minecart is created, or lazily
 * when a player right-clicks a cart with none, and are removed when the cart is destroyed,
 * dropping their contents. Clicks while such an inventory is open are limited to fuel items. A
 * repeating task refuels carts that have run out by taking one item from their inventory and
 * pushes fuelled carts along their facing direction, while static helpers turn an inventory into a
 * Base64 string and store or read it in a cart's persistent data.
 */
package me.dalriria.garvaRo.events;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class FurnaceMinecartFuel implements Listener {
    /**
     *
     * Furnace Minecart Rework
     *
     * Furnace Minecarts open a hopper-sized inventory when interacted
     * to access fuel slots
     *
     * Fuel is automatically used when detected by the Furnace Minecart
     *
     */

    // Concurrent, as the fuel task walks it off the main thread while carts are added and removed.
    public static final Map<UUID, Inventory> furnaceMinecartInventories = new ConcurrentHashMap<>();
    /**
     * These are the only item types a player may click inside a fuel inventory: the fuels, and AIR
     * so clicks on empty slots are allowed.
     */
    private static final Set<Material> ALLOWED_MATERIALS = new HashSet<>();
    /**
     * Speed set on a fuelled cart each time the fuel task runs: the facing direction is normalised
     * to length one and scaled by this, giving a velocity of 0.7.
     */
    private static final double BASE_SPEED_MULTIPLIER = 0.7;

    static {
        ALLOWED_MATERIALS.add(Material.AIR);
        // The set is filled from the Fuel enum, so a new enum constant is also allowed by the
        // click filter without further changes.
        for (Fuel fuel : Fuel.values()) {
            ALLOWED_MATERIALS.add(fuel.getType());
        }
    }
    /**
     * Each fuel pairs an item type with the amount added to a cart's fuel counter when one item of
     * it is consumed; lava bucket gives the most at 20000, coal and charcoal 1600 each.
     */
    public enum Fuel {
        LAVA_BUCKET(Material.LAVA_BUCKET, 20000),
        COAL_BLOCK(Material.COAL_BLOCK, 16000),
        BLAZE_ROD(Material.BLAZE_ROD, 2400),
        COAL(Material.COAL, 1600),
        CHARCOAL(Material.CHARCOAL, 1600);

        private Material type;
        private int burntime;

        Fuel(Material type, int burntime) {
            this.type = type;
            this.burntime = burntime;
        }

        public Material getType() {
            return this.type;
        }

        public int getBurnTime() {
            return this.burntime;
        }

        /**
         * Scans the constants in declaration order and returns the first match, e.g. COAL gives
         * 1600; any other material, such as STONE, gives 0, which the fuel task treats as not a
         * fuel.
         */
        public static int getBurnTimeForMaterial(Material material) {
            for (Fuel fuel : Fuel.values()) {
                if (fuel.getType() == material) {
                    return fuel.getBurnTime();
                }
            }
            return 0; // Return 0 if the material is not a fuel
        }
    }

    @EventHandler
    public void onVehicleCreate(VehicleCreateEvent vehicleCreateEvent) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.FURNACE_MINECART_REWORK.getKey()))
            return;

        // Only powered minecarts get an inventory; the pattern variable supplies the UUID used as
        // the map key.
        if (vehicleCreateEvent.getVehicle() instanceof PoweredMinecart furnaceMinecart) {
            Inventory furnaceInventory = Bukkit.createInventory(null, InventoryType.HOPPER, "Furnace Minecart");

            // Store the furnace inventory in a map with the furnace minecart's unique ID as the key
            furnaceMinecartInventories.put(furnaceMinecart.getUniqueId(), furnaceInventory);
        }
    }

    @EventHandler
    public void onVehicleDestroy(VehicleDestroyEvent vehicleDestroyEvent) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.FURNACE_MINECART_REWORK.getKey()))
            return;

        if (vehicleDestroyEvent.getVehicle() instanceof PoweredMinecart furnaceMinecart) {
            UUID furnaceMinecartUniqueId = furnaceMinecart.getUniqueId();

            if (furnaceMinecartInventories.containsKey(furnaceMinecartUniqueId)) {
                Inventory furnaceInventory = furnaceMinecartInventories.get(furnaceMinecartUniqueId);

                Location location = furnaceMinecart.getLocation();

                // Every non-empty slot is dropped at the cart's position before the entry is
                // removed, so fuel left in the inventory is not lost with the cart.
                for (ItemStack item : furnaceInventory.getContents()) {
                    if (item != null && item.getType() != Material.AIR) {
                        furnaceMinecart.getWorld().dropItemNaturally(location, item);
                    }
                }

                furnaceMinecartInventories.remove(furnaceMinecartUniqueId);
            }
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent playerInteractEntityEvent) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.FURNACE_MINECART_REWORK.getKey()))
            return;

        Player player = playerInteractEntityEvent.getPlayer();
        Entity entity = playerInteractEntityEvent.getRightClicked();

        // Check if the entity is a furnace minecart
        if (entity instanceof Minecart && entity.getType().equals(EntityType.MINECART_FURNACE)) {
            // Cancelled so that the right-click only opens the fuel inventory instead of also
            // reaching the cart's default interaction.
            playerInteractEntityEvent.setCancelled(true);
            Minecart furnaceMinecart = (Minecart) entity;
            UUID furnaceMinecartUniqueId = furnaceMinecart.getUniqueId();

            // Get the inventory from the map
            Inventory inventory = furnaceMinecartInventories.get(furnaceMinecartUniqueId);
            // Carts the map does not hold yet, for example ones created while the rework setting
            // was off, get their inventory here on first use.
            if (inventory == null) {
                // If the inventory doesn't exist, create a new one
                inventory = Bukkit.createInventory(null, InventoryType.HOPPER, "Furnace Minecart");
                furnaceMinecartInventories.put(furnaceMinecartUniqueId, inventory);
            }

            // Open the inventory for the player
            player.openInventory(inventory);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent inventoryClickEvent) {
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.MinecartModuleSettings.FURNACE_MINECART_REWORK.getKey()))
            return;

        // getInventory returns the top inventory of the open view, so while a fuel inventory is
        // open, clicks in the player's own inventory below it are filtered as well.
        Inventory clickedInventory = inventoryClickEvent.getInventory();
        ItemStack clickedItem = inventoryClickEvent.getCurrentItem();
        ItemStack cursorItem = inventoryClickEvent.getCursor();

        // This matches by inventory identity across all tracked carts. Clicks inside a fuel
        // inventory are blocked unless both the clicked slot and the cursor hold allowed materials.
        if (furnaceMinecartInventories.containsValue(clickedInventory)) {
            // Allowed only when the slot item is a fuel or AIR and the cursor is empty or holds
            // one; a null slot item, as when clicking outside the window, is cancelled. For
            // example, placing coal from the cursor into an empty slot passes, while clicking a
            // stone stack in the player's inventory is blocked.
            if (clickedItem != null && ALLOWED_MATERIALS.contains(clickedItem.getType())
                    && (cursorItem == null || ALLOWED_MATERIALS.contains(cursorItem.getType()))) {
                return;
            }
            inventoryClickEvent.setCancelled(true);
        }
    }

    /**
     * Writes a fixed title followed by exactly five slot items, matching the hopper size, into a
     * Bukkit object stream and encodes the bytes as Base64; empty slots are written as null. Any
     * exception is printed and turns into an empty string.
     */
    public static String inventoryToString(Inventory inventory) {
        try {
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream data = new BukkitObjectOutputStream(byteArrayStream);

            // Write the title of the inventory
            data.writeObject("Furnace Minecart");

            // Write each item in the inventory
            for (int i = 0; i < 5; i++) {
                data.writeObject(inventory.getItem(i));
            }

            data.close();

            return Base64.getEncoder().encodeToString(byteArrayStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reverses inventoryToString: the first object becomes the title of a new hopper inventory and
     * the next five fill slots 0 to 4 in order. Bad Base64 or a stream with fewer objects throws,
     * which is printed and returns null.
     */
    public static Inventory stringToInventory(String inventoryData) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(Base64.getDecoder().decode(inventoryData));
            BukkitObjectInputStream data = new BukkitObjectInputStream(stream);

            Inventory inventory = Bukkit.createInventory(null, InventoryType.HOPPER, data.readObject().toString());

            for (int i = 0; i < 5; i++) {
                inventory.setItem(i, (ItemStack) data.readObject());
            }

            data.close();

            return inventory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the serialized inventory as a string under the plugin-namespaced key
     * furnace_minecart_inventory in the cart's persistent data; a null inventory is only logged.
     */
    public static void saveInventoryToMinecart(PoweredMinecart minecart, Inventory inventory) {
        if (inventory == null) {
            GarvaRo_2.log.warning("Cannot save null inventory for minecart: " + minecart.getUniqueId());
            return;
        }
        PersistentDataContainer container = minecart.getPersistentDataContainer();

        // Serialize the inventory to a string
        String serializedInventory = inventoryToString(inventory);
        if (serializedInventory == null) {
            GarvaRo_2.log.warning("Failed to serialize inventory for minecart: " + minecart.getUniqueId());
            return;
        }

        container.set(new NamespacedKey(GarvaRo_2.getPlugin(), "furnace_minecart_inventory"), PersistentDataType.STRING, serializedInventory);
    }

    /**
     * Reads the string stored by saveInventoryToMinecart from the same key. Missing or undecodable
     * data is logged and replaced by a new empty hopper inventory, so callers never receive null.
     */
    public static Inventory loadInventoryFromMinecart(PoweredMinecart minecart) {
        PersistentDataContainer container = minecart.getPersistentDataContainer();

        // Retrieve the serialized inventory from the PersistentDataContainer
        String serializedInventory = container.get(new NamespacedKey(GarvaRo_2.getPlugin(), "furnace_minecart_inventory"), PersistentDataType.STRING);
        if (serializedInventory == null) {
            GarvaRo_2.log.warning("No inventory data found for minecart: " + minecart.getUniqueId());
            return Bukkit.createInventory(null, InventoryType.HOPPER, "Furnace Minecart");
        }

        // Deserialize the string back into an Inventory
        Inventory inventory = stringToInventory(serializedInventory);
        if (inventory == null) {
            GarvaRo_2.log.warning("Failed to deserialize inventory for minecart: " + minecart.getUniqueId());
            return Bukkit.createInventory(null, InventoryType.HOPPER, "Furnace Minecart");
        }

        return inventory;
    }

    /**
     * Starts a timer that fires every 20 ticks, about once a second, with no initial delay, and
     * returns it so the caller can cancel it.
     */
    public static BukkitTask startFuelCheckTask() {
        return new BukkitRunnable() {
            @Override
            public void run() {
                // Iterate over all tracked furnace minecarts
                Bukkit.getScheduler().runTaskAsynchronously(GarvaRo_2.getPlugin(), () -> {
                    for (Map.Entry<UUID, Inventory> entry : furnaceMinecartInventories.entrySet()) {
                        Inventory inventory = entry.getValue();
                        Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
                            Entity entity = Bukkit.getEntity(entry.getKey());
                            // Bukkit.getEntity gives null for carts that are not currently loaded,
                            // so their entries are skipped until a later run.
                            if (entity instanceof PoweredMinecart furnaceMinecart) {
                                if (furnaceMinecart.getFuel() > 0) {
                                    // A cart with fuel is pushed along its facing direction at the
                                    // base speed on every run.
                                    Vector direction = furnaceMinecart.getFacing().getDirection().normalize();
                                    furnaceMinecart.setVelocity(direction.multiply(BASE_SPEED_MULTIPLIER));
                                }

                                // A separate check rather than else: a cart refuelled below is
                                // only pushed on the next run, one second later.
                                if (furnaceMinecart.getFuel() <= 0) {
                                    // Check for fuel
                                    for (int i = 0; i < inventory.getSize(); i++) {
                                        ItemStack item = inventory.getItem(i);
                                        if (item != null) {
                                            int burnTime = Fuel.getBurnTimeForMaterial(item.getType());
                                            if (burnTime > 0) {
                                                furnaceMinecart.setFuel(furnaceMinecart.getFuel() + burnTime);
                                                item.setAmount(item.getAmount() - 1);
                                                // A stack used up to zero is cleared rather than
                                                // stored with amount 0.
                                                if (item.getAmount() <= 0) {
                                                    inventory.setItem(i, null);
                                                    break;
                                                } else {
                                                    inventory.setItem(i, item);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }.runTaskTimerAsynchronously(GarvaRo_2.getPlugin(), 0, 1 * 20);
    }
}
