// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    /**
     * Only three constants exist here; Bukkit's enum has many more.
     */
    CHEST, TRAPPED_CHEST, SHULKER_BOX;

    public static Material getMaterial(String name) {
        return Arrays.stream(values()).filter(material -> material.name().equals(name)).findAny().orElse(null);
    }
}
