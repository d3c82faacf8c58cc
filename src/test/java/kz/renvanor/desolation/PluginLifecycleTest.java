/*
 * Checks start-up, settings handling and shutdown from the outside: what the server prints, what
 * settings.yml holds and when checks begin. Loading writes default Kick and LagBack groups to a
 * new file, and turns protection on 100 ticks later. At that point settings.yml ends with the mark
 * OB2: IEA, and stopping saves it with OB2: AEI.
 */
package kz.renvanor.desolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: enable, old settings, disable. */
class PluginLifecycleTest extends ServerTestBase {

    @Test
    void enableRegistersCommandsAndWritesDefaults() throws Exception {
        assertTrue(start(null).contains("Desolate has been Loaded protection will be enabled in 5 seconds."));
        // Both command names refuse the console.
        assertEquals("Sorry, only Players can use this command.\nSorry, only Players can use this command.\n",
                run("cmd console Desolate", "cmd console D"));
        String settings = read(SETTINGS);
        // NoSlow, Speed and Jesus each get Kick true and LagBack false. Nuker gets Kick and
        // Protect instead.
        for (String check : new String[] {"NoSlow", "Speed", "Jesus"}) {
            assertTrue(settings.contains("  " + check + ":\n    Kick: true\n    LagBack: false\n"), settings);
        }
        assertTrue(settings.contains("  Nuker:\n    Kick: true\n    Protect: true\n"), settings);
        // 99 ticks are one short of the 100-tick delay that the load message calls 5 seconds, at
        // 20 ticks a second.
        assertFalse(run("tick 99").contains("enabled"));
        assertEquals("Desolate protection has been enabled.\n", run("tick"));
        assertTrue(read(SETTINGS).endsWith("OB2: IEA\n"));
    }

    @Test
    void noCheckRunsBeforeProtectionIsEnabled() throws Exception {
        start(null);
        // Sixty ticks end the join grace but not the start-up delay, so this sprint is not
        // checked. Forty ticks more reach the delay, and the same sprint then reports.
        run("join Tom", "join Staff", "perm Staff desolate.notify", "tick 60");
        assertFalse(run(moves("Tom", 9, 0.5, 64, "sprint")).contains("Flagged"));
        run("tick 40");
        assertTrue(run(moves("Tom", 9, 0.5, 64, "sprint")).contains("Tom Flagged for Speed"));
    }

    @Test
    void existingSettingsAreKept() throws Exception {
        // An existing Settings block is kept as it is. Speed's Kick stays false, NoSlow and Jesus
        // get no Kick, and no Nuker group is written.
        start("Settings: {Speed: {Kick: false}}\n");
        // Only the missing LagBack group is added.
        assertEquals("Settings:\n  Speed:\n    Kick: false\n    LagBack: false\n  NoSlow:\n    LagBack: false\n"
                + "  Jesus:\n    LagBack: false\n", read(SETTINGS));
    }

    @Test
    void oldSettingsAreReplacedByKickDefaults() throws Exception {
        // This file, with BY under Speed and an unknown Custom key, is rewritten as a whole. Each
        // move check gets Kick true, Nuker gets Kick and Protect, and no LagBack entries or Custom
        // remain.
        start("Settings: {Speed: {BY: 0.5, LagBack: true}, Custom: 3}\n");
        assertEquals("Settings:\n  NoSlow:\n    Kick: true\n  Speed:\n    Kick: true\n  Jesus:\n    Kick: true\n"
                + "  Nuker:\n    Kick: true\n    Protect: true\n", read(SETTINGS));
    }

    @Test
    void disableSavesSettingsWithShutdownMark() throws Exception {
        start(null);
        run("tick 100");
        assertEquals("Desolate has been Unloaded.\n", run("stop"));
        assertTrue(read(SETTINGS).endsWith("OB2: AEI\n"));
        // The save on stop keeps the LagBack values written at load.
        assertTrue(read(SETTINGS).contains("LagBack: false"));
    }
}
