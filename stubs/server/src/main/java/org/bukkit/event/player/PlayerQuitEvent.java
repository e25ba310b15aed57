// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    /**
     * The quit message is dropped, unlike Bukkit.
     */
    public PlayerQuitEvent(Player who, String quitMessage) {
        super(who);
    }
}
