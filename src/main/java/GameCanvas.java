import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends FullCanvas implements Runnable
{
    // 屏幕尺寸
    public static int screenWidth;
    public static int screenHeight;

    private static int lineSpacing;

    // 按键码
    private static int keyUp;
    private static int keyDown;
    private static int keyLeft;
    private static int keyRight;
    private static int fireKeyCode;
    private static int keyFireAlt;
    private static int keyCancel;
    private static String softRightLabel;
    private static String softLeftLabel;

    private static final byte SCENE_0 = 0;
    private static final byte SCENE_1 = 1;
    private static final byte SCENE_2 = 2;
    private static final byte SCENE_3 = 3;
    private static final byte SCENE_4 = 4;

    public static final int STATE_0 = 0;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_1 = 1;

    public static int menuIndex = 0;

    private static final byte ACTION_0 = 0;
    private static final byte ACTION_20 = 20;
    private static final byte ACTION_2 = 2;
    private static final byte ACTION_3 = 3;
    private static final byte ACTION_4 = 4;
    private static final byte ACTION_5 = 5;
    private static final byte ACTION_6 = 6;
    private static final byte ACTION_7 = 7;
    private static final byte ACTION_8 = 8;
    private static final byte ACTION_9 = 9;
    private static final byte ACTION_10 = 10;
    private static final byte ACTION_11 = 11;
    private static final byte ACTION_12 = 12;
    private static final byte ACTION_13 = 13;
    private static final byte ACTION_14 = 14;
    private static final byte ACTION_15 = 15;
    private static final byte ACTION_16 = 16;
    private static final byte ACTION_17 = 17;
    private static final byte ACTION_21 = 21;
    private static final byte ACTION_18 = 18;
    private static final byte ACTION_19 = 19;

    private static final byte ACTION_NONE = -1;

    // 字体
    private static final Font smallFont = Font.getFont(0, 0, 8);
    /**
     * Small plain system font (face 0, style 0, size 8); charWidth is measured on one CJK
     * character.
     */
    private int fontHeight = smallFont.getHeight();
    private int charWidth = smallFont.stringWidth("中");

    // 菜单
    private int menuCursor = 0;
    private Image introImage;
    private Image flashImage2;
    private Image logoImage;
    private Thread gameThread;
    private boolean inDialog;
    private String[] textLines;
    private byte gameState;
    private int stateTimer;
    private int frameCount;
    private int scrollOffset;
    private boolean active = false;
    private boolean menuOpen = false;
    private Image offscreenImage;
    public Graphics graphics;
    /**
     * Static, so its value is shared by every GameCanvas; the exit entry clears it.
     */
    public static boolean running = true;
    private String deviceName = "";
    private Sounds bgLogoSprite;
    private Sounds bgDatingSprite;
    private Sounds bgShuiSprite;
    private Sounds dialogA;
    private Sounds dialogB;
    private Sounds dialogC;
    private Sprite titleSprite;
    private byte sceneId;
    private Sprite player;
    private int[] flags;
    private Sprite[] items;
    private int itemIndex;
    private Sprite cursorSprite;
    private String message;
    private boolean dialogOpen;
    private Image tipImage;
    private Image hintImage;
    public int[][] hotspots;
    public boolean busy;
    public byte frameDelay;
    private StringBuffer enteredCodeIds;
    private Image bgImage1;
    private Image bgImage2;
    private Image bgImage3;
    private boolean doneFlag;
    private byte endCounter;
    private Image backdropImage;
    private Sprite companion;
    private Image imgMenu;
    private Image coinImage;
    private Random random;
    private int levelNumber;
    private Image bgImage;
    private Image frameImage;
    private Image shadowImage;
    private Image overlayImage;
    private boolean lightOn;
    private boolean doorOpen;
    private Image panelImage;
    private Image frameBorderImage;
    private Image cornerImage;
    private int lastKey;
    private int holdCounter;
    private Image titleImage;
    private Image spareImage;
    private Image selectImage;
    private Image cancelImage;
    private Image[] digitImages;
    private Image flashImage;
    private Image iconImage;
    private Image cursorImage;
    private int[][] titleRects;
    private Sprite[] titleSprites;
    private Image splashImage;
    private Image boxImage2;
    private Sprite doorSprite;
    private Sprite lidSprite;
    private int needsRedraw;
    private Image labelImage;
    private Image tableImage;
    private Image shelfImage;
    private Image boardImage;
    private Sprite menuBackSprite;
    private Sprite keySprite;
    private Image outlineImage;
    private Image doorImage;
    private int bottomY;
    private boolean bgReady;
    private Image wallImage;
    private Image hoverImage;
    private Image floorImage;
    private int[][] barColors;
    private Sprite waterSprite;
    private Sprite effectSprite;
    private int selectedSlot = -1;
    /**
     * The box rectangle ends at x 138 + 38 = 176 and y 50 + 100 = 150.
     */
    int boxX = 138;
    int boxY = 50;
    int boxWidth = 38;
    int boxHeight = 100;
    boolean boxOpen;
    private Image windowImage;
    private Image curtainImage;
    private Image lampImage;
    private Image pictureImage;
    private Image paperImage;
    private int waterLevel;
    private Image questionImage;
    private int breath;
    private int inputIndex;
    private Image roomImage;
    private Image highlightImage;
    private Image bookshelfImage;
    private Image chestImage;
    private Image noteImage;
    private Image emblemImage;
    private Image candleImage;
    private Sprite gateSprite;
    private Image lockImage;
    private Sprite itemSprite;
    private Image drawerImage;
    private Image barrelImage;
    private Image bucketImage;
    private Image ropeImage;
    private Image ladderImage;
    private Image dialogImage;
    private Image bedImage;
    private Sprite bottleSprite;
    private Image imgBox;
    private Sprite inkSprite;
    private Image imgCopper;
    private Image clockImage;
    private Image stoneImage;
    private Image magnifierImage;
    private Image imgKey;
    private Image cardImage;
    private Image grassImage;
    private Sprite bellSprite;
    private Image imgJewel;
    private Image vaseImage;
    private Image jarImage;
    private Image arrowImage;
    private Image inkImage;
    private Image gateImage;
    private Sprite[] slotSprites;
    private Sprite boxSprite;
    private Image tileImage;
    private Sprite[] hintSprites;
    private Image glassImage;
    private Image orbImage;
    private String[] helpLines;
    private StringBuffer inputBuffer;
    private int textPage;
    private Image chainImage;
    private Image bellImage;
    private Image urnImage;
    private Image moonImage;
    private Image eyeImage;
    private Image jadeImage;
    private Sprite bucketSprite;
    private Sprite arrowSprite;
    private Image bagImage;
    private Image bookImage;
    private Sprite pearlSprite;
    private Image nailImage;
    private Image altarImage;
    private Sprite wheelSprite;
    private int gridX = 26;
    private int gridY = 70;
    private int gridCell = 12;
    private int[][] gridCells;
    private Image capImage;
    private Sprite[] digitSprites;
    private boolean codeCorrect;
    boolean pauseShown = false;
    private int rotation;
    private Image plateImage;
    private Image clothImage;
    private Image umbrellaImage;
    private Image caseImage;
    private Image crystalImage;
    private Image bottleImage;
    private Image emptyImage;
    private Image bridgeImage;
    private Sprite passSprite;
    private int frameCount2;
    private Image exitImage;
    private int itemCount;

    /**
     * Defaults describe a 240x320 screen with the common soft and arrow key codes. Screen size
     * must be set before initGame, which centers the hand sprite from it, and before the offscreen
     * image is sized. If anything throws, the stack trace is printed and fields not yet assigned,
     * such as graphics, stay null.
     */
    public GameCanvas()
    {
        try
        {
            screenWidth = 240;
            screenHeight = 320;

            lineSpacing = 14;
            keyUp = -1;
            keyDown = -2;
            keyLeft = -3;
            keyRight = -4;
            fireKeyCode = -5;
            keyFireAlt = -6;
            keyCancel = -7;
            softRightLabel = "右软键";
            softLeftLabel = "左软键";

            initGame();

            offscreenImage = Image.createImage(screenWidth, screenHeight);
            graphics = offscreenImage.getGraphics();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 根据 SettingName 属性适配屏幕尺寸和按键码
    private void configureForDevice()
    {
        // Reads the SettingName application property and overrides screen size and key codes per
        // handset; an unlisted name keeps the constructor's defaults. Arrow and fire keys come
        // from getKeyCode with the Canvas game actions UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8,
        // so they follow the handset's own mapping; the soft keys, and fire on PanasonicX800, use
        // fixed raw codes.
        deviceName = ((MIDlet) TheMIDlet.instance).getAppProperty("SettingName");
        if (deviceName.equals("Nokia7610"))
        {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(1);
            keyDown = getKeyCode(6);
            keyLeft = getKeyCode(2);
            keyRight = getKeyCode(5);
            fireKeyCode = getKeyCode(8);
            keyFireAlt = -6;
            keyCancel = -7;
        }
        else if (deviceName.equals("MOTOV600"))
        {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(1);
            keyDown = getKeyCode(6);
            keyLeft = getKeyCode(2);
            keyRight = getKeyCode(5);
            fireKeyCode = getKeyCode(8);
            keyFireAlt = 22;
            keyCancel = 21;
        }
        else if (deviceName.equals("MOTOE398"))
        {
            screenWidth = 176;
            screenHeight = 204;
            keyUp = getKeyCode(1);
            keyDown = getKeyCode(6);
            keyLeft = getKeyCode(2);
            keyRight = getKeyCode(5);
            fireKeyCode = getKeyCode(8);
            keyFireAlt = -22;
            keyCancel = -21;
            softRightLabel = "右软键";
            softLeftLabel = "左软键";
        }
        else if (deviceName.equals("K700C"))
        {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(1);
            keyDown = getKeyCode(6);
            keyLeft = getKeyCode(2);
            keyRight = getKeyCode(5);
            fireKeyCode = getKeyCode(8);
            keyFireAlt = -6;
            keyCancel = -7;
        }
        else if (deviceName.equals("PanasonicX800"))
        {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(1);
            keyDown = getKeyCode(6);
            keyLeft = getKeyCode(2);
            keyRight = getKeyCode(5);
            fireKeyCode = -5;
            keyFireAlt = -6;
            keyCancel = -6;
            softRightLabel = "左软键";
            softLeftLabel = "左软键";
        }
        else if (deviceName.equals("SamSungD508"))
        {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(1);
            keyDown = getKeyCode(6);
            keyLeft = getKeyCode(2);
            keyRight = getKeyCode(5);
            fireKeyCode = getKeyCode(8);
            keyFireAlt = -6;
            keyCancel = -7;
        }
    }

    /**
     * Called when the canvas leaves the screen; the two background tracks are closed and menuOpen
     * is set so later code sees that the canvas was hidden.
     */
    protected void hideNotify()
    {
        releaseDialogImage(0);
        releaseDialogImage(1);
        menuOpen = true;
    }

    protected void showNotify()
    {
    }

    private void initGame()
    {
        try
        {
            // 初始化手形精灵
            player = new Sprite(loadImage("hand"), 3);
            centerHandSprite();
            // The hand image holds three frames side by side, each 9 pixels wide, at x offsets 0,
            // 9 and 18; rows read x, y, width, height, as centerHandSprite uses index 2 as width
            // and 3 as height.
            player.frameRects[0][2] = 9;
            player.frameRects[1][0] = 9;
            player.frameRects[1][2] = 9;
            player.frameRects[2][0] = 18;
            player.frameRects[2][2] = 9;
            player.frame = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // State -1 is the splash screen; paint and keyPressed both dispatch on it.
        gameState = (byte) -1;
        stateTimer = 0;
        frameCount = 0;
        scrollOffset = 0;
        running = true;
        inDialog = false;
        // Started after the state fields are set, so the thread never runs before gameState holds
        // the splash value.
        startRenderThread();
    }

    /**
     * Puts the hand at the screen's middle, 30 pixels below centre, at rest on frame 0. For a 9
     * pixel wide frame on a 240 wide screen: x = (240 - 9) / 2 = 115 with integer division.
     */
    private void centerHandSprite()
    {
        player.x = (screenWidth - player.frameRects[player.frame][2]) / 2;
        player.y = (screenHeight - player.frameRects[player.frame][3]) / 2 + 30;
        player.dx = 0;
        player.dy = 0;
        player.frame = 0;
    }

    /**
     * Starts a new game: fresh 32 flags and 13 item slots discard any earlier progress. bottomY
     * follows screenHeight, e.g. 320 - 10 = 310.
     */
    private void resetGameState()
    {
        inDialog = false;
        stateTimer = 0;
        menuOpen = false;
        sceneId = 0;
        flags = new int[32];
        items = new Sprite[13];
        message = "";
        needsRedraw = 0;
        menuIndex = 0;
        dialogOpen = false;
        doneFlag = false;
        endCounter = 0;
        busy = false;
        frameDelay = 60;
        bottomY = screenHeight - 10;
        bgReady = false;
        breath = 80;
        lastKey = 69;
        // Twelve fixed rectangles in screen pixels, not scaled to screenWidth. In every row the
        // third value exceeds the first and the fourth the second, so a row reads left, top,
        // right, bottom; row 0 spans 102 to 117 across and 162 to 186 down.
        hotspots = new int[12][4];
        hotspots[0][0] = 102;
        hotspots[0][1] = 162;
        hotspots[0][2] = 117;
        hotspots[0][3] = 186;
        hotspots[1][0] = 143;
        hotspots[1][1] = 162;
        hotspots[1][2] = 156;
        hotspots[1][3] = 188;
        hotspots[2][0] = 88;
        hotspots[2][1] = 162;
        hotspots[2][2] = 100;
        hotspots[2][3] = 192;
        hotspots[3][0] = 156;
        hotspots[3][1] = 164;
        hotspots[3][2] = 167;
        hotspots[3][3] = 193;
        hotspots[4][0] = 75;
        hotspots[4][1] = 164;
        hotspots[4][2] = 88;
        hotspots[4][3] = 198;
        hotspots[5][0] = 168;
        hotspots[5][1] = 167;
        hotspots[5][2] = 180;
        hotspots[5][3] = 200;
        hotspots[6][0] = 58;
        hotspots[6][1] = 168;
        hotspots[6][2] = 75;
        hotspots[6][3] = 208;
        hotspots[7][0] = 178;
        hotspots[7][1] = 168;
        hotspots[7][2] = 194;
        hotspots[7][3] = 212;
        hotspots[8][0] = 34;
        hotspots[8][1] = 172;
        hotspots[8][2] = 57;
        hotspots[8][3] = 224;
        hotspots[9][0] = 194;
        hotspots[9][1] = 173;
        hotspots[9][2] = 220;
        hotspots[9][3] = 226;
        hotspots[10][0] = 65;
        hotspots[10][1] = 0;
        hotspots[10][2] = 90;
        hotspots[10][3] = 20;
        hotspots[11][0] = 0;
        hotspots[11][1] = 29;
        hotspots[11][2] = 167;
        hotspots[11][3] = 139;
        // Eleven RGB triples, each part 0 to 255. From row 1 they cycle through four shades with
        // red 213, 223, 234, 244, so rows 1, 5 and 9 match, as do 3 and 7, 4 and 8, and rows 2, 6
        // and 10 equal row 0.
        barColors = new int[11][3];
        barColors[0][0] = 223;
        barColors[0][1] = 220;
        barColors[0][2] = 122;
        barColors[1][0] = 213;
        barColors[1][1] = 211;
        barColors[1][2] = 162;
        barColors[2][0] = 223;
        barColors[2][1] = 220;
        barColors[2][2] = 122;
        barColors[3][0] = 234;
        barColors[3][1] = 229;
        barColors[3][2] = 81;
        barColors[4][0] = 244;
        barColors[4][1] = 237;
        barColors[4][2] = 39;
        barColors[5][0] = 213;
        barColors[5][1] = 211;
        barColors[5][2] = 162;
        barColors[6][0] = 223;
        barColors[6][1] = 220;
        barColors[6][2] = 122;
        barColors[7][0] = 234;
        barColors[7][1] = 229;
        barColors[7][2] = 81;
        barColors[8][0] = 244;
        barColors[8][1] = 237;
        barColors[8][2] = 39;
        barColors[9][0] = 213;
        barColors[9][1] = 211;
        barColors[9][2] = 162;
        barColors[10][0] = 223;
        barColors[10][1] = 220;
        barColors[10][2] = 122;
    }

    /**
     * Only the first call creates the thread; while gameThread is set, later calls do nothing, so
     * one loop runs at a time.
     */
    public void startRenderThread()
    {
        if (null == gameThread)
        {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Loads the sound for index 0 to 5: 0 to 2 are the logo, dating and shui background tracks, 3
     * to 5 the get, wrong and correct effects. Nothing loads while sound is off, each player is
     * created once, and other indices are ignored. If creation throws, the field stays null and
     * later play calls skip it.
     */
    private void loadDialogImage(int i)
    {
        try
        {
            // 按编号加载音效
            if (Sounds.soundEnabled)
            {
                switch (i)
                {
                    case 0:
                        if (bgLogoSprite == null)
                        {
                            bgLogoSprite = new Sounds("logo_back");
                        }
                        break;
                    case 1:
                        if (bgDatingSprite == null)
                        {
                            bgDatingSprite = new Sounds("dating_back");
                        }
                        break;
                    case 2:
                        if (bgShuiSprite == null)
                        {
                            bgShuiSprite = new Sounds("shui_back");
                        }
                        break;
                    case 3:
                        if (dialogA == null)
                        {
                            dialogA = new Sounds("get");
                        }
                        break;
                    case 4:
                        if (dialogB == null)
                        {
                            dialogB = new Sounds("wrong");
                        }
                        break;
                    case 5:
                        if (dialogC == null)
                        {
                            dialogC = new Sounds("correct");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plays the sound loaded for the index; does nothing if it was not loaded first or sound is
     * off.
     */
    private void updateDialogImage(int i)
    {
        try
        {
            switch (i)
            {
                case 0:
                    // logo谱面音乐
                    if (bgLogoSprite != null && Sounds.soundEnabled)
                    {
                        bgLogoSprite.play();
                    }
                    break;
                case 1:
                    // dating谱面音乐
                    if (bgDatingSprite != null && Sounds.soundEnabled)
                    {
                        bgDatingSprite.play();
                    }
                    break;
                case 2:
                    // shui谱面音乐
                    if (bgShuiSprite != null && Sounds.soundEnabled)
                    {
                        bgShuiSprite.play();
                    }
                    break;
                case 3:
                    if (dialogA != null && Sounds.soundEnabled)
                    {
                        dialogA.play();
                    }
                    break;
                case 4:
                    if (dialogB != null && Sounds.soundEnabled)
                    {
                        dialogB.play();
                    }
                    break;
                case 5:
                    if (dialogC != null && Sounds.soundEnabled)
                    {
                        dialogC.play();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Frees the player only while sound is off; with sound on the player is kept for reuse.
     */
    private void releaseDialogImageIfMuted(int i)
    {
        if (!Sounds.soundEnabled)
        {
            switch (i)
            {
                case 0:
                    if (bgLogoSprite != null)
                    {
                        bgLogoSprite.close();
                        bgLogoSprite = null;
                    }
                    break;
                case 1:
                    if (bgDatingSprite != null)
                    {
                        bgDatingSprite.close();
                        bgDatingSprite = null;
                    }
                    break;
                case 2:
                    if (bgShuiSprite != null)
                    {
                        bgShuiSprite.close();
                        bgShuiSprite = null;
                    }
                    break;
                case 3:
                    if (dialogA != null)
                    {
                        dialogA.close();
                        dialogA = null;
                    }
                    break;
                case 4:
                    if (dialogB != null)
                    {
                        dialogB.close();
                        dialogB = null;
                    }
                    break;
                case 5:
                    if (dialogC != null)
                    {
                        dialogC.close();
                        dialogC = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes and drops the player whatever the sound setting; nulling the field lets
     * loadDialogImage create it again.
     */
    private void releaseDialogImage(int i)
    {
        switch (i)
        {
            case 0:
                if (bgLogoSprite != null)
                {
                    bgLogoSprite.close();
                    bgLogoSprite = null;
                }
                break;
            case 1:
                if (bgDatingSprite != null)
                {
                    bgDatingSprite.close();
                    bgDatingSprite = null;
                }
                break;
            case 2:
                if (bgShuiSprite != null)
                {
                    bgShuiSprite.close();
                    bgShuiSprite = null;
                }
                break;
            case 3:
                if (dialogA != null)
                {
                    dialogA.close();
                    dialogA = null;
                }
                break;
            case 4:
                if (dialogB != null)
                {
                    dialogB.close();
                    dialogB = null;
                }
                break;
            case 5:
                if (dialogC != null)
                {
                    dialogC.close();
                    dialogC = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops references held by the game and runs each room's reset helper, then closes the two
     * background tracks and requests garbage collection so the memory can be reclaimed.
     */
    public void releaseAllResources()
    {
        // 释放游戏状态相关的引用
        items = null;
        cursorSprite = null;
        bgImage1 = null;
        bgImage2 = null;

        releaseSceneImages();

        companion = null;
        roomImage = null;
        moonImage = null;

        releaseImages();

        resetRoom();
        resetFireScene();
        exitStoneRoom();
        exitKeyRoom();
        exitBoxRoom();
        exitWaterRoom();
        exitRoom8();
        exitSkullRoom();
        exitStickRoom();

        resetRoomState();
        clearWaterScene();
        clearCorridor();
        clearPasswordScene();
        clearCourtyard();
        clearItems();
        clearBadge();
        resetPuzzle();
        clearPainting();
        clearImages();

        grassImage = null;
        noteImage = null;
        emblemImage = null;
        lockImage = null;

        dialogImage = null;
        bedImage = null;
        imgBox = null;
        imgKey = null;
        imgCopper = null;
        imgJewel = null;
        magnifierImage = null;
        cardImage = null;
        arrowImage = null;
        pearlSprite = null;
        bookImage = null;
        crystalImage = null;
        bottleImage = null;
        caseImage = null;
        passSprite = null;
        textLines = null;

        releaseDialogImage(0);
        releaseDialogImage(1);

        needsRedraw = 0;
        itemCount = 0;
        frameCount2 = 0;

        System.gc();
    }

    public void paint(Graphics graphics)
    {
        // Draw methods read the graphics field, so from here on they draw onto the Graphics handed
        // to paint, replacing the offscreen buffer's Graphics stored by the constructor.
        this.graphics = graphics;
        try
        {
            switch (gameState)
            {
                case -1:
                    drawSplash();
                    break;
                case 0:
                    drawTitle();
                    break;
                case 1:
                    drawMenu();
                    break;
                case 2:
                    renderFrame();
                    break;
                default:
                    break;
            }
            // Reached after any state, even an unknown one, unless drawing threw; keyPressed
            // ignores keys until this is set, so no input is handled before a frame has been
            // painted.
            active = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Collection is requested after every frame, whatever state was drawn.
        System.gc();
    }

    public void keyPressed(int keyCode)
    {
        try
        {
            // Keys pressed before the first paint, or while a new game waits for its first frame,
            // are ignored.
            if (active)
            {
                System.out.println("keyCode: " + keyCode);
                switch (gameState)
                {
                    // Any key skips the splash and frees its two images.
                    case -1:
                        stateTimer = 0;
                        introImage = null;
                        flashImage2 = null;
                        gameState = 0;
                        break;
                    case 0:
                        startGame(keyCode);
                        break;
                    case 1:
                        handleMenuKey2(keyCode);
                        break;
                    case 2:
                        handleKey(keyCode);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Any key leaves the title screen; its images are dropped before the menu opens.
     */
    private void startGame(int keyCode)
    {
        spareImage = null;
        flashImage = null;
        titleRects = (int[][]) null;
        titleSprites = null;
        boxImage2 = null;

        gameState = 1;
    }

    /**
     * frameCount acts as the open menu page here: 0 is the main list, 1 the sound page, 2 and 3
     * scrolling text pages. The cursor only moves on page 0, so while a page is open fire acts on
     * the item that opened it and closes that page again. 50, 56, 52 and 54 are the MIDP key codes
     * for the digits 2, 8, 4 and 6, so the keypad digits work like the arrows.
     */
    private void handleMenuKey2(int keyCode)
    {
        // 上方向键
        if (keyCode == keyUp || keyCode == 50)
        {
            if (frameCount == 2 || frameCount == 3)
            {
                scrollOffset--;
            }
            else if (frameCount == 1)
            {
                // On the sound page up and down both flip the setting, so either key toggles it.
                Sounds.soundEnabled = !Sounds.soundEnabled;
            }
            else if (frameCount == 0)
            {
                menuCursor--;
                if (menuBackSprite != null)
                {
                    menuBackSprite.dx = 1;
                }
                if (menuCursor < 0)
                {
                    menuCursor = 4;
                }
            }
        }
        // 右方向键
        if (keyCode == keyRight || keyCode == 54)
        {
            if (frameCount == 0)
            {
                // Five entries wrapping both ways: down or right from 4 goes to 0, up or left from
                // 0 goes to 4.
                menuCursor = (menuCursor + 1) % 5;
                if (menuBackSprite != null)
                {
                    menuBackSprite.dx = 1;
                }
            }
        }

        // 下方向键
        if (keyCode == keyDown || keyCode == 56)
        {
            if (frameCount == 2 || frameCount == 3)
            {
                scrollOffset++;
            }
            else if (frameCount == 1)
            {
                Sounds.soundEnabled = !Sounds.soundEnabled;
            }
            else if (frameCount == 0)
            {
                menuCursor = (menuCursor + 1) % 5;
                if (menuBackSprite != null)
                {
                    menuBackSprite.dx = 1;
                }
            }
        }
        // 左方向键
        if (keyCode == keyLeft || keyCode == 52)
        {
            if (frameCount == 0)
            {
                menuCursor--;
                if (menuBackSprite != null)
                {
                    menuBackSprite.dx = 1;
                }
                if (menuCursor < 0)
                {
                    menuCursor = 4;
                }
            }
        }
        // 开火键
        if (keyCode == fireKeyCode || keyCode == keyFireAlt)
        {
            if (menuCursor == 0)
            {
                // 开始游戏
                releaseMenuImages();
                // Clearing active makes keyPressed drop keys until paint has drawn the first game
                // frame.
                active = false;
                gameState = 2;
                // Each new game gets fresh flags, items and hotspots.
                resetGameState();
            }
            else if (menuCursor == 2)
            {
                if (frameCount == 0)
                {
                    frameCount = 2;
                }
                else
                {
                    frameCount = 0;
                }
                // Closing the page drops its text and image so the next opening loads them afresh;
                // scrolling always restarts at the top.
                if (frameCount == 0)
                {
                    textLines = null;
                    hoverImage = null;
                }
                scrollOffset = 0;
            }
            else if (menuCursor == 1)
            {
                if (frameCount == 0)
                {
                    frameCount = 1;
                }
                else
                {
                    frameCount = 0;
                }
                scrollOffset = 0;
            }
            else if (menuCursor == 3)
            {
                if (frameCount == 0)
                {
                    frameCount = 3;
                }
                else
                {
                    frameCount = 0;
                }
                if (frameCount == 0)
                {
                    textLines = null;
                    hoverImage = null;
                }
                scrollOffset = 0;
            }
            else if (menuCursor == 4)
            {
                // 退出
                running = false;
                // After running is cleared, the logo track is closed before TheMIDlet.quit is
                // called.
                if ((bgLogoSprite != null))
                {
                    bgLogoSprite.close();
                }
                TheMIDlet.quit();
            }
        }
    }

}
