/*
 * Rooms around the hall are entered by clicking a hotspot and left with '0'. Items taken in one
 * room are used by id in another, so the steps only work in this order. The flags array is read
 * once after newGame, so every check relies on the canvas keeping that same array throughout play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One whole play, by keys, from the prologue through every room to the ending and the menu. */
public class WalkthroughTest {

    /**
     * Puts the hand's corner on a hall hotspot and clicks; the scene must then be the given one.
     */
    private static void room(int hotspotX, int hotspotY, int scene) throws Exception {
        GameDriver.at(hotspotX, hotspotY);
        GameDriver.press('5');
        assertEquals(scene, GameDriver.scene());
    }

    private static void leave() throws Exception {
        GameDriver.press('0');
        assertEquals(0, GameDriver.scene());
    }

    @Test
    public void everyRoomIsReachedThroughThePlay() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
        int[] flags = GameDriver.flags();
        assertEquals(0, GameDriver.scene());

        GameDriver.at(140, 170);
        GameDriver.press('5');
        assertEquals(1, flags[1]);

        room(45, 190, 10);
        // The item with id 2, clicked up here in scene 10, is the one used in scene 3.
        GameDriver.click(78, 5);
        assertEquals("得到木棒", GameDriver.message());
        leave();
        room(150, 170, 3);
        GameDriver.use(2, 45, 185);
        assertEquals("得到燃烧的木棒", GameDriver.message());
        leave();
        room(186, 180, 9);
        GameDriver.click(170, 300);
        assertEquals(1, flags[4]);
        leave();
        room(161, 170, 5);
        GameDriver.click(50, 180);
        assertEquals(1, flags[5]);
        leave();
        room(174, 175, 7);
        GameDriver.click(120, 200);
        assertEquals(1, flags[0]);
        // Some flags go past 1 as a puzzle advances; for example, flag 4 is 1 after scene 9 and
        // becomes 2 when id 4 is used in scene 11.
        GameDriver.use(5, 134, 203);
        assertEquals(1, flags[6]);
        leave();
        room(205, 190, 11);
        GameDriver.use(4, 26, 210);
        assertEquals(2, flags[4]);
        GameDriver.click(32, 211);
        assertEquals(1, flags[7]);
        leave();
        room(66, 180, 8);
        GameDriver.use(6, 80, 80);
        GameDriver.use(3, 80, 80);
        assertEquals("太神奇了，墙壁上竟显现出一副壁画", GameDriver.message());
        GameDriver.use(7, 100, 40);
        assertEquals(1, flags[8]);
        assertEquals(1, flags[9]);
        leave();
        room(80, 170, 6);
        GameDriver.use(9, 40, 160);
        assertEquals("打开箱子拿到绿药水", GameDriver.message());
        leave();
        room(94, 170, 4);
        GameDriver.use(10, 120, 130);
        assertEquals(1, flags[10]);
        GameDriver.click(130, 135);
        assertEquals(1, flags[11]);
        leave();
        room(110, 170, 2);
        GameDriver.use(8, 130, 140);
        GameDriver.use(11, 130, 140);
        GameDriver.click(112, 192);
        GameDriver.click(142, 194);
        assertEquals(1, flags[12]);
        assertEquals(1, flags[13]);
        leave();

        // Clicking the statue moves it left over 15 frames, and using id 12 at the opening behind
        // it leads to scene 20.
        GameDriver.at(130, 130);
        GameDriver.press('5');
        GameDriver.frames(15);
        assertTrue(((Sprite) GameDriver.get("statueSprite")).x < 108);
        GameDriver.take(12);
        GameDriver.at(138, 150);
        GameDriver.press('5');
        assertEquals(20, GameDriver.scene());

        GameDriver.click(196, 265);
        assertEquals("得到蓝宝石", GameDriver.message());
        GameDriver.click(57, 266);
        assertEquals("得到宝珠", GameDriver.message());
        GameDriver.use(14, 107, 190);
        GameDriver.click(60, 170);
        assertEquals(3, flags[14]);
        // Placing the hand at the top edge (y 0) leads from scene 20 to scene 12 with no key
        // pressed.
        GameDriver.at(60, 0);
        assertEquals(12, GameDriver.scene());

        GameDriver.click(75, 100);
        assertEquals(1, flags[15]);
        GameDriver.use(16, 120, 100);
        GameDriver.use(15, 120, 100);
        assertEquals(13, GameDriver.scene());

        GameDriver.click(164, 82);
        assertEquals("古希腊文字:Α、Τ、Λ、Α、Ν、Τ、Α和Σ", GameDriver.message());
        GameDriver.use(13, 120, 200);
        GameDriver.click(50, 85);
        assertEquals(14, GameDriver.scene());

        // The code is entered on the same grid as in PasswordTest, and the further '5' here leads
        // on to scene 15.
        int[] code = {0, 18, 10, 0, 12, 18, 0, 17};
        for (int id : code) {
            GameDriver.at(74 + id % 4 * 26 + 8, 58 + id / 4 * 26 + 6);
            GameDriver.press('5');
        }
        GameDriver.press('5');
        assertEquals(15, GameDriver.scene());

        GameDriver.click(80, 180);
        GameDriver.use(18, 182, 185);
        GameDriver.click(182, 185);
        GameDriver.click(58, 238);
        assertEquals(4, flags[18]);

        GameDriver.click(127, 185);
        assertEquals(18, GameDriver.scene());
        GameDriver.click(88, 54);
        assertEquals("得到铃铛和钥匙", GameDriver.message());
        GameDriver.press('0');

        GameDriver.click(50, 180);
        assertEquals(16, GameDriver.scene());
        GameDriver.at(80, 155);
        GameDriver.press('5');
        GameDriver.at(33, 212);
        GameDriver.press('5');
        GameDriver.use(27, 140, 75);
        GameDriver.use(20, 140, 75);
        GameDriver.at(125, 65);
        GameDriver.press('5');
        assertEquals("得到没有宝石的王冠", GameDriver.message());
        GameDriver.press('0');

        GameDriver.click(203, 182);
        assertEquals(17, GameDriver.scene());
        GameDriver.at(50, 145);
        GameDriver.press('5');
        GameDriver.use(24, 17, 132);
        assertEquals(21, GameDriver.scene());
        // The first '0' after solving gives the gem message, as in PuzzleTest, and the second '0'
        // moves on.
        PuzzleTest.solve();
        GameDriver.press('0');
        assertEquals("得到王冠上的宝石", GameDriver.message());
        GameDriver.press('0');

        GameDriver.click(108, 310);
        assertEquals(19, GameDriver.scene());
        // In scene 19, seven items are used in this order; the last one, id 19, raises flag 19 to
        // 2, and three frames later the message follows.
        GameDriver.use(23, 150, 200);
        GameDriver.use(25, 64, 102);
        GameDriver.use(21, 70, 125);
        GameDriver.use(22, 62, 154);
        GameDriver.use(28, 70, 125);
        GameDriver.use(26, 82, 137);
        GameDriver.use(19, 80, 140);
        assertEquals(2, flags[19]);
        GameDriver.frames(3);
        assertEquals("突然波赛东苏醒，化为烟尘消失在空气中", GameDriver.message());
        GameDriver.click(86, 131);
        assertEquals("从暗格中得到一个圆形的盾", GameDriver.message());
        GameDriver.click(92, 90);
        assertEquals(4, flags[19]);
        // With flag 19 at 4, flag 17 reaches 20 within 25 frames, the value DeathTest also sees,
        // and '5' then returns to the main menu state 1.
        GameDriver.frames(25);
        assertEquals(20, flags[17]);
        GameDriver.press('5');
        GameDriver.frames(2);
        assertEquals(1, (byte) (Byte) GameDriver.get("gameState"));
    }
}
