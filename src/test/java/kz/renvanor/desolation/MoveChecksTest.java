/*
 * Drives scripted moves, knockback, hits, joins and quits through the console, and checks what
 * staff and the moving player are told and what is written to each player's file. Most tests begin
 * with startChecking, so the player is checked, Staff receives reports and protection is already
 * on. moves() remembers each player's x between calls, so later runs continue from where earlier
 * ones stopped.
 */
package kz.renvanor.desolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 6, 8, 9, 11, 12 and 13: debug mode, no slowdown, Jesus, knockback, hits, join grace; and exemptions. */
class MoveChecksTest extends ServerTestBase {

    @Test
    void debugModeShowsEachMoveAndIsNotChecked() throws Exception {
        startChecking(null);
        run("perm Tom desolate.debug", "cmd Tom d debug n");
        // Normal mode shows only the total distance of the move: 0.5 for the step from x 0.5 to 1.
        assertEquals("[to Tom] Desolate A-C > Speed 0.5\n", run("move Tom 1 64 0.5 sprint"));
        run("cmd Tom d debug hu");
        assertEquals("[to Tom] Desolate A-C > Speed 0.5 XZ 0.5 Y 0.0 Up false Down false Ground true Stairs false"
                + " Slabs false Speed Level 0 Above false\n", run("move Tom 1.5 64 0.5 sprint"));
        String moves = run(moves("Tom", 9, 0.5, 64, "sprint sneak"));
        // Nine moves give nine debug lines and no report, even though sprinting while sneaking at
        // 0.5 a step is far past the sneaking limit of the next test.
        assertEquals(9, count(moves, "[to Tom]"));
        assertFalse(moves.contains("Flagged"));
    }

    @Test
    void noSlowFlagsSneakingAndBlockingTooFast() throws Exception {
        startChecking(null);
        // Sneaking steps of 0.12 pass. Steps of 0.13 give one report after nine moves.
        assertEquals("", run(moves("Tom", 9, 0.12, 64, "sneak")));
        assertEquals("[to Staff] Desolate A-C > Tom Flagged for No Slow\n", run(moves("Tom", 9, 0.13, 64, "sneak")));
        // Twenty ticks outlast the 17-tick flag window, so the blocking run starts from zero
        // flags.
        run("tick 20");
        // Blocking while sneaking allows far less: at 0.05 a step, eight moves stay silent and the
        // ninth reports.
        assertEquals("", run(moves("Tom", 8, 0.05, 64, "sneak blocking")));
        assertTrue(run(moves("Tom", 1, 0.05, 64, "sneak blocking")).contains("Tom Flagged for No Slow"));
        // Each of the two runs was reported once, and both reports are counted under NoSlow.
        assertEquals("NoSlow:\n  Flags: 2\n", playerFile("Tom"));
    }

    @Test
    void noSlowLeavesLaddersAndWaterAlone() throws Exception {
        startChecking(null);
        // Ladders fill the foot-height blocks along the whole path, x 0.5 to 1.67, so the same
        // 0.13 steps that report on open ground raise nothing.
        run("block 0 64 0 ladder", "block 1 64 0 ladder");
        assertEquals("", run(moves("Tom", 9, 0.13, 64, "sneak")));
        run("tick 20", "block 1 63 0 water", "block 2 63 0 water");
        // This run goes from x 1.67 to 2.84 over water at y 63. Only a No Slow report is excluded,
        // which leaves room for other checks to speak.
        assertFalse(run(moves("Tom", 9, 0.13, 64, "sneak")).contains("No Slow"));
    }

    @Test
    void jesusFlagsWalkingOnWaterWithoutLiftingThePlayer() throws Exception {
        startChecking(LAGBACK);
        run("block 0 63 0 water");
        // A step of 0 keeps the player still at 0.5 64 0.5, above water at y 63. Seven such moves
        // pass, and the eighth reports Jesus and, under LAGBACK, is sent back to the same spot.
        assertEquals("", run(moves("Tom", 7, 0, 64, "")));
        assertEquals("[to Staff] Desolate A-C > Tom Flagged for Jesus\nTom moved back to 0.5 64 0.5\n",
                run(moves("Tom", 1, 0, 64, "")));
        assertEquals("Jesus:\n  Flags: 1\n", playerFile("Tom"));
        run("tick 14");
        assertEquals("", run(moves("Tom", 7, 0, 64, "")));
        // With water at foot height too, the player is in the water rather than on it, and nine
        // still moves pass.
        run("tick 20", "block 0 64 0 water");
        assertEquals("", run(moves("Tom", 9, 0, 64, "")));
    }

    @Test
    void knockbackBudgetLeavesMovesUnchecked() throws Exception {
        startChecking(null);
        run("block 0 63 0 water", "velocity Tom 0.4 0 0.2");
        // None of these 23 moves reports, though sneaking at 0.5 a step would report No Slow
        // without the knockback.
        assertEquals("", run(moves("Tom", 9, 0, 64, ""), moves("Tom", 9, 0.5, 64, "sneak"), moves("Tom", 5, 0.5, 64, "sprint")));
        assertTrue(run(moves("Tom", 9, 0.5, 64, "sprint")).contains("Tom Flagged for Speed"));
        // Only moves of up to one block across spend the budget.
        run("tick 20", "velocity Tom 0 0 0.1");
        // Steps of 1.5 are more than a block each, so they leave the small budget unspent. The
        // test expects neither these nor the nine 0.5 sprint steps after them to report.
        assertEquals("", run(moves("Tom", 21, 1.5, 64, "sprint"), moves("Tom", 9, 0.5, 64, "sprint")));
    }

    @Test
    void recentHitSkipsSpeedAndQuitClearsIt() throws Exception {
        startChecking(null);
        // Right after the hit command, nine 0.5 sprint steps raise no Speed report.
        assertEquals("", run("join Bob", "hit Tom Bob", moves("Tom", 9, 0.5, 64, "sprint")));
        run("tick 4");
        // Four ticks later the hit no longer covers him, and the same sprinting reports.
        assertTrue(run(moves("Tom", 9, 0.5, 64, "sprint")).contains("Tom Flagged for Speed"));
        run("hit Tom Bob", "quit Tom");
        // Quitting removes his AttackMap entry, so none is left behind for him.
        assertFalse(Desolate.getPlugin(Desolate.class).AttackMap.containsKey("Tom"));
    }

    @Test
    void joinGraceLastsSixtyTicks() throws Exception {
        startChecking(null);
        // The player joins after protection is on. At 59 ticks the grace still covers him, and one
        // tick more, 60 in all, ends it.
        run("join New", "tick 59");
        assertEquals("", run(moves("New", 9, 0.5, 64, "sprint")));
        run("tick 1");
        assertTrue(run(moves("New", 9, 0.5, 64, "sprint")).contains("New Flagged for Speed"));
    }

    @Test
    void exemptFlyingAndCreativePlayersAreNeverFlagged() throws Exception {
        startChecking(null);
        run("perm Tom desolate.exempt", "join Fly", "join Art", "tick 60");
        // The desolate.exempt permission, flight and creative mode each keep sprinting and
        // sneaking 0.5 steps from reporting, and the 60 ticks have already ended the join grace.
        assertEquals("", run(moves("Tom", 9, 0.5, 64, "sprint"), moves("Tom", 9, 0.5, 64, "sneak"),
                moves("Fly", 9, 0.5, 64, "sprint fly"), moves("Art", 9, 0.5, 64, "sprint creative")));
    }
}
