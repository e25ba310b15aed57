package me.dalriria.garvaRo.tabcomplete;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Completes the first argument of the admin command with "reload", for senders allowed to run it.
 */
public class GarvaRoTabComplete implements TabCompleter {
    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] strings) {
        // An empty list, not null, is returned, so Bukkit offers nothing instead of player names.
        List<String> completions = new ArrayList<>();
        if (!commandSender.hasPermission("garvaro.admin")) {
            return completions;
        }
        // Only what starts with the typed text is offered, so "rel" still gives "reload".
        if (strings.length == 1 && "reload".startsWith(strings[0].toLowerCase())) {
            completions.add("reload");
        }
        return completions;
    }
}
