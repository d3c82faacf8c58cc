/*
 * Drives the info and debug commands through console lines and compares the exact chat each sends
 * back. The info command answers to its long name and to the alias d, and only for players. Its
 * debug argument either steps to the next mode on each bare call or jumps to a mode named by a
 * short code, and it does nothing for a player without desolate.debug.
 */
package kz.renvanor.desolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: the info and debug commands. */
class CommandTest extends ServerTestBase {
    /**
     * Four credits lines, each shown with the "[to Tom]" prefix that marks a private message to
     * that player.
     */
    static final String INFO = "[to Tom] Desolate Anti-Cheat - Beta 1.0.7\n[to Tom] Creator - Ardent\n"
            + "[to Tom] Testing Users - Corvin\n[to Tom] ERROR Report Users - Halden\n";

    @Test
    void infoGoesToPlayersUnderBothNames() throws Exception {
        start(null);
        // The same block appears twice because each of the two command names prints it once.
        assertEquals(INFO + INFO, run("join Tom", "cmd Tom desolate", "cmd Tom d"));
        assertEquals("Sorry, only Players can use this command.\n", run("cmd console d"));
    }

    @Test
    void debugStepsThroughModesAndSetsOne() throws Exception {
        start(null);
        // The second call spells debug as d. Five presses go Normal, Normal Ultra, High, High
        // Ultra and back to Disabled, so both spellings advance the same cycle.
        String steps = run("join Dev", "perm Dev desolate.debug", "cmd Dev d debug", "cmd Dev d d", "cmd Dev d debug",
                "cmd Dev d debug", "cmd Dev d debug");
        assertEquals("[to Dev] Desolate A-C > Debug Mode is now in Normal Mode.\n"
                + "[to Dev] Desolate A-C > Debug Mode is now in Normal Ultra Mode.\n"
                + "[to Dev] Desolate A-C > Debug Mode is now in High Mode.\n"
                + "[to Dev] Desolate A-C > Debug Mode is now in High Ultra Mode.\n"
                + "[to Dev] Desolate A-C > Debug Mode is now in Disabled.\n", steps);
        // With a code after debug the mode is set directly, whatever the cycle's position: hu is
        // High Ultra, n is Normal and o is Disabled.
        assertTrue(run("cmd Dev d debug hu").endsWith("High Ultra Mode.\n"));
        assertTrue(run("cmd Dev d d n").endsWith("Normal Mode.\n"));
        assertTrue(run("cmd Dev d debug o").endsWith("Disabled.\n"));
    }

    @Test
    void debugWithoutPermissionDoesNothing() throws Exception {
        start(null);
        // After 100 ticks the start-up delay and the join grace are both over, so a move with no
        // line containing Speed means no debug mode was set.
        run("join Tom", "tick 100");
        assertEquals("", run("cmd Tom d debug", "cmd Tom d debug h"));
        assertFalse(run("move Tom 1 64 0.5").contains("Speed"));
    }
}
