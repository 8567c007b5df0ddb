// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Server.*;
import org.bukkit.event.block.Action;

/**
 * Abstract here; Bukkit's class is concrete.
 */
public abstract class PlayerInteractEvent extends Event {
    public abstract Action getAction();
    public abstract Player getPlayer();
    public abstract Block getClickedBlock();
    public abstract Object getItem();
}
