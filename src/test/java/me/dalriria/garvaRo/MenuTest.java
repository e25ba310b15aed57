/*
 * Drives the plugin's admin menu through one test server shared by the whole class, clicking slots
 * with TestServer.click and reading titles, item names and lore of the open view. Before each test
 * the admin's menu is closed, config.yml is deleted, /garvaro reload runs and the main menu is
 * opened, so each test starts on the main menu with the settings a fresh reload gives. Each change
 * is then checked in three places: GarvaRo_2.Settings in memory, the text of config.yml and the
 * status line in the menu lore.
 */
package me.dalriria.garvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import me.dalriria.garvaRo.GarvaRo_2.GlobalModuleSettings;
import me.dalriria.garvaRo.GarvaRo_2.MinecartModuleSettings;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    // One server for the class: triumph-gui registers its listener once, with the first server.
    private static StandInServer server;
    /**
     * Created with true, unlike the guest whose /garvaro opens no menu; it lives for the whole
     * class, so setup must reset what earlier tests left behind.
     */
    private static StandInPlayer admin;

    @BeforeClass
    public static void start() throws Exception {
        // TestServer.start deletes config.yml before loading the plugin, so no file from an
        // earlier run is read.
        server = TestServer.start("1.20.4");
        admin = server.addPlayer("Admin", true);
    }

    @Before
    public void openMainMenu() throws Exception {
        // Closing a module menu reloads config.yml (closingAModuleMenuReloadsTheFile checks this),
        // so a menu left open by the previous test is closed while the file still exists.
        admin.closeInventory();
        // Files.delete throws if the file is missing, so this relies on the last load or reload
        // having written config.yml.
        Files.delete(TestServer.CONFIG);
        server.dispatchCommand(server.getConsoleSender(), "garvaro reload");
        // Tests read actionBar.get(0), so older messages are cleared to make index 0 this test's
        // first message.
        admin.actionBar.clear();
        server.dispatchCommand(admin, "garvaro");
    }

    private Inventory menu() {
        return admin.getOpenInventory().getTopInventory();
    }

    private String title() {
        return admin.getOpenInventory().getTitle();
    }

    private List<String> lore(int slot) {
        return menu().getItem(slot).getItemMeta().getLore();
    }

    /**
     * Module i sits at slot 10 + i, so slot 10 is the first entry; the title check fails early if
     * it does not open the Minecart Module.
     */
    private void openMinecartModule() {
        TestServer.click(server, admin, 10, ClickType.LEFT);
        assertEquals("\u00a78Minecart Module", title());
    }

    @Test
    public void mainMenuListsEveryModuleAndLetsNothingOut() {
        assertEquals("\u00a78Core Mechanics", title());
        // 54 slots make six rows of nine; slots 47 and 51 lie on the bottom row.
        assertEquals(54, menu().getSize());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu().getItem(0).getType());
        assertEquals("Scroll Up", ChatColorless(menu().getItem(47)));
        assertEquals("Scroll Down", ChatColorless(menu().getItem(51)));
        GlobalModuleSettings[] modules = GlobalModuleSettings.values();
        for (int i = 0; i < modules.length; i++) {
            // With module i at slot 10 + i, the third module is at slot 12, which a later test
            // opens as the Inventory Module.
            ItemStack entry = menu().getItem(10 + i);
            assertEquals(modules[i].getMaterial(), entry.getType());
            assertEquals("\u00a7f" + modules[i].getName(), entry.getItemMeta().getDisplayName());
            assertTrue(entry.getItemMeta().getLore().get(0).startsWith("\u00a77\u00a77List of additions"));
        }
        // Clicks on a border pane, a shift-click on a module entry and a click on slot 20 are all
        // cancelled; the title check shows none of them left the main menu.
        assertTrue(TestServer.click(server, admin, 0, ClickType.LEFT).isCancelled());
        assertTrue(TestServer.click(server, admin, 11, ClickType.SHIFT_LEFT).isCancelled());
        assertTrue(TestServer.click(server, admin, 20, ClickType.LEFT).isCancelled());
        assertEquals("\u00a78Core Mechanics", title());

        // Created with false: its /garvaro leaves it on its own inventory view, titled Crafting,
        // and the console's /garvaro only has to run without throwing.
        StandInPlayer guest = server.addPlayer("Guest", false);
        server.dispatchCommand(guest, "garvaro");
        server.dispatchCommand(server.getConsoleSender(), "garvaro");
        assertEquals("Crafting", guest.getOpenInventory().getTitle());
    }

    @Test
    public void moduleMenuShowsSwitchesAndAdditionsAndGoesBack() {
        openMinecartModule();
        assertEquals("\u00a7a\u00a7lENABLE ALL", menu().getItem(2).getItemMeta().getDisplayName());
        assertEquals("\u00a7fMinecart Module", menu().getItem(4).getItemMeta().getDisplayName());
        assertEquals("\u00a7c\u00a7lDISABLE ALL", menu().getItem(6).getItemMeta().getDisplayName());
        assertEquals("\u00a7cBack", menu().getItem(45).getItemMeta().getDisplayName());
        // Addition i sits at slot 19 + i with its 1-based number in the name, e.g. slot 19 is
        // Addition #1; the last two lore lines are a blank spacer and the status.
        for (int i = 0; i < MinecartModuleSettings.values().length; i++) {
            assertEquals("\u00a7fMinecart Module Addition #" + (i + 1), menu().getItem(19 + i).getItemMeta().getDisplayName());
            List<String> lore = lore(19 + i);
            assertEquals(" ", lore.get(lore.size() - 2));
            assertEquals("\u00a76Status: \u00a74Disabled", lore.get(lore.size() - 1));
        }
        TestServer.click(server, admin, 45, ClickType.LEFT);
        assertEquals("\u00a78Core Mechanics", title());
    }

    @Test
    public void toggleFlipsTheSettingInMemoryFileAndMenuUnlessTheModuleIsOff() throws Exception {
        openMinecartModule();
        // Slot 19 is the first addition, POWERED_RAILS_SPEED; one click must change memory, file
        // and lore together.
        String key = MinecartModuleSettings.POWERED_RAILS_SPEED.getKey();
        TestServer.click(server, admin, 19, ClickType.LEFT);
        assertTrue(GarvaRo_2.Settings.getBoolean(key));
        // The match includes the text after the value, so rewriting the file keeps each setting's
        // trailing comment.
        assertTrue(Files.readString(TestServer.CONFIG).contains("POWERED_RAILS_SPEED: true  # This addition"));
        assertEquals("\u00a76Status: \u00a7aEnabled", lore(19).get(lore(19).size() - 1));

        // The master switch turns the module off and returns to the main menu, hence the reopen.
        TestServer.click(server, admin, 4, ClickType.LEFT);
        openMinecartModule();
        // The file is captured so the refused click can be shown to leave it unchanged byte for
        // byte.
        String file = Files.readString(TestServer.CONFIG);
        TestServer.click(server, admin, 19, ClickType.LEFT);
        assertFalse(GarvaRo_2.Settings.getBoolean(key));
        assertEquals(file, Files.readString(TestServer.CONFIG));
        assertTrue(admin.actionBar.get(0).contains("You can't interact with this addition while the Minecart Module is disabled."));
    }

    @Test
    public void enableAllAndDisableAllSetEveryAdditionOfTheModule() throws Exception {
        openMinecartModule();
        // Enable all at slot 2; slot 23 is the fifth addition (19 + 4).
        TestServer.click(server, admin, 2, ClickType.LEFT);
        for (MinecartModuleSettings setting : MinecartModuleSettings.values()) {
            assertTrue(GarvaRo_2.Settings.getBoolean(setting.getKey()));
        }
        assertFalse(Files.readString(TestServer.CONFIG).contains("RAILS_PLACABLE_ABOVE_CONTAINERS: false"));
        assertEquals("\u00a76Status: \u00a7aEnabled", lore(23).get(lore(23).size() - 1));

        TestServer.click(server, admin, 6, ClickType.LEFT);
        assertFalse(GarvaRo_2.Settings.getBoolean(MinecartModuleSettings.HOPPER_MINECART_PUSH.getKey()));
        assertFalse(Files.readString(TestServer.CONFIG).contains("RAILS_PLACABLE_ABOVE_CONTAINERS: true"));
        assertEquals("\u00a76Status: \u00a74Disabled", lore(23).get(lore(23).size() - 1));
    }

    @Test
    public void masterSwitchFlipsTheModuleAndReturnsToTheMainMenu() throws Exception {
        openMinecartModule();
        // The master switch writes Enabled under the two-space-indented Minecart-Module section.
        TestServer.click(server, admin, 4, ClickType.LEFT);
        assertFalse(GarvaRo_2.Settings.getBoolean(GlobalModuleSettings.MINECART_MODULE.getKey()));
        assertTrue(Files.readString(TestServer.CONFIG).contains("  Minecart-Module:\n    Enabled: false"));
        assertEquals("\u00a78Core Mechanics", title());

        openMinecartModule();
        TestServer.click(server, admin, 2, ClickType.LEFT);
        assertFalse(GarvaRo_2.Settings.getBoolean(MinecartModuleSettings.HOPPER_MINECART_PUSH.getKey()));
        assertTrue(admin.actionBar.get(0).contains("while the Minecart Module is disabled."));
    }

    @Test
    public void otherAdminsViewingTheModuleAreRefreshedInTheirOwnMenus() throws Exception {
        // The viewer opens the Minecart Module (slot 10) and the other the Inventory Module (slot
        // 12), each in a menu of their own.
        StandInPlayer viewer = server.addPlayer("Viewer", true);
        StandInPlayer other = server.addPlayer("Other", true);
        server.dispatchCommand(viewer, "garvaro");
        TestServer.click(server, viewer, 10, ClickType.LEFT);
        server.dispatchCommand(other, "garvaro");
        TestServer.click(server, other, 12, ClickType.LEFT);
        openMinecartModule();

        TestServer.click(server, admin, 2, ClickType.LEFT);
        assertEquals("\u00a76Status: \u00a7aEnabled", lore(23).get(lore(23).size() - 1));
        List<String> seen = viewer.getOpenInventory().getTopInventory().getItem(23).getItemMeta().getLore();
        assertEquals("\u00a76Status: \u00a7aEnabled", seen.get(seen.size() - 1));
        TestServer.click(server, admin, 19, ClickType.LEFT);
        seen = viewer.getOpenInventory().getTopInventory().getItem(19).getItemMeta().getLore();
        assertEquals("\u00a76Status: \u00a74Disabled", seen.get(seen.size() - 1));
        assertEquals("\u00a78Inventory Module", other.getOpenInventory().getTitle());

        // The master switch sends the viewer to a main menu of their own.
        TestServer.click(server, admin, 4, ClickType.LEFT);
        assertEquals("\u00a78Core Mechanics", viewer.getOpenInventory().getTitle());
        TestServer.click(server, viewer, 10, ClickType.LEFT);
        assertEquals("\u00a78Minecart Module", viewer.getOpenInventory().getTitle());
        assertEquals("\u00a78Core Mechanics", title());
        // These players outlive the test, so their menus are closed rather than left open into
        // later tests.
        viewer.closeInventory();
        other.closeInventory();
    }

    @Test
    public void closingAModuleMenuReloadsTheFile() throws Exception {
        openMinecartModule();
        // The file is edited while the menu is open and no reload is run, so only the close can
        // load the change.
        Files.writeString(TestServer.CONFIG, Files.readString(TestServer.CONFIG).replace("SORT_INVENTORIES: false", "SORT_INVENTORIES: true"));
        admin.closeInventory();
        assertTrue(GarvaRo_2.Settings.getBoolean(GarvaRo_2.InventoryModuleSettings.SORT_INVENTORIES.getKey()));
    }

    private static String ChatColorless(ItemStack item) {
        return org.bukkit.ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }
}
