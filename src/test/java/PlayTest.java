/*
 * Plays the hall right after a new game, on one game started for both tests: hand movement and its
 * screen limits, looking at the statue, and the toolbar's naming, selecting, taking and failed use
 * of items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
    }

    private static Sprite hand() throws Exception {
        return (Sprite) GameDriver.get("player");
    }

    @Test
    public void handMovesWhileHeldStopsOnReleaseAndLooks() throws Exception {
        GameDriver.newGame();
        GameDriver.at(100, 100);
        // '6' moves the hand right as RIGHT does; holding it for four frames from x 100 gives at
        // least 15 pixels, and the three frames after release must leave x unchanged.
        GameDriver.hold('6', 4);
        int x = hand().x;
        assertTrue(x >= 115);
        GameDriver.frames(3);
        assertEquals("stops on release", x, hand().x);
        GameDriver.hold(GameDriver.UP, 2);
        assertTrue(hand().y < 100);
        GameDriver.at(226, 10);
        GameDriver.hold(GameDriver.RIGHT, 6);
        // The hand is 9 by 14 on a 240 by 320 screen. These checks let it go up to 5 pixels past
        // the right and bottom edges and no more than 5 past the left.
        assertTrue("kept on screen", hand().x <= 240 - 9 + 5);
        GameDriver.at(5, 300);
        GameDriver.hold('4', 6);
        GameDriver.hold('8', 6);
        assertTrue(hand().x <= 0 && hand().x >= -5);
        assertTrue(hand().y <= 320 - 14 + 5);

        GameDriver.at(130, 130);
        // The look message lasts through five more frames and is cleared by the next key.
        GameDriver.press('5');
        assertEquals("波赛东的神像", GameDriver.message());
        GameDriver.frames(5);
        assertEquals("波赛东的神像", GameDriver.message());
        GameDriver.press('6');
        assertEquals("", GameDriver.message());
    }

    @Test
    public void toolbarNamesChoosesAndDropsItems() throws Exception {
        GameDriver.newGame();
        GameDriver.at(140, 170);
        GameDriver.press('5');
        GameDriver.at(45, 190);
        GameDriver.press('5');
        GameDriver.click(78, 5);
        // Two items are held by now: one picked up in the hall and one clicked in scene 10, which
        // '0' then leaves.
        GameDriver.press('0');
        assertEquals(2, GameDriver.get("itemCount"));

        GameDriver.press('1');
        assertTrue((Boolean) GameDriver.get("inventoryOpen"));
        // Opening the toolbar selects the last item, index itemCount − 1, and shows its name; '4'
        // steps one slot left.
        assertEquals("two items select the second", 1, GameDriver.get("itemIndex"));
        assertEquals("一根木棒", GameDriver.message());
        GameDriver.frames(20);
        GameDriver.press('4');
        assertEquals(0, GameDriver.get("itemIndex"));
        assertEquals("圣经", GameDriver.message());
        GameDriver.press('1');
        assertFalse((Boolean) GameDriver.get("inventoryOpen"));

        // Taking an item closes the toolbar and switches the hand to frame 1 while the item is in
        // use.
        GameDriver.take(2);
        assertFalse((Boolean) GameDriver.get("inventoryOpen"));
        assertTrue((Boolean) GameDriver.get("itemInUse"));
        assertEquals(1, hand().frame);
        // At (20, 20) nothing accepts the item, so the invalid-use message appears, the hand drops
        // it while it stays in the list, and the wrong sound plays until the next key frees it.
        GameDriver.click(20, 20);
        assertEquals("无效使用！", GameDriver.message());
        assertFalse((Boolean) GameDriver.get("itemInUse"));
        assertEquals(0, hand().frame);
        assertNotNull("the wrong sound", GameDriver.get("wrongSound"));
        GameDriver.press('6');
        assertNull(GameDriver.get("wrongSound"));
        assertEquals(2, GameDriver.get("itemCount"));
    }
}
