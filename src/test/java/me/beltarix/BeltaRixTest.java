/*
 * Tests enable the plugin on the stub Server in a fresh temporary folder, then drive it through
 * the "unblocker" command or a right-click event. click mocks a chest in a named world, sends the
 * event through the registered listeners and returns whether any handler cancelled it. Around each
 * click the tests set the player's permission and sneaking state.
 */
package me.beltarix;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.*;
import org.bukkit.Server.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class BeltaRixTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, plugin and
     * mocks.
     */
    private final Server server = new Server();
    private final BeltaRix plugin = new BeltaRix();
    private final CommandSender sender = mock(CommandSender.class);
    private final Player player = mock(Player.class);

    @Before
    public void enable() {
        plugin.enable(server, folder.getRoot());
    }

    private void run(String... args) {
        server.commands.get("unblocker").execute(sender, args);
    }

    private boolean click(String world) {
        Block block = mock(Block.class, RETURNS_DEEP_STUBS);
        when(block.getState()).thenReturn(mock(InventoryHolder.class));
        when(block.getType()).thenReturn(Material.CHEST);
        when(block.getWorld().getName()).thenReturn(world);
        // Real methods keep the inherited cancelled flag working, while doReturn stubs the
        // abstract getters without calling them.
        PlayerInteractEvent event = mock(PlayerInteractEvent.class, CALLS_REAL_METHODS);
        doReturn(Action.RIGHT_CLICK_BLOCK).when(event).getAction();
        doReturn(player).when(event).getPlayer();
        doReturn(block).when(event).getClickedBlock();
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    public void rightClickOpensListedContainerForUsePermission() {
        assertFalse(click("world"));
        when(player.hasPermission("unblocker.use")).thenReturn(true);
        assertTrue(click("world"));
        verify(player).openInventory(any());
        when(player.isSneaking()).thenReturn(true);
        assertFalse(click("world"));
    }

    @Test
    public void reloadReadsEditedConfigWithWrongTypesFallingBack() throws Exception {
        when(player.hasPermission("unblocker.use")).thenReturn(true);
        // The mode is written as the integer 1, not a boolean; after reload, a click in the listed
        // world is expected to stay uncancelled.
        Files.writeString(new File(folder.getRoot(), "config.yml").toPath(), "worlds-excepting-mode: 1\nworlds: [world]");
        run("reload");
        verify(sender).sendMessage("\u00a76Reloading config...");
        verify(sender).sendMessage("\u00a7aConfig has been successfully reloaded");
        assertFalse(click("world"));
    }

    @Test
    public void showsUsageAndCompletesReload() {
        run();
        run("load");
        // An empty argument list and the unknown "load" are each expected to make onCommand return
        // false, so the stub Command sends the usage line twice.
        verify(sender, times(2)).sendMessage("/unblocker");
        // new String[1] passes one null argument.
        assertEquals(List.of("reload"), plugin.onTabComplete(sender, server.commands.get("unblocker"), "", new String[1]));
    }
}
