import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameCanvas - 游戏画布
 * 负责界面渲染和场景管理
 */
public class GameCanvas extends FullCanvas implements Runnable
{
  /** 屏幕尺寸 */
  public static int screenWidth;
  
  public static int screenHeight;

  private static int idleCounter;
  private static int frameIndex;

  public static final int ANCHOR_BOTTOM = 2;

  /** 菜单选中索引 */
  public static int menuIndex = 0;

  private static final byte ACTION_NONE = -1;

  private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL); // 小字体
  /**
   * Read once from the shared small font and used for all menu layout.
   */
  private int fontHeight = smallFont.getHeight(); // 字体高度
  private Thread gameThread;       // 游戏线程
  private String[] textLines;      // 文本行数组
  private byte soundRef;
  private int scrollOffset;        // 滚动偏移量
  private boolean menuOpen = false; // 菜单是否打开
  public Graphics graphics;        // 图形上下文
  private Sounds  dialogA;
  private Sounds  dialogB;
  private Sounds  dialogC;
  private byte sceneId;
  private Sprite player;            // 玩家角色
  private int[] flags;            // 游戏标志数组
  private Sprite cursorSprite;
  private String message;
  private boolean dialogOpen;
  public boolean busy;
  private boolean doneFlag;
  private Image backCardImage;
  private Image imgMenu;
  private Image coverCardImage;
  private int levelNumber;
  private Image bgImage;
  private Image quitBackImage;
  private Image coverImage;
  private boolean blocked;
  private boolean ended;
  private Image imgButton;
  private Image cardImage;
  private int lastKey;
  private int dialogY;
  private Image buttonImage;
  private Image bannerImage;
  private Image panelImage;
  private Image[] imgFrames;
  private Image flashImage;
  private Image huotaiLeftImage;
  private Image crossImage;
  private int[][] hitBoxes;
  private Sprite[] doorSprites;
  private Image sceneImage;
  private Image boxImage2;
  private Sprite fieldSprite;
  private Sprite boardSprite;
  private Image charImage;
  private Image cardBackImage;
  private Image cardFrontImage;
  private Sprite menuBackSprite;
  private Sprite doorSprite;
  private Image dockImage;
  private boolean bgReady;
  private Image backButtonImage;
  private Image backdropImage;
  private Image dialogImage;
  private int[][] barColors;
  private Sprite extraSprite;
  private Image blueGemImage;
  private Image overlayImage;
  private int arrowY;
  private Image roomImage;
  private Image boxImage;
  private Image grassImage;
  private Image noteImage;
  private Image emblemImage;
  private Image keyImage2;
  private Image clockImage;
  private Image imgKey;
  private Image gearImage;
  private Image imgBox;
  private Image imgJewel;
  private Image imgCopper;
  private Image arrowImage;
  private Image coinStackImage;
  private Image magnifierImage;
  private Image jarImage;
  private Image pearlImage;
  private Image altarImage2;
  private Image spareImage;
  private Image crystalImage;
  private boolean transitionFade;
  private Image imgBell;
  private Image carImage;
  private int frameCount2;

  /**
   * 帮助页面
   * 显示游戏帮助信息
   */
  private void showHelp() {
    String msg1;
    try {
      if (backdropImage == null) {
      }
      if (textLines == null) {
        msg1 = "[游戏名称]\n";
        msg1 += "3D失落的世界\n";
        msg1 += "[开发商]\n";
        msg1 += "示例游戏工作室\n";
        msg1 += "[内容简介]\n";
        msg1 +=
          "一百万人中只有一人能揭开古老的秘密,你就是那个命中注定要去完成使命的人,上路前请备好你的勇气与智慧.失落的世界,消逝的文明,尘封的爱情,冒险在一次又一次的失败后继续,只为那璀璨的珠宝,精美的艺术,更为那前人的隐私,爱情的遗迹,冒险的路上惊心动魄.";
        msg1 += "\n[操作说明]\n";
        msg1 += "1键:查看物品工具栏\n";
        msg1 += "2键或上:向上移动鼠标\n";
        msg1 += "8键或下:向下移动鼠标\n";
        msg1 += "4键或左:向左移动鼠标\n";
        msg1 += "6键或右:向右移动鼠标\n";
        msg1 += "5键:点击物品或使用道具\n";
        msg1 += "3键:翻转拼图游戏中的图片\n";
        msg1 += "0键:退出房间\n";

        // Wrapped once and cached in textLines. The 10-pixel margin matches the x of 7 used when
        // drawing.
        textLines = wrapText(msg1, screenWidth - 10, smallFont);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.graphics.setFont(smallFont);
    this.graphics.setColor(100, 100, 255);
    this.graphics.drawString(
      "帮助信息",
      screenWidth / 2 - smallFont.stringWidth("帮助信息") / 2,
      8,
      0);
    this.graphics.drawString(
      "____________",
      screenWidth / 2 -
      smallFont.stringWidth("____________") /
      2,
      15,
      0);
    // The clamped offset is stored back, so scrolling can never stay outside the range this page
    // allows.
    this.scrollOffset = drawTextPageOffset(
        this.textLines,
        7,
        50,
        scrollOffset,
        11,
        smallFont);
  }

  /**
   * 声音设置页面
   * 显示声音开关设置
   */
  private void drawSoundSettings() {

    if (backdropImage == null) {
    }
    // The whole screen is cleared before the settings are drawn over it.
    this.graphics.setColor(1, 1, 1);
    this.graphics.fillRect(0, 0, screenWidth, screenHeight);

    this.graphics.setFont(smallFont);
    this.graphics.setColor(100, 100, 255);

    this.graphics.drawString(
      "声音设置",
      screenWidth / 2 - smallFont.stringWidth("声音设置") / 2,
      8,
      0);
    this.graphics.drawString(
      "____________",
      screenWidth / 2 -
      smallFont.stringWidth("____________") /
      2,
      13,
      0);

    // The selected option is drawn white with a "*" 12 pixels to its left. The other option is
    // grey.
    if (Sounds.soundEnabled) {
      this.graphics.setColor(255, 255, 255);
      this.graphics.drawString(
        "打开声音",
        (screenWidth -
            smallFont.stringWidth("打开声音")) /
        2,
        screenHeight / 2 - 15,
        0);
      this.graphics
        .drawString(
          "*",
          (screenWidth -
              smallFont.stringWidth("打开声音")) /
          2 - 12,
          screenHeight / 2 - 13,
          0);
      this.graphics.setColor(200, 200, 200);
      // Both labels are positioned by the width of "打开声音" so that they line up.
      this.graphics.drawString(
        "关闭声音",
        (screenWidth -
            smallFont.stringWidth("打开声音")) /
        2,
        screenHeight / 2 + 5,
        0);
    } else {
      this.graphics.setColor(200, 200, 200);
      this.graphics.drawString(
        "打开声音",
        (screenWidth -
            smallFont.stringWidth("打开声音")) /
        2,
        screenHeight / 2 - 15,
        0);
      this.graphics.setColor(255, 255, 255);
      this.graphics.drawString(
        "关闭声音",
        (screenWidth -
            smallFont.stringWidth("打开声音")) /
        2,
        screenHeight / 2 + 5,
        0);
      this.graphics
        .drawString(
          "*",
          (screenWidth -
              smallFont.stringWidth("打开声音")) /
          2 - 12,
          screenHeight / 2 + 7,
          0);
      releaseDialogImageIfMuted(0);
    }
  }

  /**
   * 关于页面
   * 显示开发商信息和联系方式
   */
  private void showAbout() {
    String msg1;
    try {
      if (backdropImage == null) {
      }
      if (this.textLines == null) {
        msg1 = "示例游戏工作室发行\n";
        msg1 += "客服电话: 4000000000\n";
        msg1 += "客服邮箱: service@studio.example\n";
        // Built only when textLines is null, so the help and about texts share the cache and one
        // must be cleared before switching to the other.
        this.textLines =
          wrapText(msg1, screenWidth - 10, smallFont);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.graphics.setFont(smallFont);
    this.graphics.setColor(100, 100, 255);
    this.graphics.drawString(
      "关于信息",
      screenWidth / 2 - smallFont.stringWidth("关于信息") / 2,
      8,
      0);
    this.graphics.drawString(
      "____________",
      screenWidth / 2 -
      smallFont.stringWidth("____________") /
      2,
      15,
      0);
    // The about page shows 5 rows, and its offset limit is lines.length - 3.
    this.scrollOffset = drawTextPage(
        this.textLines,
        7,
        50,
        scrollOffset,
        5,
        smallFont);
  }

  /** 绘制一页文本，滚动位置最多到倒数第五行 */
  private int drawTextPageOffset(
    String[] lines,
    int startX,
    int startY,
    int offset,
    int maxLines,
    Font font) {
    int scrollY = offset;
    int lineHeight = 2;
    this.graphics.setFont(font);
    if (scrollY <= 0)
      scrollY = 0;
    // The scroll offset tops out at lines.length - 5, so the last page keeps five lines. For
    // example, 20 wrapped lines allow offsets 0 to 15.
    if (scrollY >= lines.length - 1 - 4) {
      scrollY = lines.length - 1 - 4;
    }

    this.graphics.setColor(255, 255, 255);
    for (int i = 0;;) {
      // Stops at maxLines or at the end of the array, whichever comes first, so a short text draws
      // fewer rows.
      if ((i >= maxLines) || (i + scrollY >= lines.length))
        break;
      this.graphics.drawString(

        lines[(i + scrollY)],
        startX,
        startY + i * (smallFont.getHeight() + lineHeight),
        0);

      i++;
    }

    return scrollY;
  }

  /** 绘制一页文本，滚动位置最多到倒数第三行 */
  private int drawTextPage(
    String[] lines,
    int startX,
    int startY,
    int offset,
    int maxLines,
    Font font) {
    int scrollY = offset;
    int lineHeight = 2;
    this.graphics.setFont(font);
    if (scrollY <= 0)
      scrollY = 0;
    // The scroll offset tops out at lines.length - 3. For example, 10 wrapped lines allow offsets
    // 0 to 7.
    if (scrollY >= lines.length - 1 - 2) {
      scrollY = lines.length - 1 - 2;
    }

    this.graphics.setColor(255, 255, 255);
    for (int i = 0;;) {
      if ((i >= maxLines) || (i + scrollY >= lines.length))
        break;
      this.graphics.drawString(

        lines[(i + scrollY)],
        startX,
        startY + i * (smallFont.getHeight() + lineHeight),
        0);

      i++;
    }

    return scrollY;
  }

  private int drawTextPageClamped(
    String[] lines,
    int startX,
    int startY,
    int offset,
    int maxLines,
    Font font) {
    int scroll = offset;
    int spacing = 2;
    this.graphics.setFont(font);
    if (scroll <= 0)
      scroll = 0;
    // The scroll offset tops out at the last line, so the final page can show a single line. For
    // example, 12 lines allow offsets 0 to 11.
    if (scroll >= lines.length - 1)
      scroll = lines.length - 1;
    this.graphics.setColor(255, 255, 255);
    for (int i = 0;;) {
      if ((i >= maxLines) || (i + scroll >= lines.length))
        break;
      this.graphics.drawString(
        lines[(i + scroll)],
        startX,
        startY + i * (smallFont.getHeight() + spacing),
        0);
      i++;
    }
    return scroll;
  }

  /**
   * 释放资源
   */
  public void releaseImages() {
    // Clearing textLines makes the next help or about page rebuild and rewrap its text.
    textLines = null;
    buttonImage = null;
    bannerImage = null;
    imgFrames = null;
    charImage = null;
    flashImage = null;
    crossImage = null;
    huotaiLeftImage = null;
    hitBoxes = (int[][])null;
    doorSprites = null;
    sceneImage = null;
    boxImage2 = null;
    fieldSprite = null;
    boardSprite = null;
    menuBackSprite = null;
    doorSprite = null;
    backdropImage = null;
    // Asks the VM to collect now that the scene references are dropped.
    System.gc();
  }

  /**
   * 更新玩家状态
   * 处理玩家移动和屏幕边界
   */
  private void updatePlayer() {
    // A velocity component is zeroed only when it points toward an edge already passed, so the
    // player can always move back. frameRects[frame][2] and [3] give the frame's width and height.
    if ((player.dx > 0)
        && (player.x > screenWidth
            - player.frameRects[player.frame][2])) {
      player.dx = 0;
    }
    if ((player.dx < 0) && (player.x < 0)) {
      player.dx = 0;
    }
    if ((player.dy > 0)
        && (player.y > screenHeight
            - player.frameRects[player.frame][3])) {
      player.dy = 0;
    }
    if ((player.dy < 0) && (player.y < 0)) {
      player.dy = 0;
    }
    // The edge checks run before the move, so a single step can still carry the sprite past an
    // edge.
    player.move();
    // Set after moving and before drawing, so the busy frame is what gets shown.
    if (busy) {
      player.frame = 1;
    }
    player.draw(graphics);
  }

  /**
   * 绘制退出菜单
   */
  private void drawMenuButtons() {
    // Menu images are loaded once and kept until cleared elsewhere.
    if (dialogImage == null) {
      dialogImage = loadImage("113");
    }
    if (this.quitBackImage == null) {
      this.quitBackImage = this.loadImage("quitback");
    }
    if (this.coverImage == null)
      this.coverImage = this.loadImage("quitchange");
    // Offsets from a shared base of (screenHeight - fontHeight) / 2 - fontHeight. With
    // screenHeight 208 and fontHeight 16 the back panel lands at y 137 and the dialog image at y
    // 142.
    this.graphics.drawImage(
      this.quitBackImage,
      0,
      (screenHeight - this.fontHeight)
          / 2
          - this.fontHeight
          - 5
          + 20
          + 2
          + 40,
      0);
    // Each menu entry is 30 pixels below the previous one (28 + 2). With screenHeight 208 and
    // fontHeight 16, menuIndex 0 puts the cover at y 137 and menuIndex 1 at y 167.
    this.graphics.drawImage(
      this.coverImage,
      0,
      (screenHeight - this.fontHeight)
          / 2
          - this.fontHeight
          - 5
          + 2
          + 17
          + 5
          + menuIndex * 28
          + (menuIndex - 1) * 2
          + 40,
      0);
    this.graphics.drawImage(
      this.dialogImage,
      2,
      (screenHeight - this.fontHeight)
          / 2
          - this.fontHeight
          - 5
          + 20
          + 2
          + 5
          + 40,
      0);
  }

  /**
   * 渲染帧
   * 主要渲染逻辑
   */
  private void renderFrame() {

    // Until doneFlag is set, only the prologue is drawn. The story text is added while bgReady is
    // still false.
    if (!doneFlag) {
      releaseDialogImage(0);
      drawPrologue();
      if (!bgReady)
        drawStoryText();

    } else {
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 0, screenWidth, screenHeight);

      // Scene ids are not contiguous (20, 21 and -1 are also used). Any other id leaves only the
      // black fill.
      if (sceneId == 0) {

        drawDatingScene2();

      } else if (sceneId == 20) {

        drawWaterScene2();

      } else if (sceneId == 2) {

        drawRoomScene();

      } else if (sceneId == 3) {

        drawFireScene();

      } else if (sceneId == 4) {

        renderStoneRoom();

      } else if (sceneId == 5) {

        renderKeyRoom();

      } else if (sceneId == 6) {

        renderBoxRoom();

      } else if (sceneId == 7) {

        renderWaterRoom();

      } else if (sceneId == 8) {

        renderRoom8();

      } else if (sceneId == 9) {

        renderSkullRoom();

      } else if (sceneId == 10) {

        renderStickRoom();

      } else if (sceneId == 11) {

        renderPortraitRoom();

      } else if (sceneId == 12) {

        drawWaterScene();

      } else if (sceneId == 13) {

        drawCorridor();

      } else if (sceneId == 14) {

        drawPasswordScene();

      } else if (sceneId == 15) {

        drawCourtyard();

      } else if (sceneId == 16) {

        drawPublicRoom();

      } else if (sceneId == 17) {

        drawBadgeRoom();

      } else if (sceneId == 21) {

        drawPuzzle();

      } else if (sceneId == 18) {

        drawWallPainting();

      } else if (sceneId == 19) {

        drawFinalRoom();
      } else if (sceneId == -1) {

        drawDatingScene();

      }

      // Draw order matters: scene, then idle hint, then text box, then quit menu on top.
      drawIdleHint();

      if ((dialogA == null) && (dialogB == null) && (dialogC == null)) {
      }
      releaseDialogImageIfMuted(1);

      if (dialogOpen) {

        drawTextBox();

      }

      if (menuOpen)
        drawMenuButtons();
    }

    // The message strip shows only while a message is set and the quit menu is closed; message
    // must not be null here.
    if ((message.length() > 0) && (!menuOpen)) {
      // The bars slide right 3 pixels per frame and wrap back to 0. With width 176 the wrap
      // happens once levelNumber passes 35 * 3 + 30 = 135.
      levelNumber += 3;
      for (int i = 0; i < barColors.length; i++) {
        graphics.setColor(barColors[i][0], barColors[i][1], barColors[i][2]);
        // Bar i starts at (i - 5) fifths of the width, so the first bars begin off-screen on the
        // left and slide into view.
        graphics.fillRect(
          (i - 5) * screenWidth / 5 + levelNumber,
          screenHeight - 60,
          screenWidth / 5,
          4);
      }
      if (levelNumber > (screenWidth / 5) * 3 + 30)
        levelNumber = 0;
      this.graphics.setColor(0, 0, 0);
      // The bars run from screenHeight - 60 down to screenHeight - 56, so this black box starts
      // exactly where they end and leaves them visible.
      this.graphics.fillRect(
        0,
        screenHeight - 56,
        screenWidth,
        56);
      drawMessage(message);
      // Item icons are drawn after the text. Icons at x = text width + 9..11 sit right after the
      // message; icons at x 6 go on the line below it.
      if ((flags[5] == 1)
          && (message == "得到一把石头钥匙")) {
        this.graphics.drawImage(
          imgKey,
          smallFont.stringWidth(
            "得到一把石头钥匙")
            + 9,
          screenHeight - 50,
          0);
      }

      if ((flags[6] == 1)
          && (message == "打开箱子，得到一罐水")) {
        this.graphics.drawImage(
          imgBox,
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }

      if ((flags[4] == 1)
          && (message == "得到一个黄金头骨")) {
        this.graphics.drawImage(
          this.arrowImage,
          smallFont.stringWidth(
            "得到一个黄金头骨")
            + 9,
          screenHeight - 50,
          0);
      }

      if ((flags[7] == 1)
          && (message == "打开箱子,得到放大镜")) {
        this.graphics.drawImage(
          this.magnifierImage,
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }

      if ((flags[3] == 1)
          && (message == "得到燃烧的木棒")) {
        this.graphics.drawImage(
          this.keyImage2,
          smallFont.stringWidth(
            "得到燃烧的木棒")
            + 9,
          screenHeight - 50,
          0);
      }
      if ((flags[2] == 1)
          && (message == "得到木棒")) {
        this.graphics.drawImage(
          this.coinStackImage,
          smallFont.stringWidth(
            "得到木棒")
            + 9,
          screenHeight - 50,
          0);
      }

      if ((flags[8] == 1)
          && (message == "得到红宝石和青铜钥匙")) {
        this.graphics.drawImage(
          this.imgJewel,
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
        this.graphics.drawImage(
          this.imgCopper,
          6 + 20,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }
      if ((flags[10] == 0)
          && (message == "打开箱子拿到绿药水")) {
        this.graphics.drawImage(
          this.gearImage,
          6,
          screenHeight - 50 + this.fontHeight + 3,
          0);

      }
      if ((flags[11] == 1)
          && (message == "得到绿宝石")) {
        this.graphics.drawImage(
          this.clockImage,
          smallFont.stringWidth(
            "得到绿宝石")
            + 11,
          screenHeight - 50,
          0);
      }
      if ((flags[12] == 1)
          && (message == "得到金钥匙")) {
        this.graphics.drawImage(
          this.noteImage,
          smallFont.stringWidth(
            "得到金钥匙")
            + 11,
          screenHeight - 50,
          0);
      }

      if ((flags[13] == 1)
          && (message == "得到权杖")) {
        this.graphics.drawImage(
          this.emblemImage,
          smallFont.stringWidth(
            "得到权杖")
            + 10,
          screenHeight - 50,
          0);
      }
      if ((flags[14] == 1)
          && (message == "得到蓝宝石")) {
        this.graphics.drawImage(
          this.blueGemImage,
          smallFont.stringWidth(
            "得到蓝宝石")
            + 10,
          screenHeight - 50,
          0);
      }

      if ((flags[15] == 1)
          && (message == "得到银钥匙")) {
        this.graphics.drawImage(
          this.loadImage("yinyaoshi"),
          smallFont.stringWidth(
            "得到银钥匙")
            + 10,
          screenHeight - 50,
          0);
      }
      if ((flags[16] == 1)
          && (message == "得到宝珠")) {
        this.graphics.drawImage(
          this.pearlImage,
          smallFont.stringWidth(
            "得到宝珠")
            + 10,
          screenHeight - 50,
          0);
      }
      if ((flags[18] == 1)
          && (message == "得到紫色的宝石")) {
        this.graphics.drawImage(
          this.loadImage("zibaoshi"),
          smallFont.stringWidth(
            "得到紫色的宝石")
            + 10,
          screenHeight - 50,
          0);
      }

      if ((flags[20] == 0)
          && (message == "得到一把银钥匙")) {
        this.graphics.drawImage(
          this.loadImage("yinyaoshi"),
          smallFont.stringWidth(
            "得到一把银钥匙")
            + 10,
          screenHeight - 50,
          0);
      }

      if ((flags[19] == 0)
          && (message == "得到卷轴")) {
        this.graphics.drawImage(
          this.loadImage("juanzhou"),
          smallFont.stringWidth(
            "得到卷轴")
            + 10,
          screenHeight - 50,
          0);
      }

      if ((flags[21] == 1)
          && (message == "得到神之左眼")) {
        this.graphics.drawImage(
          this.loadImage("shenzhizuoyan"),
          smallFont.stringWidth(
            "得到神之左眼")
            + 10,
          screenHeight - 50,
          0);
      }
      if ((flags[22] == 1)
          && (message == "得到三叉戟")) {
        this.graphics.drawImage(
          this.crystalImage,
          smallFont.stringWidth(
            "得到三叉戟")
            + 10,
          screenHeight - 50,
          0);
      }

      if ((flags[23] == 1)
          && (message == "得到没有宝石的王冠")) {
        this.graphics.drawImage(
          this.loadImage("wangguan"),
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }

      if ((flags[24] == 1)
          && (message == "得到徽章")) {
        this.graphics.drawImage(
          this.loadImage("huizhang"),
          smallFont.stringWidth(
            "得到徽章")
            + 10,
          screenHeight - 50,
          0);
      }
      if ((flags[26] == 1)
          && (message == "得到铃铛和钥匙")) {

        // The bell and key images are loaded on first use and kept in fields for later frames.
        if (this.imgBell == null) {
          this.imgBell = this.loadImage("lingdang");
        }
        if (this.carImage == null) {
          this.carImage = this.loadImage("yaoshi");
        }
        this.graphics.drawImage(
          this.imgBell,
          smallFont.stringWidth(
            "得"),
          screenHeight - 50 + this.fontHeight + 2,
          0);

        this.graphics.drawImage(
          this.carImage,
          smallFont.stringWidth(
            "得") + 25,
          screenHeight - 50 + this.fontHeight + 2,
          0);

      }
      if ((flags[28] == 1)
          && (message == "得到嵌有宝石的王冠")) {
        this.graphics.drawImage(
          this.loadImage("wangguan"),
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }

    }

    // The sound and help overlays are painted last, over the scene and the message strip.
    if (blocked) {

      drawSoundMenu();

    }

    if (ended) {

      drawHelpMenu();

    }

    // Only a lastKey of exactly 69 drops the card images; larger values do not.
    if (lastKey >= 69)
      if (lastKey == 69) {
        cardImage = null;
        cardBackImage = null;
        cardFrontImage = null;
      }
    // Runs every frame, whether or not the prologue has finished.
    checkArrowDeath();

  }

  /**
   * 释放当前场景图片资源
   */
  private void releaseSceneImages() {
    // Drops these references only; no collection is requested here.
    backCardImage = null;
    imgMenu = null;
    coverCardImage = null;
    extraSprite = null;
  }

  /**
   * 绘制大厅场景
   */
  private void drawDatingScene() {

    graphics.setColor(0);
    graphics.fillRect(0, 0, screenWidth, screenHeight);

    // The lobby background is loaded lazily; clearDatingImage forces a reload.
    if (bgImage == null) {
      bgImage = loadImage("dating");
    }
    this.graphics.drawImage(

      bgImage,
      0,
      0,
      0);

    // The lobby always shows frame 0, whatever frame was set before.
    player.frame = 0;
    int px =
      player.x
          + player.frameRects[player.frame][2]
          / 2;
    int py =
      player.y
          + player.frameRects[player.frame][3]
          / 2;

  }

  private void clearDatingImage() {
    this.bgImage = null;
  }

  /** 玩家处于第三帧且按下5键时计算其中心点 */
  private void checkPlayerSpot(int state) {
    if (player.frame == 2) {
      if (state == FullCanvas.KEY_NUM5) {
        int px =
          player.x
              + player.frameRects[player.frame][2]
              / 2;
        int py =
          player.y
              + player.frameRects[player.frame][3]
              / 2;

      }
    }
  }
}
