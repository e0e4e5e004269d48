/*
 * Checks breath in the underwater scene 20: it falls while the hand is low and refills to at most
 * 80 near the top. The scene scrolls to an offset of -40 when the hand is far right, and running
 * out of breath shows the drowning message and returns to the menu on a key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnderwaterTest {

    private static int breath() throws Exception {
        return (Integer) GameDriver.get("breath");
    }

    @Test
    public void breathDropsBelowRefillsAboveAndRunsOutIntoDrowning() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
        GameDriver.enter(20);
        GameDriver.centreAt(120, 200);
        GameDriver.frames(25);
        int below = breath();
        assertTrue(below < 80);
        GameDriver.centreAt(120, 30);
        GameDriver.frames(5);
        assertTrue(breath() > below);
        GameDriver.frames(25);
        assertEquals(80, breath());

        GameDriver.centreAt(230, 200);
        GameDriver.frames(25);
        assertEquals("scrolled to its end", -40, GameDriver.get("sceneOffsetX"));

        // Breath is set to 2 so that it runs out within the 25 frames spent below.
        GameDriver.set("breath", 2);
        GameDriver.centreAt(120, 200);
        GameDriver.frames(25);
        assertEquals("艾玛溺水死亡...", GameDriver.message());
        assertEquals(20, GameDriver.flags()[17]);
        GameDriver.press('8');
        assertEquals(1, GameDriver.state());
    }
}
