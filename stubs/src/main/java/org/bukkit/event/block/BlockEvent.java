// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    private final Block block;

    public BlockEvent(Block theBlock) {
        block = theBlock;
    }

    public Block getBlock() {
        return block;
    }
}
