import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws each room and handles its key presses. A room's render method runs
 * every frame, and its handler runs on each key press.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	public static int screenWidth;
	public static int screenHeight;

	private static int counter;
	private static int keyFireAlt;
	private int fontHeight = smallFont.getHeight();
	private int frameCount;
	public Graphics graphics;

	// 管理用的数据结构
	private byte sceneId; // 场景id
	private Sprite player; // 表示主角的精灵，用于处理碰撞事件
	/**
	 * Each item id indexes this array. The rooms read 0 as "not yet taken", and the later puzzle
	 * steps only fire at values 1 or 2, so the values must stay in that order.
	 */
	private int[] flags; // 用于标记已触发事件的辅助数组
	private Sprite[] items;
	private int itemIndex;
	private String message;
	/**
	 * Each entry is read as {left, top, right, bottom}. The tests use strict comparisons: px >
	 * [0], px < [2], py > [1], py < [3].
	 */
	public int[][] hotspots;
	public boolean busy;
	private Image startPic;
	private int lastKey;
	private int dialogY;
	private Image bgImage;
	private Image charImage;
	private Image lightImage;
	private Sprite chestSprite;
	private Image dockImage;
	private int drownTimer;
	//道具图片
	private Image roomImage;
	private Image boxImage;
	private Image grassImage;
	private Image lockImage;
	private Sprite spearSprite;
	private Image wallItemImage;
	private Sprite grassSprite;
	private Image keyImage2;
	private Image altarImage;
	private Image ribbonImage;
	private Image brokenWallImage;
	private Image clockImage;
	private Image imgKey;
	private Sprite cellSprite;
	private Image gearImage;
	private Sprite bonusSprite;
	private Image imgBox;
	private Image mailImage;
	private Image petalImage;
	private Image imgJewel;
	private Image imgCopper;
	private Image arrowImage;
	private Image coinStackImage;
	private Sprite cardSprite;
	private Image magnifierImage;
	private Image passImage;
	private Image altarImage2;
	private Image pearlImage;
	private Sprite[] blockSprites;
	private Image jarImage;
	private Image shadowImg;
	private Image spareImage;
	/**
	 * Tracks how many items are held. Trades adjust it by net change: use one and gain one leaves
	 * it unchanged, and use one and gain two adds 1.
	 */
	private int itemCount;

	
	private void renderStoneRoom() {
		// The frame is reset to 0 every frame. It becomes 2 only while standing in the pickup zone
		// below, and the handler needs frame 2 to take the gem.
		player.frame = 0;
		// 主角中心点坐标
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage = loadImage("publicroom");
		drawClippedImage(graphics, roomImage, 0, 0, roomImage.getWidth(), roomImage.getHeight(), 0, 0,
			0);
		if (lockImage == null) lockImage = loadImage("wuzi2");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (altarImage ==null) altarImage = loadImage("dashitai");
		graphics.drawImage(altarImage, 70, 130, 0);
		// The rock image is only reloaded while flags[10] is 0. Once the handler nulls it after
		// use, it stays hidden.
		if (ribbonImage == null && flags[10] == 0) {
			ribbonImage = loadImage("shitou_room4");
		}
		if (ribbonImage != null) {
			graphics.drawImage(ribbonImage, 100, 110, 0);
		}
		if (brokenWallImage == null)
			brokenWallImage = loadImage("pobu");
		graphics.drawImage(brokenWallImage, 95, 140, 0);
		if (flags[10] == 1 && flags[11] == 0) {
			if (clockImage == null)
				clockImage = loadImage("lvbaoshi");
			graphics.drawImage(clockImage, 124, 120, 0);
			if (px > 122 && px < 137 && py > 122 && py < 147) {
				player.frame = 2;
			}
		}
	}
	private void handleStoneRoomKey(int paramInt) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (paramInt == Canvas.KEY_NUM0 && lastKey == 69) {
			// The room images are released before sceneId changes. lockImage is shared by every
			// room with a different picture, so it must be null for the next room to load its own.
			exitStoneRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && paramInt == Canvas.KEY_NUM5
				&& flags[10]==0) {
			 
		}
		// This broad wall region overlaps the smaller zones checked next. Those checks run later
		// so their message replaces this one.
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 30 && py < 150 && paramInt == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";
		}
		if (player.frame == 0 && paramInt == Canvas.KEY_NUM5) {
			if (px > 140 && px < 180 && py > 150 && py < 200) {
				message = "一个石台";
			}
			if (px > 95 && px < 140 && py > 140 && py < 183) {
				message = "小块破布";
			}
			if (px > 100 && px < 145 && py > 110 && py < 150
					&& flags[10] == 0) {
				message = "奇怪的石头，一定有什么用处..";
			}
		}
		if (player.frame == 1 && flags[10] == 0) {
			if (items[itemIndex].extra == 10) {
				if (px > 100 && px < 145 && py > 110 && py < 150
						&& paramInt == Canvas.KEY_NUM5) {
					removeItem(10, 1);
					ribbonImage = null;
					gearImage = null;
					message = "石头的表皮脱落，露出一块翠绿色的宝石";
					itemCount--;
				}
			}
		}
		if (player.frame == 2) {
			if (flags[10] == 1 && flags[11] == 0) {
				if (px > 122 && px < 137 && py > 122 && py < 147
						&& paramInt == Canvas.KEY_NUM5) {
					addItemSprite(clockImage, 11, 1, 0, 0, 15, 25);
					message = "得到绿宝石";
					itemCount++;
				}
			}
		}
	}
	private void exitStoneRoom() {
		lockImage = null;
		altarImage = null;
		ribbonImage = null;
		brokenWallImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderKeyRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) {
			roomImage = loadImage("publicroom");
	}
		graphics.drawImage(roomImage, 0, 0, 0);
		if (lockImage == null)
			lockImage = loadImage("wuzi3");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (imgKey == null)
			imgKey = loadImage("yinyaoshi");
		try {
			// The key sprite is rebuilt only while flags[5] is 0, so after pickup the nulled
			// sprite is not redrawn.
			if (cellSprite == null && flags[5] == 0) {
				cellSprite = new Sprite(imgKey, 1);
				cellSprite.x = 40;
				cellSprite.y = 170;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cellSprite != null) {
			cellSprite.draw(graphics);
			if (player.collidesWith(cellSprite)) {
				player.frame = 2;
			}
		}
		if (imgKey != null && flags[5] == 1) {
			// == compares references. It matches only because the handler assigns this same string
			// literal, and Java interns literals.
			if (message == "得到一把石头钥匙") {
				// Anchored at the bottom-right: x is screenWidth minus the image width, and y is
				// screenHeight - 50 + fontHeight.
				graphics.drawImage(imgKey, screenWidth - imgKey.getWidth(),
						screenHeight - 50 + fontHeight, 0);
			}
		}
	}
	private void handleKeyRoomKey(int paramInt) {
		if (paramInt == Canvas.KEY_NUM0 && lastKey == 69) {
			exitKeyRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && flags[5] == 0) {
			if (paramInt == Canvas.KEY_NUM5) {
			}
		}
		if (player.frame == 0 && paramInt == Canvas.KEY_NUM5) {
			if (player.x > 0 && player.x < screenWidth && player.y > 30
					&& player.y < 150) {
				message = "神秘的象形文字和图腾";
			}
		}
		if (player.frame == 2) {
			if (cellSprite != null && player.collidesWith(cellSprite)) {
				if (paramInt == Canvas.KEY_NUM5 && flags[5] == 0) {
					addItemSprite(imgKey, 5, 1, 0, 0, 25, 25);
					message = "得到一把石头钥匙";
					cellSprite = null;
					itemCount++;
				}
			}
		}
	}
	private void exitKeyRoom() {
		lockImage = null;
		cellSprite = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderBoxRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) {
			roomImage = loadImage("publicroom");
	}
		drawClippedImage(graphics, roomImage, 0, 0, roomImage.getWidth(), roomImage.getHeight(), 0, 0,
			0);
		if (lockImage == null)
			lockImage = loadImage("wuzi4");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (boxImage == null)
			boxImage = loadImage("xiangzi2");
		graphics.drawImage(boxImage, 10, 142, 0);
		// gearImage must be loaded here before the box is opened, because the handler passes it to
		// addItemSprite.
		if (flags[9] == 1 && gearImage == null) {
			gearImage = loadImage("lvyaoshui");
		}
	}
	private void handleBoxRoomKey(int paramInt) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (paramInt == Canvas.KEY_NUM0 && lastKey == 69) {
			exitBoxRoom();
			sceneId = 0;
		}
		if (player.frame == 0) {
			if (px > 0 && px < screenWidth && py > 30
					&& py < 150 && paramInt == Canvas.KEY_NUM5) {
				message = "神秘的象形文字和图腾";
			}
			if (paramInt == Canvas.KEY_NUM5 && px > 10 && px < 76 && py > 142
					&& py < 182) {
				if (flags[9] != 2) {
					message = "又一个上了锁的箱子";
				}
			}
		}
		/*用青铜钥匙打开箱子，钥匙用掉，得到绿药水*/
 		if (player.frame == 1 && flags[9] == 1) {
			if (paramInt == Canvas.KEY_NUM5 && px > 10 && px < 74			
				&& py > 142 && py < 182) {
				if (items[itemIndex].extra == 9) {
					// Uses the bronze key and adds the green potion in its place, so itemCount is
					// left unchanged.
					removeItem(9, 2);
					imgCopper = null;
					addItemSprite(gearImage, 10, 0, 0, 0, 10, 12);
					message = "打开箱子拿到绿药水";
				}
			}
		}
	}
	private void exitBoxRoom() {
		lockImage = null;
		boxImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderWaterRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		if (lockImage == null)
			lockImage = loadImage("wuzi5");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (brokenWallImage == null)
			brokenWallImage = loadImage("pobu");
		if (boxImage == null)
			boxImage = loadImage("xiangzi2");
		graphics.drawImage(boxImage, 100, 182, 0);
		try {
			if (bonusSprite == null && flags[6] == 0) {
				bonusSprite = new Sprite(loadImage("shitousuo"), 1);
				bonusSprite.x = 127;
				bonusSprite.y = 196;
			}
			if (imgBox == null && flags[6] == 0) {
			 
				imgBox = loadImage("shui");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bonusSprite != null) {
			bonusSprite.draw(graphics);
		}
		// The cloth is drawn over the lock while flags[0] is 0, then moved aside to 90,212 once
		// removed.
		if (brokenWallImage != null) {
			if (flags[0] == 0) {
				graphics.drawImage(brokenWallImage, 110, 188, 0);
			}
			else if (flags[0] == 1) {
				graphics.drawImage(brokenWallImage, 90, 212, 0);
			}
		}
		if (px > 110 && px < 160 && py > 188 && py < 218 && flags[0] == 0) {
			if (player.frame == 0) {
				
			}
		}
	}
	private void handleWaterRoomKey(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && lastKey == 69) {
			exitWaterRoom();
			sceneId = 0;
		}
		if (px > 0 && px < screenWidth && py > 30 && py < 150
				&& player.frame == 0 && keyCode == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";
		}
		if (px > 100 && px < 145 && py > 182 && py < 219 && flags[0] == 0
				&& player.frame == 0) {
			if (keyCode == Canvas.KEY_NUM5) {
				message = "拿掉破布";
				flags[0] = 1;
			}
		} else if (px > 112 && px < 168 && py > 190 && py < 224
				&& flags[0] == 1 && flags[6] == 0 && player.frame == 0) {
			if (keyCode == Canvas.KEY_NUM5) {
				message = "上锁了，我需要一把钥匙..";
			}
		}
		if (player.frame == 1 && flags[5] == 1) {
			if (items[itemIndex].extra == 5) {
				// Opening the box needs the cloth already removed and the player touching the lock
				// sprite.
				if (bonusSprite != null && flags[0] == 1 && keyCode == Canvas.KEY_NUM5) {
					if (player.collidesWith(bonusSprite)) {
						player.frame = 0;
						busy = false;
						// -1 means no item is selected. Branches for frame 1 index
						// items[itemIndex], so frame is set to 0 first.
						itemIndex = -1;
						bonusSprite = null;
						removeItem(5, 2);
						addItemSprite(imgBox, 6, 1, 0, 0, 15, 15);
						message = "打开箱子，得到一罐水";
					}
				}
			}
		}
	}
	private void exitWaterRoom() {
		lockImage = null;
		brokenWallImage = null;
		bonusSprite = null;
		boxImage= null;
		player.x = 120;
		player.y = 220;
	}
	private void renderRoom8() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
				// This room uses its own background. Dropping the shared room image forces the
				// other rooms to reload it.
				roomImage=null;
				if(mailImage==null){ mailImage = loadImage("room8");}
		graphics.drawImage(mailImage, 0, 0, 0);
		
		try {
			if (grassSprite == null) {
				grassSprite = new Sprite(loadImage("zacao"), 1);
				grassSprite.x = -30;
				grassSprite.y = 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (grassSprite != null) {
			grassSprite.draw(graphics);
		}
		// The mural, and the images for the jewel and bronze key, appear only after both flags[3]
		// and flags[6] reach 2. The handler needs those images loaded here first.
		if (flags[3] == 2 && flags[6] == 2) {
			if (petalImage ==null) {
				petalImage = loadImage("room8hua");
			}
			graphics.drawImage(petalImage, 10, 20, 0);
			if (imgCopper == null && flags[9] == 0) {
				imgCopper = loadImage("yaoshi");
			}
			
			if (imgJewel == null && flags[8] == 0) {
				imgJewel = loadImage("hongbaoshi");
			}
		}
	}
	private void handleRoom8Key(int paramInt) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (paramInt == Canvas.KEY_NUM0 && lastKey == 69) {
			exitRoom8();
			sceneId = 0;
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 25 && py < 145
				&& (flags[3] != 2 || flags[6] != 2) && paramInt == Canvas.KEY_NUM5) {
			message = "隐约可以看到一些图案";
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 25 && py < 145
				&& flags[3] == 2 && flags[6] == 2 && flags[7] != 2 && paramInt == Canvas.KEY_NUM5) {
			message = "这壁画一定还有其它的秘密..";
		}
	 
		if (player.frame == 0 && grassSprite != null) {
			if (paramInt == Canvas.KEY_NUM5
					&& player.collidesWith(grassSprite)) {
				message = "杂草...";
			}
		}
		if (player.frame == 1) {
			if (flags[3] == 1 && paramInt == Canvas.KEY_NUM5 && px > hotspots[11][0] && px < hotspots[11][2] && py > hotspots[11][1] && py < hotspots[11][3]) {
				// This item only works after the water has been used (flags[6] == 2). Used first,
				// nothing happens.
				if (items[itemIndex].extra == 3 && flags[6] == 2) {
					removeItem(3, 2);
					wallItemImage = null;
					message = "太神奇了，墙壁上竟显现出一副壁画";
					itemCount--;
					// Each successful use returns, so the later branches never see the flags just
					// changed by this same key press.
					return;
				}
			}
			if (flags[6] == 1 && paramInt == Canvas.KEY_NUM5 && px > hotspots[11][0] && px < hotspots[11][2] 
					&& py > hotspots[11][1] && py < hotspots[11][3]) {
				if (items[itemIndex].extra == 6) {
					removeItem(6, 2);
					imgBox= null;
					if (flags[3] >= 0 && flags[3] != 2) {
						message = "把水泼到了墙壁上";
					} else if (flags[3] == 2) {
						message = "太神奇了，墙壁上竟显现出一副壁画";
					}
					itemCount--;
					return;
				}
			}
			if (flags[3] == 2 && flags[6] == 2 && flags[7] == 1 && paramInt == Canvas.KEY_NUM5
					&& px > 87 && px < 112 && py > 28 && py < 50 && flags[8] == 0) {
				if (items[itemIndex].extra == 7) {
					removeItem(7, 2);
					magnifierImage = null;
					addItemSprite(imgJewel, 8, 1, 0, 0, 15, 25);
					addItemSprite(imgCopper, 9, 1, 0, 0, 15, 25);
					message = "得到红宝石和青铜钥匙";
					// One item is used and two are gained, so the net change is +1.
					itemCount++;
					return;
				}
			}
		}
	}
	 
	private void exitRoom8() {
		mailImage = null;
		grassSprite = null;
		petalImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderSkullRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		if (lockImage == null)
			lockImage = loadImage("wuzi6");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (arrowImage == null)
			arrowImage = loadImage("jintouxiang");
		 
		if (grassImage == null)
			grassImage = loadImage("zacao");
		graphics.drawImage(grassImage, 20, 180, 0);
		// Pickup zone runs from x 152 to the right edge, in the bottom 30 pixels. On a 320-high
		// screen, that is py 291..319.
		if (px > 152 && px < screenWidth && py > screenHeight - 30
				&& py < screenHeight) {
			if (flags[4] == 0) {
				player.frame = 2;
			}
		}
	}
	 
	private void handleSkullRoomKey(int paramInt) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (paramInt == Canvas.KEY_NUM0 && lastKey == 69) {
			exitSkullRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && flags[4] == 0) {
			if (paramInt == Canvas.KEY_NUM5) {
				message = "地板下好象藏着什么东西";
			}
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 30 && py < 150 && paramInt == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";						
		}
		if (player.frame == 2 && px > 152 && px < screenWidth
				&& py > screenHeight - 30 && py < screenHeight) {
			if (paramInt == Canvas.KEY_NUM5 && flags[4] == 0) {
				// arrowImage was loaded by the render method. It is not cleared on exit, because
				// the portrait room draws it once flags[4] == 2.
				addItemSprite(arrowImage, 4, 1, 0, 0, 25, 26);
				message = "得到一个黄金头骨";
				itemCount++;
			}
		}
	}
	private void exitSkullRoom() {
		lockImage = null;
		grassImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderStickRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage= loadImage("publicroom");
		drawClippedImage(graphics, roomImage, 0, 0, roomImage.getWidth(), roomImage.getHeight(), 0, 0,
			0);
		if (lockImage == null)
			lockImage = loadImage("wuzi7");
		graphics.drawImage(lockImage, 70, 30, 0);
		// The zone is hotspots[10] with its left edge moved 4 right and both vertical edges moved
		// 10 up. For example, {40,60,90,100} gives px 45..89 and py 51..89.
		if (px > hotspots[10][0] + 4 && px < hotspots[10][2]
				&& py > (hotspots[10][1] - 10)
				&& py < (hotspots[10][3] - 10) && flags[2] == 0) {
			player.frame = 2;
			// Set every frame while inside the zone, so this message keeps coming back while the
			// player stays there.
			message = "这怎么有一根木棒，可能会有用处...";
		}
		if (coinStackImage == null && flags[2] == 0)
			coinStackImage = loadImage("mubang");
		if (coinStackImage != null && flags[2] == 0) {
			graphics.drawImage(coinStackImage, 60, -15, 0);
		}
	}
	private void handleStickRoomKey(int paramInt) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (paramInt == Canvas.KEY_NUM0 && lastKey == 69) {
			exitStickRoom();
			sceneId = 0;
		}
		if (player.frame == 0) {
			if (paramInt == Canvas.KEY_NUM5 && px > 0 && px < screenWidth
					&& py > 16 && py < 145 && flags[2] == 0) {
					message = "神秘的象形文字和图腾";
				}
			if (paramInt == Canvas.KEY_NUM5 && px > 0 && px < screenWidth
					&& py > 0 && py < 16) {
					message = "屋梁...";
			}
		}
		if (player.frame == 2) {
			if (paramInt == Canvas.KEY_NUM5 && flags[2] == 0) {
				// A fresh image is loaded here rather than reusing coinStackImage.
				addItemSprite(loadImage("mubang"), 2, 1, 0, 0, 25, 25);
				message = "得到木棒";
				itemCount++;
			}
		}
	}
	private void exitStickRoom() {
		lockImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderPortraitRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		if (lockImage == null)
			lockImage = loadImage("wuzi8");
		graphics.drawImage(lockImage, 70, 30, 0);
		if (boxImage == null)
			boxImage = loadImage("xiangzi2");
		if (magnifierImage == null && flags[7] == 0) {
			magnifierImage = loadImage("fangdajing");
		}
		 
		try {
			// bonusSprite is shared with the water room. It is only rebuilt here while flags[7] is
			// 0.
			if (bonusSprite == null && flags[7] == 0) {
				bonusSprite = new Sprite(loadImage("shitousuo"), 1);
				bonusSprite.x = 26;
				bonusSprite.y = 204;
			}
			if (cardSprite == null) {
				cardSprite = new Sprite(loadImage("touxiangkulou"), 1);
				cardSprite.x = 18;
				cardSprite.y = 200;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		graphics.drawImage(boxImage, 0, 185, 0);
		if (bonusSprite != null) {
			bonusSprite.draw(graphics);
		}
		if (cardSprite != null) {
			cardSprite.draw(graphics);
		}
		if (flags[4] == 2) {
			if (arrowImage == null)
				arrowImage = loadImage("jintouxiang");
			if (arrowImage != null) {
				// Drawn at the same spot as cardSprite once flags[4] == 2.
				graphics.drawImage(arrowImage, 18, 200, 0);
			}
		}
		if (bonusSprite != null) {
		}
	}
}
