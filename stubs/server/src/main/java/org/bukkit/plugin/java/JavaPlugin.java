// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.standin.StandInServer;

/**
 * Unlike Bukkit, whose JavaPlugin constructor throws unless a plugin class loader loaded the
 * class, this one can be built anywhere, and its fields stay null until init runs.
 */
public abstract class JavaPlugin implements Plugin {
    private StandInServer server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Called by the stand-in server when it loads the plugin, in place of a plugin class loader. */
    public final void init(StandInServer server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        return ((StandInServer) Bukkit.getServer()).getPluginFor(clazz.getClassLoader());
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name, this);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
