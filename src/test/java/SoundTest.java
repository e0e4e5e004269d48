/*
 * Checks that sound follows the game: the logo track plays in the menu, the hall track replaces it
 * in play, the pickup effect ends at the next key, and sound turned off through the pause menu
 * frees the track and silences the wrong-use effect.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SoundTest {

    @Test
    public void tracksAndEffectsFollowTheSceneAndStaySilentWhileOff() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        assertNotNull("logo track", GameDriver.get("logoTrack"));
        GameDriver.newGame();
        assertNull(GameDriver.get("logoTrack"));
        assertNotNull("hall track", GameDriver.get("datingTrack"));
        GameDriver.at(140, 170);
        GameDriver.press('5');
        assertNotNull("get effect", GameDriver.get("getSound"));
        GameDriver.press('6');
        assertNull(GameDriver.get("getSound"));

        // MENU, DOWN and FIRE open the pause menu's sound page, UP turns sound off and FIRE closes
        // the page, then UP and FIRE choose entry 0 to resume play.
        GameDriver.press(GameDriver.MENU, GameDriver.DOWN, GameDriver.FIRE, GameDriver.UP, GameDriver.FIRE,
                GameDriver.UP, GameDriver.FIRE);
        GameDriver.frames(2);
        assertNull(GameDriver.get("datingTrack"));
        GameDriver.take(1);
        GameDriver.click(20, 20);
        assertNull("no wrong effect while off", GameDriver.get("wrongSound"));
        assertNull(GameDriver.get("datingTrack"));
    }
}
