/*
 * Breaks blocks along a row at y 63, z 3 with no tick in between, and checks which breaks are let
 * through, when a kick follows, and what is kept for each player.
 */
package kz.renvanor.desolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 10: Nuker. */
class NukerTest extends ServerTestBase {

    /**
     * One line per block from x 0 to count - 1, all in the same tick because no tick line is fed
     * between them.
     */
    List<String> breaks(int count) {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            lines.add("break Tom " + i + " 63 3");
        }
        return lines;
    }

    @Test
    void secondBreakInOneTickIsCancelled() throws Exception {
        startChecking(null);
        // Only the first break in a tick goes through. After a tick, a new break succeeds again.
        assertEquals("Tom broke 0 63 3\nTom could not break 1 63 3\n", run(breaks(2)));
        assertEquals("Tom broke 5 63 5\n", run("tick", "break Tom 5 63 5"));
    }

    @Test
    void tenAttemptsInOneTickKick() throws Exception {
        startChecking(null);
        String out = run(breaks(10));
        assertFalse(out.contains("kicked"));
        // The eleventh break in the tick kicks the player and is itself cancelled, and the kick is
        // saved under Nuker in his file.
        assertEquals("Tom was kicked: Desolate A-C > NUKER\nTom could not break 10 63 3\n", run("break Tom 10 63 3"));
        assertEquals("Nuker:\n  Kicks: 1\n", playerFile("Tom"));
    }

    @Test
    void noKickWhenNukerKickIsOff() throws Exception {
        startChecking("Settings: {Nuker: {Kick: false, Protect: true}, NoSlow: {LagBack: false}}");
        String out = run(breaks(11));
        // With Kick off, the first of 11 breaks goes through, the other 10 are cancelled, and
        // nobody is kicked.
        assertEquals(10, count(out, "could not break"));
        assertFalse(out.contains("kicked"));
    }

    @Test
    void quittingClearsNukerState() throws Exception {
        startChecking(null);
        run("break Tom 0 63 3", "break Tom 1 63 3", "quit Tom");
        // Quitting empties NukerMap, so no break count is kept for a player who left.
        assertTrue(Desolate.getPlugin(Desolate.class).NukerMap.isEmpty());
    }
}
