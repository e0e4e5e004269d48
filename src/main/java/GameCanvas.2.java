import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game and steps it from its own thread, repainting about every 80 ms while running is
 * true.
 */
public class GameCanvas extends FullCanvas implements Runnable{
	
    /**
     * 屏幕的宽和高
     */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * 键盘按键
	 */
	private static int keyUp;
	private static int keyDown;
	private static int keyLeft;
	private static int keyRight;
	private static int fireKeyCode;
	private static int keyFireAlt;
	private static int keyMenu;
	public static final int ANCHOR_TOP = 0;	
	public static final int ANCHOR_BOTTOM = 2;
	public static int menuIndex = 0; 
    private static final byte ACTION_NONE = -1;
	/**
	 * 字体高度
	 */
	private static final Font smallFont = Font.getFont(0, 0, 8);
	private int fontHeight = smallFont.getHeight();
    
	private Image splashImage;
	private Image flashImage2;
	private Thread gameThread;
	private boolean inDialog;
	private String[] textLines;
	private byte animMode;
	private int stateTimer;
	private int frameCount;
	private boolean active = false;
	private boolean menuOpen = false;
	public Graphics graphics;
	public static boolean running = true;
	private byte sceneId;
	private Sprite playerSprite;
	private int[] flags;
	private Sprite[] items;
	private int itemIndex;
	private Sprite heldItem;
	private String message;
	private boolean inventoryOpen;
    public int[][] hotspots;
	public boolean itemInUse;
	private Image introBackground;
	private Image introForeground;
	private Image introOverlay;
	private boolean introDone;
	private byte introPage;
	private Image backgroundImage;
	private Sprite fxOne;
	private Image frameImage;
	private boolean soundMenuOpen;
	private boolean helpOpen;
	private Image cursorImage;
	private Image loadingImage;
	private int loadProgress;
	private int tickCount;
	private Image toolbarImage;
	private Image panelImage;
	private Image arrowImage;
	private Image sceneFrameImage;
	private int sceneTimer;
	private Image iconImage;
	private Image titleImage;
	private Image borderImage;
	private Image introFrame;
	private int introScrollY;
	private boolean introShowing;
	private Image introPicture;
	private Sprite bookSprite;
	private Sprite npcSprite;
	private int arrowDirection = -1;
	private Image doorImage;
	private int hintTimer;
	private Image statueImage;
	private Image puzzleImage;
	private Image pieceImage;
	private Image keyImage;
	private Sprite targetSprite;
	private Image wallImage;
	private Image floorImage;
	private Sprite[] sceneSprites;
	private Image tileImage;
	private Image markerImage;
	private boolean showHint;
	private Image hintImage;
	private Image itemImage;
	private int itemCount;

	/**
	 * 按键处理：开场、暂停菜单、声音设置和各场景
	 * @param keycode
	 */
	private void handleKey(int keycode) {
		// The first fire or menu press during the intro switches to the scrolling text and frees
		// the picture images. The scroll starts 19 lines above the bottom; with screenHeight 208
		// and fontHeight 10, introScrollY starts at 18.
		if (!introDone && !introShowing && (keycode == fireKeyCode || keycode == keyMenu)) {
			introShowing = true;
			introForeground = null;
			introBackground = null;
			introFrame = null;
			introScrollY = screenHeight - 18 * fontHeight - fontHeight;
			introPicture = null;
			return;
		}
		// While the text is showing, any key turns a page. On the fourth press the intro ends, all
		// intro images are released and flags[31] is set.
		if (!introDone && introShowing) {
			introPage++;
			if (introPage == 4) {
				introDone = true;
				introShowing = false;
				introBackground = null;
				introForeground = null;
				introOverlay = null;
				introFrame = null;
				textLines = null;
				borderImage = null;
				message = "前面的神像下好象有一本圣经";
				flags[31] = 1;
				System.gc();
			}
			return;
		}
		// While flags[19] is 4, keys are ignored unless flags[17] is 20.
		if (flags[19] == 4 && flags[17] != 20) {
			return;
		}
		// When flags[17] is 20, any key leaves to the menu.
		if (flags[17] == 20) {
			exitToMenu();
			active = false;
			animMode = 1;
			frameCount = 0;
			return;
		}
		if (keycode == fireKeyCode && !menuOpen && !helpOpen && !soundMenuOpen) {
			// Fire becomes 53 (the '5' key) whenever no pause, help or sound screen is up, so
			// scene handlers that test 53 also answer to fire. After this swap, fire no longer
			// matches the test below, so only the menu key opens the pause menu during play.
			keycode = 53;
		}
		if (keycode != keyMenu && keycode != fireKeyCode || menuOpen) {
			if (menuOpen) {
				if (keycode == keyFireAlt || keycode == fireKeyCode) {
					// menuIndex runs 0..3 and wraps at both ends: resume, sound, help, exit.
					if (menuIndex == 0) {
						menuOpen = false;
						return;
					}
					if (menuIndex == 1) {
						soundMenuOpen = true;
						menuOpen = false;
						return;
					}
					if (menuIndex == 2) {
						helpOpen = true;
						menuOpen = false;
						return;
					}
					if (menuIndex == 3) {
						exitToMenu();
						active = false;
						animMode = 1;
						frameCount = 0;
						return;
					}
				}
				// 50 and 56 are the MIDP key codes for '2' and '8', so the number pad works
				// alongside the direction keys.
				if (keycode == keyUp || keycode == 50) {
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = 3;
					}
				}
				if (keycode == keyDown || keycode == 56) {
					menuIndex++;
					if (menuIndex > 3) {
						menuIndex = 0;
					}
				}
			}
			// Sound has only two states, so both up and down toggle it.
			if (soundMenuOpen) {
				if (keycode == keyUp || keycode == 50) {
					Settings.soundOn = !Settings.soundOn;
				}
				if (keycode == keyDown || keycode == 56) {
					Settings.soundOn = !Settings.soundOn;
				}
			}
			// The invalid-use message from the previous key is consumed here. The item is dropped
			// and the player frame returns to 0 before the message is cleared.
			if (message.equals("无效使用！")) {
				itemInUse = false;
				playerSprite.frame = 0;
				triggerEffect(4);
			}
			// Messages last only until the next key press.
			message = "";
			triggerEffect(3);
			if (inventoryOpen && !menuOpen && !helpOpen && !soundMenuOpen) {
				handleInventoryKey(keycode);
			} else {
				// In frame 1, key 5 presets the "无效使用！" message before dispatch. A scene handler
				// that accepts the held item overwrites it; if it survives to the check below, the
				// item use is cancelled.
				if (playerSprite.frame == 1 && keycode == 53) {
					message = "无效使用！";
				} else {
					message = "";
				}
				// 1键打开物品栏，并按物品数量定位选中项
				if (keycode == 49 && flags[19] != 3 && loadProgress == 69 && !menuOpen && !helpOpen && !soundMenuOpen) {
					inventoryOpen = true;
					// Places the inventory selection by item count: 1→0, 2–3→1, 4→2, 5–11→3. Any
					// other count, including 0, keeps the previous itemIndex.
					switch (itemCount) {
					case 1:
						itemIndex = 0;
						break;
					case 2:
					case 3:
						itemIndex = 1;
						break;
					case 4:
						itemIndex = 2;
						break;
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						itemIndex = 3;
						break;
					default:
						break;
					}
				}
				if (keycode == fireKeyCode) {}
				if (loadProgress == 69 && !menuOpen && !helpOpen && !soundMenuOpen) {
					if (sceneId == 0) {
						handleMapClick(keycode);
					} else if (sceneId == 20) {
						handleScene20(keycode);
					} else if (sceneId == 2) {
						handleScene2(keycode);
					} else if (sceneId == 3) {
						handleScene3(keycode);
					} else if (sceneId == 4) {
						handleScene4(keycode);
					} else if (sceneId == 5) {
						handleScene5(keycode);
					} else if (sceneId == 6) {
						handleScene6(keycode);
					} else if (sceneId == 7) {
						handleScene7(keycode);
					} else if (sceneId == 8) {
						handleScene8(keycode);
					} else if (sceneId == 9) {
						handleScene9(keycode);
					} else if (sceneId == 10) {
						handleScene10(keycode);
					} else if (sceneId == 11) {
						handleScene11(keycode);
					} else if (sceneId == 12) {
						handleScene12(keycode);
					} else if (sceneId == 13) {
						handleScene13(keycode);
					} else if (sceneId == 14) {
						handleScene14(keycode);
					} else if (sceneId == 15) {
						handleScene15(keycode);
					} else if (sceneId == 16) {
						handleScene16(keycode);
					} else if (sceneId == 17) {
						handleScene17(keycode);
					} else if (sceneId == 21) {
						handleScene21(keycode);
					} else if (sceneId == 18) {
						handleScene18(keycode);
					} else if (sceneId == 19) {
						handleScene19(keycode);
					} else if (sceneId == ACTION_NONE) {
						handleSceneNone(keycode);
					}
					// setPlayerInput runs after the scene handler, so the same key press both acts
					// in the scene and moves the cursor.
					checkFire(keycode);
					setPlayerInput(keycode);
				}
				if (message.equals("无效使用！")) {
					itemInUse = false;
					playerSprite.frame = 0;
					prepareEffect(4);
					triggerEffect(1);
					startEffect(4);
					queueEffect(4);
				} else if (!inventoryOpen && (message.startsWith("得到") || message.startsWith("喀嚓")
						|| message.startsWith("打开"))) {
					prepareEffect(3);
					triggerEffect(1);
					startEffect(3);
					queueEffect(3);
				}
			}
			return;
		}
		// Reached by the menu key during play, or by fire or menu on the help or sound screen.
		// Either way the pause menu opens and the other two screens close.
		menuOpen = true;
		helpOpen = false;
		soundMenuOpen = false;
	}

	/**
	 * 绘制声音设置界面
	 */
	private void drawSoundMenu() {
		if (soundMenuOpen) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setFont(smallFont);
			graphics.setColor(255, 0, 0);
			graphics.drawString("声 音 设 置", (screenWidth - smallFont.stringWidth("声 音 设 置")) / 2, 8, 0);
			graphics.setColor(255, 255, 255);
			if (Settings.soundOn) {
				graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2,
						screenHeight / 2 - 15, 0);
				graphics.setColor(255, 0, 0);
				// The red 7×7 square, 15 px left of the labels, marks the selected option. Both
				// labels use the width of "打开声音" so they line up.
				graphics.fillRect((screenWidth - smallFont.stringWidth("打开声音")) / 2 - 15, screenHeight / 2 - 13, 7, 7);
				graphics.setColor(200, 200, 200);
				graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2,
						screenHeight / 2 + 5, 0);
			} else {
				graphics.setColor(200, 200, 200);
				graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2,
						screenHeight / 2 - 15, 0);
				graphics.setColor(255, 255, 255);
				graphics.drawString("关闭声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2,
						screenHeight / 2 + 5, 0);
				graphics.setColor(255, 0, 0);
				graphics.fillRect((screenWidth - smallFont.stringWidth("打开声音")) / 2 - 15, screenHeight / 2 + 7, 7, 7);
			}
		}
	}

	/**
	 * 绘制帮助信息界面
	 */
	private void drawHelp() {
		if (helpOpen) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setFont(smallFont);
			graphics.setColor(255, 0, 0);
			graphics.drawString("帮 助 信 息", (screenWidth - smallFont.stringWidth("帮 助 信 息")) / 2, 2, 0);
			graphics.setColor(255, 255, 255);
			graphics.drawString("提示:", 3, 10 + fontHeight, 0);
			graphics.drawString("1键:查看物品工具栏", 3, 16 + 2 * fontHeight, 0);
			graphics.drawString("2/4/6/8方向键移动鼠标", 3, 16 + 3 * fontHeight, 0);
			graphics.drawString("5键:点击物品或使用道具", 3, 16 + 4 * fontHeight, 0);
			graphics.drawString("3键:翻转拼图游戏的图片", 3, 16 + 5 * fontHeight, 0);
			graphics.drawString("0键:退出房间", 3, 16 + 6 * fontHeight, 0);
		}
	}

	private void checkFire(int keycode) {
		if (keycode == 53 && itemInUse) {}
	}

	private void drawCursorIfIdle() {
		if (!inventoryOpen && !menuOpen) {
			drawCursor();
		}
	}

	/**
	 * 绘制四周边框
	 */
	private void drawBorder() {
		if (borderImage == null) {
			borderImage = loadImage("bian_");
		}
		drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), 0, 0, 0);
		graphics.drawImage(borderImage, borderImage.getWidth(), 0, 0);
		drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), 0, 55, 1);
		// The same border piece is used four times: flipped, plain, rotated and vertically flipped
		// at y 55 against the right edge.
		drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), screenWidth - borderImage.getWidth(), 55, 2);
	}
	
	/**
	 * 在剪切框内用 DirectGraphics 变换绘制图片
	 * @param g 渲染的图形上下文 g
	 * @param image 要渲染的原图
	 * @param x0,y0 原图内的偏移
	 * @param width,height 剪切框的宽度和高度
	 * @param clipX,clipY 剪切框的位置
	 * @param type 变换类型：0 水平翻转，1 旋转180度，2 垂直翻转
	 */
	void drawClippedImage(Graphics g, Image image, int x0, int y0,
			int width, int height, int clipX, int clipY, int type) {
		// Clips to width×height at (clipX, clipY). The image's right edge lands at clipX + x0 +
		// width. With x0 = 0 and width equal to the image width, the image is drawn at clipX. y0
		// shifts the image up.
		g.setClip(clipX, clipY, width, height);
		switch (type) {
		case 0:
			/* FLIP_HORIZONTAL */
			DirectUtils.getDirectGraphics(g).drawImage(image, clipX + x0
					+ width - image.getWidth(), clipY - y0, 0, 8192);
			break;
		case 1:
			/* ROTATE_180 */
			DirectUtils.getDirectGraphics(g).drawImage(image, clipX + x0
					+ width - image.getWidth(), clipY - y0, 0, 180);
			break;
		case 2:
			/* FLIP_VERTICAL */
			DirectUtils.getDirectGraphics(g).drawImage(image, clipX + x0
					+ width - image.getWidth(), clipY - y0, 0, 16384);
			break;
		default:
			break;
		}
		// The clip is always reset to the full screen afterwards, so callers cannot rely on a clip
		// set before the call.
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * 底部进度条动画
	 */
	private void drawProgressBar() {
		if (loadingImage == null) {}
		graphics.setColor(143, 117, 160);
		graphics.drawRect((screenWidth - 75) / 2, screenHeight - 4, 75, 4);
		// Advances 3 px on every call, so the bar grows one step per painted frame.
		loadProgress += 3;
		graphics.setColor(171, 5, 134);
		graphics.fillRect((screenWidth - 75) / 2 + 1, screenHeight - 3, loadProgress, 2);
	}
	
	/** 
	 *  在屏幕指定位置(x，y)用白色font绘制字符串
	 */
	private void drawWhiteText(String str,int startX,int startY){
		graphics.setColor(255, 255, 255);
		graphics.setFont(smallFont);
		graphics.drawString(str, startX, startY, 0);
	}

	private void showNoticeEffect() {
		prepareEffect(3);
		triggerEffect(1);
		startEffect(3);
		queueEffect(3);
	}
	
	/**
	 * 场景 0 的点击处理：神像、石门和各个热区
	 * @param keycode
	 */
	private void handleMapClick(int keycode) {
        int px = playerSprite.x;//人物对象x坐标点
        int py = playerSprite.y;//人物对象y坐标点
        switch (playerSprite.frame) {
        case 0:
            if (px > 25 && px < screenWidth && py > 0 && py < screenHeight && flags[31] == 1 && keycode == 53) {}
            if (fxOne != null && px > fxOne.x && px < fxOne.x + 23 && py > fxOne.y && py < fxOne.y + 48 && keycode == 53) {
                message = "波赛东的神像";
            }
            if (px > 132 && px < 147 && py > 138 && py < 168 && flags[12] == 1 && keycode == 53) {
                message = "这有一扇门";
            }
            break;
        case 1:
            // Only an item whose extra is 12 opens the door, and only inside the door rectangle.
            // The item is consumed and itemCount drops.
            if (keycode == 53 && flags[12] == 1 && items[itemIndex].extra == 12 && px > 132 && px < 147 && py > 138 && py < 168) {
                removeItem(12, 2);
                message = "来到水坛...";
                releaseSceneImages();
                sceneId = 20;
                sceneTimer = 0;
                itemCount--;
            }
            break;
        case 2:
            // The return keeps the pickup press from also triggering a hotspot under the cursor.
            if (keycode == 53 && flags[1] == 0 && arrowDirection == -1 && bookSprite != null && playerSprite.collidesWith(bookSprite)) {
                addItemSprite(frameImage, 1, 1, 0, 0, 24, 24);
                message = "喀嚓..两边的石门有些松动原来这是个机关";
                bookSprite = null;
                itemCount++;
                return;
            }
            // Each hotspots row is {left, top, right, bottom} with exclusive bounds. The first
            // matching row wins. Row i leads to scene i + 2.
            if (px > hotspots[0][0] && px < hotspots[0][2] && py > hotspots[0][1] && py < hotspots[0][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 2;
                }
            } else if (px > hotspots[1][0] && px < hotspots[1][2] && py > hotspots[1][1] && py < hotspots[1][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 3;
                }
            } else if (px > hotspots[2][0] && px < hotspots[2][2] && py > hotspots[2][1] && py < hotspots[2][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 4;
                }
            } else if (px > hotspots[3][0] && px < hotspots[3][2] && py > hotspots[3][1] && py < hotspots[3][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 5;
                }
            } else if (px > hotspots[4][0] && px < hotspots[4][2] && py > hotspots[4][1] && py < hotspots[4][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 6;
                }
            } else if (px > hotspots[5][0] && px < hotspots[5][2] && py > hotspots[5][1] && py < hotspots[5][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 7;
                }
            } else if (px > hotspots[6][0] && px < hotspots[6][2] && py > hotspots[6][1] && py < hotspots[6][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 8;
                }
            } else if (px > hotspots[7][0] && px < hotspots[7][2] && py > hotspots[7][1] && py < hotspots[7][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = 9;
                }
            } else if (px > hotspots[8][0] && px < hotspots[8][2] && py > hotspots[8][1] && py < hotspots[8][3]) {
                if (keycode == 53) {
                    releaseSceneImages();
                    sceneId = (byte)10;
                }
            } else if (px > hotspots[9][0] && px < hotspots[9][2] && py > hotspots[9][1] && py < hotspots[9][3] && keycode == 53) {
                releaseSceneImages();
                sceneId = (byte)11;
            }
            //与神像发生碰撞时让神像开始移动
            if (fxOne != null && flags[12] == 1 && flags[13] == 1 && playerSprite.collidesWith(fxOne) && fxOne.extra == 0 && keycode == 53) {
                fxOne.extra = 1;
                fxOne.dx = -2;
            }
            break;
        default:
            break;
        }
    }

	/**
	 * 设置玩家移动
	 * @param keycode
	 */
	private void setPlayerInput(int keycode){
		if(playerSprite == null)	return;
		//向上移动
		if(keycode == keyUp || keycode == 50){
			playerSprite.dy = -5;
		}else if(keycode == keyLeft || keycode == 52){
			playerSprite.dx = -5;
		}else if(keycode == keyDown || keycode == 56){
			playerSprite.dy = 5;
		}else if(keycode == keyRight || keycode == 54){
			playerSprite.dx = 5;
		}
	}

	public void keyReleased(int keycode) {
		if (!active) return;
		if(playerSprite == null)	return;
        // Only in animMode 2 does releasing a key stop the cursor. Movement set by setPlayerInput
        // lasts while the key is held.
        switch (animMode) {
        case 2:
            playerSprite.dx = 0;
            playerSprite.dy = 0;
            break;
        default:
        	break;
        }
    }

	public void run() {
        long time1 = 0;
        long time2 = 0;
        while (running) {
            time1 = System.currentTimeMillis();
            // While a dialog is up, nothing is painted and tickCount stays still, but the loop
            // keeps its 80 ms pace.
            if (!inDialog) {
                tickCount++;
                repaint();
                serviceRepaints();
            }
            time2 = System.currentTimeMillis();
            try {
                // Targets an 80 ms frame by sleeping the remainder. A 30 ms frame sleeps 50 ms; a
                // frame longer than 80 ms sleeps 0.
                Thread.sleep(80L - (time2 - time1) > 0L ? 80L - (time2 - time1) : 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	private Image loadImage(String pngName) {
		System.out.println("load image "+ pngName+" !");

		try {
			// Loads /name.png from the jar root. Returns null if the resource cannot be created.
			return Image.createImage("/" + pngName + ".png");
		} catch (Exception e) {
			System.out.println("load image "+ pngName+" error !");

			return null;
		}
	}
	
	private void drawSplash() {
		if (null == this.splashImage) {
			splashImage = loadImage("sp");
		}
		if (null == this.flashImage2) {
			flashImage2 = loadImage("flash");
		}
		// Frames 1–9 show the flash image and 10–14 the splash. At 15 both are released, the timer
		// is reset and animMode advances. At 80 ms per frame that is about 0.7 s and 0.4 s.
		stateTimer++;
		if (stateTimer < 10) {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(flashImage2, (screenWidth - flashImage2.getWidth())
					/ 2, (screenHeight - flashImage2.getHeight()) / 2, 0);
		} else if (stateTimer < 15) {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(splashImage, (screenWidth - splashImage.getWidth())
					/ 2, (screenHeight - splashImage.getHeight()) / 2, 0);
		} else {
			stateTimer = 0;
			splashImage = null;
			flashImage2 = null;
			animMode++;
		}
	}
	
}
