/*
 * Tests of the Enchantments module: a cauldron that stores potions and tips arrows, Frost Walker
 * boots on a player, and Frost Walker horse armour. Each test switches its one setting on with
 * TestServer.setSetting, then drives the plugin by firing Bukkit events through the plugin manager
 * and ticking the server. It then checks blocks, inventory slots and the cauldron's stored data.
 */
package me.dalriria.garvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jeff_media.customblockdata.CustomBlockData;

import me.dalriria.garvaRo.GarvaRo_2.EnchantmentsModuleSettings;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Levelled;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Horse;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.Test;

public class EnchantmentsTest {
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

    /**
     * Puts the same item in the main hand that the event carries, so both agree; a null item gives
     * an empty-hand click on the block's top face.
     */
    private void rightClick(Block block, ItemStack inHand) {
        player.getInventory().setItemInMainHand(inHand);
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, inHand, block, BlockFace.UP, EquipmentSlot.HAND));
    }

    /**
     * PotionData(type, false, true) is not extended and is upgraded; these two flags reappear in
     * the stored string POISON:false:true.
     */
    private static ItemStack potion(PotionType type) {
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.setBasePotionData(new PotionData(type, false, true));
        potion.setItemMeta(meta);
        return potion;
    }

    /**
     * Adds Frost Walker at the given level with the level restriction ignored, so any level can go
     * on any item.
     */
    private static ItemStack enchanted(Material material, int frostWalker) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.addEnchant(Enchantment.FROST_WALKER, frostWalker, true);
        item.setItemMeta(meta);
        return item;
    }

    private int level(Block cauldron) {
        return ((Levelled) cauldron.getBlockData()).getLevel();
    }

    @Test
    public void cauldronTakesPotionsTipsArrowsAndGivesPotionsBack() throws Exception {
        TestServer.setSetting(server, EnchantmentsModuleSettings.CAULDRONS_FOR_TIPPED_ARROWS.getKey(), true);
        Block cauldron = world.getBlockAt(0, 64, 0);
        cauldron.setType(Material.CAULDRON);
        // Neither an empty hand nor arrows change an empty cauldron, and all five arrows stay in
        // hand.
        rightClick(cauldron, null);
        rightClick(cauldron, new ItemStack(Material.ARROW, 5));
        assertEquals(Material.CAULDRON, cauldron.getType());
        assertEquals(5, player.getInventory().getItemInMainHand().getAmount());

        rightClick(cauldron, potion(PotionType.POISON));
        // One potion gives level 1 and records the potion under garvaro:potion_type in the block's
        // CustomBlockData.
        assertEquals(1, level(cauldron));
        assertEquals("POISON:false:true", new CustomBlockData(cauldron, GarvaRo_2.getPlugin()).get(new NamespacedKey("garvaro", "potion_type"), PersistentDataType.STRING));
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
        // The empty bottle goes to slot 1, while the main hand is left empty.
        assertEquals(Material.GLASS_BOTTLE, player.getInventory().getItem(1).getType());
        rightClick(cauldron, potion(PotionType.POISON));
        rightClick(cauldron, potion(PotionType.SPEED));
        // The second poison raises the level to 2; the speed potion is a different type and leaves
        // it at 2.
        assertEquals(2, level(cauldron));
        CauldronLevelChangeEvent change = new CauldronLevelChangeEvent(cauldron, null, CauldronLevelChangeEvent.ChangeReason.EVAPORATE, cauldron.getState());
        server.getPluginManager().callEvent(change);
        // Evaporation is cancelled for this cauldron, so the stored potion level does not drop on
        // its own.
        assertTrue(change.isCancelled());

        // Twenty arrows become twenty tipped arrows carrying the stored poison data, at the cost
        // of one level, from 2 to 1.
        rightClick(cauldron, new ItemStack(Material.ARROW, 20));
        ItemStack tipped = player.getInventory().getItem(2);
        assertEquals(Material.TIPPED_ARROW, tipped.getType());
        assertEquals(20, tipped.getAmount());
        assertEquals(new PotionData(PotionType.POISON, false, true), ((PotionMeta) tipped.getItemMeta()).getBasePotionData());
        assertEquals(1, level(cauldron));

        // One of three bottles is filled: two stay in hand, a poison potion lands in slot 3, the
        // last level is used up, and the cauldron returns to plain CAULDRON with its potion key
        // removed.
        rightClick(cauldron, new ItemStack(Material.GLASS_BOTTLE, 3));
        assertEquals(2, player.getInventory().getItemInMainHand().getAmount());
        assertEquals(PotionType.POISON, ((PotionMeta) player.getInventory().getItem(3).getItemMeta()).getBasePotionData().getType());
        assertEquals(Material.CAULDRON, cauldron.getType());
        assertNull(new CustomBlockData(cauldron, GarvaRo_2.getPlugin()).get(new NamespacedKey("garvaro", "potion_type"), PersistentDataType.STRING));
    }

    @Test
    public void frostWalkerBootsFreezeWaterAroundARunningPlayerOnFoot() throws Exception {
        TestServer.setSetting(server, EnchantmentsModuleSettings.FROST_WALKER_RUNNING.getKey(), true);
        // Water runs along x from -6 to 6 under the player; the same move event is fired each
        // time, with three ticks allowed for freezing.
        for (int x = -6; x <= 6; x++) world.getBlockAt(x, 63, 0).setType(Material.WATER);
        PlayerMoveEvent move = new PlayerMoveEvent(player, player.getLocation(), player.getLocation());
        server.getPluginManager().callEvent(move);
        server.tick(3);
        // Without boots nothing freezes.
        assertEquals(Material.WATER, world.getBlockAt(0, 63, 0).getType());

        player.getInventory().setBoots(enchanted(Material.DIAMOND_BOOTS, 1));
        Horse horse = world.spawn(player.getLocation(), Horse.class);
        horse.addPassenger(player);
        server.getPluginManager().callEvent(move);
        server.tick(3);
        // Riding a horse blocks the effect even with the boots on.
        assertEquals(Material.WATER, world.getBlockAt(0, 63, 0).getType());

        player.leaveVehicle();
        server.getPluginManager().callEvent(move);
        server.tick(3);
        // On foot with level 1 boots the ice reaches x -3 and x 3 while x 4 stays water, a reach
        // of three blocks each way from x 0.
        assertEquals(Material.FROSTED_ICE, world.getBlockAt(-3, 63, 0).getType());
        assertEquals(Material.FROSTED_ICE, world.getBlockAt(3, 63, 0).getType());
        assertEquals(Material.WATER, world.getBlockAt(4, 63, 0).getType());
    }

    @Test
    public void horsesWithFrostWalkerArmourFreezeWaterAroundThem() throws Exception {
        TestServer.setSetting(server, EnchantmentsModuleSettings.FROST_WALKER_HORSES.getKey(), true);
        for (int x = 10; x <= 30; x++) world.getBlockAt(x, 63, 0).setType(Material.WATER);
        // No rider is needed: the horse alone, standing at x 20.5, freezes the water row within
        // ten ticks.
        Horse horse = world.spawn(new Location(world, 20.5, 64, 0.5), Horse.class);
        horse.getInventory().setArmor(enchanted(Material.DIAMOND_HORSE_ARMOR, 2));
        server.tick(10);
        // Level 2 armour freezes from x 16 to x 24, four blocks each way from x 20, and x 25 stays
        // water.
        assertEquals(Material.FROSTED_ICE, world.getBlockAt(16, 63, 0).getType());
        assertEquals(Material.FROSTED_ICE, world.getBlockAt(24, 63, 0).getType());
        assertEquals(Material.WATER, world.getBlockAt(25, 63, 0).getType());
    }
}
