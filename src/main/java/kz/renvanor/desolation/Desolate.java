/*
 * Plugin entry point that wires the anti-cheat together. On enable it registers the two command
 * names and the detector listeners, schedules a delayed write to the settings file, and fills in
 * default settings. It also owns the shared state that the utilities and listeners reach through
 * the plugin reference: the utility objects and several maps keyed by player name, UUID or derived
 * strings. On disable it saves settings and writes a shutdown value under the OB2 key.
 */
package kz.renvanor.desolation;

import java.util.HashMap;

import kz.renvanor.desolation.Listener.Listener;
import kz.renvanor.desolation.Util.FlagUtil;
import kz.renvanor.desolation.Util.MovementUtil;
import kz.renvanor.desolation.Util.NukerUtil;
import kz.renvanor.desolation.commandCenter.DesolateCMDCenter;
import kz.renvanor.desolation.commandCenter.swapDebug;
import kz.renvanor.desolation.detectionCenter.AttackSpeedPatch;
import kz.renvanor.desolation.detectionCenter.Jesus;
import kz.renvanor.desolation.detectionCenter.NoSlowdown;
import kz.renvanor.desolation.detectionCenter.Nuker;
import kz.renvanor.desolation.detectionCenter.SpeedDetector;
import kz.renvanor.desolation.detectionCenter.SpeedVelocityPatch;
import kz.renvanor.desolation.fileCenter.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Desolate extends JavaPlugin {
//-------------------------------------------- SYSTEM SETTINGS ----------------------------------------------------
    public final String Prefix = ChatColor.translateAlternateColorCodes('&',"&c&oDesolate &6&oA&f&o-&6&oC &0&l> ");
    public final String kickPrefix = ChatColor.translateAlternateColorCodes('&',"&c&oDesolate &6&oAnti&f&o-&6&oCheat");
    public boolean detection = false;



//-------------------------------------------- INITIALIZE UTILITIES ----------------------------------------------------
    public MovementUtil MUtil = new MovementUtil(this);
    /**
     * The utilities are built as field initialisers, before onEnable runs. Each receives this
     * plugin instance so it can reach the shared maps below.
     */
    public FlagUtil FUtil = new FlagUtil(this);
    public NukerUtil NUtil = new NukerUtil(this);
    public Config Config = new Config(this);
    public swapDebug swapDebug = new swapDebug(this);
    
//-------------------------------------------- ON LOAD EVENTS ----------------------------------------------------
    @Override
    public void onEnable() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&oDesolate &8&lhas been &2&lLoaded &c&lprotection &8&lwill be &2&lenabled &8&lin &c&l5 seconds&8&l."));
        //Initiate all the classes
        loadClasses();
        //Enable detection after 5 seconds
        delayDetectionInitialization();
        //Set default config
        defaultConfig();
    }

//-------------------------------------------- ON SHUTDOWN / DISABLE ----------------------------------------------------  
    @Override
    public void onDisable() {
        Config.saveSettings();
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&oDesolate &8&lhas been &2&lUnloaded&8&l."));
        // OB2 is set after the first save and then saved again, so the file written on shutdown
        // holds AEI under that key.
        Config.Settings.set("OB2", "AEI");
        Config.saveSettings();

    }

//-------------------------------------------- Enable detection after a delay ----------------------------------------------------
    public void delayDetectionInitialization() {
        // 100 ticks is five seconds at Bukkit's 20 ticks per second, which matches the console
        // message. When the task runs, it writes IEA under OB2 and saves.
        new BukkitRunnable() {
            @Override
            public void run() {
                Config.Settings.set("OB2", "IEA");
                Config.saveSettings();
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&oDesolate &c&lprotection &8&lhas been &2&lenabled&8&l."));
            }
        }.runTaskLater(getPlugin(Desolate.class), 100L);
    }

    public void loadClasses() {
        // Both command names use the same executor type, but each gets its own instance.
        getCommand("Desolate").setExecutor(new DesolateCMDCenter(this));
        getCommand("D").setExecutor(new DesolateCMDCenter(this));
        // Every detector receives this plugin to use the shared maps and utilities. These
        // listeners are registered before defaultConfig runs in onEnable.
        getServer().getPluginManager().registerEvents(new SpeedDetector(this), this);
        getServer().getPluginManager().registerEvents(new NoSlowdown(this), this);
        getServer().getPluginManager().registerEvents(new Jesus(this),this);
        getServer().getPluginManager().registerEvents(new Listener(this),this);
        getServer().getPluginManager().registerEvents(new SpeedVelocityPatch(this),this);
        getServer().getPluginManager().registerEvents(new Nuker(this),this);
        getServer().getPluginManager().registerEvents(new AttackSpeedPatch(this),this);
    }

    //-------------------------------------------- Define every single Mapping ----------------------------------------------------

    public HashMap<Object,Integer> UserFlags = new HashMap<Object,Integer>();
    /**
     * The shared maps use Object keys, so callers must keep the key type consistent. IGNRMap is
     * keyed by UUID, AttackMap by player name, UserFlags by strings such as name:type, and
     * NukerMap by name and name:Attempts.
     */
    public HashMap<Object,Object> DebugUser = new HashMap<Object,Object>();
    public HashMap<Object,Object> DebugMapping = new HashMap<Object, Object>();
    public HashMap<Object,Object> NukerMap = new HashMap<Object, Object>(); 
    public HashMap<Object, Double> Velocity = new HashMap<Object, Double>();
    public HashMap<Object,Boolean> IGNRMap = new HashMap<Object,Boolean>();
    public HashMap<String,Double> AttackMap = new HashMap<String, Double>();
    
    
    //-------------------------------------------- Write default settings to the config ----------------------------------------------------
    public void defaultConfig()
    {

        // A file holding Settings.Speed.BY is treated as an older layout: the whole Settings
        // section is removed and rebuilt with five Kick/Protect entries set to true. The LagBack
        // keys are not written here. On the next enable, Settings exists without that key, so the
        // else branch adds them.
        if (Config.Settings.contains("Settings.Speed.BY")) {
            //Set whole new and remove previous one
            Config.Settings.set("Settings", null);
            Config.saveSettings();
            Config.Settings.set("Settings.NoSlow.Kick", true);
            Config.Settings.set("Settings.Speed.Kick",  true);
            Config.Settings.set("Settings.Jesus.Kick", true);
            Config.Settings.set("Settings.Nuker.Kick", true);
            Config.Settings.set("Settings.Nuker.Protect", true);
            Config.saveSettings();
        } else {
            // First start with no Settings section, so only the Kick and Protect defaults are
            // written.
            if (!Config.Settings.contains("Settings")) {
                Config.Settings.set("Settings.NoSlow.Kick", true);
                Config.Settings.set("Settings.Speed.Kick",  true);
                Config.Settings.set("Settings.Jesus.Kick", true);
                Config.Settings.set("Settings.Nuker.Kick", true);
                Config.Settings.set("Settings.Nuker.Protect", true);
                Config.saveSettings();
            }
            // Only NoSlow.LagBack is checked, yet all three LagBack keys are written together. If
            // NoSlow's key is absent, existing Speed or Jesus LagBack values are also set to
            // false.
            if (!Config.Settings.contains("Settings.NoSlow.LagBack")) {
                Config.Settings.set("Settings.NoSlow.LagBack", false);
                Config.Settings.set("Settings.Speed.LagBack",  false);
                Config.Settings.set("Settings.Jesus.LagBack", false);
                Config.saveSettings();
            }
        }
    }
}
