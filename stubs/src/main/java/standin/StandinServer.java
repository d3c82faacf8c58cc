// Stand-in for a Bukkit/Spigot server (stubs/): loads one plug-in from plugin.yml and drives it from console lines. Not a Minecraft server.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * The server, its one flat world (stone below y 64, air above, unless a block line says otherwise),
 * its console, event bus and tick scheduler. Output goes to the stream given, colour codes taken out.
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler, World, ConsoleCommandSender {
    private static final List<String> MOVE_STATES = Arrays.asList("sprint", "sneak", "blocking", "fly", "creative");

    private final PrintStream out;
    private final Map<String, StandinPlayer> players = new LinkedHashMap<String, StandinPlayer>();
    private final Map<String, Material> blocks = new HashMap<String, Material>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
    private final List<PluginCommand> commands = new ArrayList<PluginCommand>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<Task>();
    private JavaPlugin plugin;
    private long currentTick;
    private long scheduled;

    public StandinServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(System.out);
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.handle(line)) {
                return;
            }
        }
        server.handle("stop");
    }

    /** Reads plugin.yml from the class path, creates its main class, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String name : declared.keySet()) {
                commands.add(new PluginCommand(name));
            }
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(commands);
        plugin.onEnable();
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean handle(String line) {
        final String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) {
            return true;
        }
        try {
            switch (w[0]) {
                case "join":
                    StandinPlayer joined = new StandinPlayer(w[1]);
                    players.put(w[1], joined);
                    fire(new PlayerJoinEvent(joined));
                    break;
                case "perm":
                    player(w[1]).permissions.add(w[2]);
                    break;
                case "effect":
                    effect(player(w[1]), w[2], Integer.parseInt(w[3]));
                    break;
                case "move":
                    move(player(w[1]), new Location(this, d(w[2]), d(w[3]), d(w[4])), Arrays.asList(w).subList(5, w.length));
                    break;
                case "block":
                    blocks.put(key(i(w[1]), i(w[2]), i(w[3])), Material.valueOf(w[4].toUpperCase()));
                    break;
                case "break":
                    breakBlock(player(w[1]), i(w[2]), i(w[3]), i(w[4]));
                    break;
                case "hit":
                    fire(new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
                    break;
                case "velocity":
                    fire(new PlayerVelocityEvent(player(w[1]), new org.bukkit.util.Vector(d(w[2]), d(w[3]), d(w[4]))));
                    break;
                case "cmd":
                    command(w[1].equals("console") ? this : player(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length));
                    break;
                case "tick":
                    tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
                    break;
                case "quit":
                    quit(player(w[1]));
                    break;
                case "stop":
                    plugin.onDisable();
                    return false;
                default:
                    throw new IllegalArgumentException(w[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            out.println("? " + line);
        }
        return true;
    }

    private void effect(StandinPlayer p, String type, int level) {
        if (!type.equals("speed")) {
            throw new IllegalArgumentException(type);
        }
        p.effects.clear();
        if (level > 0) {
            p.effects.add(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, level - 1));
        }
    }

    private void move(StandinPlayer p, Location to, List<String> states) {
        if (!MOVE_STATES.containsAll(states)) {
            throw new IllegalArgumentException(states.toString());
        }
        p.sprinting = states.contains("sprint");
        p.sneaking = states.contains("sneak");
        p.blocking = states.contains("blocking");
        p.flying = states.contains("fly");
        p.gameMode = states.contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL;
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        fire(event);
        if (event.isCancelled()) {
            out.println(p.name + " moved back to " + n(p.location.getX()) + " " + n(p.location.getY()) + " " + n(p.location.getZ()));
        } else {
            p.location = event.getTo().clone();
        }
    }

    private void breakBlock(StandinPlayer p, int x, int y, int z) {
        BlockBreakEvent event = new BlockBreakEvent(getBlockAt(x, y, z), p);
        fire(event);
        if (event.isCancelled()) {
            out.println(p.name + " could not break " + x + " " + y + " " + z);
        } else {
            blocks.put(key(x, y, z), Material.AIR);
            out.println(p.name + " broke " + x + " " + y + " " + z);
        }
    }

    private void command(CommandSender sender, String label, String[] args) {
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(label)) {
                try {
                    command.execute(sender, label, args);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
        throw new IllegalArgumentException(label);
    }

    private void tick(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            while (!tasks.isEmpty() && tasks.peek().due <= currentTick) {
                try {
                    tasks.poll().task.run();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void quit(StandinPlayer p) {
        // The player leaves the online list before the quit event fires, so quit handlers no
        // longer find them in getOnlinePlayers, whereas a Bukkit server still lists the player
        // during PlayerQuitEvent.
        players.remove(p.name);
        fire(new PlayerQuitEvent(p));
    }

    private void fire(Event event) {
        // Handlers run in registration order, with no event priorities and no ignoreCancelled
        // filtering, where Bukkit orders them by priority and can skip cancelled events for some
        // handlers.
        for (Map.Entry<Listener, Method> handler : new ArrayList<Map.Entry<Listener, Method>>(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException ex) {
                    ex.getCause().printStackTrace();
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    private StandinPlayer player(String name) {
        StandinPlayer p = players.get(name);
        if (p == null) {
            throw new IllegalArgumentException(name);
        }
        return p;
    }

    private static String key(int x, int y, int z) {
        return x + " " + y + " " + z;
    }

    private static double d(String word) {
        return Double.parseDouble(word);
    }

    private static int i(String word) {
        return Integer.parseInt(word);
    }

    private static String n(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String strip(String message) {
        return message.replaceAll("\u00A7.", "");
    }

    // ---- Server ----

    public PluginManager getPluginManager() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<StandinPlayer>(players.values());
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    // ---- PluginManager ----

    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods, inherited ones included, are scanned, so a private or
        // package-private @EventHandler method never registers here, though Bukkit also registers
        // the listener class's own non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new SimpleEntry<Listener, Method>(listener, method));
            }
        }
    }

    // ---- BukkitScheduler: a delay of 0 runs at the next tick ----

    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        Task scheduledTask = new Task(currentTick + Math.max(1, delay), scheduled++, task);
        tasks.add(scheduledTask);
        return scheduledTask;
    }

    private static final class Task implements BukkitTask, Comparable<Task> {
        final long due;
        final long order;
        final Runnable task;

        Task(long due, long order, Runnable task) {
            this.due = due;
            this.order = order;
            this.task = task;
        }

        public int compareTo(Task other) {
            return due != other.due ? Long.compare(due, other.due) : Long.compare(order, other.order);
        }
    }

    // ---- World ----

    public Block getBlockAt(final int x, final int y, final int z) {
        return new Block() {
            public Material getType() {
                Material set = blocks.get(key(x, y, z));
                return set != null ? set : y < 64 ? Material.STONE : Material.AIR;
            }

            public Location getLocation() {
                return new Location(StandinServer.this, x, y, z);
            }
        };
    }

    // ---- ConsoleCommandSender: has every permission ----

    public void sendMessage(String message) {
        out.println(strip(message));
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public String getName() {
        return "CONSOLE";
    }

    private final class StandinPlayer implements Player {
        final String name;
        final Set<String> permissions = new HashSet<String>();
        final List<PotionEffect> effects = new ArrayList<PotionEffect>();
        Location location = new Location(StandinServer.this, 0.5, 64, 0.5);
        boolean sprinting;
        boolean sneaking;
        boolean blocking;
        boolean flying;
        GameMode gameMode = GameMode.SURVIVAL;

        StandinPlayer(String name) {
            this.name = name;
        }

        public Location getLocation() {
            return location.clone();
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + strip(message));
        }

        public boolean hasPermission(String permission) {
            // Only strings added by a perm line count here, with no operator status or plugin.yml
            // permission defaults as Bukkit applies them.
            return permissions.contains(permission);
        }

        public String getName() {
            return name;
        }

        public boolean isFlying() {
            return flying;
        }

        public boolean isSneaking() {
            return sneaking;
        }

        public boolean isSprinting() {
            return sprinting;
        }

        public boolean isBlocking() {
            return blocking;
        }

        public GameMode getGameMode() {
            return gameMode;
        }

        /** Prints the kick, then the player leaves as on quit. */
        public void kickPlayer(String message) {
            if (players.get(name) == this) {
                out.println(name + " was kicked: " + strip(message));
                // Only a PlayerQuitEvent fires here; Bukkit fires a PlayerKickEvent first, which a
                // handler can cancel to keep the player online.
                quit(this);
            }
        }

        public Collection<PotionEffect> getActivePotionEffects() {
            return new ArrayList<PotionEffect>(effects);
        }
    }
}
