package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's JavaPlugin: built by the stand-in server from plugin.yml, with its data
 * folder at plugins/NAME/ and its config.yml there over the jar's.
 */
public abstract class JavaPlugin {
    private final String name;
    private final File configFile;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        final Map<String, Object> description = Bukkit.getServer().getLoadingDescription();
        this.name = (String) description.get("name");
        this.configFile = new File(new File("plugins", name), "config.yml");
        final Map<String, Object> cmds = (Map<String, Object>) description.get("commands");
        if (cmds != null) {
            for (final String cmd : cmds.keySet())
                commands.put(cmd, new PluginCommand(cmd));
        }
    }

    public String getName() {
        return name;
    }

    /**
     * A plain logger by the plug-in's name; Bukkit's plugin logger prefixes each record with the
     * name.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getClass().getResourceAsStream("/config.yml");
                 InputStream in = configFile.exists() ? new FileInputStream(configFile) : null) {
                config = new FileConfiguration(new Yaml().load(defaults), in == null ? null : new Yaml().load(in));
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile.exists())
            return;
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PluginCommand getCommand(final String name) {
        return commands.get(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
