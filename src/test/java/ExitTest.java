/*
 * Checks that choosing the main menu's last entry ends the MIDlet and stops the game thread.
 * System.exit is blocked so this JVM survives the emulator's exit call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.security.Permission;

import org.junit.Test;

public class ExitTest {

    @Test
    public void lastEntryStopsTheLoopAndEndsTheMidlet() throws Exception {
        // The manager permits everything except exit, which it turns into a SecurityException; it
        // is removed in finally so later code in this JVM can exit normally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("the emulator would exit here");
            }
        });
        try {
            exitFromTheMenu();
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void exitFromTheMenu() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.press(GameDriver.UP);
        assertEquals(4, GameDriver.menuCursor());
        GameDriver.display().keyPressed(GameDriver.FIRE);
        // Polls for up to about two seconds (200 × 10 ms) for the MIDlet to clear its static
        // instance.
        for (int i = 0; i < 200 && TheMIDlet.instance != null; i++) {
            Thread.sleep(10);
        }
        assertFalse(GameCanvas.running);
        assertNull(TheMIDlet.instance);
        // animTimer is read twice, 300 ms apart; an unchanged value shows that no frame was drawn
        // in between.
        int ticks = (Integer) GameDriver.get("animTimer");
        Thread.sleep(300);
        assertEquals("the render loop has stopped", ticks, GameDriver.get("animTimer"));
    }
}
