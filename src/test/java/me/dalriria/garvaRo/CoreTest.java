/*
 * End-to-end tests of the plugin's lifecycle on a server started by TestServer.start with a given
 * game version: config generation on enable, refusing to enable on an older version, the
 * permission-gated reload and tab completion of the garvaro command, the update notice on join,
 * and how a module task is scheduled across reloads. Each test starts its own server and reads
 * GarvaRo_2 state (getPlugin, Settings) directly, so assertions see the same static objects the
 * plugin uses. Settings change either by rewriting TestServer.CONFIG and dispatching "garvaro
 * reload" or through TestServer.setSetting.
 */
package me.dalriria.garvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import GarvaRo.updatechecker.UpdateCheckSource;
import GarvaRo.updatechecker.UpdateChecker;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import me.dalriria.garvaRo.commands.GarvaRoCommand;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Container;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.Test;

public class CoreTest {

    @Test
    public void enableWritesEveryKeyWithHeaderAndCommentsAndSetsUpTheCommand() throws Exception {
        // 1.20.4 is a version the plugin accepts, so enabling runs to the end and writes the
        // config file read on the next line.
        StandInServer server = TestServer.start("1.20.4");
        String config = Files.readString(TestServer.CONFIG);
        assertTrue(config.contains("GarvaRo Plugin By (AlexMorgan)"));
        assertTrue(config.contains("Global-Settings:  # By disabling a module here"));
        assertTrue(config.contains("  Minecart-Module:\n    Enabled: true"));
        assertTrue(config.contains("\nMinecart-Module:\n  POWERED_RAILS_SPEED: false  # This addition makes Minecarts"));
        assertTrue(config.contains("\n\nMiscellaneous-Module:\n"));
        assertTrue(config.contains("MAKE_HORSES_SWIM: false"));
        assertTrue(GarvaRo_2.getPlugin().isEnabled());
        assertTrue(server.getPluginCommand("garvaro").getExecutor() instanceof GarvaRoCommand);
        assertTrue(Files.exists(java.nio.file.Path.of("plugins/bStats/config.yml")));
        // Loading it again leaves the file as it was.
        GarvaRo_2.loadConfigFile(GarvaRo_2.MAIN_CONFIG_FILE);
        // Comparing the whole text catches a second load that re-adds the header or comments or
        // reorders keys.
        assertEquals(config, Files.readString(TestServer.CONFIG));
    }

    @Test
    public void unsupportedVersionDisablesThePlugin() throws Exception {
        // With 1.19.4 the plugin ends up disabled before it binds the command executor or writes
        // any config, which the three assertions check.
        StandInServer server = TestServer.start("1.19.4");
        assertFalse(GarvaRo_2.getPlugin().isEnabled());
        assertNull(server.getPluginCommand("garvaro").getExecutor());
        assertFalse(Files.exists(TestServer.CONFIG));
    }

    @Test
    public void reloadRereadsTheFileForAdminsAndConsoleOnly() throws Exception {
        StandInServer server = TestServer.start("1.21");
        // The boolean passed to addPlayer separates a sender who may reload from one who may not;
        // the test relies only on that difference.
        StandInPlayer admin = server.addPlayer("Admin", true);
        StandInPlayer guest = server.addPlayer("Guest", false);
        String key = GarvaRo_2.MinecartModuleSettings.POWERED_RAILS_SPEED.getKey();
        // Only the file on disk changes here; Settings keeps the old false value until a permitted
        // reload rereads it.
        Files.writeString(TestServer.CONFIG, Files.readString(TestServer.CONFIG).replace("POWERED_RAILS_SPEED: false", "POWERED_RAILS_SPEED: true"));

        server.dispatchCommand(guest, "garvaro reload");
        assertFalse(GarvaRo_2.Settings.getBoolean(key));
        // endsWith leaves any leading prefix of the message out of the check.
        assertTrue(guest.messages.get(0).endsWith("You don't have permission to use this command."));

        server.dispatchCommand(admin, "garvaro reload");
        assertTrue(GarvaRo_2.Settings.getBoolean(key));
        assertTrue(admin.messages.get(0).endsWith("\u00a7aSuccessfully reloaded all configuration files."));

        server.dispatchCommand(admin, "garvaro anything");
        // Index 1 because the admin's first message was the reload confirmation.
        assertTrue(admin.messages.get(1).endsWith("Invalid command usage."));

        // A module switched off forces its additions off, whatever the file says.
        Files.writeString(TestServer.CONFIG, Files.readString(TestServer.CONFIG).replace("  Minecart-Module:\n    Enabled: true", "  Minecart-Module:\n    Enabled: false"));
        // The console gets the same success message at index 0, its first reply, while the key
        // reads false although the file line still says true.
        server.dispatchCommand(server.getConsoleSender(), "garvaro reload");
        assertFalse(GarvaRo_2.Settings.getBoolean(key));
        assertTrue(server.getConsoleSender().messages.get(0).endsWith("Successfully reloaded all configuration files."));
    }

    @Test
    public void tabCompletionOffersReloadToAdminsOnly() throws Exception {
        StandInServer server = TestServer.start("1.20.4");
        PluginCommand command = server.getPluginCommand("garvaro");
        // Upper-case "RE" still completes because GarvaRoTabComplete lowercases the typed text
        // before the prefix test.
        assertEquals(List.of("reload"), command.tabComplete(server.addPlayer("Admin", true), "garvaro", new String[]{"RE"}));
        assertEquals(List.of(), command.tabComplete(server.addPlayer("Admin2", true), "garvaro", new String[]{"x"}));
        // An empty argument is a prefix of reload, so the empty result comes from the missing
        // admin permission, which is checked first.
        assertEquals(List.of(), command.tabComplete(server.addPlayer("Guest", false), "garvaro", new String[]{""}));
    }

    @Test
    public void newerVersionReachesJoiningPlayersWithTheAlertPermission() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            // The checker trims the trailing newline, leaving 9.9.9, which compares as newer than
            // the plugin's own version.
            byte[] body = "9.9.9\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            StandInServer server = TestServer.start("1.20.4");
            new UpdateChecker(GarvaRo_2.getPlugin(), UpdateCheckSource.CUSTOM_URL, "http://127.0.0.1:" + http.getAddress().getPort() + "/version")
                    .setDownloadLink("https://plugins.example/download")
                    .setNotifyByPermissionOnJoin("garvaro.alerts")
                    .checkNow();
            // Two ticks give the scheduler time to run the async check, so result is
            // NEW_VERSION_AVAILABLE before anyone joins.
            server.tick(2);
            StandInPlayer admin = server.addPlayer("Admin", true);
            // Message 0 is the join listener's first line, which names the latest version; the
            // link lines follow, and a null changelog, support or donation link sends nothing.
            assertTrue(admin.messages.get(0).contains("9.9.9"));
            assertTrue(String.join("\n", admin.messages).contains("https://plugins.example/download"));
            // A player without garvaro.alerts gets no message at all.
            assertTrue(server.addPlayer("Guest", false).messages.isEmpty());
        } finally {
            // Stopping with delay 0 closes the HTTP server at once, even when an assertion failed.
            http.stop(0);
        }
    }

    @Test
    public void afterReloadsAnEnabledTaskRunsOnceAndADisabledOneNotAtAll() throws Exception {
        StandInServer server = TestServer.start("1.20.4");
        World world = server.getWorlds().get(0);
        // The chest is the block one below the cart's spawn point, where the pushed cobblestone is
        // expected to land.
        world.getBlockAt(0, 63, 0).setType(Material.CHEST);
        Inventory chest = ((Container) world.getBlockAt(0, 63, 0).getState()).getInventory();
        HopperMinecart cart = world.spawn(new Location(world, 0.5, 64, 0.5), HopperMinecart.class);
        cart.getInventory().setItem(0, new ItemStack(Material.COBBLESTONE, 64));

        String key = GarvaRo_2.MinecartModuleSettings.HOPPER_MINECART_PUSH.getKey();
        TestServer.setSetting(server, key, true);
        server.dispatchCommand(server.getConsoleSender(), "garvaro reload");
        // Reloading twice checks that a reload does not leave a second copy of the task running.
        server.dispatchCommand(server.getConsoleSender(), "garvaro reload");
        // The first five ticks let the task start before counting begins.
        server.tick(5);
        int before = chest.getItem(0).getAmount();
        server.tick(10);
        // Ten more ticks add exactly ten items, one per tick; a second running copy would push
        // more than ten.
        assertEquals(before + 10, chest.getItem(0).getAmount());

        TestServer.setSetting(server, key, false);
        server.tick(5);
        before = chest.getItem(0).getAmount();
        server.tick(10);
        // With the setting off, the count stays the same over the same ten ticks.
        assertEquals(before, chest.getItem(0).getAmount());
    }
}
