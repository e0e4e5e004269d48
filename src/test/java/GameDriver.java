import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts TheMIDlet in MicroEmulator with no display, in this JVM, and plays it as a user would:
 * keys go through the emulator's display to the canvas, and the state a frame drew from is read
 * back from the canvas. Each test class runs in a JVM of its own.
 */
final class GameDriver {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -7;

    static GameCanvas canvas;

    static void start(String jad) throws Exception {
        Headless.main(new String[] {"--propertiesjad", jad, "--appclassloader", "system", "TheMIDlet"});
        for (int i = 0; i < 500 && (TheMIDlet.instance == null || TheMIDlet.instance.canvas == null
                || !(Boolean) get("active")); i++) {
            Thread.sleep(10);
        }
        canvas = TheMIDlet.instance.canvas;
    }

    static void start() throws Exception {
        start("TheMIDlet.jad");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the game thread has painted n more frames. */
    static void frames(int n) throws Exception {
        int end = (Integer) get("animTimer") + n + 1;
        for (int i = 0; i < 1000 && (Integer) get("animTimer") < end; i++) {
            Thread.sleep(5);
        }
    }

    static void hold(int key, int n) throws Exception {
        display().keyPressed(key);
        frames(n);
        display().keyReleased(key);
        frames(1);
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            hold(key, 1);
        }
    }

    static byte state() throws Exception {
        return (Byte) get("gameState");
    }

    /** Goes to the main menu's list: from the splash or title by any key, from play by the pause menu's exit. */
    static void toMenu() throws Exception {
        if (state() == 2) {
            if (!(Boolean) get("menuOpen")) {
                press(MENU);
            }
            while ((Integer) get("menuIndex") != 3) {
                press(DOWN);
            }
            press(FIRE);
        }
        while (state() != 1) {
            press('0');
        }
        if ((Integer) get("menuPage") != 0) {
            press(FIRE);
        }
    }

    /** Starts a new game from wherever the game is, skipping the prologue. */
    static void newGame() throws Exception {
        toMenu();
        while (menuCursor() != 0) {
            press(DOWN);
        }
        press(FIRE);
        frames(2);
        press(FIRE, '0', '0', '0', '0');
    }

    static int menuCursor() throws Exception {
        return (Integer) get("menuCursor");
    }

    /** Puts the hand's top left corner at x, y. */
    static void at(int x, int y) throws Exception {
        Sprite hand = (Sprite) get("player");
        hand.x = x;
        hand.y = y;
        frames(2);
    }

    /** Puts the hand's centre at x, y. */
    static void centreAt(int x, int y) throws Exception {
        at(x - 4, y - 7);
    }

    /** Opens the toolbar, selects the item with this id and takes it in hand. */
    static void take(int id) throws Exception {
        press('1');
        Sprite[] items = (Sprite[]) get("items");
        int slot = 0;
        while (items[slot].extra != id) {
            slot++;
        }
        while ((Integer) get("itemIndex") > slot) {
            press('4');
        }
        while ((Integer) get("itemIndex") < slot) {
            press('6');
        }
        press('5');
    }

    /** Takes the item in hand and uses it with the hand's centre at x, y. */
    static void use(int id, int x, int y) throws Exception {
        take(id);
        centreAt(x, y);
        press('5');
    }

    /** Clicks 5 with the hand's centre at x, y. */
    static void click(int x, int y) throws Exception {
        centreAt(x, y);
        press('5');
    }

    /** Puts the player in a scene, as the key that leads there does. */
    static void enter(int scene) throws Exception {
        set("sceneId", (byte) scene);
        frames(2);
    }

    static int scene() throws Exception {
        return (Byte) get("sceneId");
    }

    static int[] flags() throws Exception {
        return (int[]) get("flags");
    }

    static String message() throws Exception {
        return (String) get("message");
    }

    static Object get(String name) throws Exception {
        return field(name).get(canvas != null ? canvas : TheMIDlet.instance.canvas);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(canvas, value);
    }

    private static Field field(String name) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
