/*
 * Turns cauldrons into potion vats for filling bottles and tipping arrows. Right-clicking an empty
 * cauldron with a potion, bottle or arrow first makes it a water cauldron and marks it in
 * wasEmptyCauldron. A potion then stores its type and its extended and upgraded flags as one
 * string in the block's persistent data and sets level 1, and more of the same potion raises the
 * level to 3. Arrows and bottles draw on that stored potion and lower the level; at zero the data
 * is removed and the block becomes an empty cauldron again. Potion cauldrons sit in a shared
 * static list that a repeating task uses for particles and prunes.
 */
package me.dalriria.garvaRo.events;

import com.jeff_media.customblockdata.CustomBlockData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class OnPlayerMakeTippedArrows implements Listener {

    /**
     * Key for the stored potion string, read and written through CustomBlockData so the value
     * stays with the block.
     */
    private final NamespacedKey potionTypeKey = new NamespacedKey(GarvaRo_2.getPlugin(), "potion_type");
    /**
     * Static so the static timer task can reach it; a cauldron joins when its first potion is
     * poured in and leaves when it is emptied or the timer finds it is no longer a water cauldron.
     */
    private static final List<Block> cauldronBlockWithPotions = new ArrayList<>();
    /**
     * Keyed by getCauldronId, so entries compare by world and coordinates; a key is present, with
     * true, only between an empty cauldron being turned to water by a click and a potion being
     * stored in it.
     */
    private final Map<String, Boolean> wasEmptyCauldron = new HashMap<>();

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only the main-hand event is handled, so one click is not processed twice.
        if (event.getHand() == EquipmentSlot.OFF_HAND) {
            return;
        }
        if (!GarvaRo_2.Settings.getBoolean(GarvaRo_2.EnchantmentsModuleSettings.CAULDRONS_FOR_TIPPED_ARROWS.getKey())) {
            return;
        }

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Block block = event.getClickedBlock();
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // An empty hand undoes a pending conversion: a cauldron turned to water by an earlier
        // click but never given a potion goes back to empty.
        if (item == null) {
            if (wasEmptyCauldron.containsKey(getCauldronId(block))) {
                block.setType(Material.CAULDRON);
            }
            wasEmptyCauldron.remove(getCauldronId(block));
            return;
        }

        if (block.getType() == Material.CAULDRON) {
            if (item.getType() != Material.POTION &&
                    item.getType() != Material.GLASS_BOTTLE &&
                    item.getType() != Material.ARROW) {
                return;
            }
            // Setting water here lets the water-cauldron branch below run in the same call, which
            // is how an empty cauldron takes its first potion; the marker tells later steps that
            // this water came from the conversion.
            block.setType(Material.WATER_CAULDRON);
            wasEmptyCauldron.put(getCauldronId(block), true);
        }

        if (block != null && block.getType() == Material.WATER_CAULDRON) {
            Levelled cauldron = (Levelled) block.getBlockData();
            PersistentDataContainer data = new CustomBlockData(block, GarvaRo_2.getPlugin());

            // A cauldron holding a potion cancels the normal interaction, so vanilla handling does
            // not act on it as well.
            if (data.get(potionTypeKey, PersistentDataType.STRING) != null) {
                event.setCancelled(true);
            }

            if (item.getType() == Material.POTION) {
                PotionMeta potionMeta = (PotionMeta) item.getItemMeta();
                if (potionMeta == null) {
                    if (wasEmptyCauldron.containsKey(getCauldronId(block))) {
                        block.setType(Material.CAULDRON);
                    }
                    wasEmptyCauldron.remove(getCauldronId(block));
                    return;
                }

                PotionData potionData = potionMeta.getBasePotionData();
                // The string is the type name, then the extended and upgraded flags; a potion that
                // is extended but not upgraded ends in ":true:false".
                String potionDataString = potionData.getType().name() + ":" + potionData.isExtended() + ":" + potionData.isUpgraded();

                // First potion into a converted cauldron: the potion is stored, the level starts
                // at 1, a bottle is returned and the held stack drops by one.
                if (wasEmptyCauldron.getOrDefault(getCauldronId(block), false)) {
                    wasEmptyCauldron.remove(getCauldronId(block));
                    cauldronBlockWithPotions.add(block);
                    data.set(potionTypeKey, PersistentDataType.STRING, potionDataString);
                    cauldron.setLevel(1);
                    block.setBlockData(cauldron);
                    player.getInventory().addItem(new ItemStack(Material.GLASS_BOTTLE));
                    player.getInventory().getItemInMainHand().setAmount(item.getAmount() - 1);
                    player.spawnParticle(Particle.SPELL, block.getLocation().add(0.5, 1, 0.5), 20);
                    player.playSound(player.getLocation(), Sound.ITEM_BUCKET_EMPTY, 1.0f, 1.0f);
                    player.swingMainHand();
                } else {
                    String existingPotionData = data.get(potionTypeKey, PersistentDataType.STRING);
                    // Only the same potion, matching type and both flags, can be added, and only
                    // below level 3, the top level.
                    if (existingPotionData != null && existingPotionData.equals(potionDataString) && cauldron.getLevel() < 3) {
                        cauldron.setLevel(cauldron.getLevel() + 1);
                        block.setBlockData(cauldron);
                        player.getInventory().addItem(new ItemStack(Material.GLASS_BOTTLE));
                        player.getInventory().getItemInMainHand().setAmount(item.getAmount() - 1);
                        player.spawnParticle(Particle.SPELL, block.getLocation().add(0.5, 1, 0.5), 20);
                        player.playSound(player.getLocation(), Sound.ITEM_BUCKET_EMPTY, 1.0f, 1.0f);
                        player.swingMainHand();
                    }
                }
            } else if (item.getType() == Material.ARROW) {
                // Arrows act only on a cauldron that was not just converted from empty; on a
                // converted one the conversion is undone instead.
                if (!wasEmptyCauldron.getOrDefault(getCauldronId(block), false)) {
                    // Each level tips up to 16 arrows. Example: 40 arrows in a level 3 cauldron
                    // converts min(40, 48) = 40.
                    int arrowsToConvert = Math.min(item.getAmount(), cauldron.getLevel() * 16);
                    String potionDataString = data.get(potionTypeKey, PersistentDataType.STRING);

                    if (potionDataString != null) {
                        String[] parts = potionDataString.split(":");
                        // The stored string is split back into the three parts written when the
                        // potion was poured in.
                        PotionType potionType = PotionType.valueOf(parts[0]);
                        boolean extended = Boolean.parseBoolean(parts[1]);
                        boolean upgraded = Boolean.parseBoolean(parts[2]);

                        PotionData potionData = new PotionData(potionType, extended, upgraded);
                        ItemStack tippedArrows = new ItemStack(Material.TIPPED_ARROW, arrowsToConvert);
                        PotionMeta tippedMeta = (PotionMeta) tippedArrows.getItemMeta();
                        assert tippedMeta != null;
                        tippedMeta.setBasePotionData(potionData);
                        tippedArrows.setItemMeta(tippedMeta);

                        player.getInventory().addItem(tippedArrows);
                        player.getInventory().getItemInMainHand().setAmount(item.getAmount() - arrowsToConvert);
                        player.playSound(player.getLocation(), Sound.ITEM_BUCKET_FILL, 1.0f, 1.0f);
                        player.swingMainHand();

                        // Levels used are the converted count over 16, rounded down but at least
                        // 1. Example: 40 arrows take 2 levels from 3, leaving 1; 5 arrows still
                        // take 1.
                        int levelDecrease = arrowsToConvert / 16;
                        levelDecrease = Math.max(levelDecrease, 1);

                        int newLevel = cauldron.getLevel() - levelDecrease;

                        // At zero the potion data is removed along with the water, so a later
                        // plain water cauldron at this spot carries no potion.
                        if (newLevel <= 0) {
                            data.remove(potionTypeKey);
                            block.setType(Material.CAULDRON);
                            cauldronBlockWithPotions.remove(block);
                        } else {
                            cauldron.setLevel(newLevel);
                            block.setBlockData(cauldron);
                        }

                        block.getState().update();
                        player.spawnParticle(Particle.SPELL, block.getLocation().add(0.5, 1, 0.5), 20);
                    }
                } else {
                    if (wasEmptyCauldron.containsKey(getCauldronId(block))) {
                        block.setType(Material.CAULDRON);
                    }
                    wasEmptyCauldron.remove(getCauldronId(block));
                }
            } else if (item.getType() == Material.GLASS_BOTTLE) {
                if (!wasEmptyCauldron.getOrDefault(getCauldronId(block), false)) {
                    if (cauldron.getLevel() > 0) {
                        // One potion bottle per level. Example: 5 bottles in a level 2 cauldron
                        // fill 2 potions and leave it empty.
                        int bottlesToFill = Math.min(item.getAmount(), cauldron.getLevel());
                        String potionDataString = data.get(potionTypeKey, PersistentDataType.STRING);

                        if (potionDataString != null) {
                            String[] parts = potionDataString.split(":");
                            PotionType potionType = PotionType.valueOf(parts[0]);
                            boolean extended = Boolean.parseBoolean(parts[1]);
                            boolean upgraded = Boolean.parseBoolean(parts[2]);

                            PotionData potionData = new PotionData(potionType, extended, upgraded);

                            // Each potion is built and added as its own single item.
                            for (int i = 0; i < bottlesToFill; i++) {
                                ItemStack potion = new ItemStack(Material.POTION);
                                PotionMeta potionMeta = (PotionMeta) potion.getItemMeta();
                                potionMeta.setBasePotionData(potionData);
                                potion.setItemMeta(potionMeta);
                                player.getInventory().addItem(potion);
                            }

                            player.getInventory().getItemInMainHand().setAmount(item.getAmount() - bottlesToFill);
                            player.playSound(player.getLocation(), Sound.ITEM_BUCKET_FILL, 1.0f, 1.0f);
                            player.swingMainHand();

                            int newLevel = cauldron.getLevel() - bottlesToFill;

                            if (newLevel <= 0) {
                                data.remove(potionTypeKey);
                                block.setType(Material.CAULDRON);
                                cauldronBlockWithPotions.remove(block);
                            } else {
                                cauldron.setLevel(newLevel);
                                block.setBlockData(cauldron);
                            }

                            block.getState().update();
                            player.spawnParticle(Particle.SPELL, block.getLocation().add(0.5, 1, 0.5), 20);
                        }
                    }
                } else {
                    if (wasEmptyCauldron.containsKey(getCauldronId(block))) {
                        block.setType(Material.CAULDRON);
                    }
                    wasEmptyCauldron.remove(getCauldronId(block));
                }
            }
        }
    }

    @EventHandler
    public void onCauldronLevelChange(CauldronLevelChangeEvent event) {
        // Any level change on a block with potion data is cancelled, so vanilla filling or
        // draining cannot alter a potion cauldron; this listener's own level changes go through
        // setBlockData.
        Block cauldron = event.getBlock();
        PersistentDataContainer data = new CustomBlockData(cauldron, GarvaRo_2.getPlugin());

        if (data.get(potionTypeKey, PersistentDataType.STRING) != null) {
            event.setCancelled(true);
        }
    }

    /**
     * Example: a block at 10, 64, -3 gives the world's UID followed by ":10,64,-3".
     */
    private String getCauldronId(Block cauldron) {
        return cauldron.getWorld().getUID().toString() + ":" + cauldron.getX() + "," + cauldron.getY() + "," + cauldron.getZ();
    }

    /**
     * Starts a timer every 30 ticks, starting at once, and returns it so the caller can cancel it.
     * The timer fires off the main thread but hands its work to the main thread with runTask,
     * where block reads and particles belong. Removing through the iterator drops cauldrons that
     * are no longer water cauldrons while the loop runs.
     */
    public static BukkitTask applyPotionEffectToCauldrons() {
        return new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getScheduler().runTask(GarvaRo_2.getPlugin(), () -> {
                    Iterator<Block> iterator = cauldronBlockWithPotions.iterator();
                    while (iterator.hasNext()) {
                        Block block = iterator.next();
                        if (block != null && block.getType() == Material.WATER_CAULDRON) {
                            Block aboveBlock = block.getRelative(0, 1, 0);
                            if (aboveBlock != null) {
                                aboveBlock.getWorld().spawnParticle(Particle.PORTAL, aboveBlock.getLocation().add(0.5, 0.3, 0.5), 10, 0.3, 0.3, 0.3, 0.05);
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                });
            }
        }.runTaskTimerAsynchronously(GarvaRo_2.getPlugin(), 0, 30);
    }
}
