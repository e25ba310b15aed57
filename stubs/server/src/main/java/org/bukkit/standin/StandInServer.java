// Stand-in server (no Minecraft server is served here): the host's part, plain, for tests, tries and the start.
package org.bukkit.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.Keyed;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.standin.inventory.CraftMetaItem;

public class StandInServer implements Server {
    private final String minecraftVersion;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final List<World> worlds = new ArrayList<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final Map<ClassLoader, JavaPlugin> pluginsByLoader = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, PermissionDefault> permissions = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final StandInConsole console = new StandInConsole();

    private StandInServer(String minecraftVersion) {
        this.minecraftVersion = minecraftVersion;
        worlds.add(new StandInWorld("world"));
    }

    /** Starts a server reporting the given Minecraft version, with one empty world, and makes it the Bukkit server. */
    public static StandInServer start(String minecraftVersion) {
        StandInServer server = new StandInServer(minecraftVersion);
        Bukkit.setServer(server);
        return server;
    }

    /**
     * Loads a plugin through its plugin.yml, as found by the class loader that holds its classes, gives it
     * pluginsFolder/its name as data folder, and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader, URL pluginYml, File pluginsFolder) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        pluginsByLoader.put(loader, plugin);
        // Only the command names are registered, not the aliases listed in plugin.yml, so
        // dispatchCommand finds a command by its name alone, while a real server also accepts its
        // aliases.
        description.getCommands().forEach((name, node) ->
                commands.put(name.toLowerCase(), new PluginCommand(name, (String) node.get("usage"), plugin)));
        for (Permission permission : description.getPermissions()) {
            permissions.put(permission.getName(), permission.getDefault());
        }
        plugin.onLoad();
        pluginManager.add(plugin);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public JavaPlugin getPluginFor(ClassLoader loader) {
        return pluginsByLoader.get(loader);
    }

    public PluginCommand getPluginCommand(String name, JavaPlugin plugin) {
        PluginCommand command = getPluginCommand(name);
        return command != null && command.getPlugin() == plugin ? command : null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Adds an online player, standing in the first world, and fires its join event. */
    public StandInPlayer addPlayer(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, (StandInWorld) worlds.get(0), name, op);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    public boolean hasPermission(String name, boolean op) {
        return permissions.getOrDefault(name, PermissionDefault.OP).getValue(op);
    }

    /** Advances the given number of ticks, running the tasks that fall due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Disables every plugin, as a server does when it shuts down. */
    public void shutdown() {
        for (var plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "git-StandIn-1 (MC: " + minecraftVersion + ")";
    }

    @Override
    public String getBukkitVersion() {
        return minecraftVersion + "-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        // Always false here, where a real server reports the online-mode setting from its
        // configuration.
        return false;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public List<World> getWorlds() {
        return List.copyOf(worlds);
    }

    @Override
    public World getWorld(UUID uid) {
        return worlds.stream().filter(world -> world.getUID().equals(uid)).findFirst().orElse(null);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return worlds.stream().flatMap(world -> world.getEntities().stream())
                .filter(entity -> entity.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, while a real server rejects a size that is not a multiple of
        // 9 from 9 to 54.
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return type == InventoryType.ANVIL ? new StandInInventory.Anvil() : new StandInInventory(owner, type, type.getDefaultSize(), title);
    }

    @Override
    public ItemFactory getItemFactory() {
        return CraftMetaItem::of;
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    @Override
    public StandInConsole getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
