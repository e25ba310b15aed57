/*
 * Bootstraps the plugin: onEnable refuses to run outside 1.20 and 1.21 servers, starts metrics and
 * an update checker, wires the command and event listeners, and loads config.yml last. Each
 * configurable feature is an enum constant whose key is a dotted YAML path, and
 * setDefaultsForConfig, loadDataFromConfig and setCommentsForConfig all walk the same enums, so
 * adding a constant gives it a default, a loaded value and a side comment together. Loaded values
 * land in the static Settings map, and loadTasksFromSettings turns them into repeating scheduler
 * tasks kept in static fields so a reload can cancel them. onDisable writes furnace minecart fuel
 * inventories back onto their carts.
 */
package me.dalriria.garvaRo;

import org.bstats.bukkit.Metrics;
import GarvaRo.updatechecker.UpdateCheckSource;
import GarvaRo.updatechecker.UpdateChecker;

import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import me.dalriria.garvaRo.commands.GarvaRoCommand;
import me.dalriria.garvaRo.events.CreateCustomRecipe;
import me.dalriria.garvaRo.events.FurnaceMinecartFuel;
import me.dalriria.garvaRo.events.OnAnvilRepair;
import me.dalriria.garvaRo.events.OnDispenserEvent;
import me.dalriria.garvaRo.events.OnMinecartMove;
import me.dalriria.garvaRo.events.OnPlayerMakeTippedArrows;
import me.dalriria.garvaRo.events.OnPlayerMoveFrostWalker;
import me.dalriria.garvaRo.events.OnPlayerSortInventory;
import me.dalriria.garvaRo.events.PlayerPlaceBlockOnMinecartHopper;
import me.dalriria.garvaRo.events.PlayerPlaceRailOnContainer;
import me.dalriria.garvaRo.storage.MultiTypeMap;
import me.dalriria.garvaRo.tabcomplete.GarvaRoTabComplete;
import me.dalriria.garvaRo.timers.MinecartHopperTick;
import me.dalriria.garvaRo.timers.OnHorseMoveFrostWalker;
import me.dalriria.garvaRo.timers.OnHorseSwim;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.simpleyaml.configuration.comments.CommentType;
import org.simpleyaml.configuration.comments.format.YamlCommentFormat;
import org.simpleyaml.configuration.file.YamlFile;

/**
 * Holds the shared static state (plugin instance, Settings map, task handles) that the static
 * helpers use; plugin is only assigned when onEnable runs, so static methods that reach getPlugin,
 * such as loadTasksFromSettings, must not run before that.
 */
public final class GarvaRo_2 extends JavaPlugin {
    public static GarvaRo_2 plugin;

    public static Logger log = Logger.getLogger("GarvaRo");

    /**
     * Passed to the update checker together with the SPIGET source; the download constant below is
     * reused as both download and changelog link.
     */
    private static final String SPIGOT_RESOURCE_ID = "119678";
    private static final String SPIGOT_RESOURCE_DOWNLOAD = "https://plugins.example/resources/garvaro.119678/";

    /**
     * Handles of running repeating tasks, null until first started; loadTasksFromSettings cancels
     * a non-null handle before replacing it, which keeps a reload from stacking duplicate timers.
     */
    public static BukkitTask minecartHopperTick;
    public static BukkitTask minecartFurnaceTick;

    public static BukkitTask horseFrostWalkerTick;
    public static BukkitTask potionCauldronTick;
    /**
     * Unlike the other handles, this one is not cancelled through the field here;
     * OnHorseSwim.stopSwimmingTask is called instead before a new task is stored.
     */
    public static BukkitTask swimmingTask;

    /**
     * Flat map from config path to loaded value, filled by loadDataFromConfig; for feature keys it
     * holds the effective value after the module's global switch is applied, not the raw value
     * from the file.
     */
    public static MultiTypeMap Settings = new MultiTypeMap();

    /**
     * One master switch per module; each defaults to true and, when false, forces every feature of
     * its module to false while loading.
     */
    public enum GlobalModuleSettings {
        MINECART_MODULE("Global-Settings.Minecart-Module.Enabled", Material.MINECART, "Minecart Module"),
        ENCHANTMENTS_MODULE("Global-Settings.Enchantments-Module.Enabled", Material.ENCHANTED_BOOK, "Enchantments Module"),
        INVENTORY_MODULE("Global-Settings.Inventory-Module.Enabled", Material.CHEST, "Inventory Module"),
        MISCELLANEOUS_MODULE("Global-Settings.Miscellaneous-Module.Enabled", Material.WRITABLE_BOOK, "Miscellaneous Module");

        private final String key;
        private final Material material;
        private final String name;

        GlobalModuleSettings(String key, Material material, String name) {
            this.key = key;
            this.material = material;
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public Material getMaterial() {
            return material;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Feature toggles of the minecart module; each key is a YAML path under the Minecart-Module
     * section that defaults to false, and each description is written into the file as that key's
     * side comment.
     */
    public enum MinecartModuleSettings {
        POWERED_RAILS_SPEED("Minecart-Module.POWERED_RAILS_SPEED", "This addition makes Minecarts take into account the redstone power level that the powered rail currently has and increases speed the higher it is.", Material.POWERED_RAIL),
        HOPPER_MINECART_PUSH("Minecart-Module.HOPPER_MINECART_PUSH", "This addition makes Minecart Hoppers push items into containers underneath them despite a rail between them both.", Material.HOPPER_MINECART),
        HOPPER_MINECART_PLACE_CHEST("Minecart-Module.HOPPER_MINECART_PLACE_CHEST", "This addition allows players to SHIFT + RMB to place a chest above a Minecart Hopper.", Material.HOPPER_MINECART),
        FURNACE_MINECART_REWORK("Minecart-Module.FURNACE_MINECART_REWORK", "This addition makes Furnace Minecarts have a storage you can interact with for its fuel.", Material.FURNACE_MINECART),
        RAILS_PLACABLE_ABOVE_CONTAINERS("Minecart-Module.RAILS_PLACABLE_ABOVE_CONTAINERS", "This addition allows rails to be placed above storage containers. For example, chests.", Material.RAIL);

        private final String key;
        private final String description;
        private final Material material;

        MinecartModuleSettings(String key, String description, Material material) {
            this.key = key;
            this.description = description;
            this.material = material;
        }

        public String getKey() {
            return key;
        }

        public Material getMaterial() {
            return material;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Same layout as the minecart toggles, gated by ENCHANTMENTS_MODULE and written under the
     * Enchantments-Module section.
     */
    public enum EnchantmentsModuleSettings {
        CAULDRONS_FOR_TIPPED_ARROWS("Enchantments-Module.CAULDRONS_FOR_TIPPED_ARROWS", "This addition allows players to right click potions into the cauldron (like in bedrock) so that tipped arrows are easier to make.", Material.CAULDRON),
        FROST_WALKER_RUNNING("Enchantments-Module.FROST_WALKER_RUNNING", "This addition allows players to run and jump on water and still trigger Frost Walker.", Material.ENCHANTED_BOOK),
        FROST_WALKER_HORSES("Enchantments-Module.FROST_WALKER_HORSES", "This addition allows horses that have Frost Walker enchanted armor walk on water.", Material.ENCHANTED_BOOK);

        private final String key;
        private final String description;
        private final Material material;

        EnchantmentsModuleSettings(String key, String description, Material material) {
            this.key = key;
            this.description = description;
            this.material = material;
        }

        public String getKey() {
            return key;
        }

        public Material getMaterial() {
            return material;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Same layout, gated by INVENTORY_MODULE; adding a constant here needs no other code change
     * for defaults, loading or comments.
     */
    public enum InventoryModuleSettings {
        SORT_INVENTORIES("Inventory-Module.SORT_INVENTORIES", "This addition allows players to sort their inventory/chests by shift + left clicking an empty slot.", Material.CHEST);

        private final String key;
        private final String description;
        private final Material material;

        InventoryModuleSettings(String key, String description, Material material) {
            this.key = key;
            this.description = description;
            this.material = material;
        }

        public String getKey() {
            return key;
        }

        public Material getMaterial() {
            return material;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Same layout, gated by MISCELLANEOUS_MODULE and written under the Miscellaneous-Module
     * section.
     */
    public enum MiscellaneousModuleSettings {
        DISPENSER_TO_CAULDRON("Miscellaneous-Module.DISPENSER_TO_CAULDRON", "This addition allows dispensers to place and remove liquids from cauldrons.", Material.DISPENSER),
        ANVIL_MAX_REPAIR_COST("Miscellaneous-Module.ANVIL_MAX_REPAIR_COST", "This addition caps the amount of levels required to repair an item with an anvil to level 6.", Material.ANVIL),
        TERRACOTTA_CAN_BE_REDYED("Miscellaneous-Module.TERRACOTTA_CAN_BE_REDYED", "This addition allows players to dye terracotta using already dyed terracotta.", Material.TERRACOTTA),
        COBBLED_DEEPSLATE_WORKS_LIKE_COBBLESTONE("Miscellaneous-Module.COBBLED_DEEPSLATE_WORKS_LIKE_COBBLESTONE", "This addition adds the missing craftable items for deepslate that works for cobblestone (droppers, dispensers, etc.)", Material.COBBLED_DEEPSLATE),
        MAKE_HORSES_SWIM("Miscellaneous-Module.MAKE_HORSES_SWIM", "This addition makes it so that horses swim when you're riding them in the water instead of drowning/throwing you off.", Material.DIAMOND_HORSE_ARMOR);

        private final String key;
        private final String description;
        private final Material material;

        MiscellaneousModuleSettings(String key, String description, Material material) {
            this.key = key;
            this.description = description;
            this.material = material;
        }

        public String getKey() {
            return key;
        }

        public Material getMaterial() {
            return material;
        }

        public String getDescription() {
            return description;
        }

    }

    /**
     * Only this name gets defaults, loaded values and per-setting comments; the comparisons ignore
     * case, and any other file name gets just the header.
     */
    public static String MAIN_CONFIG_FILE = "config.yml";

    /**
     * Order matters: plugin is assigned first because loadConfigFile ends up starting tasks
     * through getPlugin, and config loading comes last, so every listener is already registered
     * when Settings is first filled.
     */
    public void onEnable() {
        plugin = this;

        // Returning right after disablePlugin keeps metrics, the update checker, commands and
        // listeners from being set up on an unsupported server.
        if (!isSupportedVersion()) {
            log.warning("Unsupported Minecraft version detected. Disabling plugin...");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        int pluginId = 23365;
        new Metrics(this, pluginId);

        // The checker is configured through its builder chain before checkNow starts it.
        new UpdateChecker(this, UpdateCheckSource.SPIGET, SPIGOT_RESOURCE_ID)
                .setDownloadLink(SPIGOT_RESOURCE_DOWNLOAD)
                .setSupportLink("https://chat.example/support")
                .setDonationLink("https://donate.example/plugin-author")
                .setChangelogLink(SPIGOT_RESOURCE_DOWNLOAD)
                .setNotifyByPermissionOnJoin("garvaro.alerts")
                .checkEveryXHours(24D)
                .checkNow();

        // getCommand finds only commands declared in the plugin's plugin.yml, so garvaro must be
        // declared there for executor and tab completer to be set.
        getCommand("garvaro").setExecutor(new GarvaRoCommand());
        getCommand("garvaro").setTabCompleter(new GarvaRoTabComplete());

        // Listeners are registered whatever the settings say, so switching a feature on or off at
        // reload needs no registration change here.
        getServer().getPluginManager().registerEvents(new PlayerPlaceRailOnContainer(), this);
        getServer().getPluginManager().registerEvents(new PlayerPlaceBlockOnMinecartHopper(), this);
        getServer().getPluginManager().registerEvents(new OnMinecartMove(), this);
        getServer().getPluginManager().registerEvents(new FurnaceMinecartFuel(), this);
        getServer().getPluginManager().registerEvents(new OnPlayerMoveFrostWalker(), this);
        getServer().getPluginManager().registerEvents(new OnPlayerSortInventory(), this);
        getServer().getPluginManager().registerEvents(new OnPlayerMakeTippedArrows(), this);
        getServer().getPluginManager().registerEvents(new OnDispenserEvent(), this);
        getServer().getPluginManager().registerEvents(new OnAnvilRepair(), this);
        getServer().getPluginManager().registerEvents(new OnHorseSwim(), this);

        loadConfigFile(MAIN_CONFIG_FILE);
    }


    /**
     * Only while the furnace rework is on, each cached fuel inventory is written back onto its
     * cart entity. getEntity finds only loaded entities; when it returns null or a non-furnace
     * entity the pattern match fails and that inventory is skipped.
     */
    @Override
    public void onDisable() {

        if (Settings.getBoolean(MinecartModuleSettings.FURNACE_MINECART_REWORK.getKey())) {
            for (UUID minecartId : FurnaceMinecartFuel.furnaceMinecartInventories.keySet()) {
                Entity entity = getServer().getEntity(minecartId);
                if (entity instanceof PoweredMinecart minecart) {
                    Inventory inventory = FurnaceMinecartFuel.furnaceMinecartInventories.get(minecartId);
                    FurnaceMinecartFuel.saveInventoryToMinecart(minecart, inventory);
                }
            }
        }

    }

    /**
     * Changes one path in the file on disk and saves it; a missing file is first created and given
     * the header and setting comments. Settings and running tasks are not touched, so the new
     * value takes effect only after loadConfigFile runs again. An IOException is rethrown
     * unchecked.
     */
    public static <T> void updateConfigFile(String path, T value, String configFile) {
        YamlFile yamlFile = new YamlFile("plugins/GarvaRo/" + configFile);
        try {
            if (!yamlFile.exists()) {
                yamlFile.createOrLoadWithComments();
                setCommentsForConfig(yamlFile, configFile);
            } else {
                yamlFile.loadWithComments();
            }

            yamlFile.set(path, value);
            yamlFile.save();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the file into Settings, which also restarts the tasks, and saves it back with
     * comments. Defaults are added before loading, so a key missing from the file reads as its
     * default.
     */
    public static void loadConfigFile(String configFile) {
        YamlFile yamlFile = new YamlFile("plugins/GarvaRo/" + configFile);
        setDefaultsForConfig(yamlFile, configFile);
        try {
            if (!yamlFile.exists()) {
                // For a new file, loadDataFromConfig sees only the defaults, so every module
                // switch reads true and every feature false.
                yamlFile.createOrLoadWithComments();
                setCommentsForConfig(yamlFile, configFile);
                loadDataFromConfig(yamlFile, configFile);
                yamlFile.save();
            } else {

                // Comments read from the file are replaced by setCommentsForConfig afterwards, so
                // descriptions in the enums win over text already in the file.
                yamlFile.loadWithComments();
                loadDataFromConfig(yamlFile, configFile);
                setCommentsForConfig(yamlFile, configFile);
                yamlFile.save();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Global switches default to true and every feature to false, so a fresh install has all
     * modules on but no feature active.
     */
    public static void setDefaultsForConfig(YamlFile yamlFile, String configFile) {
        if (configFile.equalsIgnoreCase(MAIN_CONFIG_FILE)) {
            for (GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                yamlFile.addDefault(setting.getKey(), true);
            }
            for (MinecartModuleSettings setting : MinecartModuleSettings.values()) {
                yamlFile.addDefault(setting.getKey(), false);
            }
            for (EnchantmentsModuleSettings setting : EnchantmentsModuleSettings.values()) {
                yamlFile.addDefault(setting.getKey(), false);
            }
            for (InventoryModuleSettings setting : InventoryModuleSettings.values()) {
                yamlFile.addDefault(setting.getKey(), false);
            }
            for (MiscellaneousModuleSettings setting : MiscellaneousModuleSettings.values()) {
                yamlFile.addDefault(setting.getKey(), false);
            }
        }
    }

    /**
     * Each module's global switch is stored before its features because every feature loop reads
     * that switch back from Settings. Example: with Global-Settings.Minecart-Module.Enabled false
     * and Minecart-Module.POWERED_RAILS_SPEED true in the file, the feature is first stored as
     * true and then overwritten with false.
     */
    public static void loadDataFromConfig(YamlFile yamlFile, String configFile) {
        if (configFile.equalsIgnoreCase(MAIN_CONFIG_FILE)) {
            for (GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                Settings.put(setting.getKey(), yamlFile.getBoolean(setting.getKey()));
            }
            for (MinecartModuleSettings setting : MinecartModuleSettings.values()) {
                Settings.put(setting.getKey(), yamlFile.getBoolean(setting.getKey()));
                if (!Settings.getBoolean(GlobalModuleSettings.MINECART_MODULE.getKey())) {
                    Settings.put(setting.getKey(), false);
                }
            }
            for (EnchantmentsModuleSettings setting : EnchantmentsModuleSettings.values()) {
                Settings.put(setting.getKey(), yamlFile.getBoolean(setting.getKey()));
                if (!Settings.getBoolean(GlobalModuleSettings.ENCHANTMENTS_MODULE.getKey())) {
                    Settings.put(setting.getKey(), false);
                }
            }
            for (InventoryModuleSettings setting : InventoryModuleSettings.values()) {
                Settings.put(setting.getKey(), yamlFile.getBoolean(setting.getKey()));
                if (!Settings.getBoolean(GlobalModuleSettings.INVENTORY_MODULE.getKey())) {
                    Settings.put(setting.getKey(), false);
                }
            }
            for (MiscellaneousModuleSettings setting : MiscellaneousModuleSettings.values()) {
                Settings.put(setting.getKey(), yamlFile.getBoolean(setting.getKey()));
                if (!Settings.getBoolean(GlobalModuleSettings.MISCELLANEOUS_MODULE.getKey())) {
                    Settings.put(setting.getKey(), false);
                }
            }
            // Tasks restart only after every value is stored, so each start decision reads the
            // final gated values.
            loadTasksFromSettings();
        }
    }

    /**
     * Each task is cancelled before it is started again, so however often this runs, an enabled
     * setting has one timer running and a disabled one has none.
     */
    public static void loadTasksFromSettings() {
        CreateCustomRecipe.applyCustomRecipes();

        // Stopped unconditionally, then restarted only when the setting is on, so turning it off
        // at reload leaves no swimming task running.
        OnHorseSwim.stopSwimmingTask();
        if (Settings.getBoolean(MiscellaneousModuleSettings.MAKE_HORSES_SWIM.getKey())) {
            swimmingTask = OnHorseSwim.startHorseSwimmingTask();
        }

        if (potionCauldronTick != null) potionCauldronTick.cancel();
        if (Settings.getBoolean(EnchantmentsModuleSettings.CAULDRONS_FOR_TIPPED_ARROWS.getKey())) {
            potionCauldronTick = OnPlayerMakeTippedArrows.applyPotionEffectToCauldrons();
        }

        if (minecartHopperTick != null) minecartHopperTick.cancel();
        if (Settings.getBoolean(MinecartModuleSettings.HOPPER_MINECART_PUSH.getKey())) {
            // Delay 0 and period 1: the hopper tick starts at once and then repeats every server
            // tick.
            minecartHopperTick = new MinecartHopperTick().runTaskTimer(getPlugin(), 0L, 1L);
        }

        if (minecartFurnaceTick != null) minecartFurnaceTick.cancel();
        if (Settings.getBoolean(MinecartModuleSettings.FURNACE_MINECART_REWORK.getKey())) {
            minecartFurnaceTick = FurnaceMinecartFuel.startFuelCheckTask();
            // Fills the inventory map from minecarts that are already loaded, so carts existing
            // before enable get their stored fuel. A cart that already has an inventory keeps it,
            // so a reload neither loses fuel put in since nor brings back fuel already burnt.
            for (World world : getPlugin().getServer().getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    if (entity instanceof PoweredMinecart minecart && !FurnaceMinecartFuel.furnaceMinecartInventories.containsKey(minecart.getUniqueId())) {
                        Inventory inventory = FurnaceMinecartFuel.loadInventoryFromMinecart(minecart);
                        FurnaceMinecartFuel.furnaceMinecartInventories.put(minecart.getUniqueId(), inventory);
                    }
                }
            }
        }

        if (horseFrostWalkerTick != null) horseFrostWalkerTick.cancel();
        if (Settings.getBoolean(EnchantmentsModuleSettings.FROST_WALKER_HORSES.getKey())) {
            // Repeats every 5 ticks, a quarter second at the normal 20 ticks per second.
            horseFrostWalkerTick = new OnHorseMoveFrostWalker().runTaskTimer(getPlugin(), 0L, 5L);
        }
    }

    /**
     * The header and its border format apply to any file name; the blank lines before sections and
     * the side comments are set only for the main config.
     */
    public static void setCommentsForConfig(YamlFile yamlFile, String configFile) {
        yamlFile.options().headerFormatter()
                .prefixFirst("###########################################################################################################################################################################")
                .commentPrefix("###################################  ")
                .commentSuffix("  ##########################################")
                .suffixLast("###########################################################################################################################################################################");
        yamlFile.setHeader("GarvaRo Plugin By (AlexMorgan) | for permissions, please refer to the official post.");


        if (configFile.equalsIgnoreCase(MAIN_CONFIG_FILE)) {
            yamlFile.options().useComments(true);

            yamlFile.setBlankLine("Global-Settings");
            // A blank line is set before each section so the modules stand apart in the saved
            // file.
            yamlFile.setComment("Global-Settings", "By disabling a module here, you completely disable all that module's additions.", CommentType.SIDE);

            yamlFile.setBlankLine("Minecart-Module");
            for (MinecartModuleSettings setting : MinecartModuleSettings.values()) {
                yamlFile.setComment(setting.getKey(), setting.getDescription(), CommentType.SIDE);
            }

            yamlFile.setBlankLine("Enchantments-Module");
            for (EnchantmentsModuleSettings setting : EnchantmentsModuleSettings.values()) {
                yamlFile.setComment(setting.getKey(), setting.getDescription(), CommentType.SIDE);
            }

            yamlFile.setBlankLine("Inventory-Module");
            for (InventoryModuleSettings setting : InventoryModuleSettings.values()) {
                yamlFile.setComment(setting.getKey(), setting.getDescription(), CommentType.SIDE);
            }

            yamlFile.setBlankLine("Miscellaneous-Module");
            for (MiscellaneousModuleSettings setting : MiscellaneousModuleSettings.values()) {
                yamlFile.setComment(setting.getKey(), setting.getDescription(), CommentType.SIDE);
            }

            // Applied after all comments are set, as the format for how the file writes them.
            yamlFile.setCommentFormat(YamlCommentFormat.PRETTY);
        }
    }

    public static GarvaRo_2 getPlugin() {
        return plugin;
    }

    /**
     * Takes the first space-separated token of the server version that starts with 1. and keeps
     * its first four characters. Example: a version ending in (MC: 1.21.1) yields the token
     * 1.21.1), cut to 1.21, which is accepted; 1.19.4 gives 1.19 and is rejected. With no such
     * token the server counts as unsupported.
     */
    private boolean isSupportedVersion() {
        String version = Bukkit.getServer().getVersion();
        String[] versionParts = version.split(" ");
        String mcVersion = null;

        for (String part : versionParts) {
            if (part.startsWith("1.")) {
                mcVersion = part.substring(0, 4);
                break;
            }
        }

        if (mcVersion == null) return false;

        switch (mcVersion) {
            case "1.20", "1.21" -> {
                return true;
            }
            default -> {
                return false;
            }
        }
    }
}
