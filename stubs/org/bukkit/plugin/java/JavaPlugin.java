// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private Server.Config config;

    /** Called by the server. */
    public final void enable(Server server, File dataFolder) {
        this.server = server;
        configFile = new File(dataFolder, "config.yml");
        onEnable();
    }

    public abstract void onEnable();

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.commands.computeIfAbsent(name, Command::new);
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try {
            if (!configFile.exists())
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * An unreadable file throws here; Bukkit's loader logs the error and keeps an empty
     * configuration.
     */
    public void reloadConfig() {
        try {
            config = new Server.Config(new Yaml().load(Files.readString(configFile.toPath())),
                    new Server.Config(new Yaml().load(getClass().getResourceAsStream("/config.yml")), null));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This is null until reloadConfig runs; Bukkit's getConfig loads the file on first use.
     */
    public Server.Config getConfig() {
        return config;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }
}
