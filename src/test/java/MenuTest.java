/*
 * Tests the main menu's list and its three subpages on one game shared by all tests. Each test
 * first returns to the list with GameDriver.toMenu and moves the cursor to its entry, so the tests
 * do not depend on their order. The cursor wraps across five entries (0 to 4), FIRE opens the page
 * of the selected entry, and FIRE on a page returns to page 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
    }

    /**
     * Steps the cursor down from wherever it is; because the list wraps, at most four presses
     * reach any entry.
     */
    private static void select(int entry) throws Exception {
        GameDriver.toMenu();
        while (GameDriver.menuCursor() != entry) {
            GameDriver.press(GameDriver.DOWN);
        }
    }

    @Test
    public void fiveEntriesWrapBothWaysWithArrowsAndDigits() throws Exception {
        select(0);
        GameDriver.press(GameDriver.UP);
        assertEquals(4, GameDriver.menuCursor());
        GameDriver.press(GameDriver.DOWN);
        assertEquals(0, GameDriver.menuCursor());
        // LEFT acts as UP, and RIGHT, '8' and '6' each step down, so the cursor goes 4 → 0 → 1 →
        // 2; then '2' and '4' step up, 2 → 1 → 0.
        GameDriver.press(GameDriver.LEFT);
        assertEquals(4, GameDriver.menuCursor());
        GameDriver.press(GameDriver.RIGHT, '8', '6');
        assertEquals(2, GameDriver.menuCursor());
        GameDriver.press('2', '4');
        assertEquals(0, GameDriver.menuCursor());
        GameDriver.press('8');
        // The back sprite's dx is 1 right after the press and returns to 0 once the ten frames of
        // its press animation have run.
        assertEquals(1, ((Sprite) GameDriver.get("menuBackSprite")).dx);
        GameDriver.frames(10);
        // the label for entry 1 (sound) is frame 1 once the frame's press animation has run
        assertEquals(1, ((Sprite) GameDriver.get("menuLabelSprite")).frame);
        assertEquals(0, ((Sprite) GameDriver.get("menuBackSprite")).dx);
    }

    @Test
    public void soundPageSwitchesTheOneSoundSetting() throws Exception {
        select(1);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, GameDriver.get("menuPage"));
        // UP turns sound off and DOWN turns it on; the logo track is freed on mute and is loaded
        // again once the page is left.
        GameDriver.press(GameDriver.UP);
        assertFalse(Sounds.soundEnabled);
        assertNull("muting frees the logo track", GameDriver.get("logoTrack"));
        GameDriver.press(GameDriver.DOWN);
        assertTrue(Sounds.soundEnabled);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, GameDriver.get("menuPage"));
        assertNotNull(GameDriver.get("logoTrack"));
    }

    private static void scrollsWithin(int entry, int page, int lastPageLines) throws Exception {
        select(entry);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(page, GameDriver.get("menuPage"));
        GameDriver.press(GameDriver.UP);
        assertEquals(0, GameDriver.get("scrollOffset"));
        // The last valid offset is the line count minus the lines shown at the end of the page;
        // for example 12 lines with 5 shown allow offsets 0 to 7, and further DOWN presses leave
        // it at 7.
        int last = ((String[]) GameDriver.get("textLines")).length - lastPageLines;
        for (int i = 0; i < last; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        assertEquals(last, GameDriver.get("scrollOffset"));
        GameDriver.press(GameDriver.DOWN, GameDriver.DOWN);
        assertEquals(last, GameDriver.get("scrollOffset"));
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, GameDriver.get("menuPage"));
        assertNull(GameDriver.get("textLines"));
    }

    @Test
    public void helpPageScrollsWithinItsLines() throws Exception {
        // The help page is page 2 and its last offset leaves five lines on screen; the about page
        // is page 3 with three.
        scrollsWithin(2, 2, 5);
    }

    @Test
    public void aboutPageScrollsWithinItsLines() throws Exception {
        scrollsWithin(3, 3, 3);
    }
}
