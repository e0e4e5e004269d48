/*
 * Tests the badge puzzle in scene 21. Picking up a piece with '5' hides the hand, '3' turns the
 * piece through its frames, and the digit keys move it one 12-pixel cell at a time. solve places
 * every piece and is reused by WalkthroughTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The badge puzzle: pieces picked up, moved a cell at a time, put down on their targets. */
public class PuzzleTest {

    /** Moves every piece onto its target cell by keys. */
    static void solve() throws Exception {
        // pieceSprites and pieceTargets share indices; each target is an x, y pair in pixels.
        Sprite[] pieces = (Sprite[]) GameDriver.get("pieceSprites");
        int[][] targets = (int[][]) GameDriver.get("pieceTargets");
        for (int i = 0; i < pieces.length; i++) {
            // Puts the hand's corner one pixel right of and one pixel above the piece's corner, so
            // that '5' picks up this piece.
            GameDriver.at(pieces[i].x + 1, pieces[i].y - 1);
            GameDriver.press('5');
            assertEquals(i, GameDriver.get("heldPiece"));
            // Presses one key per 12 pixels of distance, rounded up; for example, from x 30 to a
            // target of 66 it presses '6' three times.
            for (int x = pieces[i].x; x < targets[i][0]; x += 12) {
                GameDriver.press('6');
            }
            for (int x = pieces[i].x; x > targets[i][0]; x -= 12) {
                GameDriver.press('4');
            }
            for (int y = pieces[i].y; y < targets[i][1]; y += 12) {
                GameDriver.press('8');
            }
            for (int y = pieces[i].y; y > targets[i][1]; y -= 12) {
                GameDriver.press('2');
            }
            // Each piece except the last is put down with '5'.
            if (i < pieces.length - 1) {
                GameDriver.press('5');
            }
        }
        // the last piece landing on its cell completes the board while it is still held
        GameDriver.frames(2);
        assertEquals("拼图完成", GameDriver.message());
    }

    @Test
    public void piecesMoveTurnAndCompleteTheBoardForTheGem() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
        GameDriver.enter(21);
        Sprite piece = ((Sprite[]) GameDriver.get("pieceSprites"))[0];
        Sprite hand = (Sprite) GameDriver.get("player");
        int x = piece.x;
        int y = piece.y;
        GameDriver.at(x + 1, y - 1);
        GameDriver.press('5');
        assertFalse(hand.visible);
        // Each '3' advances lastFrame, taking it through 0, 1 and 2 and then to -1.
        GameDriver.press('3');
        assertEquals(0, piece.lastFrame);
        GameDriver.press('3');
        assertEquals(1, piece.lastFrame);
        GameDriver.press('3');
        assertEquals(2, piece.lastFrame);
        GameDriver.press('3');
        assertEquals(-1, piece.lastFrame);
        // '6' and '8' move the held piece one cell right and one down, and putting it down shows
        // the hand again.
        GameDriver.press('6', '8');
        assertEquals(x + 12, piece.x);
        assertEquals(y + 12, piece.y);
        GameDriver.press('5');
        assertTrue(hand.visible);
        assertEquals(0, piece.extra);

        solve();
        // Once the board is solved, '0' leads to scene 17, sets flag 25 to 1 and shows the gem
        // message.
        GameDriver.press('0');
        assertEquals(17, GameDriver.scene());
        assertEquals(1, GameDriver.flags()[25]);
        assertEquals("得到王冠上的宝石", GameDriver.message());
    }
}
