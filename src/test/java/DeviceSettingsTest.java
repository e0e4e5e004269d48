/*
 * Checks that a SettingName line in the descriptor picks the screen size. A temporary JAD naming a
 * handset is written and the game is started from it, so the screen is 176 by 208 rather than the
 * 240 by 320 of the default descriptor.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class DeviceSettingsTest {

    @Test
    public void handsetNamedByTheDescriptorSetsTheScreenAndAnyKeySkipsTheSplash() throws Exception {
        File jad = File.createTempFile("handset", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: Game, , TheMIDlet\nMIDlet-Name: Game\nMIDlet-Vendor: Game\n"
                + "MIDlet-Version: 1.0.0\nSettingName: Nokia7610\n");
        out.close();
        GameDriver.start(jad.getPath());
        assertEquals(176, GameCanvas.screenWidth);
        assertEquals(208, GameCanvas.screenHeight);
        // the hand is centred on the handset's screen, so the size was set before initGame
        assertEquals((176 - 9) / 2, ((Sprite) GameDriver.get("player")).x);
        // State -1 is the splash; any key, here '7', moves it to the title state 0.
        assertEquals(-1, GameDriver.state());
        GameDriver.press('7');
        assertEquals(0, GameDriver.state());
    }
}
