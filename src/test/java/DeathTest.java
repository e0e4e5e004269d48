/*
 * Checks that a death ends play and that a new game starts clean: after one pickup in the hall,
 * jumping to scene 13 shows the death message and sets flag 17, a key returns to the main menu at
 * entry 0, and a new game clears the scene, flags and items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DeathTest {

    @Test
    public void arrowKillsWithoutThePearlAndANewGameStartsFresh() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
        GameDriver.at(140, 170);
        GameDriver.press('5');
        GameDriver.enter(13);
        assertEquals("艾玛被火箭射死...", GameDriver.message());
        assertEquals(20, GameDriver.flags()[17]);
        GameDriver.press('6');
        assertEquals(1, GameDriver.state());
        assertEquals(0, GameDriver.menuCursor());

        GameDriver.newGame();
        assertEquals(0, GameDriver.scene());
        assertEquals(0, GameDriver.flags()[17]);
        assertEquals(0, GameDriver.flags()[1]);
        assertNull(((Sprite[]) GameDriver.get("items"))[0]);
        assertEquals("前面的神像下好象有一本圣经", GameDriver.message());
    }
}
