import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    private static int keyUp;
    private static int keyDown;
    private static int keyLeft;
    private static int keyRight;
    /**
     * Font.getFont with face 0 (system), style 0 (plain) and size 8 (small).
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private String[] textLines;
    private int scrollOffset;
    public Graphics graphics;
    private byte sceneId;
    private Sprite player;
    private int[] flags;
    private Sprite[] items;
    private int itemIndex;
    private String message;
    private Image backgroundImage;
    private int lastKey;
    private Image overlayImage;
    private Sprite extraSprite;
    private Image panelImage;
    private int stateCounter;
    private Image roomImage;
    private Image iconImage;
    private Image borderImage;
    private Image petalImage;
    private Image sceneImage;
    private Image tileImage;
    private Image bedImage;
    private Sprite teaTableSprite;
    private Sprite leftEyeSprite;
    private Image keyImage;
    private Image crystalImage;
    private Sprite crownSprite;
    private Image hintImage;
    private Sprite badgeSprite;
    /**
     * These three values define the puzzle lattice, and every target and start position is derived
     * from them.
     */
    private int boardX = 26;
    private int bannerHeight = 70;
    private int cellSize = 12;
    private int[][] layoutGrid;
    private Image boardImage;
    private Sprite[] panelSprites;
    private boolean fadeIn;
    /**
     * True while a puzzle piece is held; the cursor is hidden for that time.
     */
    boolean dragging = false;
    private int hitCounter;
    private Image personImage;
    private Image passImage;
    private Image bottleImage;
    private Image caseImage;
    private Image blankImage;
    private Image birdImage;
    private Sprite lightSprite;
    /**
     * -1 marks the timed message sequence in drawFinalRoom as finished.
     */
    private int frameCount;
    private int itemCount;

    private void handleKeyRoom(int keyCode) {
        // Centre of the cursor's current frame rectangle; columns 2 and 3 are its width and
        // height. For x 100 and width 20, centerX is 110.
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        // Key 48 is KEY_NUM0. The scene's sprites are released before returning to scene 15. There
        // is no return, so the rest of the handler still runs with key 48, which none of the
        // key-53 checks match.
        if (keyCode == 48 && this.lastKey == 69) {
            clearItems();
            this.sceneId = (byte) 15;
        }
        if (this.player.frame == 0) {
            if (keyCode == 53 && this.flags[23] != 1) {
            }
            if (centerX > 120 && centerX < 150 && centerY > 60 && centerY < 85 && this.flags[23] != 1 && keyCode == 53) {
                this.message = "两个钥匙插口...";
            }
        }
        if (this.player.frame == 1 && centerX > 120 && centerX < 170 && centerY > 60 && centerY < 90) {
            // The gold key needs flags[27] to be 1 and the silver key needs flags[20] to be 0.
            // Each use removes one inventory entry, so itemCount drops by one.
            if (this.flags[27] == 1 && this.items[this.itemIndex].extra == 27 && keyCode == 53) {
                removeItem(27, 2);
                this.message = "使用了金钥匙";
                this.itemCount--;
                return;
            } else if (this.flags[20] == 0 && this.items[this.itemIndex].extra == 20 && keyCode == 53) {
                removeItem(20, 1);
                this.message = "使用了银钥匙";
                this.itemCount--;
                return;
            }
        }
        if (this.player.frame == 2) {
            // Each pickup needs its sprite to still be present. Nulling the sprite afterwards
            // stops the same pickup from happening again on later presses.
            if (this.leftEyeSprite != null && this.flags[21] == 0 && this.player.collidesWith(this.leftEyeSprite) && keyCode == 53) {
                if (this.keyImage == null) {
                }
                addItemSprite(loadImage("shenzhizuoyan"), 21, 1, 0, 0, 20, 19);
                this.message = "得到神之左眼";
                this.leftEyeSprite = null;
                this.itemCount++;
            }
            if (this.teaTableSprite != null && this.flags[22] == 0 && this.player.collidesWith(this.teaTableSprite) && keyCode == 53) {
                if (this.crystalImage == null) {
                    // crystalImage is cached and shared with drawFinalRoom, which draws it once
                    // flags[22] is 2.
                    this.crystalImage = loadImage("toolcha");
                }
                addItemSprite(this.crystalImage, 22, 1, 0, 0, 24, 24);
                this.message = "得到三叉戟";
                this.teaTableSprite = null;
                this.itemCount++;
            }
            if (this.crownSprite != null && this.player.collidesWith(this.crownSprite) && keyCode == 53) {
                addItemSprite(loadImage("wangguan"), 23, 1, 0, 0, 24, 24);
                this.message = "得到没有宝石的王冠";
                this.crownSprite = null;
                this.itemCount++;
            }
        }
    }

    /**
     * bedImage is nulled here too; drawBadgeRoom reloads it when it is null.
     */
    private void clearItems() {
        this.bedImage = null;
        this.teaTableSprite = null;
        this.leftEyeSprite = null;
        this.crownSprite = null;
    }

    private void drawBadgeRoom() {
        // Frame is reset to 0 on every draw and raised to 2 only while the cursor overlaps a
        // pickup. The key handler then acts on the frame set by the last draw.
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.roomImage == null) {
            this.roomImage = loadImage("publicroom");
        }
        this.graphics.drawImage(this.roomImage, 0, 0, 0);
        if (this.bedImage == null) {
            this.bedImage = loadImage("chuang");
        }
        this.graphics.drawImage(this.bedImage, 0, 145, 0);
        this.graphics.setColor(0, 0, 0);
        // This black dot at (10..20, 125..135) is the hole. It must stay inside the hotspots in
        // handleKeyStoneRoom: 8..25 by 122..145 for the description and 10..25 by 125..140 for
        // inserting the badge.
        this.graphics.fillArc(10, 125, 10, 10, 0, 360);
        try {
            // The badge is created only while flags[24] is 0. If loading fails the error is
            // printed and the room is drawn without it.
            if (this.badgeSprite == null && this.flags[24] == 0) {
                this.badgeSprite = new Sprite(loadImage("huizhang"), 1);
                this.badgeSprite.x = 50;
                this.badgeSprite.y = 147;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.badgeSprite != null) {
            if (this.player.collidesWith(this.badgeSprite)) {
                this.player.frame = 2;
            }
            this.badgeSprite.draw(this.graphics);
        }
    }

    private void handleKeyStoneRoom(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == 48 && this.lastKey == 69) {
            clearBadge();
            this.sceneId = (byte) 15;
        }
        if (this.player.frame == 0) {
            if (keyCode == 53 && this.flags[24] == 0) {
            }
            // The hotspots overlap and each one overwrites message, so the last matching check
            // wins. Inside 8..25 by 122..145 the hole text replaces the wall text.
            if (centerX > 0 && centerX < screenWidth && centerY > 30 && centerY < 150 && keyCode == 53) {
                this.message = "神秘的象形文字和图腾";
            }
            if (centerX > 0 && centerX < 105 && centerY > 145 && centerY < 190 && keyCode == 53) {
                this.message = "石床";
            }
            if (centerX > 8 && centerX < 25 && centerY > 122 && centerY < 145 && keyCode == 53) {
                this.message = "一个小孔";
            }
        }
        if (this.player.frame == 2 && this.badgeSprite != null) {
            if (this.player.collidesWith(this.badgeSprite) && this.flags[24] == 0 && keyCode == 53) {
                addItemSprite(loadImage("huizhang"), 24, 1, 0, 0, 10, 9);
                this.message = "得到徽章";
                this.badgeSprite = null;
                this.itemCount++;
                return;
            }
        }
        // Frame 1 acts on the selected inventory entry. Its extra holds the same id that is used
        // as the flags index and passed to addItemSprite and removeItem.
        if (this.player.frame == 1 && this.flags[24] == 1 && this.items[this.itemIndex].extra == 24) {
            if (centerX > 10 && centerX < 25 && centerY > 125 && centerY < 140 && keyCode == 53) {
                removeItem(24, 2);
                this.message = "把图片铺满棋盘没有空隙为通过";
                this.itemCount--;
                clearBadge();
                // The badge room's images are released before switching to scene 21.
                this.sceneId = (byte) 21;
                return;
            }
        }
    }

    private void clearBadge() {
        this.bedImage = null;
        this.badgeSprite = null;
    }

    private void drawPuzzle() {
        this.player.frame = 0;
        try {
            // Target cell of each piece: x, y and whether the piece currently sits on it
            if (this.layoutGrid == null) {
                this.layoutGrid = new int[12][3];
                // Targets and start positions share the +1 offset, and pieces move only in whole
                // cells, so a piece can land exactly on its target. With boardX 26, bannerHeight
                // 70 and cellSize 12, piece 0 targets (27, 71) and piece 1 targets (75, 71).
                // Changing the offset in one table but not the other makes a target unreachable.
                this.layoutGrid[0][0] = this.boardX + 1;
                this.layoutGrid[0][1] = this.bannerHeight + 1;
                this.layoutGrid[0][2] = 0;
                this.layoutGrid[1][0] = (this.boardX + (this.cellSize * 4)) + 1;
                this.layoutGrid[1][1] = this.bannerHeight + 1;
                this.layoutGrid[1][2] = 0;
                this.layoutGrid[2][0] = (this.boardX + (this.cellSize * 7)) + 1;
                this.layoutGrid[2][1] = this.bannerHeight + 1;
                this.layoutGrid[2][2] = 0;
                this.layoutGrid[3][0] = this.boardX + 1;
                this.layoutGrid[3][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.layoutGrid[3][2] = 0;
                this.layoutGrid[4][0] = (this.boardX + (this.cellSize * 3)) + 1;
                this.layoutGrid[4][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.layoutGrid[4][2] = 0;
                this.layoutGrid[5][0] = (this.boardX + (this.cellSize * 4)) + 1;
                this.layoutGrid[5][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.layoutGrid[5][2] = 0;
                this.layoutGrid[6][0] = (this.boardX + (this.cellSize * 9)) + 1;
                this.layoutGrid[6][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.layoutGrid[6][2] = 0;
                this.layoutGrid[7][0] = this.boardX + 1;
                this.layoutGrid[7][1] = ((this.bannerHeight + (this.cellSize * 2)) + 1);
                this.layoutGrid[7][2] = 0;
                this.layoutGrid[8][0] = this.boardX + 1;
                this.layoutGrid[8][1] = ((this.bannerHeight + (this.cellSize * 4)) + 1);
                this.layoutGrid[8][2] = 0;
                this.layoutGrid[9][0] = (this.boardX + (this.cellSize * 3)) + 1;
                this.layoutGrid[9][1] = ((this.bannerHeight + (this.cellSize * 3)) + 1);
                this.layoutGrid[9][2] = 0;
                this.layoutGrid[10][0] = (this.boardX + (this.cellSize * 5)) + 1;
                this.layoutGrid[10][1] = ((this.bannerHeight + (this.cellSize * 3)) + 1);
                this.layoutGrid[10][2] = 0;
                this.layoutGrid[11][0] = (this.boardX + (this.cellSize * 7)) + 1;
                this.layoutGrid[11][1] = ((this.bannerHeight + (this.cellSize * 3)) + 1);
                this.layoutGrid[11][2] = 0;
            }
            if (this.boardImage == null) {
                this.boardImage = loadImage("qipan");
            }
            if (this.panelSprites == null) {
                this.panelSprites = new Sprite[12];
                // Row i here must match layoutGrid row i and image fangkuai(i+1). Starting
                // positions lie off the board, for example piece 0 at (39, 23): 26+12+1 and
                // 70-48+1.
                this.panelSprites[0] = new Sprite(loadImage("fangkuai1"), 1);
                this.panelSprites[0].x = (this.boardX + this.cellSize) + 1;
                this.panelSprites[0].y = (this.bannerHeight - (this.cellSize * 4)) + 1;
                this.panelSprites[1] = new Sprite(loadImage("fangkuai2"), 1);
                this.panelSprites[1].x = (this.boardX + (this.cellSize * 8)) + 1;
                this.panelSprites[1].y = (this.bannerHeight - this.cellSize) + 1;
                this.panelSprites[2] = new Sprite(loadImage("fangkuai3"), 1);
                this.panelSprites[2].x = (this.boardX + (this.cellSize * 5)) + 1;
                this.panelSprites[2].y = (this.bannerHeight - (this.cellSize * 5)) + 1;
                this.panelSprites[3] = new Sprite(loadImage("fangkuai4"), 1);
                this.panelSprites[3].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.panelSprites[3].y = (this.bannerHeight - (this.cellSize * 3)) + 1;
                this.panelSprites[4] = new Sprite(loadImage("fangkuai5"), 1);
                this.panelSprites[4].x = (this.boardX + (this.cellSize * 9)) + 1;
                this.panelSprites[4].y = (this.bannerHeight - (this.cellSize * 5)) + 1;
                this.panelSprites[5] = new Sprite(loadImage("fangkuai6"), 1);
                this.panelSprites[5].x = (this.boardX + (this.cellSize * 5)) + 1;
                this.panelSprites[5].y = (this.bannerHeight + (this.cellSize * 7)) + 1;
                this.panelSprites[6] = new Sprite(loadImage("fangkuai7"), 1);
                this.panelSprites[6].x = (this.boardX + (this.cellSize * 11)) + 1;
                this.panelSprites[6].y = ((this.bannerHeight + this.cellSize) + 1);
                this.panelSprites[7] = new Sprite(loadImage("fangkuai8"), 1);
                this.panelSprites[7].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.panelSprites[7].y = (this.bannerHeight - this.cellSize) + 1;
                this.panelSprites[8] = new Sprite(loadImage("fangkuai9"), 1);
                this.panelSprites[8].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.panelSprites[8].y = (this.bannerHeight + (this.cellSize * 8)) + 1;
                this.panelSprites[9] = new Sprite(loadImage("fangkuai10"), 1);
                this.panelSprites[9].x = (this.boardX + (this.cellSize * 2)) + 1;
                this.panelSprites[9].y = (this.bannerHeight + (this.cellSize * 7)) + 1;
                this.panelSprites[10] = new Sprite(loadImage("fangkuai11"), 1);
                this.panelSprites[10].x = (this.boardX + (this.cellSize * 9)) + 1;
                this.panelSprites[10].y = (this.bannerHeight + (this.cellSize * 7)) + 1;
                this.panelSprites[11] = new Sprite(loadImage("fangkuai12"), 1);
                this.panelSprites[11].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.panelSprites[11].y = (this.bannerHeight + (this.cellSize * 4)) + 1;
            }
        } catch (Exception e) {
        }
        this.graphics.drawImage(this.boardImage, this.boardX, this.bannerHeight, 0);
        if (this.panelSprites != null) {
            for (int i = 0; i < this.panelSprites.length; i++) {
                if (this.player.collidesWith(this.panelSprites[i]) && !this.dragging) {
                    this.player.frame = 2;
                }
                // Status is recomputed every frame from the current position. Only an exact match
                // on both x and y counts, and the rotation in lastFrame is not compared.
                if (this.panelSprites[i].x == this.layoutGrid[i][0] && this.panelSprites[i].y == this.layoutGrid[i][1]) {
                    this.layoutGrid[i][2] = 1;
                } else if (this.panelSprites[i].x == this.layoutGrid[i][0] && this.panelSprites[i].y != this.layoutGrid[i][1]) {
                    this.layoutGrid[i][2] = 0;
                } else if (this.panelSprites[i].x != this.layoutGrid[i][0] && this.panelSprites[i].y == this.layoutGrid[i][1]) {
                    this.layoutGrid[i][2] = 0;
                } else if (this.panelSprites[i].x != this.layoutGrid[i][0] && this.panelSprites[i].y != this.layoutGrid[i][1]) {
                    this.layoutGrid[i][2] = 0;
                }
                this.panelSprites[i].move();
                // -1 draws the piece unrotated; 0, 1 and 2 are passed to drawRotated as they are.
                if (this.panelSprites[i].lastFrame == -1) {
                    this.panelSprites[i].draw(this.graphics);
                } else if (this.panelSprites[i].lastFrame == 0) {
                    this.panelSprites[i].drawRotated(this.graphics, 0);
                } else if (this.panelSprites[i].lastFrame == 1) {
                    this.panelSprites[i].drawRotated(this.graphics, 1);
                } else if (this.panelSprites[i].lastFrame == 2) {
                    this.panelSprites[i].drawRotated(this.graphics, 2);
                }
            }
        }
        // The puzzle is solved once all twelve pieces sit on their target cells
        if (this.layoutGrid != null && !this.fadeIn) {
            int num = 0;
            // The sum is tested inside the loop, but it can only reach 12 after the last row.
            // fadeIn then latches, so this check stops running and handlePuzzleKey ignores piece
            // input.
            for (int i2 = 0; i2 < this.layoutGrid.length; i2++) {
                num += this.layoutGrid[i2][2];
                if (num == 12) {
                    this.message = "拼图完成";
                    this.fadeIn = true;
                }
            }
        }
    }

    private void handlePuzzleKey(int keyCode) {
        // Resetting before the scene change means the board and pieces are rebuilt from their
        // starting positions the next time the puzzle is drawn.
        if (keyCode == 48 && this.fadeIn) {
            resetPuzzle();
            this.sceneId = (byte) 17;
            addItemSprite(loadImage("huangbaoshi"), 25, 1, 0, 0, 15, 24);
            this.itemCount++;
            this.message = "得到王冠上的宝石";
            return;
        }
        if (this.panelSprites != null && !this.fadeIn) {
            for (int i = 0; i < this.panelSprites.length; i++) {
                // Picks up the first piece under the cursor whose extra is 0; extra 1 marks it as
                // held and hitCounter keeps its index. The return stops the same key-5 press from
                // reaching the drop branch below and releasing the piece at once.
                if (this.player.collidesWith(this.panelSprites[i]) && this.panelSprites[i].extra == 0 && keyCode == 53) {
                    this.panelSprites[i].extra = 1;
                    this.hitCounter = i;
                    this.dragging = true;
                    this.player.visible = false;
                    return;
                }
            }
            if (this.dragging && keyCode == 53) {
                this.panelSprites[this.hitCounter].extra = 0;
                this.dragging = false;
                this.player.visible = true;
            }
            // Keypad 4/6/2/8 (codes 52, 54, 50, 56) or the stored direction keys move the held
            // piece by one cell. This keeps it on the boardX+1 + n*cellSize lattice that the
            // targets use.
            if ((keyCode == 52 || keyCode == keyLeft) && this.dragging) {
                this.panelSprites[this.hitCounter].x -= this.cellSize;
            }
            if ((keyCode == 54 || keyCode == keyRight) && this.dragging) {
                Sprite sprite = this.panelSprites[this.hitCounter];
                sprite.x += this.cellSize;
            }
            if ((keyCode == 50 || keyCode == keyUp) && this.dragging) {
                Sprite sprite2 = this.panelSprites[this.hitCounter];
                sprite2.y -= this.cellSize;
            }
            if ((keyCode == 56 || keyCode == keyDown) && this.dragging) {
                Sprite sprite3 = this.panelSprites[this.hitCounter];
                sprite3.y += this.cellSize;
            }
            // Key 51 (KEY_NUM3) cycles the held piece's rotation: flags 0 sets lastFrame 0, flags
            // 1 sets lastFrame 1, and flags 2 sets it back to -1 (unrotated) with flags 0. Each
            // step returns, because each branch raises flags to the value the next branch tests,
            // so without the return one press would run through several steps.
            if (keyCode == 51 && this.dragging && this.panelSprites[this.hitCounter].flags == 0) {
                this.panelSprites[this.hitCounter].lastFrame = 0;
                this.panelSprites[this.hitCounter].flags++;
                return;
            }
            if (keyCode == 51 && this.dragging && this.panelSprites[this.hitCounter].flags == 1) {
                this.panelSprites[this.hitCounter].lastFrame = 1;
                this.panelSprites[this.hitCounter].flags++;
                return;
            }
            if (keyCode == 51 && this.dragging && this.panelSprites[this.hitCounter].flags == 1) {
                this.panelSprites[this.hitCounter].lastFrame = 2;
                this.panelSprites[this.hitCounter].flags++;
                return;
            }
            if (keyCode == 51 && this.dragging && this.panelSprites[this.hitCounter].flags == 2) {
                this.panelSprites[this.hitCounter].lastFrame = -1;
                this.panelSprites[this.hitCounter].flags = 0;
                return;
            }
            return;
        }
    }

    /**
     * The cursor is made visible again because picking up a piece hid it.
     */
    private void resetPuzzle() {
        this.layoutGrid = (int[][]) null;
        this.panelSprites = null;
        this.boardImage = null;
        this.hitCounter = 0;
        this.dragging = false;
        this.fadeIn = false;
        this.player.visible = true;
    }

    private void drawWallPainting() {
        this.player.frame = 0;
        int x = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int y = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.roomImage == null) {
            this.roomImage = loadImage("publicroom");
        }
        this.graphics.drawImage(this.roomImage, 0, 0, 0);
        if (this.petalImage == null) {
            this.petalImage = loadImage("bihua");
        }
        this.graphics.drawImage(this.petalImage, 0, 18, 0);
        // This rectangle must match the one in handlePaintingKey, or the highlight and the pickup
        // will disagree.
        if (x > 72 && x < 104 && y > 44 && y < 64 && this.flags[26] == 0) {
            this.player.frame = 2;
        }
    }

    private void handlePaintingKey(int keyCode) {
        int x = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int y = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == 48 && this.lastKey == 69) {
            clearPainting();
            this.sceneId = (byte) 15;
        }
        if (this.player.frame == 0) {
            if (x > 0 && x < 165 && y > 20 && y < 130 && keyCode == 53) {
                this.message = "一张骑士的壁画";
            }
        }
        if (this.player.frame == 2 && x > 72 && x < 104 && y > 44 && y < 64) {
            if (this.flags[26] == 0 && keyCode == 53) {
                // One press grants two items, so itemCount rises by 2.
                addItemSprite(loadImage("lingdang"), 26, 1, 0, 0, 22, 24);
                addItemSprite(loadImage("yaoshi"), 27, 1, 0, 0, 25, 25);
                this.message = "得到铃铛和钥匙";
                this.itemCount += 2;
            }
        }
    }

    private void clearPainting() {
        this.roomImage = null;
        this.petalImage = null;
    }

    private void drawFinalRoom() {
        this.player.frame = 0;
        int x = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int y = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        // Images load only at stage 0 of flags[19]. At later stages only those already cached are
        // drawn, and the background is not reloaded at stage 4.
        if (this.roomImage == null && this.flags[19] != 4) {
            this.roomImage = loadImage("publicroom");
        }
        if (this.roomImage != null) {
            this.graphics.drawImage(this.roomImage, 0, 0, 0);
        }
        if (this.personImage == null && this.flags[19] == 0) {
            this.personImage = loadImage("ren");
        }
        if (this.flags[22] == 2) {
            if (this.crystalImage == null && this.flags[19] == 0) {
                this.crystalImage = loadImage("toolcha");
            }
            if (this.crystalImage != null) {
                this.graphics.drawImage(this.crystalImage, 47, 154, 0);
            }
        }
        if (this.personImage != null) {
            this.graphics.drawImage(this.personImage, 55, 115, 0);
        }
        if (this.flags[19] == 2) {
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(75, 120, 22, 22);
            if (x > 75 && x < 97 && y > 120 && y < 142) {
                this.player.frame = 2;
            }
        }
        if (this.flags[23] == 2) {
            if (this.bottleImage == null && this.flags[19] == 0) {
                this.bottleImage = loadImage("wangguan");
            }
            // The crown is drawn only when flags[23] is 2 and flags[25] is also 1.
            if (!(this.bottleImage == null || this.flags[25] != 1)) {
                this.graphics.drawImage(this.bottleImage, 52, 90, 0);
            }
        }
        if (this.flags[28] == 2) {
            if (this.birdImage == null && this.flags[19] == 0) {
                this.birdImage = loadImage("wangguan_tou");
            }
            if (this.birdImage != null) {
                this.graphics.drawImage(this.birdImage, 63, 114, 0);
            }
        }
        if (this.flags[26] == 2) {
            if (this.caseImage == null && this.flags[19] == 0) {
                this.caseImage = loadImage("linguan");
            }
            if (this.caseImage != null) {
                this.graphics.drawImage(this.caseImage, 76, 138, 0);
            }
        }
        if (this.flags[19] == 3) {
            if (this.blankImage == null) {
                this.blankImage = loadImage("dunpai");
            }
            this.graphics.drawImage(this.blankImage, 80, 80, 0);
        }
        if (this.flags[19] == 4) {
            // At stage 4 the shield image is dropped and the cursor is hidden, leaving only the
            // glow and the ending.
            this.blankImage = null;
            this.player.visible = false;
            try {
                if (this.lightSprite == null) {
                    this.lightSprite = new Sprite(loadImage("faguang"), 7);
                    // Centres a 50x50 frame. With screenWidth 176, x is 63.
                    this.lightSprite.x = (screenWidth - 50) / 2;
                    this.lightSprite.y = (screenHeight - 50) / 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.lightSprite != null) {
                // Advance the glow animation one frame every three ticks until its last frame
                if (this.lightSprite.frame < 6) {
                    this.lightSprite.lastFrame++;
                    // frame is lastFrame/3, so it reaches 6 when lastFrame is 18; the guard above
                    // then stops the advance on the last of the 7 frames.
                    this.lightSprite.frame = (this.lightSprite.lastFrame / 3) % 7;
                }
                this.lightSprite.draw(this.graphics);
                if (this.lightSprite.frame == 6) {
                    this.graphics.setColor(0, 0, 0);
                    this.graphics.fillRect(0, 0, screenWidth, screenHeight);
                    if (this.passImage == null) {
                        this.passImage = loadImage("pass");
                    }
                    this.graphics.drawImage(this.passImage, 0, 20, 0);
                    this.flags[17] = 20;
                    this.message = "";
                    if (this.textLines == null) {
                        // The text is wrapped once and cached. A width of screenWidth-10 leaves a
                        // 5-pixel margin on each side to match x = 5.
                        this.textLines = wrapText("艾玛在这次神秘探险中，拯救了海神波赛东，并且得到了神盾。请继续关注蓝海工作室下一部作品《精影迷魂2》", screenWidth - 10, smallFont);
                    }
                    // The clamped offset is stored, so scrolling carries over to the next frame.
                    this.scrollOffset = drawTextPageClamped(this.textLines, 5, 115, this.scrollOffset, 5, smallFont);
                }
            }
        }
        // frameCount counts ticks from its default of 0. Ticks 1..24 show the first line, 25..44
        // the second and 45..65 the third. -1 then latches so the sequence plays only once.
        if (this.flags[19] == 2) {
            if (this.frameCount != -1) {
                this.frameCount++;
            }
            if (this.frameCount < 25 && this.frameCount != -1) {
                this.message = "突然波赛东苏醒，化为烟尘消失在空气中";
            } else if (this.frameCount < 45 && this.frameCount != -1) {
                this.message = "空中回荡着波赛东的声音--谢谢你将我复活";
            } else if (this.frameCount >= 45 && this.frameCount <= 65) {
                this.message = "你是亚特兰蒂斯的恩人";
            } else if (this.frameCount > 65) {
                this.frameCount = -1;
                this.message = "";
            }
        }
    }

}
