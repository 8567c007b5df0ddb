/*
 * Opens the inventory of a right-clicked container block directly and then cancels the click, as
 * one plugin class that is both event listener and command executor. onEnable registers both roles
 * and calls reload, which copies the config into four fields that onInteract reads on every click.
 * The reload subcommand reruns reload, so config edits apply without a restart. When the build
 * check is on, onInteract first fires a synthetic BlockPlaceEvent through isCancelled so other
 * listeners can veto the access.
 */
package me.beltarix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class BeltaRix extends JavaPlugin implements Listener {

    // Paths
    private static final String CHECK_CAN_BUILD_PATH = "check-can-build";
    private static final String EXCEPTING_WORLDS_MODE_PATH = "worlds-excepting-mode";
    private static final String WORLDS_PATH = "worlds";
    private static final String MATERIALS_PATH = "blocks";

    // Command
    private static final String COMMAND = "unblocker";

    // Permissions
    private static final String USE_PERM = "unblocker.use";
    private static final String UNCONDITIONAL_PERM = "unblocker.unconditional";

    // Logic
    private boolean exceptingWorldsMode;
    /**
     * World names from the config, read as an allow list or a deny list depending on
     * exceptingWorldsMode.
     */
    private Set<String> worlds;
    private Set<Material> availableBlocks;
    private boolean checkCanBuild;

    @Override
    public void onEnable() {
        // Register
        getServer().getPluginManager().registerEvents(this, this);
        getCommand(COMMAND).setExecutor(this);

        // Reload config
        reload();
    }

    private void reload() {
        saveDefaultConfig();
        reloadConfig();

        // A missing value or one of the wrong type is replaced by the bundled default before it is
        // read, so a bad edit never leaves the field unset.
        if (!getConfig().isBoolean(EXCEPTING_WORLDS_MODE_PATH))
            getConfig().set(EXCEPTING_WORLDS_MODE_PATH, getConfig().getDefaults().get(EXCEPTING_WORLDS_MODE_PATH));
        exceptingWorldsMode = getConfig().getBoolean(EXCEPTING_WORLDS_MODE_PATH);

        if (!getConfig().isList(WORLDS_PATH))
            getConfig().set(WORLDS_PATH, getConfig().getDefaults().get(WORLDS_PATH));
        worlds = new HashSet<>(getConfig().getStringList(WORLDS_PATH));

        if (!getConfig().isBoolean(CHECK_CAN_BUILD_PATH))
            getConfig().set(CHECK_CAN_BUILD_PATH, getConfig().getDefaults().get(CHECK_CAN_BUILD_PATH));
        checkCanBuild = getConfig().getBoolean(CHECK_CAN_BUILD_PATH);

        availableBlocks = new HashSet<>();
        if (!getConfig().isList(MATERIALS_PATH))
            getConfig().set(MATERIALS_PATH, getConfig().getDefaults().get(MATERIALS_PATH));
        // Names that match no Material are dropped without a message.
        for (String elm : getConfig().getStringList(MATERIALS_PATH)) {
            Material material;
            if ((material = Material.getMaterial(elm)) != null) {
                availableBlocks.add(material);
            }
            else if (elm.equals("SHULKER_BOX") && (material = Material.getMaterial("LEGACY_AIR")) != null) {
                availableBlocks.add(material);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onInteract(PlayerInteractEvent e) {
        // Sneaking players are left to normal handling, so they can still place blocks against
        // containers.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && !e.getPlayer().isSneaking()) {
            if (e.getClickedBlock().getState() instanceof InventoryHolder) {
                // The world test flips with the mode: with exceptingWorldsMode true and the world
                // listed, true != true gives false, so the world is excluded. The unconditional
                // permission alone skips every other test.
                if ((availableBlocks.contains(e.getClickedBlock().getType()) &&
                        worlds.contains(e.getClickedBlock().getWorld().getName()) != exceptingWorldsMode &&
                        e.getPlayer().hasPermission(USE_PERM) && (!checkCanBuild ||
                        !isCancelled(new BlockPlaceEvent(e.getClickedBlock(), e.getClickedBlock().getState(),
                                e.getClickedBlock(), e.getItem(), e.getPlayer(), false)))) ||
                        (e.getPlayer().hasPermission(UNCONDITIONAL_PERM))) {
                    // use container

                    e.getPlayer().openInventory(((InventoryHolder) e.getClickedBlock().getState()).getInventory());
                    // Cancelling after opening stops the normal interaction from also running on
                    // this click.
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Other plugins' listeners see this as a real placement, so a protected region cancels it and
     * access is refused.
     */
    private boolean isCancelled(BlockPlaceEvent event) {
        getServer().getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Returning false lets Bukkit show the command's usage text.
        if (args.length < 1)
            return false;

        if (args[0].equals("reload")) {
            sender.sendMessage(ChatColor.GOLD + "Reloading config...");
            reload();
            sender.sendMessage(ChatColor.GREEN + "Config has been successfully reloaded");
            return true;
        }

        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        if (command.getName().equals(COMMAND) && args.length == 1) {
            // Only the first argument is completed, and reload is the only offer.
            return new ArrayList<String>() {{
                add("reload");
            }};
        }

        return super.onTabComplete(sender, command, alias, args);
    }
}
