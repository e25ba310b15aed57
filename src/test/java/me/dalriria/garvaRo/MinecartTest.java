/*
 * Checks each Minecart Module addition by enabling it in config.yml, then firing the Bukkit event
 * the plugin handles or ticking the server, and reading the world, carts and player inventory
 * afterwards. Each test gets its own server from TestServer.start, which deletes config.yml first.
 * A listener registered under the plugin cancels every block place while protect is set, showing
 * that the plugin's chest and rail placements are dropped when another plugin cancels them. The
 * furnace cart test also disables and re-enables the plugin to check what it stores in the cart.
 */
package me.dalriria.garvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import me.dalriria.garvaRo.GarvaRo_2.MinecartModuleSettings;
import me.dalriria.garvaRo.events.FurnaceMinecartFuel;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.Rail;
import org.bukkit.block.data.type.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class MinecartTest {
    private StandInServer server;
    private World world;
    /**
     * Created with false, like the guest in MenuTest who cannot open the menu; these additions
     * still work for such a player.
     */
    private StandInPlayer player;
    /** While set, every block place is cancelled, as a protection plugin does in a protected area. */
    private boolean protect;

    @Before
    public void start() throws Exception {
        server = TestServer.start("1.20.4");
        world = server.getWorlds().get(0);
        player = server.addPlayer("Alex", false);
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onBlockPlace(BlockPlaceEvent event) {
                event.setCancelled(protect);
            }
        }, GarvaRo_2.getPlugin());
    }

    /**
     * Rewrites the addition's line and reloads: a key ending in .POWERED_RAILS_SPEED turns
     * "POWERED_RAILS_SPEED: false" into "POWERED_RAILS_SPEED: true"; with no dot in the key, the
     * whole key is the name.
     */
    private void enable(MinecartModuleSettings setting) throws Exception {
        TestServer.setSetting(server, setting.getKey(), true);
    }

    private PlayerInteractEntityEvent rightClick(Entity entity) {
        // Fired for the main hand and returned so the caller can see whether the plugin cancelled
        // it.
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, entity, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    public void poweredRailRaisesMaxSpeedAndVelocityByItsPower() throws Exception {
        enable(MinecartModuleSettings.POWERED_RAILS_SPEED);
        Block rail = world.getBlockAt(0, 64, 0);
        rail.setType(Material.POWERED_RAIL);
        // The powered flag is set on the block data and written back with setBlockData for the
        // change to reach the block.
        Powerable data = (Powerable) rail.getBlockData();
        data.setPowered(true);
        rail.setBlockData(data);
        world.getBlockAt(1, 64, 0).setType(Material.REDSTONE_BLOCK);
        Minecart cart = world.spawn(new Location(world, 0.5, 64, 0.5), Minecart.class);
        cart.setVelocity(new Vector(0.1, 0, 0));

        server.getPluginManager().callEvent(new VehicleMoveEvent(cart, cart.getLocation(), cart.getLocation()));
        // Max speed goes from Bukkit's default 0.4 to 0.4 × 2.43 = 0.972, and the x velocity of
        // 0.1 is scaled by the same factor to 0.243.
        assertEquals(0.4 * 2.43, cart.getMaxSpeed(), 1e-9);
        assertEquals(0.243, cart.getVelocity().getX(), 1e-9);

        data.setPowered(false);
        rail.setBlockData(data);
        // With the rail unpowered, the next move puts max speed back to 0.4.
        server.getPluginManager().callEvent(new VehicleMoveEvent(cart, cart.getLocation(), cart.getLocation()));
        assertEquals(0.4, cart.getMaxSpeed(), 1e-9);
    }

    @Test
    public void hopperMinecartPushesIntoTheContainerBelowExceptShulkerIntoShulkerOrIntoAFullOne() throws Exception {
        enable(MinecartModuleSettings.HOPPER_MINECART_PUSH);
        // The cart at y 64 sits right over this shulker box; it holds a red shulker box in slot 0
        // and three coal in slot 1.
        world.getBlockAt(0, 63, 0).setType(Material.SHULKER_BOX);
        HopperMinecart cart = world.spawn(new Location(world, 0.5, 64, 0.5), HopperMinecart.class);
        cart.getInventory().setItem(0, new ItemStack(Material.RED_SHULKER_BOX));
        cart.getInventory().setItem(1, new ItemStack(Material.COAL, 3));
        world.getBlockAt(5, 63, 0).setType(Material.BARREL);
        Inventory barrel = ((Container) world.getBlockAt(5, 63, 0).getState()).getInventory();
        // Every barrel slot holds a full stack of 64 stone, so the second cart's coal cannot fit.
        for (int i = 0; i < barrel.getSize(); i++) barrel.setItem(i, new ItemStack(Material.STONE, 64));
        HopperMinecart fullCart = world.spawn(new Location(world, 5.5, 64, 0.5), HopperMinecart.class);
        fullCart.getInventory().setItem(0, new ItemStack(Material.COAL, 3));

        // The test fires no event here, so the pushes happen as the server ticks; ten ticks
        // suffice for all of them.
        server.tick(10);
        Inventory shulker = ((Container) world.getBlockAt(0, 63, 0).getState()).getInventory();
        // The coal moves into the shulker box and empties cart slot 1, while the shulker box item
        // stays, as one shulker box cannot go inside another.
        assertEquals(new ItemStack(Material.COAL, 3), shulker.getItem(0));
        assertEquals(Material.RED_SHULKER_BOX, cart.getInventory().getItem(0).getType());
        assertNull(cart.getInventory().getItem(1));
        assertEquals(new ItemStack(Material.COAL, 3), fullCart.getInventory().getItem(0));
    }

    @Test
    public void sneakingWithAChestOnAHopperMinecartPlacesASingleChestFacingThePlayer() throws Exception {
        enable(MinecartModuleSettings.HOPPER_MINECART_PLACE_CHEST);
        // The cart is at z 0 and the player at z 5.5, to the south, so the chest placed later
        // faces SOUTH, toward the player.
        HopperMinecart cart = world.spawn(new Location(world, 0, 64, 0), HopperMinecart.class);
        player.teleport(new Location(world, 0.5, 64, 5.5));
        player.getInventory().setItemInMainHand(new ItemStack(Material.CHEST, 2));
        player.setSneaking(true);
        // While flying the click places nothing and is not cancelled, so the usual interaction
        // with the cart goes on.
        player.setFlying(true);
        assertFalse(rightClick(cart).isCancelled());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());

        player.setFlying(false);
        // With protect set the place is cancelled: no chest appears, both chests stay in hand and
        // the click is again not cancelled.
        protect = true;
        assertFalse(rightClick(cart).isCancelled());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
        assertEquals(2, player.getInventory().getItemInMainHand().getAmount());
        protect = false;
        // A successful placement cancels the click, puts a single chest on the cart at y 65 and
        // takes one chest from the stack of two.
        assertTrue(rightClick(cart).isCancelled());
        Chest chest = (Chest) world.getBlockAt(0, 65, 0).getBlockData();
        assertEquals(Chest.Type.SINGLE, chest.getType());
        assertEquals(BlockFace.SOUTH, chest.getFacing());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
        // The block above is no longer air, so a second click does nothing.
        assertFalse(rightClick(cart).isCancelled());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    public void furnaceMinecartBurnsStoredFuelDropsItAndKeepsItAcrossReloadAndRestart() throws Exception {
        enable(MinecartModuleSettings.FURNACE_MINECART_REWORK);
        // Yaw 180 faces north, toward negative z, the direction of the velocity checked once fuel
        // burns.
        PoweredMinecart cart = world.spawn(new Location(world, 0.5, 64, 0.5, 180, 0), PoweredMinecart.class);
        // The click is cancelled and opens the fuel menu; its inventory is the very object held in
        // the static map under the cart's UUID.
        assertTrue(rightClick(cart).isCancelled());
        assertEquals("Furnace Minecart", player.getOpenInventory().getTitle());
        Inventory fuel = player.getOpenInventory().getTopInventory();
        assertSame(fuel, FurnaceMinecartFuel.furnaceMinecartInventories.get(cart.getUniqueId()));
        // An empty slot reads as AIR, so fuel can be put in by hand.
        assertFalse(TestServer.click(server, player, 3, ClickType.LEFT).isCancelled());
        fuel.setItem(0, new ItemStack(Material.STONE));
        // Stone is not fuel: clicking it in slot 0, or putting it from the cursor into empty slot
        // 3, is cancelled, while a blaze rod or coal can be clicked.
        assertTrue(TestServer.click(server, player, 0, ClickType.LEFT).isCancelled());
        player.getOpenInventory().setCursor(new ItemStack(Material.STONE));
        assertTrue(TestServer.click(server, player, 3, ClickType.LEFT).isCancelled());
        // Emptying the cursor and later removing the blaze rod leave the slot alone to judge and
        // the coal as the only fuel.
        player.getOpenInventory().setCursor(null);
        fuel.setItem(1, new ItemStack(Material.BLAZE_ROD));
        assertFalse(TestServer.click(server, player, 1, ClickType.LEFT).isCancelled());
        fuel.setItem(1, null);
        fuel.setItem(0, new ItemStack(Material.COAL, 3));
        assertFalse(TestServer.click(server, player, 0, ClickType.LEFT).isCancelled());

        // After 25 ticks one coal of three is burned, leaving two; the cart's fuel is 1600, the
        // burn time in ticks of one coal in a furnace, and its z velocity is -0.7, northward.
        server.tick(25);
        assertEquals(1600, cart.getFuel());
        assertEquals(2, fuel.getItem(0).getAmount());
        assertEquals(-0.7, cart.getVelocity().getZ(), 1e-9);

        // A reload keeps the live inventory rather than the one last saved in the cart.
        server.dispatchCommand(server.getConsoleSender(), "garvaro reload");
        assertSame(fuel, FurnaceMinecartFuel.furnaceMinecartInventories.get(cart.getUniqueId()));

        // Disabling the plugin stores the fuel inventory in the cart's persistent data as a string
        // under garvaro:furnace_minecart_inventory.
        server.getPluginManager().disablePlugin(GarvaRo_2.getPlugin());
        assertNotNull(cart.getPersistentDataContainer().get(new NamespacedKey("garvaro", "furnace_minecart_inventory"), PersistentDataType.STRING));
        // The map is emptied before enabling again, so the inventory found afterwards can only
        // come from that string; it still holds the two coal.
        FurnaceMinecartFuel.furnaceMinecartInventories.clear();
        server.getPluginManager().enablePlugin(GarvaRo_2.getPlugin());
        Inventory restored = FurnaceMinecartFuel.furnaceMinecartInventories.get(cart.getUniqueId());
        assertEquals(new ItemStack(Material.COAL, 2), restored.getItem(0));

        // Destroying the cart drops its fuel as an item entity; orElseThrow fails the test if no
        // item exists.
        server.getPluginManager().callEvent(new VehicleDestroyEvent(cart, player));
        Item dropped = (Item) world.getEntities().stream().filter(entity -> entity instanceof Item).findFirst().orElseThrow();
        assertEquals(new ItemStack(Material.COAL, 2), dropped.getItemStack());
    }

    @Test
    public void sneakingWithARailOnAChestPlacesItShapedByWhereThePlayerStands() throws Exception {
        enable(MinecartModuleSettings.RAILS_PLACABLE_ABOVE_CONTAINERS);
        Block chest = world.getBlockAt(0, 64, 0);
        chest.setType(Material.CHEST);
        // The player stands at x 4, east of the chest at x 0, so the rail is laid along that line
        // as EAST_WEST.
        player.teleport(new Location(world, 4, 65, 0.5));
        player.setSneaking(true);
        player.getInventory().setItemInMainHand(new ItemStack(Material.RAIL, 2));
        // With protect set no rail appears and the event is not cancelled, so the click goes on as
        // usual.
        protect = true;
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getInventory().getItemInMainHand(), chest, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        assertFalse(event.isCancelled());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
        protect = false;
        event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getInventory().getItemInMainHand(), chest, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);

        // On success the click is cancelled, a rail appears above the chest at y 65 and one rail
        // of the two is used.
        assertTrue(event.isCancelled());
        Block rail = world.getBlockAt(0, 65, 0);
        assertEquals(Rail.Shape.EAST_WEST, ((Rail) rail.getBlockData()).getShape());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
        BlockPhysicsEvent physics = new BlockPhysicsEvent(rail, rail.getBlockData());
        server.getPluginManager().callEvent(physics);
        // Physics updates on the placed rail are cancelled, so block updates around it do not
        // remove the rail resting on the chest.
        assertTrue(physics.isCancelled());
    }
}
