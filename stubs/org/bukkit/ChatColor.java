// Stand-in for the Bukkit API.
package org.bukkit;

public class ChatColor {
    public static final String GOLD = "\u00a76", GREEN = "\u00a7a";
}
