/*
 * Feeds runs of sprinting, walking, hopping and boosted moves from the fresh state that
 * startChecking gives, and compares the exact staff lines, lag-backs, kicks and player-file
 * counts. Each test isolates one rule by choosing a step just under and just over a limit, or by
 * waiting ticks between runs.
 */
package kz.renvanor.desolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 7, Speed, and the flag window and kick rules that every check shares. */
class SpeedTest extends ServerTestBase {
    static final String FLAGGED = "[to Staff] Desolate A-C > Tom Flagged for Speed\n";

    @Test
    void reportsFromTheNinthSprintFlag() throws Exception {
        startChecking(null);
        // Eight flagged 0.5 sprint steps stay silent. The ninth is the first one reported.
        assertEquals("", run(moves("Tom", 8, 0.5, 64, "sprint")));
        // LagBack is off: the reported move is not cancelled.
        assertEquals(FLAGGED, run(moves("Tom", 1, 0.5, 64, "sprint")));
        assertEquals("Speed:\n  Flags: 1\n", playerFile("Tom"));
    }

    @Test
    void flagWindowRunsOutAfterSeventeenTicks() throws Exception {
        startChecking(null);
        run(moves("Tom", 8, 0.5, 64, "sprint"));
        run("tick 16");
        assertEquals(FLAGGED, run(moves("Tom", 1, 0.5, 64, "sprint")));
        // Sixteen ticks after the first eight flags they still count, so one more step reports.
        // Seventeen more ticks clear them, and eight steps start over with no report.
        run("tick 17");
        assertEquals("", run(moves("Tom", 8, 0.5, 64, "sprint")));
    }

    @Test
    void kickComesOnlyAfterFiveMajorFlags() throws Exception {
        startChecking(null);
        // Moves 9 to 13 each report, five in all, with no kick. The fourteenth kicks, is told to
        // the player and to Staff, and counts as a kick rather than a sixth flag in the file.
        String reports = run(moves("Tom", 13, 0.5, 64, "sprint"));
        assertEquals(5, count(reports, "Flagged for Speed"));
        assertFalse(reports.contains("kicked"));
        String kick = run(moves("Tom", 1, 0.5, 64, "sprint"));
        assertTrue(kick.contains("Tom was kicked: Desolate Anti-Cheat\n\nKicked for Speed\n"), kick);
        assertTrue(kick.contains("[to Staff] Desolate A-C > Tom was Kicked for Speed\n"), kick);
        assertEquals("Speed:\n  Flags: 5\n  Kicks: 1\n", playerFile("Tom"));
    }

    @Test
    void noKickWhenKickIsOff() throws Exception {
        startChecking("Settings: {Speed: {Kick: false}, NoSlow: {LagBack: false}}");
        // Of twenty moves, 9 to 20 report, 12 in all, and none kicks.
        assertEquals(12, count(run(moves("Tom", 20, 0.5, 64, "sprint")), "Flagged for Speed"));
    }

    @Test
    void lagBackCancelsReportedMoves() throws Exception {
        startChecking(LAGBACK);
        assertFalse(run(moves("Tom", 8, 0.5, 64, "sprint")).contains("moved back"));
        // The ninth step, from x 4.5 to 5, is reported and undone. The player is put back at 4.5,
        // the last x that was accepted.
        assertEquals(FLAGGED + "Tom moved back to 4.5 64 0.5\n", run("move Tom 5 64 0.5 sprint"));
    }

    @Test
    void walkingAndBunnyHopsHaveTheirOwnLimits() throws Exception {
        startChecking(null);
        // Without sprint, walking steps of 0.22 pass and steps of 0.23 report.
        assertEquals("", run(moves("Tom", 9, 0.22, 64, "")));
        assertEquals(FLAGGED, run(moves("Tom", 9, 0.23, 64, "")));
        run("tick 20", "move Tom 3 65 0.5");
        String hops = "";
        for (int i = 1; i <= 7; i++) {
            // Seven rising sprint steps of 0.5, y 65.1 to 65.7 and x 3.5 to 6.5, give exactly one
            // report.
            hops += run("move Tom " + (3 + i * 0.5) + " " + (65 + i * 0.1) + " 0.5 sprint");
        }
        assertEquals(FLAGGED, hops);
    }

    @Test
    void speedEffectAndRoofRaiseTheLimit() throws Exception {
        startChecking(null);
        run("effect Tom speed 2");
        assertEquals("", run(moves("Tom", 9, 0.47, 64, "sprint")));
        run("effect Tom speed 0", "tick 20");
        // Stone at y 66 is the block that isOnGround(loc, -2) probes for feet at y 64, since 64 +
        // 2 = 66. Over x 0 to 13 it covers the whole path, from about 4.73 to 12.02.
        for (int x = 0; x < 14; x++) {
            run("block " + x + " 66 0 stone");
        }
        assertEquals("", run(moves("Tom", 9, 0.4, 64, "sprint")));
        // Under that roof, 0.4 sprint steps pass and 0.41 steps report.
        assertEquals(FLAGGED, run(moves("Tom", 9, 0.41, 64, "sprint")));
    }
}
