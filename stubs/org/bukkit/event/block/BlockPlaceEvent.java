// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.Server.*;

public class BlockPlaceEvent extends Event {
    public BlockPlaceEvent(Block placed, Object state, Block against, Object item, Player player, boolean canBuild) {
    }
}
