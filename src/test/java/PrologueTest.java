/*
 * Follows a new game from the main menu through the prologue. The story's first background gives
 * way to the second as the text scrolls up, MENU skips to the last stage, three '0' presses reach
 * page 3, and a fourth ends the prologue in scene 0 with flag 31 set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PrologueTest {

    @Test
    public void storyScrollsInStagesThenPlayBeginsInTheHall() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        // The cursor starts on entry 0, so FIRE starts a new game; the fresh flags array has 32
        // entries and no item slot is filled.
        GameDriver.press(GameDriver.FIRE);
        GameDriver.frames(2);
        assertEquals(2, GameDriver.state());
        assertEquals(32, GameDriver.flags().length);
        for (Sprite item : (Sprite[]) GameDriver.get("items")) {
            assertNull(item);
        }
        int top = (Integer) GameDriver.get("introScrollY");
        assertNotNull("stage one", GameDriver.get("bgImage1"));
        // Waits up to 200 frames for the second stage's image; by then the first image is released
        // and the scroll position has moved up from where it started.
        for (int i = 0; i < 200 && GameDriver.get("bgImage2") == null; i++) {
            GameDriver.frames(1);
        }
        assertNotNull("stage two", GameDriver.get("bgImage2"));
        assertNull(GameDriver.get("bgImage1"));
        assertTrue((Integer) GameDriver.get("introScrollY") < top);

        GameDriver.press(GameDriver.MENU);
        assertTrue("skipped to the last stage", (Boolean) GameDriver.get("introShowing"));
        assertNotNull(GameDriver.get("bgImage3"));
        GameDriver.press('0', '0', '0');
        assertEquals(3, (byte) (Byte) GameDriver.get("introPage"));
        assertFalse((Boolean) GameDriver.get("introDone"));
        GameDriver.press('0');
        assertTrue((Boolean) GameDriver.get("introDone"));
        assertEquals(0, GameDriver.scene());
        assertEquals("前面的神像下好象有一本圣经", GameDriver.message());
        assertNull(GameDriver.get("bgImage3"));
        assertEquals(1, GameDriver.flags()[31]);
    }
}
