// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Cancellable;

public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
    private final BlockData changed;
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public BlockPhysicsEvent(Block block, BlockData changed) {
        super(block);
        this.changed = changed;
    }

    public BlockData getChangedBlockData() {
        return changed;
    }
}
