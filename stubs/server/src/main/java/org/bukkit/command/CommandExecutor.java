// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
