// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
