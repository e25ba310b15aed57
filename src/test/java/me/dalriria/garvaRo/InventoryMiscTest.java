/*
 * Tests of the Inventory and Miscellaneous modules: sorting on a shift-click, dispensers working
 * with cauldrons, the anvil cost cap, the added terracotta and cobbled deepslate recipes, and
 * lifting ridden horses in water. Each test turns its setting on through enable, which calls
 * TestServer.setSetting. It then fires events, clicks slots with TestServer.click or ticks the
 * server before checking inventories, blocks, recipes and velocities. Recipes are looked up by key
 * in the garvaro namespace, so a null lookup means the recipe is not registered.
 */
package me.dalriria.garvaRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Objects;

import me.dalriria.garvaRo.GarvaRo_2.InventoryModuleSettings;
import me.dalriria.garvaRo.GarvaRo_2.MiscellaneousModuleSettings;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Horse;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class InventoryMiscTest {
    private StandInServer server;
    private World world;
    private StandInPlayer player;

    @Before
    public void start() throws Exception {
        // Every test gets a fresh 1.20.4 server, its first world and one player created with the
        // false flag.
        server = TestServer.start("1.20.4");
        world = server.getWorlds().get(0);
        player = server.addPlayer("Alex", false);
    }

    private void enable(String key) throws Exception {
        TestServer.setSetting(server, key, true);
    }

    /**
     * Each stack gets a display name, so stacks with different names cannot merge during a sort.
     */
    private static ItemStack named(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    @Test
    public void shiftClickOnAnEmptySlotSortsABlockContainerAndThePlayersMainGrid() throws Exception {
        enable(InventoryModuleSettings.SORT_INVENTORIES.getKey());
        world.getBlockAt(0, 64, 0).setType(Material.CHEST);
        Inventory chest = ((Container) world.getBlockAt(0, 64, 0).getState()).getInventory();
        chest.setItem(0, new ItemStack(Material.COAL, 5));
        chest.setItem(3, new ItemStack(Material.STONE, 10));
        chest.setItem(7, new ItemStack(Material.STONE, 60));
        chest.setItem(9, new ItemStack(Material.COAL, 2));
        player.openInventory(chest);
        ItemStack[] before = chest.getContents();
        // A shift-click on a filled slot and a plain click on an empty one both leave the chest
        // exactly as it was.
        TestServer.click(server, player, 3, ClickType.SHIFT_LEFT);
        TestServer.click(server, player, 1, ClickType.LEFT);
        server.tick(3);
        assertArrayEquals(before, chest.getContents());

        // Only a shift-click on an empty slot starts the sort.
        TestServer.click(server, player, 1, ClickType.SHIFT_LEFT);
        server.tick(1);
        // An item put in once the sort has run is kept.
        chest.setItem(20, new ItemStack(Material.DIAMOND));
        server.tick(3);
        assertEquals(new ItemStack(Material.DIAMOND), chest.getItem(20));
        // Stone 10 + 60 = 70 ends as 6 in slot 0 and a full 64 in slot 1; coal 5 + 2 = 7 merges
        // into slot 2, and slot 3 is left empty.
        assertEquals(new ItemStack(Material.STONE, 6), chest.getItem(0));
        assertEquals(new ItemStack(Material.STONE, 64), chest.getItem(1));
        assertEquals(new ItemStack(Material.COAL, 7), chest.getItem(2));
        assertNull(chest.getItem(3));

        // An inventory created with a null holder is not tied to a block, and the same click
        // leaves its coal in slot 5.
        Inventory loose = server.createInventory(null, InventoryType.CHEST, "Loose");
        loose.setItem(5, new ItemStack(Material.COAL));
        player.openInventory(loose);
        TestServer.click(server, player, 0, ClickType.SHIFT_LEFT);
        server.tick(3);
        assertEquals(Material.COAL, loose.getItem(5).getType());

        // 35 stacks that cannot merge: the hotbar stays, the main grid is sorted and nothing is lost.
        player.closeInventory();
        Inventory own = player.getInventory();
        // Even slots get paper and odd slots get stone, each with its own name; slot 20 is then
        // emptied and slot 35 filled, leaving 35 stacks.
        for (int i = 0; i < 35; i++) own.setItem(i, named(i % 2 == 0 ? Material.PAPER : Material.STONE, "#" + i));
        own.clear(20);
        own.setItem(35, named(Material.PAPER, "#35"));
        ItemStack[] hotbar = Arrays.copyOf(own.getContents(), 9);
        TestServer.click(server, player, 5 + 20 - 9, ClickType.SHIFT_LEFT);
        server.tick(3);
        assertArrayEquals(hotbar, Arrays.copyOf(own.getContents(), 9));
        assertEquals(35, Arrays.stream(own.getContents()).filter(Objects::nonNull).count());
        // The main grid holds 26 stacks: 13 stones from odd slots 9 to 33, and 13 papers from even
        // slots 10 to 34 except 20 plus slot 35. Stone sorts first, so slot 9 is stone and the
        // papers end at slot 34.
        assertEquals(Material.STONE, own.getItem(9).getType());
        assertEquals(Material.PAPER, own.getItem(34).getType());
    }

    @Test
    public void dispensersFillAndEmptyTheCauldronInFrontOfThem() throws Exception {
        enable(MiscellaneousModuleSettings.DISPENSER_TO_CAULDRON.getKey());
        Block dispenser = world.getBlockAt(0, 64, 0);
        dispenser.setType(Material.DISPENSER);
        Directional facing = (Directional) dispenser.getBlockData();
        facing.setFacing(BlockFace.EAST);
        dispenser.setBlockData(facing);
        Block cauldron = world.getBlockAt(1, 64, 0);
        // The cauldron is the block east of the dispenser, matching the dispenser's facing.
        cauldron.setType(Material.CAULDRON);
        Inventory inventory = ((Container) dispenser.getState()).getInventory();

        // The helper returns true only when the plugin cancelled the dispense; an empty bucket
        // aimed at an empty cauldron and coal are both left alone.
        assertFalse(dispense(dispenser, Material.BUCKET));
        assertFalse(dispense(dispenser, Material.COAL));
        // The item in slot 0 is what changes afterwards; the event carries its own separate stack.
        inventory.setItem(0, new ItemStack(Material.POWDER_SNOW_BUCKET));
        assertTrue(dispense(dispenser, Material.POWDER_SNOW_BUCKET));
        server.tick(2);
        // Two ticks later powder snow fills the cauldron to level 3, and slot 0 holds an empty
        // bucket.
        assertEquals(Material.POWDER_SNOW_CAULDRON, cauldron.getType());
        assertEquals(3, ((Levelled) cauldron.getBlockData()).getLevel());
        assertEquals(new ItemStack(Material.BUCKET), inventory.getItem(0));
        // A full bucket never goes into a cauldron that already holds something.
        assertFalse(dispense(dispenser, Material.WATER_BUCKET));

        // Dispensing an empty bucket empties the cauldron and turns slot 0 back into a powder snow
        // bucket.
        assertTrue(dispense(dispenser, Material.BUCKET));
        server.tick(2);
        assertEquals(Material.CAULDRON, cauldron.getType());
        assertEquals(new ItemStack(Material.POWDER_SNOW_BUCKET), inventory.getItem(0));

        // Facing down at a cauldron below, the dispenser's water bucket is not handled.
        facing.setFacing(BlockFace.DOWN);
        dispenser.setBlockData(facing);
        world.getBlockAt(0, 63, 0).setType(Material.CAULDRON);
        assertFalse(dispense(dispenser, Material.WATER_BUCKET));
    }

    /**
     * Fires a dispense of a fresh one-item stack with zero velocity and reports whether the plugin
     * cancelled it.
     */
    private boolean dispense(Block dispenser, Material item) {
        BlockDispenseEvent event = new BlockDispenseEvent(dispenser, new ItemStack(item), new Vector());
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    public void anvilCostAboveSixLevelsIsCapped() throws Exception {
        enable(MiscellaneousModuleSettings.ANVIL_MAX_REPAIR_COST.getKey());
        // A cost of 9 is cut to 6, while 4 is already under the cap and stays.
        for (int cost : new int[]{9, 4}) {
            AnvilInventory anvil = (AnvilInventory) server.createInventory(null, InventoryType.ANVIL, "Repair");
            anvil.setRepairCost(cost);
            // openInventory returns the view the event needs; the null is the event's result item.
            server.getPluginManager().callEvent(new PrepareAnvilEvent(player.openInventory(anvil), null));
            assertEquals(Math.min(cost, 6), anvil.getRepairCost());
        }
    }

    /**
     * Returns null while no recipe with that key is registered; a recipe that is present is
     * expected to be shaped.
     */
    private ShapedRecipe recipe(String name) {
        return (ShapedRecipe) server.getRecipe(new NamespacedKey("garvaro", name));
    }

    @Test
    public void terracottaRecipesComeAndGoWithTheirSetting() throws Exception {
        // The recipe is absent before the setting is on.
        assertNull(recipe("changedyedterracotta_red_dye"));
        enable(MiscellaneousModuleSettings.TERRACOTTA_CAN_BE_REDYED.getKey());
        ShapedRecipe red = recipe("changedyedterracotta_red_dye");
        assertArrayEquals(new String[]{"XXX", "XDX", "XXX"}, red.getShape());
        assertEquals(new ItemStack(Material.RED_TERRACOTTA, 8), red.getResult());
        assertTrue(red.getChoiceMap().get('D').test(new ItemStack(Material.RED_DYE)));
        RecipeChoice terracotta = red.getChoiceMap().get('X');
        // The X choice accepts both plain and dyed terracotta, so any of them can be redyed.
        assertTrue(terracotta.test(new ItemStack(Material.TERRACOTTA)) && terracotta.test(new ItemStack(Material.BLUE_TERRACOTTA)));
        assertEquals(new ItemStack(Material.BLACK_TERRACOTTA, 8), recipe("changedyedterracotta_black_dye").getResult());

        // Switching the setting off removes the recipe again.
        TestServer.setSetting(server, MiscellaneousModuleSettings.TERRACOTTA_CAN_BE_REDYED.getKey(), false);
        assertNull(recipe("changedyedterracotta_red_dye"));
    }

    @Test
    public void cobbledDeepslateRecipesAreAddedWhileTheSettingIsOn() throws Exception {
        assertNull(recipe("cobbleddeepslatepiston"));
        enable(MiscellaneousModuleSettings.COBBLED_DEEPSLATE_WORKS_LIKE_COBBLESTONE.getKey());
        ShapedRecipe piston = recipe("cobbleddeepslatepiston");
        assertArrayEquals(new String[]{"XXX", "CIC", "CRC"}, piston.getShape());
        assertEquals(new ItemStack(Material.PISTON), piston.getResult());
        // Birch planks for the piston and a bow for the dispenser show that the X slots take their
        // normal ingredients.
        assertTrue(piston.getChoiceMap().get('X').test(new ItemStack(Material.BIRCH_PLANKS)));
        assertTrue(recipe("cobbleddeepslatedispenser").getChoiceMap().get('X').test(new ItemStack(Material.BOW)));
        // Diorite, lever and dropper recipes are also registered, each under its own key.
        assertEquals(new ItemStack(Material.DIORITE), recipe("cobbleddeepslatediorite").getResult());
        assertEquals(new ItemStack(Material.LEVER), recipe("cobbleddeepslatelever").getResult());
        assertEquals(new ItemStack(Material.DROPPER), recipe("cobbleddeepslatedropper").getResult());
    }

    @Test
    public void riddenHorsesInDeepWaterAreLiftedUntilTheRiderLeaves() throws Exception {
        enable(MiscellaneousModuleSettings.MAKE_HORSES_SWIM.getKey());
        Horse horse = world.spawn(new Location(world, 0.5, 64, 0.5), Horse.class);
        // Water fills the block one above the horse's feet and the one beside it at z 1.
        world.getBlockAt(0, 65, 0).setType(Material.WATER);
        world.getBlockAt(0, 65, 1).setType(Material.WATER);
        horse.addPassenger(player);
        server.tick(25);
        // After 25 ridden ticks the vertical velocity is 0.1 while both water blocks are there.
        assertEquals(0.1, horse.getVelocity().getY(), 1e-9);

        world.getBlockAt(0, 65, 1).setType(Material.AIR);
        server.tick(20);
        // With the block at z 1 turned to air, the lift becomes 0.2.
        assertEquals(0.2, horse.getVelocity().getY(), 1e-9);

        // Once the rider quits and the velocity is zeroed, 40 ticks pass with no lift.
        server.getPluginManager().callEvent(new PlayerQuitEvent(player, null));
        horse.setVelocity(new Vector());
        server.tick(40);
        assertEquals(0, horse.getVelocity().getY(), 1e-9);
    }
}
