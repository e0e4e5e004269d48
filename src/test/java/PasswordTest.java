/*
 * Checks the password grid: a wrong code entered after seven correct symbols clears the entry, and
 * the right eight-symbol code lets '2' lead on to scene 15.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordTest {

    private static void enterCode(int... ids) throws Exception {
        for (int id : ids) {
            // Symbols sit in a grid four wide with 26-pixel cells starting at (74, 58), and the
            // hand is placed 8 right and 6 down inside a cell; for example, id 18 is column 2, row
            // 4, so the hand goes to (74 + 52 + 8, 58 + 104 + 6) = (134, 168).
            GameDriver.at(74 + id % 4 * 26 + 8, 58 + id / 4 * 26 + 6);
            GameDriver.press('5');
        }
    }

    @Test
    public void wrongCodeIsClearedAndTheRightOneOpensTheCourtyard() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
        GameDriver.enter(14);
        enterCode(0, 18, 10, 0, 12, 18, 0);
        assertEquals(7, GameDriver.get("codeLength"));
        enterCode(1);
        assertEquals("密码不正确", GameDriver.message());
        assertEquals(0, GameDriver.get("codeLength"));

        enterCode(0, 18, 10, 0, 12, 18, 0, 17);
        assertEquals("密码正确", GameDriver.message());
        assertEquals(14, GameDriver.scene());
        GameDriver.press('2');
        assertEquals(15, GameDriver.scene());
        assertEquals("来到内厅", GameDriver.message());
    }
}
