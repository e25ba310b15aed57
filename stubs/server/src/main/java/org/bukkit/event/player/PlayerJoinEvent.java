// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    /**
     * The join message is dropped, unlike Bukkit.
     */
    public PlayerJoinEvent(Player playerJoined, String joinMessage) {
        super(playerJoined);
    }
}
