/*
 * Handles the plugin's admin command: senders without the garvaro.admin permission are refused,
 * the reload argument reloads the main configuration file, any other argument prints a usage
 * error, and no argument opens the main menu GUI for a player.
 */
package me.dalriria.garvaRo.commands;

import dev.triumphteam.gui.guis.ScrollingGui;

import me.dalriria.garvaRo.GarvaRo_2;
import me.dalriria.garvaRo.GUI.GUIHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class GarvaRoCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] strings) {
        // Check if the sender has the permission
        if (!commandSender.hasPermission("garvaro.admin")) {
            // Only players are told they lack permission; any other sender is refused silently.
            if (commandSender instanceof Player) {
                commandSender.sendMessage(ChatColor.GOLD + GarvaRo_2.getPlugin().getName() + ChatColor.GRAY + " \u00bb " + ChatColor.RED + "You don't have permission to use this command.");
            }
            // Returning true in every branch keeps Bukkit from printing the command's usage text
            // from the plugin description.
            return true;
        }

        if (strings.length > 0) {
            if (strings[0].equalsIgnoreCase("reload")) {
                GarvaRo_2.loadConfigFile(GarvaRo_2.MAIN_CONFIG_FILE);
                commandSender.sendMessage(ChatColor.GOLD + GarvaRo_2.getPlugin().getName() + ChatColor.GRAY + " \u00bb " + ChatColor.GREEN + "Successfully reloaded all configuration files.");
                return true;
            }
            // Reached for any first argument except reload in any letter case; arguments after the
            // first are not read.
            sendCommandUsage(commandSender);
        } else {
            // With no arguments, a sender that is not a player, such as the console, gets no
            // reply.
            if (commandSender instanceof Player) {
                Player player = (Player) commandSender;
                ScrollingGui MenuGUIDisplay = GUIHandler.createMainMenuGUI(player);
                MenuGUIDisplay.open(player);
            }
        }

        return true;
    }

    // Send a simple usage message for when the command is incorrect
    private void sendCommandUsage(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + GarvaRo_2.getPlugin().getName() + ChatColor.GRAY + " \u00bb " + ChatColor.RED + "Invalid command usage.");
    }
}
