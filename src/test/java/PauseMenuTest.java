/*
 * Walks the in-play pause menu opened by MENU. Its four entries wrap: entry 0 resumes play, entry
 * 1 opens a sound page, entry 2 opens a help page and entry 3 leaves to the main menu. Hiding the
 * canvas behind another screen opens the menu by itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseMenuTest {

    private static boolean on(String screen) throws Exception {
        return (Boolean) GameDriver.get(screen);
    }

    private static int index() throws Exception {
        return (Integer) GameDriver.get("menuIndex");
    }

    @Test
    public void menuKeyPausesAndItsEntriesWork() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
        GameDriver.press(GameDriver.MENU);
        assertTrue(on("menuOpen"));
        GameDriver.press(GameDriver.UP);
        assertEquals(3, index());
        GameDriver.press('8');
        assertEquals(0, index());

        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertTrue(on("soundMenuOpen"));
        GameDriver.press(GameDriver.UP);
        assertFalse(Sounds.soundEnabled);
        GameDriver.press(GameDriver.DOWN);
        assertTrue(Sounds.soundEnabled);
        GameDriver.press(GameDriver.FIRE);
        assertFalse(on("soundMenuOpen"));
        assertTrue(on("menuOpen"));

        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertTrue(on("helpOpen"));
        GameDriver.press(GameDriver.MENU);
        assertFalse(on("helpOpen"));
        assertTrue(on("menuOpen"));

        GameDriver.press(GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
        assertFalse(on("menuOpen"));
        assertEquals(2, GameDriver.state());

        // Showing a Form hides the canvas, and two frames later the pause menu is open; the canvas
        // is put back before the last step so that keys reach it again.
        TheMIDlet.display.setCurrent(new Form("elsewhere"));
        GameDriver.frames(2);
        assertTrue("hidden pauses", on("menuOpen"));
        TheMIDlet.display.setCurrent(GameDriver.canvas);
        GameDriver.frames(2);

        // The menu reopened by the hide is still at entry 0, so UP wraps to entry 3, the exit.
        GameDriver.press(GameDriver.UP, GameDriver.FIRE);
        assertEquals(1, GameDriver.state());
    }
}
