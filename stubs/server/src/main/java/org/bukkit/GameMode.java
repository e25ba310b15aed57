// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
