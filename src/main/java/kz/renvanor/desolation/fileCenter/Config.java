/*
 * Keeps the plugin's settings in memory as a YAML configuration read from
 * plugins/Desolate/settings.yml, and writes them back to that file when saveSettings is called.
 */
package kz.renvanor.desolation.fileCenter;

import java.io.File;
import java.io.IOException;

import kz.renvanor.desolation.Desolate;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    Desolate Desolate;

    public Config(Desolate instance) {
        Desolate = instance;
    }

    /**
     * The path is resolved against the server's working directory. Settings is loaded from it
     * once, while Config is being constructed, so later edits to the file are not seen.
     */
    public final File SettingsFile = new File("plugins/Desolate", "settings.yml");
    public final FileConfiguration Settings = YamlConfiguration.loadConfiguration(SettingsFile);

    /**
     * Save failures are not rethrown, so callers cannot tell whether the write succeeded; the only
     * trace is a red, bold console message whose & codes are converted into colors.
     */
    public void saveSettings() {
        try {
            Settings.save(SettingsFile);
        } catch (IOException ex) {
            String str = "&c&lSorry, we're not able to save the 'settings.yml' file? Contact Dalvren?";
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', str));
        }
    }
}
