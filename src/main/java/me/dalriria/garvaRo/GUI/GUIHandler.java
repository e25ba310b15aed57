/*
 * Builds the chest-style menus that let a player switch the plugin's module settings on and off: a
 * main menu listing the modules, and one scrolling view per module. Every click that changes a
 * setting writes the new boolean both into the in-memory GarvaRo_2.Settings map and into the main
 * config file. The static PlayersViewingGUI map records which module view each player has open, so
 * that a change by one player can rebuild the same view for everyone else watching it. Module
 * views are always rebuilt from Settings when they are opened, so reopening a view is how its
 * status lines get refreshed.
 */
package me.dalriria.garvaRo.GUI;

import dev.triumphteam.gui.builder.item.ItemBuilder;
import dev.triumphteam.gui.components.ScrollType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.ScrollingGui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dalriria.garvaRo.GarvaRo_2;
import me.dalriria.garvaRo.GarvaRo_2.EnchantmentsModuleSettings;
import me.dalriria.garvaRo.GarvaRo_2.GlobalModuleSettings;
import me.dalriria.garvaRo.GarvaRo_2.InventoryModuleSettings;
import me.dalriria.garvaRo.GarvaRo_2.MinecartModuleSettings;
import me.dalriria.garvaRo.GarvaRo_2.MiscellaneousModuleSettings;
import me.dalriria.garvaRo.storage.functions;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import static me.dalriria.garvaRo.GarvaRo_2.MAIN_CONFIG_FILE;

public class GUIHandler {
    /**
     * Lore wrap limit used by splitLore; the trailing space after each word counts toward it, so a
     * wrapped line holds at most 34 visible characters unless a single word is longer.
     */
    private static final int LORE_LINE_LENGTH = 35;
    /**
     * Maps each player to the name of the module view they have open. Entries are added by a
     * module view's open action and removed by its close action; the main menu records nothing, so
     * a player on the main menu has no entry.
     */
    public static HashMap<Player, String> PlayersViewingGUI = new HashMap<>();

    /**
     * Builds a new main menu for p on every call; nothing is cached, so each caller gets an
     * independent inventory.
     */
    public static ScrollingGui createMainMenuGUI(Player p) {
        // Six rows give 54 slots (indices 0 to 53, nine per row), and the vertical scroll type
        // pages the free slots up and down.
        ScrollingGui gui = Gui.scrolling()
                .title(Component.text(ChatColor.DARK_GRAY + "Core Mechanics"))
                .rows(6)
                .scrollType(ScrollType.VERTICAL)
                .create();
        //======================================
        gui.setDefaultClickAction(event -> {
            // Cancelling every click keeps players from taking the panes and buttons out of the
            // inventory; item actions still run their own logic.
            event.setCancelled(true);
        });
        gui.setOpenGuiAction(event -> {
        });
        gui.setCloseGuiAction(event -> {
        });
        //======================================
        for (int i = 0; i < 54; i++) {
            // Leaves the inner seven columns of rows 1 to 3 empty (slots 10 to 16, 19 to 25 and 28
            // to 34, 21 slots in all) as the scroll area, plus slots 47 and 51 for the scroll
            // buttons; every other slot gets a pane.
            if (i >= 19 && i <= 25) continue;
            if (i >= 28 && i <= 34) continue;
            if (i == 47) continue;
            if (i == 51) continue;
            if (i >= 10 && i <= 16) continue;
            // The name is a single space, so hovering a pane shows an empty tooltip title.
            gui.setItem(i, ItemBuilder.from(Material.BLACK_STAINED_GLASS_PANE).setName(" ").asGuiItem());
        }
        //======================================
        gui.setItem(47, ItemBuilder.from(Material.PAPER).setName("Scroll Up").asGuiItem(event -> {
            // previous() and next() move the scroll area by one step; the fixed panes and buttons
            // stay where they are.
            gui.previous();
        }));
        gui.setItem(51, ItemBuilder.from(Material.PAPER).setName("Scroll Down").asGuiItem(event -> {
            gui.next();
        }));
        //======================================
        for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
            // One entry is added for each GlobalModuleSettings constant, and they fill the scroll
            // area in enum order.
            GuiItem guiItem = ItemBuilder.from(setting.getMaterial())
                    .asGuiItem(event -> {
                        // Only a plain left click opens a module; other click types do nothing
                        // beyond the cancelled default.
                        if (event.getClick() == ClickType.LEFT) {
                            // The setting's name is compared case-insensitively with four fixed
                            // module names, and the matching literal is passed on as the view
                            // title and as the module key used everywhere else; a setting whose
                            // name matches none of them does nothing when clicked.
                            if (setting.getName().equalsIgnoreCase("Minecart Module")) {
                                ScrollingGui module = displayModuleGUI(p, "Minecart Module");
                                module.open(p);
                                functions.PlayClickSoundForPlayer(p);
                            } else if (setting.getName().equalsIgnoreCase("Enchantments Module")) {
                                ScrollingGui module = displayModuleGUI(p, "Enchantments Module");
                                module.open(p);
                                functions.PlayClickSoundForPlayer(p);
                            } else if (setting.getName().equalsIgnoreCase("Inventory Module")) {
                                ScrollingGui module = displayModuleGUI(p, "Inventory Module");
                                module.open(p);
                                functions.PlayClickSoundForPlayer(p);
                            } else if (setting.getName().equalsIgnoreCase("Miscellaneous Module")) {
                                ScrollingGui module = displayModuleGUI(p, "Miscellaneous Module");
                                module.open(p);
                                functions.PlayClickSoundForPlayer(p);
                            }
                        }
                    });
            // The name and lore are set on the item's meta after the GuiItem is built, then
            // written back onto its ItemStack before the item is added to the menu.
            ItemMeta meta = guiItem.getItemStack().getItemMeta();

            //Set the display name with color
            meta.setDisplayName(ChatColor.WHITE + setting.getName());
            // The lore string starts with a gray colour code, and splitLore adds another gray code
            // to each wrapped line, so every lore line shows gray.
            List<String> loreLines = splitLore(ChatColor.GRAY + "List of additions for the " + setting.getName() + " module.");
            // Set the lore
            meta.setLore(loreLines);
            // Hides the attribute lines that tools and weapons would otherwise add to the tooltip.
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            // Set the item meta back to the ItemStack
            guiItem.getItemStack().setItemMeta(meta);
            gui.addItem(guiItem);
        }//For end
        //======================================
        return gui;
    }

    /**
     * Builds a fresh view for one module by reading the current values in GarvaRo_2.Settings, so
     * callers refresh a view by calling this again and reopening it. Matching of module is
     * case-insensitive against four fixed names; any other name yields only the frame, scroll
     * buttons and back button.
     */
    public static ScrollingGui displayModuleGUI(Player p, String module) {
        ScrollingGui gui = Gui.scrolling()
                .title(Component.text(ChatColor.DARK_GRAY + module))
                .rows(6)
                .scrollType(ScrollType.VERTICAL)
                .create();
        gui.setDefaultClickAction(event -> {
            event.setCancelled(true);
        });
        // Runs whenever this view opens for p, including when it is rebuilt and reopened after a
        // change.
        gui.setOpenGuiAction(event -> {
            // The entry is recorded unless this module is already recorded for this player.
            if (!PlayersViewingGUI.getOrDefault(p, "").equalsIgnoreCase(module))
                PlayersViewingGUI.put(p, module);
        });
        // Opening another menu over this view also runs this action, so the entry is removed and,
        // when the replacement is a rebuilt module view, added back again by that view's open
        // action.
        gui.setCloseGuiAction(event -> {
            PlayersViewingGUI.remove(p);
            // Reloads the main config file each time a module view closes, including each time it
            // is replaced by a rebuilt copy.
            GarvaRo_2.loadConfigFile(MAIN_CONFIG_FILE);
        });
        // Keeps slots 2, 4 and 6 free for ENABLE ALL, the module's master toggle and DISABLE ALL,
        // slot 45 for Back, and 47 and 51 for scrolling. The 14 slots 19 to 25 and 28 to 34 are
        // the scroll area for the module's additions; unlike the main menu, slots 10 to 16 get
        // panes here.
        for (int i = 0; i < 54; i++) {
            if (i == 2) continue;
            if (i == 4) continue;
            if (i == 6) continue;
            if (i >= 19 && i <= 25) continue;
            if (i >= 28 && i <= 34) continue;
            if (i == 45) continue;
            if (i == 47) continue;
            if (i == 51) continue;
            gui.setItem(i, ItemBuilder.from(Material.BLACK_STAINED_GLASS_PANE).setName(" ").asGuiItem());
        }
        //======================================
        gui.setItem(47, ItemBuilder.from(Material.PAPER).setName("Scroll Up").asGuiItem(event -> {
            gui.previous();
        }));
        gui.setItem(51, ItemBuilder.from(Material.PAPER).setName("Scroll Down").asGuiItem(event -> {
            gui.next();
        }));
        //======================================
        GuiItem backButton = ItemBuilder.from(Material.RED_DYE)
                .asGuiItem(event -> {
                    // A left click builds a new main menu and opens it over this view, which runs
                    // this view's close action and clears p's entry.
                    if (event.getClick() == ClickType.LEFT) {
                        ScrollingGui previousMenu = createMainMenuGUI(p);
                        previousMenu.open(p);
                        functions.PlayClickSoundForPlayer(p);
                    }
                });
        ItemMeta meta = backButton.getItemStack().getItemMeta();
        // This check runs only when the JVM is started with assertions enabled; otherwise a null
        // meta would reach the next line.
        assert meta != null;
        meta.setDisplayName(ChatColor.RED + "Back");
        backButton.getItemStack().setItemMeta(meta);
        //======================================
        gui.setItem(45, backButton);
        //======================================
        int counter = 1;
        // Exactly one of the four module branches runs, chosen by a case-insensitive name match;
        // each branch has the same shape and differs only in which settings enum it walks and
        // which master setting sits in slot 4.
        if (module.equalsIgnoreCase("Minecart Module")) {
            ItemStack EnableItemStack = new ItemStack(Material.LIME_CONCRETE);
            ItemMeta EnableItemStackMeta = EnableItemStack.getItemMeta();
            EnableItemStackMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ENABLE ALL");
            EnableItemStack.setItemMeta(EnableItemStackMeta);
            //======================================
            ItemStack DisableItemStack = new ItemStack(Material.RED_CONCRETE);
            ItemMeta DisableItemStackMeta = DisableItemStack.getItemMeta();
            DisableItemStackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DISABLE ALL");
            DisableItemStack.setItemMeta(DisableItemStackMeta);
            //======================================
            GuiItem EnableALLButton = ItemBuilder.from(EnableItemStack)
                    .asGuiItem(event -> {
                        // The master-switch check and the bulk update below run only for a plain
                        // left click.
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                // Finds the global setting whose name matches this module; if its
                                // master flag is false, the player gets an action-bar message and
                                // nothing is changed.
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.MinecartModuleSettings setting : MinecartModuleSettings.values()) {
                                // Each key is written to memory first and then to the config file,
                                // once per enum constant, so N additions mean N file updates.
                                GarvaRo_2.Settings.put(setting.getKey(), true);
                                GarvaRo_2.updateConfigFile(setting.getKey(), true, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            // The clicker's own view is rebuilt and reopened so every status line
                            // shows the new values; refreshOtherViewers then leaves the clicker
                            // out because of this.
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            //======================================
            GuiItem DisableALLButton = ItemBuilder.from(DisableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.MinecartModuleSettings setting : MinecartModuleSettings.values()) {
                                // Same as ENABLE ALL but writes false to every addition's key; the
                                // master flag in slot 4 is left unchanged.
                                GarvaRo_2.Settings.put(setting.getKey(), false);
                                GarvaRo_2.updateConfigFile(setting.getKey(), false, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            // Fixed slots sit outside the scroll area, so these buttons stay in place while the
            // additions scroll.
            gui.setItem(2, EnableALLButton);
            gui.setItem(6, DisableALLButton);
            //======================================
            setToggleableItem(gui, p, GlobalModuleSettings.MINECART_MODULE.getMaterial(), GlobalModuleSettings.MINECART_MODULE.getName(), "By disabling this, you'll be completely disabling all the additions of this module.", GlobalModuleSettings.MINECART_MODULE.getKey(), 4, MAIN_CONFIG_FILE, module);
            //======================================
            for (MinecartModuleSettings setting : MinecartModuleSettings.values()) {
                // Additions are numbered in enum order from 1, e.g. the third
                // MinecartModuleSettings constant is labelled "Minecart Module Addition #3"; the
                // name shown comes from this counter, not from the setting.
                addToggleableItem(gui, p, setting.getMaterial(), "Minecart Module Addition #" + counter, setting.getDescription(), setting.getKey(), MAIN_CONFIG_FILE, module);
                counter += 1;
            }//For end
            //======================================
        }
        //======================================
        counter = 1;
        // Same layout and buttons as the minecart branch, driven by EnchantmentsModuleSettings and
        // the enchantments master flag; counter was reset to 1 just above so numbering starts
        // again.
        if (module.equalsIgnoreCase("Enchantments Module")) {
            ItemStack EnableItemStack = new ItemStack(Material.LIME_CONCRETE);
            ItemMeta EnableItemStackMeta = EnableItemStack.getItemMeta();
            EnableItemStackMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ENABLE ALL");
            EnableItemStack.setItemMeta(EnableItemStackMeta);
            //======================================
            ItemStack DisableItemStack = new ItemStack(Material.RED_CONCRETE);
            ItemMeta DisableItemStackMeta = DisableItemStack.getItemMeta();
            DisableItemStackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DISABLE ALL");
            DisableItemStack.setItemMeta(DisableItemStackMeta);
            //======================================
            GuiItem EnableALLButton = ItemBuilder.from(EnableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.EnchantmentsModuleSettings setting : EnchantmentsModuleSettings.values()) {
                                // Sets every enchantments addition to true in memory and in the
                                // config file.
                                GarvaRo_2.Settings.put(setting.getKey(), true);
                                GarvaRo_2.updateConfigFile(setting.getKey(), true, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            //======================================
            GuiItem DisableALLButton = ItemBuilder.from(DisableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.EnchantmentsModuleSettings setting : EnchantmentsModuleSettings.values()) {
                                // Sets every enchantments addition to false; the enchantments
                                // master flag is left alone.
                                GarvaRo_2.Settings.put(setting.getKey(), false);
                                GarvaRo_2.updateConfigFile(setting.getKey(), false, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            gui.setItem(2, EnableALLButton);
            gui.setItem(6, DisableALLButton);
            //======================================
            setToggleableItem(gui, p, GlobalModuleSettings.ENCHANTMENTS_MODULE.getMaterial(), GlobalModuleSettings.ENCHANTMENTS_MODULE.getName(), "By disabling this, you'll be completely disabling all the additions of this module.", GlobalModuleSettings.ENCHANTMENTS_MODULE.getKey(), 4, MAIN_CONFIG_FILE, module);
            //======================================
            for (EnchantmentsModuleSettings setting : EnchantmentsModuleSettings.values()) {
                // Labels run "Enchantments Module Addition #1", "#2" and so on, in enum order.
                addToggleableItem(gui, p, setting.getMaterial(), "Enchantments Module Addition #" + counter, setting.getDescription(), setting.getKey(), MAIN_CONFIG_FILE, module);
                counter += 1;
            }//For end
        }//If module
        // Reset so that each branch numbers its additions from 1.
        counter = 1;
        // Same structure again, over InventoryModuleSettings and the inventory master flag.
        if (module.equalsIgnoreCase("Inventory Module")) {
            ItemStack EnableItemStack = new ItemStack(Material.LIME_CONCRETE);
            ItemMeta EnableItemStackMeta = EnableItemStack.getItemMeta();
            EnableItemStackMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ENABLE ALL");
            EnableItemStack.setItemMeta(EnableItemStackMeta);
            //======================================
            ItemStack DisableItemStack = new ItemStack(Material.RED_CONCRETE);
            ItemMeta DisableItemStackMeta = DisableItemStack.getItemMeta();
            DisableItemStackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DISABLE ALL");
            DisableItemStack.setItemMeta(DisableItemStackMeta);
            //======================================
            GuiItem EnableALLButton = ItemBuilder.from(EnableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.InventoryModuleSettings setting : InventoryModuleSettings.values()) {
                                // Writes true for every inventory addition, in memory and then in
                                // the config file.
                                GarvaRo_2.Settings.put(setting.getKey(), true);
                                GarvaRo_2.updateConfigFile(setting.getKey(), true, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            //======================================
            GuiItem DisableALLButton = ItemBuilder.from(DisableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.InventoryModuleSettings setting : InventoryModuleSettings.values()) {
                                // Writes false for every inventory addition; the master flag in
                                // slot 4 is not touched.
                                GarvaRo_2.Settings.put(setting.getKey(), false);
                                GarvaRo_2.updateConfigFile(setting.getKey(), false, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            gui.setItem(2, EnableALLButton);
            gui.setItem(6, DisableALLButton);
            //======================================
            setToggleableItem(gui, p, GlobalModuleSettings.INVENTORY_MODULE.getMaterial(), GlobalModuleSettings.INVENTORY_MODULE.getName(), "By disabling this, you'll be completely disabling all the additions of this module.", GlobalModuleSettings.INVENTORY_MODULE.getKey(), 4, MAIN_CONFIG_FILE, module);
            //======================================
            for (InventoryModuleSettings setting : InventoryModuleSettings.values()) {
                // Inventory additions are placed in the scroll area in enum order, numbered from
                // 1.
                addToggleableItem(gui, p, setting.getMaterial(), "Inventory Module Addition #" + counter, setting.getDescription(), setting.getKey(), MAIN_CONFIG_FILE, module);
                counter += 1;
            }//For end
        }
        // Reset again before the last branch so the miscellaneous numbering also starts at 1.
        counter = 1;
        // Same structure once more, over MiscellaneousModuleSettings and the miscellaneous master
        // flag.
        if (module.equalsIgnoreCase("Miscellaneous Module")) {
            ItemStack EnableItemStack = new ItemStack(Material.LIME_CONCRETE);
            ItemMeta EnableItemStackMeta = EnableItemStack.getItemMeta();
            EnableItemStackMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ENABLE ALL");
            EnableItemStack.setItemMeta(EnableItemStackMeta);
            //======================================
            ItemStack DisableItemStack = new ItemStack(Material.RED_CONCRETE);
            ItemMeta DisableItemStackMeta = DisableItemStack.getItemMeta();
            DisableItemStackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DISABLE ALL");
            DisableItemStack.setItemMeta(DisableItemStackMeta);
            //======================================
            GuiItem EnableALLButton = ItemBuilder.from(EnableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.MiscellaneousModuleSettings setting : MiscellaneousModuleSettings.values()) {
                                // Writes true for every miscellaneous addition, in memory and in
                                // the config file.
                                GarvaRo_2.Settings.put(setting.getKey(), true);
                                GarvaRo_2.updateConfigFile(setting.getKey(), true, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            //======================================
            GuiItem DisableALLButton = ItemBuilder.from(DisableItemStack)
                    .asGuiItem(event -> {
                        if (event.getClick() == ClickType.LEFT) {
                            for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                                if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                                    functions.SendRedActionBar(p, "You can't interact with this button while the " + setting.getName() + " is disabled.");
                                    return;
                                }
                            }
                            //======================================
                            for (GarvaRo_2.MiscellaneousModuleSettings setting : MiscellaneousModuleSettings.values()) {
                                // Writes false for every miscellaneous addition, leaving the
                                // master flag as it is.
                                GarvaRo_2.Settings.put(setting.getKey(), false);
                                GarvaRo_2.updateConfigFile(setting.getKey(), false, MAIN_CONFIG_FILE);
                            }//For end
                            functions.PlayClickSoundForPlayer(p);
                            ScrollingGui updatedgui = displayModuleGUI(p, module);
                            updatedgui.open(p);
                            //======================================
                            refreshOtherViewers(p, module);
                        }
                    });
            gui.setItem(2, EnableALLButton);
            gui.setItem(6, DisableALLButton);
            //======================================
            setToggleableItem(gui, p, GlobalModuleSettings.MISCELLANEOUS_MODULE.getMaterial(), GlobalModuleSettings.MISCELLANEOUS_MODULE.getName(), "By disabling this, you'll be completely disabling all the additions of this module.", GlobalModuleSettings.MISCELLANEOUS_MODULE.getKey(), 4, MAIN_CONFIG_FILE, module);
            //======================================
            for (MiscellaneousModuleSettings setting : MiscellaneousModuleSettings.values()) {
                // Miscellaneous additions fill the scroll area in enum order with labels numbered
                // from 1.
                addToggleableItem(gui, p, setting.getMaterial(), "Miscellaneous Module Addition #" + counter, setting.getDescription(), setting.getKey(), MAIN_CONFIG_FILE, module);
                counter += 1;
            }//For end
        }
        return gui;
    }

    /**
     * Reopens a freshly built view of the module for every other player who has it open, so their
     * status lines show the new values.
     */
    private static void refreshOtherViewers(Player p, String module) {
        // Iterates over a copy of the keys because opening a rebuilt view fires close and open
        // actions that remove and re-add entries in PlayersViewingGUI while the loop runs.
        for (Player player : new ArrayList<>(PlayersViewingGUI.keySet())) {
            // The clicker is skipped because every caller has already refreshed the clicker's own
            // view, either by reopening it or by updating the clicked slot in place.
            if (!player.equals(p) && PlayersViewingGUI.get(player).equalsIgnoreCase(module)) {
                displayModuleGUI(player, module).open(player);
            }
        }
    }

    /**
     * Adds one addition to the scroll area with a lore showing its description and current status,
     * and toggles the setting at settingPath on each left click. The lore list and meta built here
     * are captured by the click handler and reused on every click, so the status line must stay
     * the last element of loreLines.
     */
    private static void addToggleableItem(ScrollingGui gui, Player p, Material material, String displayName, String lore, String settingPath, String configFile, String module) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();

        //Split lore into lines that fit within the desired length
        List<String> loreLines = splitLore(lore);

        // With a null meta the item keeps its default name and no lore is added.
        if (meta != null) {
            //Set the display name with color
            meta.setDisplayName(ChatColor.WHITE + displayName);

            //Get the current state of the setting
            boolean currentValue = GarvaRo_2.Settings.getBoolean(settingPath);
            // Status is read from the in-memory Settings map when the item is built, not from the
            // config file.
            String newState = currentValue ? ChatColor.GREEN + "Enabled" : ChatColor.DARK_RED + "Disabled";

            //Add an empty line and the new state to the lore
            loreLines.add(" ");
            loreLines.add(ChatColor.GOLD + "Status: " + newState);

            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
            // Set the lore
            meta.setLore(loreLines);

            //Set the item meta back to the ItemStack
            itemStack.setItemMeta(meta);
        }

        // The handler keeps the loreLines and meta objects from this call, so each click edits the
        // same lore list rather than building a new one.
        GuiItem guiItem = ItemBuilder.from(itemStack).asGuiItem(event -> {
            if (event.getClick() == ClickType.LEFT) {
                for (GarvaRo_2.GlobalModuleSettings setting : GlobalModuleSettings.values()) {
                    // While the module's master flag is false, additions cannot be toggled; the
                    // player only gets an action-bar message.
                    if (module.equalsIgnoreCase(setting.getName()) && !GarvaRo_2.Settings.getBoolean(setting.getKey())) {
                        functions.SendRedActionBar(p, "You can't interact with this addition while the " + setting.getName() + " is disabled.");
                        return;
                    }
                }
                //Toggle the value
                boolean currentValue2 = GarvaRo_2.Settings.getBoolean(settingPath);
                GarvaRo_2.Settings.put(settingPath, !currentValue2);
                // The in-memory map is updated before the file, with the same negated value, so
                // both agree after the click.
                GarvaRo_2.updateConfigFile(settingPath, !currentValue2, configFile);

                //Update the lore with the new state
                String newState2 = (!currentValue2) ? ChatColor.GREEN + "Enabled" : ChatColor.DARK_RED + "Disabled";
                // Overwrites only the last lore line; e.g. a setting that was false now reads
                // "Status: Enabled", and the wrapped description and spacer above it stay as they
                // were.
                loreLines.set(loreLines.size() - 1, ChatColor.GOLD + "Status: " + newState2);
                meta.setLore(loreLines);
                event.getCurrentItem().setItemMeta(meta);
                // updatePageItem is used because this item lives in the scroll area's pages rather
                // than in a fixed slot.
                gui.updatePageItem(event.getSlot(), event.getCurrentItem());
                functions.PlayClickSoundForPlayer(p);
                // Other players watching this module get a rebuilt view; the clicker's item was
                // already updated in place.
                refreshOtherViewers(p, module);
            }
        });
        gui.addItem(guiItem);
    }

    /**
     * Places the module's master toggle in a fixed slot. Unlike additions, it has no master-flag
     * check, so it can be switched back on while the module is disabled, and after a click it
     * moves the clicker and every other viewer of the module back to the main menu.
     */
    private static void setToggleableItem(ScrollingGui gui, Player p, Material material, String displayName, String lore, String settingPath, Integer slot, String configFile, String module) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();

        //Split lore into lines that fit within the desired length
        List<String> loreLines = splitLore(lore);
        // Same lore layout as additions: the wrapped text, a blank line, then the status as the
        // last line.
        if (meta != null) {
            //Set the display name with color
            meta.setDisplayName(ChatColor.WHITE + displayName);

            //Get the current state of the setting
            boolean currentValue = GarvaRo_2.Settings.getBoolean(settingPath);
            // Reads the master flag from the in-memory Settings map when the view is built.
            String newState = (currentValue) ? ChatColor.GREEN + "Enabled" : ChatColor.DARK_RED + "Disabled";
            //Add an empty line and the new state to the lore
            loreLines.add(" ");
            loreLines.add(ChatColor.GOLD + "Status: " + newState);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
            // Set the lore
            meta.setLore(loreLines);
            //Set the item meta back to the ItemStack
            itemStack.setItemMeta(meta);
        }
        // Only a plain left click toggles; the click flips the value read at click time, so each
        // click alternates it.
        GuiItem guiItem = ItemBuilder.from(itemStack).asGuiItem(event -> {
            if (event.getClick() == ClickType.LEFT) {
                //Toggle the value
                boolean currentValue2 = GarvaRo_2.Settings.getBoolean(settingPath);
                GarvaRo_2.Settings.put(settingPath, !currentValue2);
                // Memory is updated first, then the config file, with the same new value.
                GarvaRo_2.updateConfigFile(settingPath, !currentValue2, configFile);
                //Update the lore with the new state
                String newState2 = (!currentValue2) ? ChatColor.GREEN + "Enabled" : ChatColor.DARK_RED + "Disabled";
                // Replaces the status line, which is always last, with the new state.
                loreLines.set(loreLines.size() - 1, ChatColor.GOLD + "Status: " + newState2);
                meta.setLore(loreLines);

                event.getCurrentItem().setItemMeta(meta);
                // updateItem is used here because the master toggle sits in a fixed slot, not in
                // the scrolling pages.
                gui.updateItem(event.getSlot(), event.getCurrentItem());
                functions.PlayClickSoundForPlayer(p);
                // Opening the main menu over this view runs this view's close action, which clears
                // the clicker's entry and reloads the config file.
                ScrollingGui previousMenu = createMainMenuGUI(p);
                previousMenu.open(p);
                // Iterates over a copy because opening menus changes PlayersViewingGUI through the
                // views' close actions; any player still recorded on this module is sent to the
                // main menu as well.
                for (Player player : new ArrayList<>(PlayersViewingGUI.keySet())) {
                    if (PlayersViewingGUI.get(player).equalsIgnoreCase(module)) {
                        createMainMenuGUI(player).open(player);
                    }
                }
            }
        });
        gui.setItem(slot, guiItem);
    }

    /**
     * Greedy word wrap: words are taken in order, and a line is flushed as soon as adding the next
     * word and a space would pass LORE_LINE_LENGTH. Each flushed line is trimmed and prefixed with
     * gray. The result is a mutable list, which lets callers append the spacer and status lines to
     * it.
     */
    private static List<String> splitLore(String lore) {
        List<String> result = new ArrayList<>();
        String[] words = lore.split(" ");
        StringBuilder line = new StringBuilder();

        for (String word : words) {
            //Check if the length of the word plus the current line exceeds the desired length
            if (line.length() + word.length() + 1 > LORE_LINE_LENGTH) {
                result.add(ChatColor.GRAY + line.toString().trim());
                //Start a new line
                line = new StringBuilder();
            }

            // The word is always appended, even if it alone is longer than the limit, so such a
            // word is kept whole on its own line rather than broken up.
            line.append(word).append(" ");
        }

        //Add the last line
        if (line.length() > 0) {
            // Adds whatever remains after the loop; for non-empty input this is at least the last
            // word, so the result always ends with the text's final words.
            result.add(ChatColor.GRAY + line.toString().trim());
        }

        return result;
    }
}
