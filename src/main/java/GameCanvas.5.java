import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	public static int screenWidth;

	public static int screenHeight;

	public static final int ANCHOR_BOTTOM = 2;

	private static final Font smallFont = Font.getFont(0, 0, 8);

	private String[] textLines;

	private int scrollOffset;

	private boolean menuOpen = false;

	public Graphics graphics;

	private byte sceneId;

	private GameSprite player;

	private int[] flags;

	private GameSprite[] items;

	private int itemIndex;

	private GameSprite cursorSprite;

	private String message;

	public int[][] hotspots;

	public boolean busy;

	private Image backdropImage;

	private GameSprite companion;

	private Image imgMenu;

	private Image frameImage;

	private boolean blocked;

	private boolean ended;

	private int gameState;

	private Image spareImage;

	private GameSprite bookSprite;

	private GameSprite extraSprite;

	private int arrowDirection = -1;

	int gridLeft = 138;

	int gridTop = 50;

	int gridStep = 38;

	int gridSize = 100;

	boolean boxOpened;

	private Image shadowImage;

	private Image nameImage;

	private Image bubbleImage;

	private Image imgJewel;

	private Image extraBackground;

	private int sceneOffsetX;

	private Image imgItemO;

	private int breath;

	private int drownTimer;

	private Image roomImage;

	private Image boxImage;

	private Image bodyImage;

	private Image grassImage;

	private Image noteImage;

	private Image emblemImage;

	private Image lockImage;

	private GameSprite chestSprite;

	private Image keyImage;

	private GameSprite grassSprite;

	private Image dateImage;

	private Image ashImage;

	private Image item11Image;

	private Image item8Image;

	private Image coinStackImage;

	private Image pearlImage;

	private Image blankImage;

	private Image personImage;

	private Image iconImage;

	private Image currentIcon;

	private int frameCount;

	private int itemCount;

	private void checkArrowDeath() {
		// Both death paths in this class write 20 to flags[17] together with a message.
		if (flags[17] == 1 && flags[16] != 2) {
			flags[17] = 20;
			message = "艾玛被火箭射死...";
		}
	}

	private void drawDatingScene2() {
		int x = player.x;
		int y = player.y;
		if (backdropImage == null)
			this.backdropImage = loadImage("dating");
		graphics.drawImage(this.backdropImage, 0, 0, 0);
		if (imgMenu == null)
			this.imgMenu = loadImage("dating_shitai");
		if (frameImage == null)
			this.frameImage = loadImage("tool0");
		// Frame 2 is dropped to 0 on every call and set again only while the player stands on the
		// book, a hotspot or the companion. Frame 1 is left as it is.
		if (player.frame == 2) {
			player.frame = 0;
		}
		try {
			if (companion == null) {
				this.companion = new GameSprite(this.loadImage("diaoxiang"), 1);
				companion.x = 126;
				companion.y = 119;
			}
			if (bookSprite == null && flags[1] == 0) {
				this.bookSprite = new GameSprite(this.loadImage("book"), 1);
				this.bookSprite.x = 134;
				this.bookSprite.y = 172;
			}

			// pick the arrow sprite matching the current direction and hotspot
			if (extraSprite == null
					&& arrowDirection == 1
					&& flags[1] == 1
					&& ((x > hotspots[1][0] && x < hotspots[1][2]
							&& y > hotspots[1][1] && y < hotspots[1][3]) || (x > hotspots[3][0]
							&& x < hotspots[3][2] && y > hotspots[3][1] && y < hotspots[3][3]))) {
				// This reads arrowDirection from the previous call, because it is only updated
				// further down. The arrow therefore appears one call after the player enters a
				// hotspot. It is built only while extraSprite is null, so it is built once per
				// visit.
				this.extraSprite = new GameSprite(loadImage("jiantou0"), 5);
			} else if (extraSprite == null
					&& arrowDirection == 1
					&& flags[1] == 1
					&& ((x > hotspots[5][0] && x < hotspots[5][2]
							&& y > hotspots[5][1] && y < hotspots[5][3])
							|| (x > hotspots[7][0] && x < hotspots[7][2]
									&& y > hotspots[7][1] && y < hotspots[7][3]) || (x > hotspots[9][0]
							&& x < hotspots[9][2] && y > hotspots[9][1] && y < hotspots[9][3]))) {
				this.extraSprite = new GameSprite(loadImage("jiantou2"), 5);
			} else if (extraSprite == null
					&& arrowDirection == 0
					&& flags[1] == 1
					&& ((x > hotspots[0][0] && x < hotspots[0][2]
							&& y > hotspots[0][1] && y < hotspots[0][3]) || (x > hotspots[2][0]
							&& x < hotspots[2][2] && y > hotspots[2][1] && y < hotspots[2][3]))) {
				this.extraSprite = new GameSprite(loadImage("jiantou1"), 5);
			} else if (extraSprite == null
					&& arrowDirection == 0
					&& flags[1] == 1
					&& ((x > hotspots[4][0] && x < hotspots[4][2]
							&& y > hotspots[4][1] && y < hotspots[4][3])
							|| (x > hotspots[6][0] && x < hotspots[6][2]
									&& y > hotspots[6][1] && y < hotspots[6][3]) || (x > hotspots[8][0]
							&& x < hotspots[8][2] && y > hotspots[8][1] && y < hotspots[8][3]))) {
				this.extraSprite = new GameSprite(loadImage("jiantou3"), 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (companion != null) {
			// When extra is 1, the companion stops moving sideways once it is left of x 108.
			if (companion.x < 108 && companion.extra == 1) {
				companion.dx = 0;
			}
			companion.move();
			companion.draw(graphics);
		}
		// This is drawn after the companion so it covers it.
		graphics.drawImage(imgMenu, 122, 164, 0);
		if (bookSprite != null) {
			bookSprite.draw(this.graphics);
			if (player.collidesWith(bookSprite)) {
				player.frame = 2;
			}
		}
		// Each hotspot row is read as left, top, right, bottom with strict bounds, so edge pixels
		// do not count. The first matching row wins. Even rows set direction 0 and odd rows set 1,
		// and all of them require flags[1] to be 1.
		if (x > hotspots[0][0] && x < hotspots[0][2] && y > hotspots[0][1]
				&& y < hotspots[0][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 0;
		} else if (x > hotspots[1][0] && x < hotspots[1][2]
				&& y > hotspots[1][1] && y < hotspots[1][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 1;
		} else if (x > hotspots[2][0] && x < hotspots[2][2]
				&& y > hotspots[2][1] && y < hotspots[2][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 0;
		} else if (x > hotspots[3][0] && x < hotspots[3][2]
				&& y > hotspots[3][1] && y < hotspots[3][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 1;
		} else if (x > hotspots[4][0] && x < hotspots[4][2]
				&& y > hotspots[4][1] && y < hotspots[4][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 0;
		} else if (x > hotspots[5][0] && x < hotspots[5][2]
				&& y > hotspots[5][1] && y < hotspots[5][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 1;
		} else if (x > hotspots[6][0] && x < hotspots[6][2]
				&& y > hotspots[6][1] && y < hotspots[6][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 0;
		} else if (x > hotspots[7][0] && x < hotspots[7][2]
				&& y > hotspots[7][1] && y < hotspots[7][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 1;
		} else if (x > hotspots[8][0] && x < hotspots[8][2]
				&& y > hotspots[8][1] && y < hotspots[8][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 0;
		} else if (x > hotspots[9][0] && x < hotspots[9][2]
				&& y > hotspots[9][1] && y < hotspots[9][3] && flags[1] == 1) {
			player.frame = 2;
			arrowDirection = 1;
		}
		// animate the arrow above the player
		if (extraSprite != null) {
			if (!menuOpen && player.frame == 2 && arrowDirection != -1) {
				// This cycles 0 to 4, matching the 5 frames the arrow sprites are built with.
				extraSprite.frame = (extraSprite.frame + 1) % 5;
				extraSprite.x = player.x;
				extraSprite.y = player.y - 20;
				extraSprite.draw(graphics);
			}
		}
		// A 0 frame means the player left every hotspot. Clearing the arrow lets the next hotspot
		// build its own sprite.
		if (player.frame == 0) {
			extraSprite = null;
			arrowDirection = -1;
		}
		if (flags[12] == 1 && flags[13] == 1 && companion != null && companion.extra == 0 && companion.collidesWith(player)) {
			player.frame = 2;
		}
		if (bookSprite != null) {
			if (player.collidesWith(bookSprite)) {
			}
		}
	}

	private void drawTextBox() {
		this.graphics.setColor(182, 146, 119);
		// The line's ends step 4 pixels toward each other per call: left goes from 138 to 86 and
		// step from 38 to 90 over 13 calls. After that the box opens.
		if (gridLeft > 88) {
			this.graphics.drawLine(gridLeft, gridTop, gridStep, gridSize);
			gridLeft -= 4;
			gridStep += 4;
		} else {
			// The box grows 5 per call from 50 until it reaches 150 after 20 calls. From then on
			// boxOpened stays set and it shrinks by 2 per call.
			if (gridTop < 150 && boxOpened == false) {
				gridTop += 5;
			} else {
				boxOpened = true;
				gridTop -= 2;
			}
			// Clipping to the box keeps the text inside it while the box is still growing.
			this.graphics.setClip(18, 50, screenWidth - 36, gridTop - 50);
			this.graphics.drawRect(18, 50, screenWidth - 36, gridTop - 50);
			this.graphics.fillRect(18, 50, screenWidth - 36, gridTop - 50);
			// The text is wrapped once and cached; later calls reuse textLines.
			if (textLines == null)
				textLines = wrapText("提示可以得到什么或用什么作任务", screenWidth
						- 40, smallFont);
			this.scrollOffset = drawTextPage(this.textLines, 20, 52, 0, 6,
					smallFont);
			// The full-screen clip is restored so later drawing is not cut to the box.
			this.graphics.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	private void drawWaterScene2() {
		// This frees the dating backdrop while the water scene is shown.
		backdropImage = null;
		player.frame = 0;
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (shadowImage == null)
			this.shadowImage = loadImage("shuixia");
		if (nameImage == null) {
		}
		this.graphics.drawImage(shadowImage, 0 + sceneOffsetX, 12, 0);
		if (pearlImage == null && flags[16] == 0)
			pearlImage = loadImage("baozhu");
		if (flags[16] == 0)
			graphics.drawImage(pearlImage, 50 + sceneOffsetX, 260, 0);
		if (bubbleImage == null) {
		}
		if (imgJewel == null)
			imgJewel = loadImage("lanbaoshi");
		if (flags[14] == 0)
			graphics.drawImage(imgJewel, 190 + sceneOffsetX, 255, 0);
		if (flags[14] == 2) {
			if (imgItemO == null)
				imgItemO = loadImage("xiaolan");
			graphics.drawImage(imgItemO, 105 + sceneOffsetX, 187, 0);
			try {
				if (extraBackground == null) {
					extraBackground = this.loadImage("kuloutou");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (centerX > (51 + sceneOffsetX) && centerX < (51 + sceneOffsetX + 18)
					&& centerY > 156 && centerY < 190) {
				player.frame = 2;
			}
		}
		if (extraBackground != null && flags[14] == 2) {
			graphics.drawImage(extraBackground, 55 + sceneOffsetX, 160, 0);
		}
		// lose breath while under the surface, regain it above
		if (centerY >= 48 && gameState == 69 && !menuOpen && !ended && !blocked) {
			// Breath drops by 1 every 10 calls while the centre is at or below y 48. For example,
			// a full 80 lasts 800 calls. With the menu open, or with ended or blocked set, neither
			// branch runs below the line, so breath holds still.
			drownTimer++;
			if (drownTimer % 10 == 0) {
				breath--;
			}
			if (breath <= 0) {
				// This repeats on every call while breath stays at or below 0.
				flags[17] = 20;
				message = "艾玛溺水死亡...";
			}
		} else if (centerY < 48) {
			drownTimer = 0;
			// Breath refills by 1 per call above the line and is capped at 80. That is the widest
			// fill that fits inside the 82-wide outline drawn from x 2.
			if(breath < 80) {
				breath++;
			}
		}
		// draw breath
		graphics.setColor(0x00EFDFBE);
		graphics.drawRect(2, 2, 82, 5);
		graphics.setColor(0x00FA194E);
		graphics.fillRect(3, 3, breath, 4);
		if (flags[14] == 3) {
			if (extraBackground == null) {
				extraBackground = this.loadImage("kuloutou");
			}
			drawClippedImage(graphics, extraBackground, 0, 0, extraBackground
					.getWidth(), extraBackground.getHeight(), 55 + sceneOffsetX, 160, 0);
			// Leaving through the top with flags[14] at 3 frees the scene's images and moves to
			// scene 12 at mid-height.
			if (player.y <= 0) {
				clearWaterScene2();
				sceneId = 12;
				player.y = screenHeight / 2;
			}
		}
		// scroll the scene horizontally
		if (centerX > (screenWidth - 15) && sceneOffsetX == 0) {
			// Scrolling starts once the centre passes 15 pixels from the right edge. It continues
			// in steps of 2 while the centre is right of the middle, and stops at -40 (-38 minus
			// 2).
			sceneOffsetX = -2;
		}

		if (sceneOffsetX < 0 && sceneOffsetX > -40 && centerX > screenWidth / 2) {
			sceneOffsetX -= 2;
		}

		// At the left edge the offset steps back by 2 until it returns to 0.
		if (sceneOffsetX < 0 && player.x <= 0) {
			sceneOffsetX += 2;
		}

		if (centerX > (190 + sceneOffsetX) && centerX < (190 + sceneOffsetX + 14) && centerY > 255
				&& centerY < 280 && flags[14] == 0) {
			player.frame = 2;
		}
		if (centerX > (50 + sceneOffsetX) && centerX < (50 + sceneOffsetX + 15) && centerY > 256
				&& centerY < 276 && flags[16] == 0) {
			player.frame = 2;
		}
	}
	private void handleWaterKey(int keyCode) {
		// Key handlers measure the centre with the current frame's rectangle. Drawing measures it
		// with frame 0, so the two centres can differ when the frames differ in size.
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (player.frame == 0) {
			if (keyCode == Canvas.KEY_NUM5 && flags[14] != 2) {
			}
			if (centerX > (95 + sceneOffsetX) && centerX < (120 + sceneOffsetX) && centerY > 177
					&& centerY < 207 && flags[14] != 2 && keyCode == Canvas.KEY_NUM5) {
				message = "诡秘的小洞...";
			}
			if (centerX > (95 + sceneOffsetX) && centerX < (120 + sceneOffsetX) && centerY > 177
					&& centerY < 207 && flags[14] == 2 && keyCode == Canvas.KEY_NUM5) {
				message = "蓝宝石...";
			}
			if (centerX > (100 + sceneOffsetX) && centerX < (100 + sceneOffsetX)+ 50 && centerY > 0
					&& centerY < 190 && keyCode == Canvas.KEY_NUM5) {

			}
		}
		// Pickups need frame 2, which the draw pass sets only while the centre is inside the
		// item's zone.
		if (player.frame == 2) {
			if (centerX > (190 + sceneOffsetX) && centerX < (190 + sceneOffsetX + 14)
					&& centerY > 255 && centerY < 280 && flags[14] == 0
					&& keyCode == Canvas.KEY_NUM5) {
				addItemSprite(imgJewel, 14, 1, 0, 0, 14, 23);
				message = "得到蓝宝石";
				itemCount++;
			}
			if (centerX > (50 + sceneOffsetX) && centerX < (50 + sceneOffsetX + 15)
					&& centerY > 256 && centerY < 276 && flags[16] == 0
					&& keyCode == Canvas.KEY_NUM5) {
				addItemSprite(pearlImage, 16, 1, 0, 0, 15, 15);
				message = "得到宝珠";
				itemCount++;
			}
			if (centerX > (51 + sceneOffsetX) && centerX < (51 + sceneOffsetX + 18)
					&& centerY > 156 && centerY < 190 && flags[14] == 2
					&& keyCode == Canvas.KEY_NUM5) {
				// Returning ends this key press here, once flags[14] has moved from 2 to 3.
				message = "骷髅头转动了一下，太诡异了赶紧离开这里";
				itemCount--;
				flags[14] = 3;
				return;

			}
		}
		// items[itemIndex] is reached only after the frame and flag checks pass. It relies on
		// itemIndex pointing at the held item whenever frame is 1, since -1 would throw.
		if (player.frame == 1 && flags[14] == 1
				&& items[itemIndex].extra == 14
				&& centerX > (95 + sceneOffsetX) && centerX < (120 + sceneOffsetX) 
				&& centerY > 177 && centerY < 207
				&& keyCode == Canvas.KEY_NUM5) {
			removeItem(14, 2);
			message = "咔嚓..出现了一个骷髅头";
			// These lines put the held item down: the plain frame, not busy, and no selection.
			player.frame = 0;
			busy = false;
			itemIndex = -1;
		}
	}
	private void clearWaterScene2() {
		shadowImage = null;
		nameImage = null;
		bubbleImage = null;
		extraBackground = null;
	}
	private void drawRoomScene() {
		player.frame = 0;
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (roomImage == null)
			roomImage = loadImage("publicroom");
		if (boxImage == null)
			boxImage = loadImage("xiangzi");
		// This shares lockImage with the fire scene, which loads wuzi1 into it; see resetRoom and
		// resetFireScene.
		if (lockImage == null)
			lockImage = loadImage("wuzi0");
		if (bodyImage == null)
			bodyImage = loadImage("shitoutaizi");
		if (grassImage == null)
			grassImage = loadImage("zacao");
		drawClippedImage(this.graphics, roomImage, 0, 0, roomImage.getWidth(),
				roomImage.getHeight(), 0, 0, 0);
		graphics.drawImage(lockImage, 70, 30, 0);
		graphics.drawImage(grassImage, 10, 160, 0);
		graphics.drawImage(bodyImage, 95, 140, 0);
		graphics.drawImage(boxImage, 110, 115, 0);

		// The key and the scepter appear only after both slots, 8 and 11, hold their items.
		if (flags[8] == 2 && flags[11] == 2) {
			if (noteImage == null)
				noteImage = loadImage("jinyaoshi");
			if (emblemImage == null)
				emblemImage = loadImage("quanzhang");
			if (flags[12] == 0)
				graphics.drawImage(noteImage, 100, 180, 0);
			if (flags[13] == 0)
				graphics.drawImage(emblemImage, 130, 182, 0);
			if (centerX > 100 && centerX < 125 && centerY > 180
					&& centerY < 205 && flags[12] == 0) {
				player.frame = 2;
			}
			if (centerX > 130 && centerX < 154 && centerY > 182
					&& centerY < 206 && flags[13] == 0) {
				player.frame = 2;
			}
		}
	}
	private void handleRoomKey(int keyNum1) {
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		// Key 0 in state 69 leaves for scene 0 and puts the player back at 120, 220.
		if (keyNum1 == Canvas.KEY_NUM0 && gameState == 69) {
			resetRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && keyNum1 == Canvas.KEY_NUM5 && flags[8] == 2 && flags[11] != 2) {
		}
		// This area overlaps the mechanism zone below. Messages set later in this method replace
		// this one on the same key press.
		if (player.frame == 0 && centerX > 0 && centerX < screenWidth
				&& centerY > 30 && centerY < 150 && keyNum1 == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";
		}
		if (centerX > 27 && centerX < 84 && centerY > 164 && centerY < 195) {
			if (keyNum1 == Canvas.KEY_NUM5) {
				message = "一堆杂草";
			}
		} else if (centerX > 112 && centerX < 147 && centerY > 129
				&& centerY < 150
				&& (flags[8] != 2 || flags[11] != 2)) {
			if (keyNum1 == Canvas.KEY_NUM5) {
				message = "这一定又是什么机关...";
			}
		} else if (centerX > 102 && centerX < 160 && centerY > 153
				&& centerY < 179) {
			if (keyNum1 == Canvas.KEY_NUM5) {
				message = "石头台子";
			}
		}
		if (player.frame == 1) {
			// Returning after slot 8 ends this key press.
			if (flags[8] == 1 && items[itemIndex].extra == 8
					&& keyNum1 == Canvas.KEY_NUM5
					&& centerX > 112 && centerX < 147 && centerY > 129
					&& centerY < 150) {
				removeItem(8, 2);
				item8Image = null;
				message = "放到左边的凹槽里";
				itemCount--;
				return;
			}
			if (flags[11] == 1 && items[itemIndex].extra == 11
					&& keyNum1 == Canvas.KEY_NUM5
					&& centerX > 112 && centerX < 147 && centerY > 129
					&& centerY < 150) {
				removeItem(11, 2);
				item11Image = null;
				message = "放到右边的凹槽里";
				itemCount--;
			}
		}
		if (player.frame == 2) {
			if (centerX > 100 && centerX < 125 && centerY > 180
					&& centerY < 205 && flags[12] == 0
					&& keyNum1 == Canvas.KEY_NUM5) {
				addItemSprite(noteImage, 12, 1, 0, 0, 25, 25);
				message = "得到金钥匙";
				itemCount++;
			}
			if (centerX > 130 && centerX < 154 && centerY > 182
					&& centerY < 206 && flags[13] == 0
					&& keyNum1 == Canvas.KEY_NUM5) {
				addItemSprite(emblemImage, 13, 1, 0, 0, 24, 24);
				message = "得到权杖";
				itemCount++;
			}
		}
	}
	/**
	 * roomImage is kept because the fire scene draws the same publicroom picture.
	 */
	private void resetRoom() {
		boxImage = null;
		grassImage = null;

		lockImage = null;
		bodyImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void drawFireScene() {
		player.frame = 0;
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (roomImage == null)
			roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		// The fire scene stores wuzi1 in the same lockImage field that the room scene fills with
		// wuzi0. Each scene's reset nulls it so the other scene reloads its own picture. Switching
		// scenes without a reset would keep showing the wrong one.
		if (lockImage == null)
			lockImage = loadImage("wuzi1");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (dateImage == null)
			dateImage = loadImage("huodui");
		graphics.drawImage(dateImage, 25, 195, 0);
		if (ashImage == null)
			ashImage = loadImage("tanhui");
		graphics.drawImage(ashImage, 15, 210, 0);

		try {
			if (chestSprite == null) {
				this.chestSprite = new GameSprite(
						this.loadImage("huoyan"), 4);
				this.chestSprite.x = 32;
				this.chestSprite.y = 174;
			}
			if (grassSprite == null) {
				this.grassSprite = new GameSprite(
						this.loadImage("zacao"), 2);
				// The hand-set rectangles replace the ones from the constructor. Frame 1 is the
				// one shown.
				this.grassSprite.frameRects[0][0] = 5;
				this.grassSprite.frameRects[0][1] = 10;
				this.grassSprite.frameRects[0][2] = 70;
				this.grassSprite.frameRects[0][3] = 30;
				this.grassSprite.frameRects[1][0] = 104;
				this.grassSprite.frameRects[1][1] = 12;
				this.grassSprite.frameRects[1][2] = 92;
				this.grassSprite.frameRects[1][3] = 14;
				this.grassSprite.frame = 1;

				this.grassSprite.x = 80;
				this.grassSprite.y = 220;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (chestSprite != null){
			// The fire cycles through its 4 frames, one per call.
			chestSprite.frame = (chestSprite.frame + 1) % 4;
			chestSprite.draw(graphics);
		}
		if (grassSprite != null){ 
			grassSprite.draw(graphics);
		}

		System.out.println(new StringBuffer().append("zx").append(centerX)
				.toString());
		System.out.println(new StringBuffer().append("zy").append(centerY)
				.toString());
	}
	private void handleFireKey(int keyNum1) {
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (keyNum1 == Canvas.KEY_NUM0 && gameState == 69) {
			resetFireScene();
			sceneId = 0;
		}
		if (player.frame == 0 && keyNum1 == Canvas.KEY_NUM5 && centerX > 0
				&& centerX < screenWidth && centerY > 30 && centerY < 150) {
			message = "神秘的象形文字和图腾";
		}
		if (player.frame == 0 && keyNum1 == Canvas.KEY_NUM5
				&& chestSprite != null && player.collidesWith(chestSprite)
				&& flags[3] == 0) {
			message = "奇怪..这里怎么会有火堆呢？";
		}
		if (player.frame == 0 && keyNum1 == Canvas.KEY_NUM5) {
			if (centerX > 25 && centerX < 57 && centerY > 200 && centerY < 224
					&& flags[3] == 0) {
				message = "奇怪..这里怎么会有火堆呢？";
			} else if (centerX > 25 && centerX < 57 && centerY > 200
					&& centerY < 224 && flags[3] == 1) {
				message = "火堆";
			}
		}
		// This runs last, so a grass message replaces any fire message from the same key press.
		if (player.frame == 0 && keyNum1 == Canvas.KEY_NUM5 && grassSprite != null
				&& player.collidesWith(grassSprite)) {
			message = "一堆杂草";
		}
		// Using item 2 on the fire gives item 3 and removes item 2.
		if (player.frame == 1 && keyNum1 == Canvas.KEY_NUM5
				&& chestSprite != null && flags[2] == 1
				&& items[itemIndex].extra == 2
				&& player.collidesWith(chestSprite)) {
			if (keyImage == null) {
				keyImage = loadImage("firemubang");
			}
			addItemSprite(keyImage, 3, 1, 0, 0, 25, 25);
			removeItem(2, 2);
			coinStackImage = null;
			message = "得到燃烧的木棒";
		}
	}
	private void resetFireScene() {
		chestSprite = null;
		grassSprite = null;
		lockImage = null;
		dateImage = null;
		ashImage = null;
		player.x = 120;
		player.y = 220;
	}
}
