import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas holding every scene. sceneId selects the scene; each scene has a draw method,
 * a key handler and a clear method. Images are loaded lazily into fields and nulled on leaving,
 * which drops the references.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL);
    private int fontHeight = smallFont.getHeight();
    private boolean inDialog;
    private int stateTimer;
    public Graphics graphics;
    private byte sceneId;
    private Sprite player;
    /**
     * Per-puzzle progress values; the scenes test and set particular indices.
     */
    private int[] flags;
    private Sprite[] items;
    private int itemIndex;
    private String message;
    public boolean busy;
    /**
     * Decimal block ids of the keys entered so far, compared as one string against the expected
     * code.
     */
    private StringBuffer enteredCodeIds;
    private Image coinImage;
    private int lastKey;
    private Image gotoImage;
    private Sprite doorSprite;
    private Sprite extraSprite;
    private int drownTimer;
    private Image roomImage;
    private Image boxImage;
    private Image grassImage;
    private Image emblemImage;
    private Image lockImage;
    private Image keyImage2;
    private Sprite bonusSprite;
    private Sprite cardSprite;
    private Image magnifierImage;
    private Image dishImage;
    private Image jarImage;
    private Image pearlImage;
    private Image altarImage2;
    private Image corridorImage;
    private Sprite[] lineSprites;
    private Sprite signSprite;
    private Image gateImage;
    private Sprite[] blockSprites;
    private Image keypadImage;
    private Image cupImage;
    private String[] keyLabels;
    private StringBuffer textBuffer;
    /**
     * Number of keys entered, 0 to 8; 9 means the code was accepted.
     */
    private int codeLength;
    private Image courtyardImage;
    private Image spareImage;
    private Image scrollImage;
    private Image moonImage;
    private Image amuletImage;
    private Image bedImage;
    private Sprite teaTableSprite;
    private Sprite leftEyeSprite;
    private Sprite crownSprite;
    private Sprite badgeSprite;
    private Image caseImage;
    private int itemCount;

    // Key 53 is '5' (select), key 48 is '0' (leave the scene)
    private void handleRoomKey2(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        // '0' leaves only when the previous key was 69. Positions are reset first so the player
        // starts at 120,220 on the next visit.
        if (keyCode == 48 && this.lastKey == 69) {
            resetRoomState();
            this.sceneId = (byte) 0;
        }
        if (this.player.frame == 0 && centerX > 0 && centerX < screenWidth && centerY > 30 && centerY < 150 && keyCode == 53) {
            this.message = "神秘的象形文字和图腾";
        }
        if (this.player.frame == 0 && this.flags[4] != 2 && keyCode == 53) {
        }
        // Whenever frame is 1, itemIndex must point at a valid entry of items. Nothing else is
        // checked before items[itemIndex] is read.
        if (this.player.frame == 1 && this.items[this.itemIndex].extra == 4 && this.flags[4] == 1 && keyCode == 53 && this.player.collidesWith(this.cardSprite)) {
            removeItem(4, 2);
            this.message = "放在箱子上了，点击它来开锁";
            // itemCount moves with every removeItem and addItemSprite pair and must stay in step
            // with them.
            this.itemCount--;
        } else if (this.player.frame == 0) {
            if (this.flags[4] == 2 && this.flags[7] == 0 && this.bonusSprite != null && keyCode == 53 && this.player.collidesWith(this.bonusSprite)) {
                this.player.frame = 0;
                this.busy = false;
                // The box is opened, so the selection is cleared and bonusSprite is dropped; the
                // null check above then keeps this branch from running again.
                this.itemIndex = -1;
                this.bonusSprite = null;
                this.message = "打开箱子,得到放大镜";
                addItemSprite(this.magnifierImage, 7, 1, 0, 0, 24, 24);
                this.itemCount++;
            } else if (centerX > 0 && centerX < 66 && centerY > 185 && centerY < 225 && this.flags[7] == 0 && keyCode == 53) {
                this.message = "奇怪，怎么会有一个类似人头的黑影..";
            }
        }
    }

    private void resetRoomState() {
        this.lockImage = null;
        this.boxImage = null;
        this.bonusSprite = null;
        this.cardSprite = null;
        this.player.x = 120;
        this.player.y = 220;
    }

    private void drawWaterScene() {
        this.graphics.setColor(217, 187, 86);
        this.graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Every draw resets frame to 0 and the hotspot tests below raise it to 2, so frame 2 holds
        // only while the player's center is inside a hotspot. The center is taken after the reset,
        // so it uses frame 0's size.
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.dishImage == null) {
            this.dishImage = loadImage("shuitan");
        }
        this.graphics.drawImage(this.dishImage, 0, 0, 0);
        this.graphics.drawImage(this.dishImage, 120, 0, 0);
        if (this.jarImage == null) {
            this.jarImage = loadImage("shidiaoxiang");
        }
        this.graphics.setColor(0, 0, 0);
        // Dark gap between the statues, 30 px wide and centered; at width 240 it spans x 105 to
        // 135. handleStatueKey uses the same horizontal span as the drop target.
        this.graphics.fillRect((screenWidth / 2) - 15, 67, 30, 66);
        this.graphics.drawImage(this.jarImage, 56, 74, 0);
        if (this.pearlImage == null && this.flags[16] == 0) {
        }
        if (this.altarImage2 == null) {
        }
        if (centerX > 63 && centerX < 88 && centerY > 89 && centerY < 114 && this.flags[15] == 0) {
            this.player.frame = 2;
        }
        if (centerX > 72 && centerX < 87 && centerY > 115 && centerY < 130 && this.flags[15] == 0) {
        }
        if (centerX > 92 && centerX < 105 && centerY > 70 && centerY < 85 && this.flags[16] == 0) {
        }
        // Second statue drawn at the mirrored position
        drawClippedImage(this.graphics, this.jarImage, 0, 0, this.jarImage.getWidth(), this.jarImage.getHeight(), 140, 74, 0);
    }

    private void handleStatueKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.player.frame == 0) {
            // These two boxes match the statues drawn at x 56 and x 140, both at y 74.
            if (centerX > 56 && centerX < 96 && centerY > 68 && centerY < 128) {
                if (keyCode == 53) {
                    this.message = "古希腊式的神像";
                }
            } else if (centerX > 140 && centerX < 180 && centerY > 68 && centerY < 128) {
                if (keyCode == 53) {
                    this.message = "古希腊式的神像";
                }
            } else if (centerX > 0 && centerX < screenWidth && centerY > 130 && centerY < screenHeight && keyCode == 53) {
                this.message = "水面";
            }
        }
        if (this.player.frame == 1) {
            // Dropping item 15 into the gap frees this scene's images before switching to scene
            // 13.
            if (this.flags[15] == 1 && this.items[this.itemIndex].extra == 15 && centerX > (screenWidth - 30) / 2 && centerX < ((screenWidth - 30) / 2) + 30 && centerY > 67 && centerY < 127 && keyCode == 53) {
                removeItem(15, 2);
                clearWaterScene();
                this.sceneId = (byte) 13;
                this.message = "艾玛躲过火箭...";
                this.itemCount--;
            } else {
                if (this.flags[16] == 1 && this.items[this.itemIndex].extra == 16 && centerX > (screenWidth - 30) / 2 && centerX < ((screenWidth - 30) / 2) + 30 && centerY > 67 && centerY < 127 && keyCode == 53) {
                    removeItem(16, 2);
                    this.pearlImage = null;
                    this.message = "将宝珠扔过去了";
                    this.itemCount--;
                }
            }
        }
        // Frame 2 here can only come from drawWaterScene, which tests the same box and the same
        // flags[15] value.
        if (this.player.frame == 2 && centerX > 63 && centerX < 88 && centerY > 89 && centerY < 114 && this.flags[15] == 0 && keyCode == 53) {
            addItemSprite(loadImage("yinyaoshi"), 15, 1, 0, 0, 25, 25);
            this.message = "得到银钥匙";
            this.itemCount++;
        }
    }

    private void clearWaterScene() {
        this.dishImage = null;
        this.jarImage = null;
    }

    private void drawCorridor() {
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        // Set on every draw, so entering the corridor once is enough to set it.
        this.flags[17] = 1;
        if (this.corridorImage == null) {
            this.corridorImage = loadImage("zoulang1");
        }
        this.graphics.drawImage(this.corridorImage, 0, 0, 0);
        if (this.gateImage == null) {
            this.gateImage = loadImage("mengjiguan");
        }
        this.graphics.drawImage(this.gateImage, 55, 75, 0);
        try {
            if (this.signSprite == null) {
                this.signSprite = new Sprite(loadImage("zi"), 1);
                this.signSprite.x = 130;
                this.signSprite.y = 70;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.signSprite != null) {
            // Same box as the sign test in handleCorridorKey.
            if (centerX > 152 && centerX < 176 && centerY > 74 && centerY < 90) {
                this.player.frame = 2;
            }
            this.signSprite.draw(this.graphics);
        }
        if (this.lineSprites != null) {
        }
        int i;
        // Line sprites get dx 15 only while the player's center is in the upper half of the
        // screen.
        if (centerY < screenHeight / 2 && this.lineSprites != null) {
            for (i = 0; i < this.lineSprites.length; i++) {
                this.lineSprites[i].dx = 15;
            }
        }
        // Loaded only after the mechanism is solved and released when the player leaves through
        // it.
        if (this.flags[13] == 2 && this.emblemImage == null) {
            this.emblemImage = loadImage("quanzhang");
        }
    }

    private void handleCorridorKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == 48 && this.lastKey == 69) {
        }
        if (this.player.frame == 2 && centerX > 152 && centerX < 176 && centerY > 74 && centerY < 90 && keyCode == 53) {
            this.message = "古希腊文字:Α、Τ、Λ、Α、Ν、Τ、Α和Σ";
        }
        if (this.player.frame == 1 && this.flags[13] == 1 && this.items[this.itemIndex].extra == 13 && keyCode == 53) {
            removeItem(13, 2);
            this.message = "这是一个机关";
            this.itemCount--;
        } else if (this.player.frame == 0) {
            // This box overlaps the one below. They are told apart by flags[13], not being 2 here
            // and being 2 below, so at most one of them fires.
            if (centerX > 55 && centerX < 75 && centerY > 75 && centerY < 102 && this.flags[13] != 2 && keyCode == 53) {
                this.message = "一个诡异的机关";
            }
            if (keyCode == 53 && centerX > 45 && centerX < 69 && centerY > 75 && centerY < 99 && this.flags[13] == 2) {
                clearCorridor();
                this.sceneId = (byte) 14;
                this.emblemImage = null;
            }
        }
    }

    private void clearCorridor() {
        this.corridorImage = null;
        this.gateImage = null;
        this.signSprite = null;
    }

    private void drawPasswordScene() {
        int row;
        int col;
        this.player.frame = 0;
        this.graphics.setColor(0, 0, 0);
        this.graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (this.enteredCodeIds == null) {
            this.enteredCodeIds = new StringBuffer("");
        }
        if (this.textBuffer == null) {
            this.textBuffer = new StringBuffer("");
        }
        if (this.keyLabels == null) {
            // Display labels indexed by block id, 0 to 23, one per key.
            this.keyLabels = new String[24];
            this.keyLabels[0] = " A";
            this.keyLabels[1] = " B";
            this.keyLabels[2] = " \u0413";
            this.keyLabels[3] = " \u0394";
            this.keyLabels[4] = " \u0395";
            this.keyLabels[5] = " \u0396";
            this.keyLabels[6] = " \u0397";
            this.keyLabels[7] = " \u0398";
            this.keyLabels[8] = " \u0399";
            this.keyLabels[9] = " \u039a";
            this.keyLabels[10] = " \u039b";
            this.keyLabels[11] = " \u039c";
            this.keyLabels[12] = " \u039d";
            this.keyLabels[13] = " \u039e";
            this.keyLabels[14] = " \u039f";
            this.keyLabels[15] = " \u03a0";
            this.keyLabels[16] = " \u03a1";
            this.keyLabels[17] = " \u03a3";
            this.keyLabels[18] = " \u03a4";
            this.keyLabels[19] = " Y";
            this.keyLabels[20] = " \u03a6";
            this.keyLabels[21] = " \u03a7";
            this.keyLabels[22] = " \u03a8";
            this.keyLabels[23] = " \u03a9";
        }
        if (this.cupImage == null) {
            this.cupImage = loadImage("ziback");
        }
        for (row = 0; row < 4; row++) {
            for (col = 0; col < 6; col++) {
                // row picks the column and col picks the row, giving a 4 by 6 grid. The 104 px
                // width is 4 keys of 26; at width 240 the grid starts at x 68.
                this.graphics.drawImage(this.cupImage, ((screenWidth - 104) / 2) + (this.cupImage.getWidth() * row), 10 + (this.cupImage.getHeight() * col) + 40, 0);
            }
        }
        try {
            if (this.keypadImage == null) {
                this.keypadImage = loadImage("mima");
            }
            if (this.blockSprites == null) {
                // 24 letter keys laid out in a 4-column grid
                this.blockSprites = new Sprite[24];
                int i = 0;
                while (true) {
                    if (i >= 24) {
                        break;
                    }
                    this.blockSprites[i] = new Sprite(this.keypadImage, 24);
                    // Frame i of the keypad image is shown, and extra keeps i as the index into
                    // keyLabels and the id appended to the code.
                    this.blockSprites[i].frame = i;
                    this.blockSprites[i].extra = i;
                    if (i < 4) {
                        this.blockSprites[i].x = (i % 4) * 26;
                        Sprite[] spriteArr = this.blockSprites;
                        spriteArr[i].x = spriteArr[i].x + (((screenWidth - 104) / 2) + 6);
                        this.blockSprites[i].y = 58;
                    } else if (i < 8) {
                        this.blockSprites[i].x = (i % 4) * 26;
                        Sprite[] spriteArr2 = this.blockSprites;
                        spriteArr2[i].x = spriteArr2[i].x + (((screenWidth - 104) / 2) + 6);
                        this.blockSprites[i].y = 58 + 26;
                    } else if (i < 12) {
                        this.blockSprites[i].x = (i % 4) * 26;
                        Sprite[] spriteArr3 = this.blockSprites;
                        spriteArr3[i].x = spriteArr3[i].x + (((screenWidth - 104) / 2) + 6);
                        this.blockSprites[i].y = 58 + 52;
                    } else if (i < 16) {
                        this.blockSprites[i].x = (i % 4) * 26;
                        Sprite[] spriteArr4 = this.blockSprites;
                        spriteArr4[i].x = spriteArr4[i].x + (((screenWidth - 104) / 2) + 6);
                        this.blockSprites[i].y = 58 + 78;
                    } else if (i < 20) {
                        this.blockSprites[i].x = (i % 4) * 26;
                        Sprite[] spriteArr5 = this.blockSprites;
                        spriteArr5[i].x = spriteArr5[i].x + (((screenWidth - 104) / 2) + 6);
                        this.blockSprites[i].y = 58 + 104;
                    } else {
                        this.blockSprites[i].x = (i % 4) * 26;
                        Sprite[] spriteArr6 = this.blockSprites;
                        spriteArr6[i].x = spriteArr6[i].x + (((screenWidth - 104) / 2) + 6);
                        this.blockSprites[i].y = 58 + 130;
                    }
                    i++;
                }
            }
        } catch (Exception e2) {
        }
        if (this.blockSprites != null) {
            for (row = 0; row < 24; row++) {
                if (this.blockSprites[row].collidesWith(this.player)) {
                    this.player.frame = 2;
                }
                this.blockSprites[row].draw(this.graphics);
            }
        }
        // Once eight keys are in, a wrong code nulls both buffers and returns before the prompt is
        // drawn, since textBuffer is null at that point; the next draw recreates them empty.
        if (this.codeLength == 8) {
            if (this.enteredCodeIds.toString().equals("0181001218017")) {
                this.message = "密码正确";
            } else {
                this.enteredCodeIds = null;
                this.textBuffer = null;
                this.codeLength = 0;
                this.message = "密码不正确";
                return;
            }
        }
        this.graphics.setColor(255, 255, 255);
        this.graphics.setFont(smallFont);
        // Placed fontHeight + 5 px above the bottom edge.
        this.graphics.drawString("密码为:" + this.textBuffer.toString(), 10, (screenHeight - this.fontHeight) - 5, 0);
    }

    private void handlePasswordKey(int keyCode) {
        int i;
        // Leaving with '0' needs the previous key to be 69 and is blocked once the code has been
        // accepted (codeLength 9).
        if (keyCode == 48 && this.codeLength != 9 && this.lastKey == 69) {
            clearPasswordScene();
            this.sceneId = (byte) 13;
        }
        if (this.player.frame == 2 && this.blockSprites != null) {
            for (i = 0; i < this.blockSprites.length; i++) {
                // codeLength below 8 caps the entry at eight keys; further presses are ignored
                // until the draw resets a wrong code.
                if (this.blockSprites[i].collidesWith(this.player) && keyCode == 53 && this.codeLength < 8) {
                    this.textBuffer.append(this.keyLabels[this.blockSprites[i].extra]);
                    // Ids are appended as decimal text with no separator. Ids 0 to 9 add one digit
                    // and ids 10 to 23 add two, so eight entries give a string of 8 to 16
                    // characters.
                    this.enteredCodeIds.append(String.valueOf(this.blockSprites[i].extra));
                    this.codeLength++;
                }
            }
        }
        // A code length of 9 marks an accepted code
        if (this.codeLength == 8 && this.enteredCodeIds.toString().equals("0181001218017")) {
            this.codeLength = 9;
            this.message = "密码正确";
        } else if (this.codeLength == 9) {
            clearPasswordScene();
            this.sceneId = (byte) 15;
            this.message = "来到内厅";
        }
    }

    /**
     * Also resets codeLength, so a return visit starts with an empty entry.
     */
    private void clearPasswordScene() {
        this.enteredCodeIds = null;
        this.keyLabels = null;
        this.textBuffer = null;
        this.cupImage = null;
        this.keypadImage = null;
        this.blockSprites = null;
        this.codeLength = 0;
    }

    private void drawCourtyard() {
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.courtyardImage == null) {
            this.courtyardImage = loadImage("xiaoting");
        }
        this.graphics.drawImage(this.courtyardImage, 0, 0, 0);
        // flags[18] runs 0 to 4 in the courtyard. At 0 the gem can be taken, at 1 the gem is used
        // at the right-hand spot, at 2 the star chart is revealed, at 3 the key under it can be
        // taken, and at 4 the three doors open. Each highlight box here matches a box in
        // handleCourtyardKey.
        if (centerX > 55 && centerX < 105 && centerY > 160 && centerY < 205 && this.flags[18] == 0) {
            this.player.frame = 2;
        }
        if (centerX > 165 && centerX < 200 && centerY > 165 && centerY < 205 && this.flags[18] == 2) {
            this.player.frame = 2;
        }
        if (this.flags[18] == 3) {
            if (this.moonImage == null) {
                this.moonImage = loadImage("xingzuotu");
            }
            this.graphics.drawImage(this.moonImage, (screenWidth - this.moonImage.getWidth()) / 2, (screenHeight - this.moonImage.getHeight()) / 2, 0);
            if (centerX > 35 && centerX < 82 && centerY > 215 && centerY < 260) {
                this.player.frame = 2;
            }
        }
        if (centerX > 40 && centerX < 62 && centerY > 165 && centerY < 200 && this.flags[18] == 4) {
            this.player.frame = 2;
        }
        if (centerX > 192 && centerX < 215 && centerY > 165 && centerY < 200 && this.flags[18] == 4 && this.flags[23] == 1) {
            this.player.frame = 2;
        }
        if (centerX > 110 && centerX < 145 && centerY > 160 && centerY < 210 && this.flags[18] == 4) {
            this.player.frame = 2;
        }
        // The stairs appear once flags 25, 23 and 26 are all at least 1, or flags[19] is 2.
        if ((this.flags[25] >= 1 && this.flags[23] >= 1 && this.flags[26] >= 1) || this.flags[19] == 2) {
            if (this.coinImage == null) {
                this.coinImage = loadImage("dating_louti");
            }
            this.graphics.drawImage(this.coinImage, ((screenWidth - this.coinImage.getWidth()) / 2) - 8, ((screenHeight - 22) + 3), 0);
            // Second step drawn 8 px further left and 8 px lower.
            this.graphics.drawImage(this.coinImage, (((screenWidth - this.coinImage.getWidth()) / 2) - 8) - 8, (((screenHeight - 22) + 3) + 8), 0);
            // At width 240 the stairs hotspot spans x 88 to 128. It starts 19 px above the bottom
            // edge.
            if (centerX > ((screenWidth - 40) / 2) - 12 && centerX < ((((screenWidth - 40) / 2) + 40) - 12) && centerY > (screenHeight - 22) + 3 && centerY < screenHeight) {
                this.player.frame = 2;
            }
        }
    }

    private void handleCourtyardKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.player.frame == 0) {
            if (keyCode == 53 && this.flags[18] == 0) {
            }
            // Star chart box, 95 px square, at the centered position the chart image is drawn.
            if (centerX > (screenWidth - 100) / 2 && centerX < ((screenWidth - 100) / 2) + 95 && centerY > (screenHeight - 100) / 2 && centerY < ((screenHeight - 100) / 2) + 95 && this.flags[18] == 3 && keyCode == 53) {
                this.message = "星象图";
            }
        }
        if (this.player.frame == 2) {
            if (centerX > 55 && centerX < 105 && centerY > 160 && centerY < 205 && this.flags[18] == 0 && keyCode == 53) {
                if (this.spareImage == null) {
                }
                addItemSprite(loadImage("zibaoshi"), 18, 1, 0, 0, 15, 25);
                this.message = "得到紫色的宝石";
                this.itemCount++;
            }
            if (centerX > 165 && centerX < 200 && centerY > 165 && centerY < 205 && this.flags[18] == 2 && keyCode == 53) {
                this.flags[18] = 3;
                this.message = "诡秘的星象图";
            }
            if (centerX > 35 && centerX < 82 && centerY > 215 && centerY < 260 && this.flags[18] == 3 && keyCode == 53) {
                // Taking the key moves to state 4 and frees the chart image, which is only drawn
                // in state 3.
                this.flags[18] = 4;
                this.moonImage = null;
                if (this.amuletImage == null) {
                }
                addItemSprite(loadImage("yinyaoshi"), 20, 0, 0, 0, 25, 25);
                this.message = "得到一把银钥匙";
                this.itemCount++;
            }
            if (centerX > 40 && centerX < 62 && centerY > 165 && centerY < 200 && this.flags[18] == 4 && keyCode == 53) {
                clearCourtyard();
                this.sceneId = (byte) 16;
            }
            if (centerX > 192 && centerX < 215 && centerY > 165 && centerY < 200 && this.flags[18] == 4 && keyCode == 53) {
                clearCourtyard();
                this.sceneId = (byte) 17;
            }
            if (centerX > 110 && centerX < 145 && centerY > 160 && centerY < 210 && this.flags[18] == 4 && keyCode == 53) {
                clearCourtyard();
                this.sceneId = (byte) 18;
            }
            if (centerX > ((screenWidth - 40) / 2) - 12 && centerX < ((((screenWidth - 40) / 2) + 40) - 12) && centerY > (screenHeight - 22) + 3 && centerY < screenHeight && keyCode == 53) {
                clearCourtyard();
                this.sceneId = (byte) 19;
            }
        }
        if (this.player.frame == 1 && centerX > 165 && centerX < 200 && centerY > 165 && centerY < 205 && this.flags[18] == 1 && this.items[this.itemIndex].extra == 18 && keyCode == 53) {
            // Gem is exchanged for the scroll, so itemCount is left unchanged.
            removeItem(18, 2);
            if (this.scrollImage == null) {
            }
            addItemSprite(loadImage("juanzhou"), 19, 0, 0, 0, 25, 25);
            this.message = "得到卷轴";
        }
    }

    private void clearCourtyard() {
        this.courtyardImage = null;
    }

    private void drawPublicRoom() {
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.roomImage == null) {
            this.roomImage = loadImage("publicroom");
        }
        this.graphics.drawImage(this.roomImage, 0, 0, 0);
        // Two dots are drawn until flags[23] reaches 1.
        if (this.flags[23] != 1) {
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillArc(120, 65, 6, 6, 0, 360);
            this.graphics.fillArc(135, 65, 6, 6, 0, 360);
        }
        // A failed load is printed and the sprite stays null; the null checks below then skip it.
        try {
            if (this.teaTableSprite == null && this.flags[22] == 0) {
                this.teaTableSprite = new Sprite(loadImage("chazi"), 1);
                this.teaTableSprite.x = 75;
                this.teaTableSprite.y = 150;
            }
            if (this.bedImage == null) {
                this.bedImage = loadImage("chuang");
            }
            if (this.leftEyeSprite == null && this.flags[21] == 0) {
                this.leftEyeSprite = new Sprite(loadImage("shenzhizuoyan"), 1);
                this.leftEyeSprite.x = 30;
                this.leftEyeSprite.y = 210;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.bedImage != null) {
            this.graphics.drawImage(this.bedImage, 70, 150, 0);
        }
        if (this.teaTableSprite != null) {
            if (this.player.collidesWith(this.teaTableSprite)) {
                this.player.frame = 2;
            }
            this.teaTableSprite.draw(this.graphics);
        }
        if (this.leftEyeSprite != null) {
            if (this.player.collidesWith(this.leftEyeSprite)) {
                this.player.frame = 2;
            }
            this.leftEyeSprite.draw(this.graphics);
        }
        // The crown appears only when flags[27] is 2, flags[20] is 1 and flags[23] is still 0.
        if (this.flags[27] == 2 && this.flags[20] == 1) {
            try {
                if (this.crownSprite == null && this.flags[23] == 0) {
                    this.crownSprite = new Sprite(loadImage("wangguan"), 1);
                    this.crownSprite.x = 120;
                    this.crownSprite.y = 60;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (this.crownSprite != null) {
                if (this.player.collidesWith(this.crownSprite)) {
                    this.player.frame = 2;
                }
                this.crownSprite.draw(this.graphics);
            }
        }
    }
}
