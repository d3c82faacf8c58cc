package kz.renvanor.desolation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;

import standin.StandinServer;

/**
 * Starts the stand-in server in code as its main does, in an empty server folder (surefire runs
 * under target/server), loads Desolate from plugin.yml and feeds it console lines.
 */
abstract class ServerTestBase {
    static final Path SETTINGS = Paths.get("plugins/Desolate/settings.yml");
    static final String LAGBACK = "Settings: {Speed: {Kick: true, LagBack: true}, NoSlow: {Kick: true, LagBack: true},"
            + " Jesus: {Kick: true, LagBack: true}, Nuker: {Kick: true, Protect: true}}";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Map<String, Double> xs = new HashMap<String, Double>();

    @BeforeEach
    void emptyServerFolder() throws IOException {
        if (Files.exists(Paths.get("plugins"))) {
            try (Stream<Path> paths = Files.walk(Paths.get("plugins"))) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    StandinServer server;

    /** Starts the server, with settings.yml written first unless settings is null; gives what it printed. */
    String start(String settings) throws Exception {
        if (settings != null) {
            Files.createDirectories(SETTINGS.getParent());
            Files.write(SETTINGS, settings.getBytes(StandardCharsets.UTF_8));
        }
        server = new StandinServer(new PrintStream(output, true, "UTF-8"));
        server.load();
        return printed();
    }

    /** A started server with checks on, Tom to be checked and Staff to be told. */
    String startChecking(String settings) throws Exception {
        start(settings);
        return run("join Tom", "join Staff", "perm Staff desolate.notify", "perm Staff desolate.notifykick", "tick 100");
    }

    /** Feeds console lines, given one by one or as lists of them, and gives what they printed. */
    String run(Object... lines) {
        feed(lines);
        return printed();
    }

    private void feed(Object[] lines) {
        for (Object line : lines) {
            if (line instanceof List) {
                feed(((List<?>) line).toArray());
            } else {
                server.handle((String) line);
            }
        }
    }

    private String printed() {
        String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /** Moves along x, each step further on from the player's last x, at height y. */
    List<String> moves(String name, int count, double step, double y, String states) {
        List<String> lines = new ArrayList<String>();
        double x = xs.containsKey(name) ? xs.get(name) : 0.5;
        for (int i = 0; i < count; i++) {
            x += step;
            lines.add("move " + name + " " + x + " " + y + " 0.5 " + states);
        }
        xs.put(name, x);
        return lines;
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    static String playerFile(String name) throws IOException {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return read(Paths.get("plugins/Desolate/IndividualUsers", id + ".yml"));
    }
}
