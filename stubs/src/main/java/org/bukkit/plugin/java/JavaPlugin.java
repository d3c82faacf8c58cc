// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<Class<?>, JavaPlugin>();
    private List<PluginCommand> commands;

    /** Called by the host before onEnable, with the commands that plugin.yml declares. */
    public final void init(List<PluginCommand> commands) {
        this.commands = commands;
        loaded.put(getClass(), this);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Only declared names match, ignoring case; aliases, which Bukkit's lookup also accepts, never
     * match here.
     */
    public PluginCommand getCommand(String name) {
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(name)) {
                return command;
            }
        }
        return null;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(loaded.get(clazz));
    }
}
