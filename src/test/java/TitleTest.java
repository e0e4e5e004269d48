/*
 * Checks the title state: the logo track loads, the left flame changes frames, and any key, here
 * FIRE, opens the main menu as state 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TitleTest {

    @Test
    public void titleAnimatesAndAnyKeyOpensTheMenu() throws Exception {
        GameDriver.start();
        while (GameDriver.state() != 0) {
            GameDriver.frames(1);
        }
        GameDriver.frames(2);
        assertNotNull("the logo track is loaded", GameDriver.get("logoTrack"));
        Sprite flame = (Sprite) GameDriver.get("leftFlameSprite");
        Set<Integer> flames = new HashSet<Integer>();
        Set<Integer> lights = new HashSet<Integer>();
        // frames(1) waits for at least two ticks, so the nine samples span 18 or more ticks and
        // must give every value of animTimer / 3 % 3; for example, ticks 10, 12 and 15 give 0, 1
        // and 2.
        for (int i = 0; i < 9; i++) {
            flames.add(flame.frame);
            // the title's light groups and the prompt's blinking follow this tick count
            lights.add((Integer) GameDriver.get("animTimer") / 3 % 3);
            GameDriver.frames(1);
        }
        assertTrue(flames.size() > 1);
        assertEquals(3, lights.size());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(1, GameDriver.state());
    }
}
