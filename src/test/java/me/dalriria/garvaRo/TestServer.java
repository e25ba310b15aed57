package me.dalriria.garvaRo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;

/**
 * Starts the stand-in server with the plugin loaded through its plugin.yml, as the server loads it.
 * Tests run in target/server, where the plugin writes plugins/GarvaRo/.
 */
final class TestServer {
    /**
     * A relative path, resolved against the working directory target/server.
     */
    static final Path CONFIG = Path.of("plugins/GarvaRo/config.yml");

    private TestServer() {
    }

    static StandInServer start(String version) throws Exception {
        // Deleting first makes the plugin write its default config on load.
        Files.deleteIfExists(CONFIG);
        StandInServer server = StandInServer.start(version);
        server.loadPlugin(TestServer.class.getClassLoader(), TestServer.class.getResource("/plugin.yml"), new File("plugins"));
        return server;
    }

    /** Edits config.yml as an admin would, then runs /garvaro reload from the console. */
    static void setSetting(StandInServer server, String key, boolean value) throws IOException {
        String name = key.substring(key.lastIndexOf('.') + 1) + ": ";
        Files.writeString(CONFIG, Files.readString(CONFIG).replace(name + !value, name + value));
        server.dispatchCommand(server.getConsoleSender(), "garvaro reload");
    }

    /** Clicks a raw slot of the player's open view, as the server reports a click. */
    static InventoryClickEvent click(StandInServer server, StandInPlayer player, int rawSlot, ClickType type) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), InventoryType.SlotType.CONTAINER, rawSlot, type, InventoryAction.PICKUP_ALL);
        server.getPluginManager().callEvent(event);
        return event;
    }
}
