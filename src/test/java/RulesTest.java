/*
 * Calls the game's own collision, wrapping and item-list code on a running game. Sprite methods
 * are tested on sprites built here, and private GameCanvas methods through reflection. newGame
 * runs first, so the canvas already has a flags array.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: collisions, text wrapping and the item list. */
public class RulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
        GameDriver.newGame();
    }

    /**
     * Builds a visible one-frame sprite on a 10 by 10 image, placed with its top left at x, y.
     */
    private static Sprite sprite(int x, int y) throws Exception {
        Sprite s = new Sprite(Image.createImage(10, 10), 1);
        s.x = x;
        s.y = y;
        return s;
    }

    /**
     * Looks up a private GameCanvas method by name and parameter types and invokes it on the
     * running canvas.
     */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(GameDriver.canvas, args);
    }

    @Test
    public void spritesCollideByRectangleAreaOrCircleAndNeverWhenHidden() throws Exception {
        Sprite a = sprite(0, 0);
        // A 10-wide sprite at x 0 covers columns 0 to 9, so one at x 10 only touches it, while one
        // at (9, 9) overlaps it by a single pixel.
        assertFalse("edges touching", a.collidesWith(sprite(10, 0)));
        Sprite b = sprite(9, 9);
        assertTrue(a.collidesWith(b));
        // Mode 1 compares the overlap area with areaThreshold: a 1-pixel overlap counts at the
        // threshold's starting value but not at a threshold of 1, so the area must exceed the
        // threshold.
        assertTrue(a.collidesWith(b, 1));
        a.areaThreshold = 1;
        assertFalse("one pixel is not over the threshold", a.collidesWith(b, 1));
        Sprite inside = new Sprite(Image.createImage(2, 2), 1);
        inside.x = 4;
        inside.y = 4;
        a.areaThreshold = 5;
        // The 2 by 2 sprite at (4, 4) lies wholly inside, so the overlap is its own 4 pixels,
        // which does not exceed 5, checked from both sides.
        assertFalse("a frame inside the other overlaps by its own area", a.collidesWith(inside, 1));
        assertFalse(inside.collidesWith(a, 1));
        a.radius = 6;
        b.radius = 6;
        // Mode 2 compares circles: the centres (5, 5) and (14, 14) have a squared distance of 162,
        // which exceeds (6 + 6)² = 144 but not (6 + 7)² = 169.
        assertFalse(a.collidesWith(b, 2));
        b.radius = 7;
        assertTrue(a.collidesWith(b, 2));
        b.visible = false;
        // A hidden sprite collides with nothing, whether it is the one tested or the one calling.
        assertFalse(a.collidesWith(b));
        assertFalse(b.collidesWith(a, 2));
    }

    @Test
    public void spriteCollidesWithAnImageByEachMode() throws Exception {
        Sprite a = sprite(0, 0);
        Image image = Image.createImage(10, 10);
        // The image's top left goes at the given point, and the plain call agrees with mode 0, the
        // rectangle test, in which an image at x 10 only touches a frame covering columns 0 to 9.
        assertTrue(a.collidesWithImage(image, 9, 9));
        assertTrue(a.collidesWithImage(image, 9, 9, 0));
        assertFalse(a.collidesWithImage(image, 10, 0, 0));
        a.areaThreshold = 5;
        assertFalse("an image inside the frame overlaps by its own area", a.collidesWithImage(Image.createImage(2, 2), 4, 4));
        Sprite inside = new Sprite(Image.createImage(2, 2), 1);
        inside.x = 4;
        inside.y = 4;
        inside.areaThreshold = 5;
        assertFalse("a frame inside the image", inside.collidesWithImage(image, 0, 0));
        a.radius = 12;
        // With the image at (9, 9), the centres are again (5, 5) and (14, 14), 162 apart squared;
        // only the sprite's radius counts, so 12 (144) misses and 13 (169) hits.
        assertFalse(a.collidesWithImage(image, 9, 9, 2));
        a.radius = 13;
        assertTrue(a.collidesWithImage(image, 9, 9, 2));
        a.visible = false;
        assertFalse(a.collidesWithImage(image, 0, 0));
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtNewlines() throws Exception {
        // The width of "abc" in this font fits exactly three letters, so "abcdefg" breaks after
        // every third letter; a newline forces a break, and empty text gives a single empty line.
        Font font = Font.getFont(0, 0, 8);
        Class<?>[] types = {String.class, int.class, Font.class};
        int three = font.stringWidth("abc");
        assertArrayEquals(new String[] {"abc", "def", "g"}, (String[]) call("wrapText", types, "abcdefg", three, font));
        assertArrayEquals(new String[] {"ab", "cd"}, (String[]) call("wrapText", types, "ab\ncd", three, font));
        assertArrayEquals(new String[] {""}, (String[]) call("wrapText", types, "", three, font));
    }

    @Test
    public void itemListStaysPackedAndAFullListTakesNothing() throws Exception {
        Class<?>[] add = {Image.class, int.class, int.class, int.class, int.class, int.class, int.class};
        Class<?>[] remove = {int.class, int.class};
        // A 13-slot list replaces the game's own list so that the full-list case can be reached.
        Sprite[] items = new Sprite[13];
        GameDriver.set("items", items);
        Image image = Image.createImage(20, 20);
        for (int id = 1; id <= 13; id++) {
            call("addItemSprite", add, image, id, 1, 0, 0, 20, 20);
        }
        assertEquals(13, items[12].extra);
        // With all 13 slots filled, adding id 14 finds no slot, so nothing is added and flag 14
        // stays 0.
        call("addItemSprite", add, image, 14, 1, 0, 0, 20, 20);
        assertEquals("no slot, no flag", 0, GameDriver.flags()[14]);

        // Removing id 13 empties the last slot, and adding id 14 fills it, so the list is full
        // again before the next removal.
        call("removeItem", remove, 13, 2);
        assertNull("the item in the last slot is used up", items[12]);
        call("addItemSprite", add, image, 14, 1, 0, 0, 20, 20);
        Sprite third = items[2];
        // Removing id 2, held in slot 1, shifts every later item one slot left: the item in slot 2
        // moves to slot 1, id 14 moves from slot 12 to 11, slot 12 becomes null, flag 2 ends as 2
        // and no item stays selected.
        call("removeItem", remove, 2, 2);
        assertSame(third, items[1]);
        assertEquals(14, items[11].extra);
        assertNull("a full list frees its last slot", items[12]);
        assertEquals(2, GameDriver.flags()[2]);
        assertEquals(-1, GameDriver.get("itemIndex"));
    }
}
