import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends FullCanvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    private static int keyLeft;
    private static int keyRight;
    private static int fireKeyCode;

    /**
     * The arguments are the system face, plain style and small size.
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private int fontHeight = smallFont.getHeight();
    /**
     * The width of one wide CJK glyph is used as the text margin unit.
     */
    private int charWidth = smallFont.stringWidth("中");

    public Graphics g;

    private byte sceneId;

    private GameSprite player;

    private int[] flags;

    private GameSprite[] items;

    private int itemIndex;

    private GameSprite cursorSprite;

    private String message;

    private boolean dialogOpen;

    public boolean busy;

    private int lastKey;
    private GameSprite extraSprite;
    private int drownTimer;

    private Image roomImage, grassImage, magnifierImage, sceneImage, propImage, crystalImage, personImage,
            bottleImage, caseImage, birdImage;

    private int frameCount2;

    private Image selectorImage;

    private int itemCount;

    private void handleAction(int key) {
        // The player's centre point decides which hotspot a key press hits.
        int cx = player.x + player.frameRects[player.frame][2] / 2;
        int cy = player.y + player.frameRects[player.frame][3] / 2;

        if (key == KEY_NUM0 && flags[19] != 3 && lastKey == 69) {
            clearImages();
            sceneId = 15;
        }

        if (player.frame == 0) {
            if (cx > 0 && cx < screenWidth && cy > 30 && cy < 150 && flags[19] != 3 && key == KEY_NUM5) {
                message = "神秘的象形文字和图腾";
            }
            if (cx > 55 && cx < 100 && cy > 115 && cy < 165 && flags[19] != 4 && personImage != null
                    && key == KEY_NUM5) {
                message = "难道这就是波赛冬的骸骨...";
            }
        }

        if (player.frame == 1) {
            if (cx > 0 && cx < screenWidth && cy > 0 && cy < screenHeight && flags[23] == 1
                    && items[itemIndex].extra == 23 && key == KEY_NUM5) {
                // This check covers the whole screen and returns right away, so it must stay ahead
                // of the narrower crown checks below.
                removeItem(23, 2);
                message = "王冠浮到空中...";
                itemCount--;
                return;
            }
            if (cx > 52 && cx < 76 && cy > 90 && cy < 114 && flags[25] == 1 && items[itemIndex].extra == 25
                    && key == KEY_NUM5) {
                removeItem(25, 2);
                // The gem is swapped for the jewelled crown, so the number of items held stays the
                // same and itemCount is not decremented here.
                addItemSprite(loadImage("wangguan"), 28, 1, 0, 0, 24, 24);
                message = "得到嵌有宝石的王冠";
                return;
            }
            if (cx > 62 && cx < 79 && cy > 120 && cy < 130 && flags[21] == 1 && items[itemIndex].extra == 21
                    && key == KEY_NUM5) {
                removeItem(21, 2);
                message = "神之左眼放到眼睛上";
                itemCount--;
                return;
            }
            if (cx > 53 && cx < 72 && cy > 144 && cy < 164 && flags[22] == 1 && items[itemIndex].extra == 22
                    && key == KEY_NUM5) {
                removeItem(22, 2);
                message = "三叉戟放到手上";
                itemCount--;
                return;
            }
            if (cx > 62 && cx < 83 && cy > 120 && cy < 130 && flags[28] == 1 && items[itemIndex].extra == 28
                    && key == KEY_NUM5) {
                removeItem(28, 2);
                message = "使用王冠";
                itemCount--;
                return;
            }
            if (cx > 72 && cx < 92 && cy > 130 && cy < 144 && flags[26] == 1 && items[itemIndex].extra == 26
                    && key == KEY_NUM5) {
                removeItem(26, 2);
                message = "铃铛放到腰上";
                itemCount--;
                return;
            }
            // The scroll only works once the eye, trident, crown and bell all have state 2, which
            // removeItem sets when each item is placed. Flag value 1 means the item is held.
            if (cx > 62 && cx < 97 && cy > 129 && cy < 159 && flags[19] == 0 && items[itemIndex].extra == 19
                    && key == KEY_NUM5
                    && flags[21] == 2 && flags[22] == 2 && flags[28] == 2 && flags[26] == 2) {
                removeItem(19, 2);
                personImage = null;
                caseImage = null;
                bottleImage = null;
                crystalImage = null;
                birdImage = null;
                itemCount--;
                return;
            }
        }
        // State 2 of flag 19 turns into 3 when the shield is taken. Once the state is 3, the glyph
        // text above stops showing.
        if (player.frame == 2 && flags[19] == 2 && key == KEY_NUM5) {
            frameCount2 = -1;
            message = "从暗格中得到一个圆形的盾";
            flags[19] = 3;
            return;
        }
        // A press on this area moves flag 19 from 3 to 4, and the scene images are dropped.
        if (flags[19] == 3 && cx > 80 && cx < 105 && cy > 75 && cy < 108 && key == KEY_NUM5) {
            clearImages();
            flags[19] = 4;
            return;
        }
    }

    private void clearImages() {
        roomImage = null;
        personImage = null;
        birdImage = null;
    }

    // Draws the image mirrored horizontally, one pixel column at a time.
    private void drawImageTiled(Graphics g, Image img, int x, int y) {
        if (img == null) {
            return;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        for (int i = 0; i < w; i++) {
            g.setClip(x + i, y, 1, h);
            // Each pass clips to one pixel column and shifts the image by 2*i, so column x+i shows
            // image column w-i and the columns come out in reverse order. For example, with w=10
            // and i=3 the image sits at x-4 and clip column x+3 shows image column 7.
            g.drawImage(img, x - w + 2 * i, y, TOP | LEFT);
        }
    }

    // Draws the message in at most two lines at the bottom of the screen.
    private void drawMessage(String msg) {
        if (msg.length() == 0) {
            return;
        }
        g.setFont(smallFont);
        g.setColor(255, 255, 255);
        String part1 = "";
        String part2 = "";
        int i = 0;
        try {
            for (;; i++) {
                part1 = msg.substring(0, i + 1);
                // A line ends at the first character that pushes it past the screen width less two
                // wide-character margins, at a newline, or at the end of the text. Anything after
                // the second line is never drawn.
                if (smallFont.stringWidth(part1) > screenWidth - charWidth * 2 || i >= msg.length() - 1
                        || msg.charAt(i) == '\n') {
                    break;
                }
            }
            if (msg.substring(i + 1, msg.length()).length() > 0) {
                msg = msg.substring(i + 1, msg.length());
                for (i = 0;; i++) {
                    part2 = msg.substring(0, i + 1);
                    if (smallFont.stringWidth(part2) > screenWidth - charWidth * 2 || i >= msg.length() - 1
                            || msg.charAt(i) == '\n') {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        g.drawString(part1, charWidth - 4 - 3, screenHeight - 50, 0);
        g.drawString(part2, charWidth - 4 - 3, screenHeight - fontHeight - 4, 0);
    }

    public String[] wrapText(String s, int width, Font font) {
        String[] str = null;
        Vector result = new Vector();
        int anzahl = 0;
        int length = s.length();
        int laenge, pos = 0;
        laenge = 0;
        boolean bruch = false;
        // An empty string still runs the loop once and returns a single empty line.
        int i = anzahl = pos = 0;
        do {
            bruch = false;
            laenge = 0;
            pos = i;

            for (; i < length; i++) {
                if (s.charAt(i) == '\n') {
                    bruch = true;
                    // The newline is skipped past here, and the substring below drops it again
                    // with i-1. A line cut for width stops before the overflowing character, so
                    // that character starts the next line.
                    i++;
                    break;
                }
                String tmp = "" + s.charAt(i);
                laenge += font.stringWidth(tmp);

                if (laenge > width) {
                    break;
                }
            }

            anzahl++;
            if (bruch) {
                result.addElement(s.substring(pos, i - 1));
            } else {
                result.addElement(s.substring(pos, i));
            }
        } while (i < length);
        str = new String[anzahl];
        result.copyInto(str);
        return str;
    }

    private void addItem(Image img, int flagIndex, int flagValue) {
        addItemSprite(img, flagIndex, flagValue, 0, 0, img.getWidth(), img.getHeight());
    }

    private void addItemSprite(Image img, int flagIndex, int flagValue, int rx, int ry, int rw, int rh) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                continue;
            }

            // The flag is set only when a free slot exists. If the array is full, neither the item
            // nor its flag changes.
            flags[flagIndex] = flagValue;
            try {
                items[i] = new GameSprite(img, 1);
                items[i].extra = flagIndex;
                items[i].frameRects[0][0] = rx;
                items[i].frameRects[0][1] = ry;
                items[i].frameRects[0][2] = rw;
                items[i].frameRects[0][3] = rh;
                items[i].hitLeft = items[i].frameRects[0][0];
                items[i].hitTop = items[i].frameRects[0][1];
                items[i].hitWidth = items[i].frameRects[0][2];
                items[i].hitHeight = items[i].frameRects[0][3];
                // The sprite is centred vertically on y=128. For example, a 24 px item gets y =
                // 130 - 12 - 2 = 116.
                items[i].y = 130 - items[i].frameRects[0][3] / 2 - 2;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
    }

    private void removeItem(int flagIndex, int flagValue) {
        int startIndex = 0;
        for (int i = 0; i < items.length && items[i] != null; i++) {
            if (items[i].extra == flagIndex) {
                startIndex = i;
                break;
            }
        }

        // Later items shift left by one, so the list stays a gap-free prefix of non-null slots.
        // The toolbar and menu navigation rely on this to find the end of the list.
        for (int i = startIndex + 1; i < items.length; i++) {
            if (items[i] == null) {
                items[i - 1] = null;
                break;
            }
            items[i - 1] = items[i];
        }

        // Using an item ends use mode: the player returns to frame 0, the lock is released and the
        // selection is cleared.
        message = "";
        flags[flagIndex] = flagValue;
        player.frame = 0;
        busy = false;
        itemIndex = -1;
    }

    private void drawToolbar() {
        // Removing an item can leave the selection pointing at an empty slot, so it is reset here.
        if (itemIndex != -1 && items[itemIndex] == null) {
            itemIndex = -1;
        }
        if (itemIndex == -1) {
            if (items[0] != null) {
                itemIndex = 0;
            }
            // When an item exists, this text is replaced by the item's name in the switch below.
            message = "暂无工具";
        }
        if (itemIndex != -1 && items[itemIndex] != null) {
            switch (items[itemIndex].extra) {
                case 1:
                    message = "圣经";
                    break;
                case 2:
                    message = "一根木棒";
                    break;
                case 3:
                    message = "燃烧的木棒";
                    break;
                case 4:
                    message = "金色的头像";
                    break;
                case 5:
                    message = "一把石头钥匙";
                    break;
                case 6:
                    message = "一罐水";
                    break;
                case 7:
                    message = "一面放大镜";
                    break;
                case 8:
                    message = "红宝石";
                    break;
                case 9:
                    message = "钥匙";
                    break;
                case 10:
                    message = "绿药水";
                    break;
                case 11:
                    message = "一块绿宝石";
                    break;
                case 12:
                    message = "金色的钥匙";
                    break;
                case 13:
                    message = "一个权杖";
                    break;
                case 14:
                    message = "蓝色的宝石";
                    break;
                case 15:
                    message = "银色的钥匙";
                    break;
                case 16:
                    message = "粉红色的宝珠";
                    break;
                case 17:
                    message = "";
                    break;
                case 18:
                    message = "紫色的宝石";
                    break;
                case 19:
                    message = "写着古希腊文咒语的卷轴";
                    break;
                case 20:
                    message = "一把银钥匙";
                    break;
                case 21:
                    message = "神之左眼";
                    break;
                case 22:
                    message = "一个三叉戟";
                    break;
                case 23:
                    message = "没有宝石的王冠";
                    break;
                case 24:
                    message = "一个徽章";
                    break;
                case 25:
                    message = "金黄色的宝石";
                    break;
                case 26:
                    message = "一个铃铛";
                    break;
                case 27:
                    message = "金钥匙";
                    break;
                case 28:
                    message = "带有宝石的王冠";
                    break;
                case 29:
                    message = "29";
                    break;
                default:
                    message = "请选择道具.";
                    break;
            }
        }

        if (selectorImage == null) {
            selectorImage = loadImage("toolkuang");
        }
        if (cursorSprite == null) {
            try {
                cursorSprite = new GameSprite(loadImage("toolback"), 1);
                cursorSprite.y = 112;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The tiles run one past the whole number needed so the remainder of the width is covered.
        // For example, a width of 176 with 40 px tiles draws five tiles, covering 200 px.
        for (int i = 0; i <= screenWidth / cursorSprite.frameRects[0][2]; i++) {
            cursorSprite.x = i * cursorSprite.frameRects[0][2];
            cursorSprite.draw(g);
        }
        if (itemIndex != -1) {
            // The selected item is centred, and up to two neighbours on each side sit 45 and 90 px
            // away.
            items[itemIndex].x = screenWidth / 2 - items[itemIndex].frameRects[0][2] / 2;
            items[itemIndex].draw(g);
            if (itemIndex > 0 && items[itemIndex - 1] != null) {
                items[itemIndex - 1].x = screenWidth / 2 - 45 - items[itemIndex - 1].frameRects[0][2] / 2;
                items[itemIndex - 1].draw(g);
            }
            if (itemIndex > 1 && items[itemIndex - 2] != null) {
                items[itemIndex - 2].x = screenWidth / 2 - 90 - items[itemIndex - 2].frameRects[0][2] / 2;
                items[itemIndex - 2].draw(g);
            }
            if (itemIndex < items.length - 1 && items[itemIndex + 1] != null) {
                items[itemIndex + 1].x = screenWidth / 2 + 45 - items[itemIndex + 1].frameRects[0][2] / 2;
                items[itemIndex + 1].draw(g);
            }
            if (itemIndex < items.length - 2 && items[itemIndex + 2] != null) {
                items[itemIndex + 2].x = screenWidth / 2 + 90 - items[itemIndex + 2].frameRects[0][2] / 2;
                items[itemIndex + 2].draw(g);
            }

            // The selector frame is centred on the assumption that it is 30 px wide.
            g.drawImage(selectorImage, (screenWidth - 30) / 2, cursorSprite.y, 0);
        }
    }

    private void handleMenuKey(int key) {
        if (key == KEY_NUM1) {
            dialogOpen = false;
            busy = false;
            player.frame = 0;
            return;
        }
        if (key == KEY_NUM4 || key == keyLeft) {
            if (itemIndex > 0) {
                itemIndex--;
            }
            return;
        }
        if (key == KEY_NUM6 || key == keyRight) {
            // Moving right only lands on an occupied slot, so the selection never passes the end
            // of the packed list.
            if (itemIndex < items.length - 1 && items[itemIndex + 1] != null) {
                itemIndex++;
            }
            return;
        }

        if (key == KEY_NUM5 || key == fireKeyCode) {
            if (itemIndex == -1) {
                return;
            }
            // Frame 1 is the use mode that handleAction checks before applying the selected item.
            player.frame = 1;
            busy = true;
            dialogOpen = false;
        }
    }

}
