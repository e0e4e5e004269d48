/*
 * Checks that the splash (state -1) reaches the title (state 0) within 40 frames with no key
 * pressed, releases its second image, and that the default descriptor gives a 240 by 320 screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SplashTest {

    @Test
    public void splashRunsByItselfToTheTitle() throws Exception {
        GameDriver.start();
        assertEquals(-1, GameDriver.state());
        for (int i = 0; i < 40 && GameDriver.state() == -1; i++) {
            GameDriver.frames(1);
        }
        assertEquals(0, GameDriver.state());
        assertNull(GameDriver.get("flashImage2"));
        assertEquals(240, GameCanvas.screenWidth);
        assertEquals(320, GameCanvas.screenHeight);
    }
}
