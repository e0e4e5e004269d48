/*
 * Runs a point-and-click adventure on a full-screen MIDP canvas. A thread repaints about every 80
 * ms, and both paint and keyPressed branch on gameState: -1 splash, 0 title, 1 main menu, 2 play.
 * During play, renderFrame draws the prologue until introDone is set; after that it draws the room
 * picked by sceneId, then the hand cursor, the toolbar, the pause menu and the message bar.
 * handleKey sends each key to the handler for the same sceneId. Rooms share state only through
 * fields: the flags array records each item's progress, items holds the inventory, and the player
 * sprite's frame says whether the cursor is plain, carrying an item, or over something clickable.
 * Images and sound players are created lazily on first use, and each room's exit helper nulls them
 * so the next room loads its own.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
    // 屏幕尺寸
    public static int screenWidth;
    /**
     * Logical screen size used for all layout. The constructor sets 240×320 and configureForDevice
     * may replace it with a smaller handset size. Most scene coordinates below are fixed numbers,
     * so only layouts written in terms of these two fields follow the size.
     */
    public static int screenHeight;

    private static int lineSpacing;

    // 按键码
    private static int keyUp;
    private static int keyDown;
    private static int keyLeft;
    private static int keyRight;
    /**
     * Raw key codes compared in every key handler. During play handleKey rewrites fireKeyCode into
     * KEY_NUM5, while keyFireAlt and keyCancel stay as soft keys that open and confirm the pause
     * menu.
     */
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

    /**
     * Pause-menu selection, 0 to 3, wrapping in both directions. resetGameState sets it back to 0
     * at the start of each game.
     */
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

    /**
     * ACTION_NONE is the only constant of this group compared below. A sceneId of -1 selects
     * drawDatingScene and checkPlayerSpot instead of a numbered room.
     */
    private static final byte ACTION_NONE = -1;

    // 字体
    private static final Font smallFont;
    /**
     * Small plain system font; charWidth is measured on one CJK character.
     */
    private int fontHeight = smallFont.getHeight();
    /**
     * drawMessage keeps two of these widths as the right margin of each message line and uses
     * charWidth - 7 as the left x.
     */
    private int charWidth = smallFont.stringWidth("中");

    // 菜单
    private int menuCursor = 0;
    private Image introImage;
    private Image flashImage2;
    private Image logoImage;
    private Thread gameThread;
    private boolean inDialog;
    /**
     * Wrapped text shared by several screens: the help and about pages, the story scroll, the hint
     * box and the ending. Each screen fills it only while it is null, so code that switches
     * screens must null it or the next screen shows the old text.
     */
    private String[] textLines;
    /**
     * Top-level screen: -1 splash, 0 title, 1 main menu, 2 play. drawSplash raises it by one when
     * it finishes, and the key handlers set it directly.
     */
    private byte gameState;
    private int stateTimer;
    private int menuPage;
    /**
     * First visible line on the scrolling text pages. Key handlers change it without limits. The
     * page drawers clamp it and the caller stores the clamped value back, so an out-of-range value
     * lasts one frame at most.
     */
    private int scrollOffset;
    /**
     * Set by paint after each frame it finishes. keyPressed and keyReleased do nothing while it is
     * false. The code clears it whenever it switches gameState, so keys wait until the new screen
     * has been painted once.
     */
    private boolean active = false;
    /**
     * Pause menu visible. hideNotify sets it, so play comes back paused. While it is true the
     * cursor, the scene handlers and the message bar are held back.
     */
    private boolean menuOpen = false;
    private Image offscreenImage;
    /**
     * Drawing context used by every draw method. The constructor points it at offscreenImage, but
     * paint replaces it with the context it receives at the start of each frame.
     */
    public Graphics graphics;
    /**
     * Loop condition of run. Choosing quit in the main menu clears it so the render thread ends.
     */
    public static boolean running = true;
    private String deviceName = "";
    /**
     * Six sound players addressed by index in loadSound, playSound and both release methods: 0
     * logoTrack, 1 datingTrack, 2 shuiTrack, 3 getSound, 4 wrongSound, 5 correctSound.
     */
    private Sounds logoTrack;
    private Sounds datingTrack;
    private Sounds shuiTrack;
    private Sounds getSound;
    private Sounds wrongSound;
    private Sounds correctSound;
    private Sprite titleSprite;
    private byte sceneId;
    /**
     * Hand-shaped cursor moved by the arrow keys. Its frame also works as a mode: 0 is a plain
     * pointer, 1 means the selected toolbar item is in hand, and 2 means the scene drawer found
     * something clickable under it. Most scene drawers reset it to 0 each frame before testing
     * their hotspots, and the scene key handlers branch on it.
     */
    private Sprite player;
    /**
     * Game progress, 32 entries, mostly indexed by item id. addItemSprite writes its value
     * argument when an item is taken, usually 1, and removeItem writes its value when the item is
     * used, usually 2. A few ids are added with 0 or used with 1. Some entries hold scene states
     * instead: 0 the cloth, 17 death or end, 18 the courtyard, 19 the final room, 31 the end of
     * the prologue.
     */
    private int[] flags;
    /**
     * Inventory of 13 slots, filled from index 0 with no gaps. addItemSprite takes the first null
     * slot and removeItem shifts later slots left. Each sprite's extra holds its item id, which is
     * also its index into flags.
     */
    private Sprite[] items;
    /**
     * Toolbar selection, or -1 for none. Scene handlers read items[itemIndex] only while the
     * cursor frame is 1, and handleToolbarKey sets frame 1 only after a valid selection.
     */
    private int itemIndex;
    private Sprite toolbarSprite;
    /**
     * Text of the bottom message bar; an empty string hides the bar. renderFrame picks a pickup
     * icon by comparing this field with string literals by identity. That matches because Java
     * interns equal literals and each pickup assigns one directly.
     */
    private String message;
    private boolean inventoryOpen;
    private Image tipImage;
    private Image hintImage;
    /**
     * Twelve rectangles stored as {left, top, right, bottom}, with exclusive bounds. Entries 0 to
     * 9 are the hall doors leading to scenes 2 to 11, entry 10 is the beam in the stick room and
     * entry 11 the wall in room 8.
     */
    public int[][] hotspots;
    /**
     * True while an item is in hand. updatePlayer then forces cursor frame 1 every frame, and
     * removeItem or the toolbar clears it.
     */
    public boolean itemInUse;
    public byte frameDelay;
    /**
     * Password input, stored as the decimal text of each pressed key's index, appended in order.
     * Indexes of 10 and above add two characters, so the text can be longer than the eight keys
     * pressed.
     */
    private StringBuffer enteredCodeIds;
    private Image bgImage1;
    private Image bgImage2;
    private Image bgImage3;
    /**
     * Set once the fourth prologue page is dismissed. Until then renderFrame draws only the
     * prologue and handleKey only steps through it.
     */
    private boolean introDone;
    /**
     * Prologue page counter. handleKey raises it on each key once the final prologue stage is up,
     * drawPrologue shows a line for 0 to 3, and reaching 4 ends the prologue.
     */
    private byte introPage;
    private Image backdropImage;
    private Sprite statueSprite;
    private Image hallPlatformImage;
    private Image stairsImage;
    private Random random;
    private int barOffset;
    private Image bgImage;
    private Image bookIconImage;
    private Image underwaterImage;
    private Image overlayImage;
    private boolean lightOn;
    private boolean doorOpen;
    private Image panelImage;
    private Image frameBorderImage;
    private Image cornerImage;
    /**
     * Gate for gameplay input. resetGameState sets it to 69, and every scene handler, the toolbar
     * key and the exit keys require exactly 69. drawProgressBar adds 3 per call, which closes that
     * gate.
     */
    private int loadProgress;
    private int holdCounter;
    private Image titleImage;
    private Image spareImage;
    private Image selectImage;
    private Image cancelImage;
    private Image[] digitImages;
    private Image flashImage;
    private Image iconImage;
    private Image cursorImage;
    private int[][] titleLightPoints;
    private Sprite[] titleLightSprites;
    private Image splashImage;
    private Image lightSpotsImage;
    private Sprite menuLabelSprite;
    private Sprite lidSprite;
    /**
     * While 0, drawTitle and drawMenu call playSound(0) on every frame. resetGameState and
     * releaseAllResources set it back to 0.
     */
    private int needsRedraw;
    private Image labelImage;
    private Image tableImage;
    private Image shelfImage;
    private Image boardImage;
    private Sprite menuBackSprite;
    private Sprite keySprite;
    private Image outlineImage;
    private Image doorImage;
    /**
     * Top y of the scrolling story text. It starts at screenHeight - 10, drawStoryText lowers it
     * by one per frame, and drawPrologue picks the background stage from it.
     */
    private int introScrollY;
    /**
     * Set when the prologue reaches its last stage. From then on keys turn pages and the story
     * scroll is no longer drawn.
     */
    private boolean introShowing;
    private Image wallImage;
    private Image hoverImage;
    private Image floorImage;
    /**
     * Eleven RGB rows for the bars that slide above the message bar. From row 1 on, the colours
     * repeat every four rows.
     */
    private int[][] barColors;
    private Sprite waterSprite;
    private Sprite effectSprite;
    private int selectedSlot = -1;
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
    /**
     * Air left under water, 0 to 80, which is also the pixel width of the breath bar.
     * resetGameState fills it, and reaching 0 ends the game by drowning.
     */
    private int breath;
    private int inputIndex;
    private Image roomImage;
    private Image highlightImage;
    private Image bookshelfImage;
    private Image chestImage;
    private Image goldKeyImage;
    private Image scepterImage;
    private Image candleImage;
    private Sprite gateSprite;
    private Image wuziImage;
    private Sprite itemSprite;
    private Image drawerImage;
    private Image barrelImage;
    private Image bucketImage;
    private Image ropeImage;
    private Image ladderImage;
    private Image dialogImage;
    private Image bedImage;
    private Sprite bottleSprite;
    private Image waterImage;
    private Sprite inkSprite;
    private Image bronzeKeyImage;
    private Image greenGemImage;
    private Image stoneImage;
    private Image magnifierImage;
    private Image imgKey;
    private Image cardImage;
    private Image grassImage;
    private Sprite bellSprite;
    private Image rubyImage;
    private Image vaseImage;
    private Image stoneStatueImage;
    private Image goldenHeadImage;
    private Image inkImage;
    private Image doorMechanismImage;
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
    private Image starChartImage;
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
    private Image linguanImage;
    private Image tridentImage;
    private Image crownImage;
    private Image emptyImage;
    private Image bridgeImage;
    private Sprite passSprite;
    /**
     * Tick counter of the closing message sequence in the final room; -1 stops it.
     */
    private int finalRoomTicks;
    private Image exitImage;
    /**
     * Number of items held, updated by hand next to each add and remove. Key 1 uses it to choose
     * where the toolbar selection starts.
     */
    private int itemCount;

    public static final int ANCHOR_TOP = 0;
    public static final int ANCHOR_BOTTOM = 2;
    private Sprite heldItem;
    private Image backgroundImage;
    private boolean soundMenuOpen;
    private boolean helpOpen;
    private Image loadingImage;
    private int animTimer;
    private Image toolbarImage;
    private Image sceneFrameImage;
    /**
     * Horizontal scroll of the underwater scene: 0, or a negative even number down to -40. Every
     * underwater image and hotspot x adds it.
     */
    private int sceneOffsetX;
    private Image borderImage;
    private Image cloudImage;
    private Image backButtonImage;
    private Sprite bookSprite;
    private Sprite npcSprite;
    /**
     * Which hint arrow the hall shows: -1 none, 0 for even-numbered door hotspots, 1 for odd ones.
     * drawDatingScene2 sets it and resets it to -1 once the cursor leaves every door.
     */
    private int arrowDirection = -1;
    private int hintTimer;
    private Image statueImage;
    private Image puzzleImage;
    private Image pieceImage;
    private Image burningStickImage;
    private Sprite targetSprite;
    private Sprite[] sceneSprites;
    private Image markerImage;
    private boolean showHint;
    private Image itemImage;
    private static int sceneState;
    private Image logoBackImage;
    private Image bannerImage;
    private Image huotaiLeftImage;
    private Image huotaiRightImage;
    private Image imgItemG;
    private Sprite leftFlameSprite;
    private Sprite rightFlameSprite;
    private Image mingImage;
    private Image imgItemJ;
    private Image jianImage;
    private Sprite hintArrowSprite;
    private Image basketImage;
    /**
     * Frames spent below y 48 under water; every tenth one costs one unit of breath.
     */
    private int drownTimer;
    private Image altarImage2;
    private static int idleCounter;
    private static int frameIndex;
    private byte soundRef;
    private Image backCardImage;
    private Image coverCardImage;
    private Image quitBackImage;
    private Image coverImage;
    private Image imgButton;
    private int dialogY;
    private Image[] imgFrames;
    private Image sceneImage;
    private Image cardBackImage;
    private Image cardFrontImage;
    private Image blueGemImage;
    private int arrowY;
    private Image boxImage;
    private Image greenPotionImage;
    private Image stickImage;
    private Image pearlImage;
    private boolean transitionFade;
    private Image imgBell;
    private Image keyIconImage;
    /**
     * Geometry of the animated hint box in drawTextBox. In the line phase gridLeft moves left and
     * gridStep right by 4 per call; in the box phase gridTop sets the box height. boxOpened
     * records that the box reached full height.
     */
    int gridLeft = 138;
    int gridTop = 50;
    int gridStep = 38;
    int gridSize = 100;
    boolean boxOpened;
    private Image nameImage;
    private Image bubbleImage;
    private Image extraBackground;
    private Image pedestalImage;
    private Sprite chestSprite;
    private Sprite grassSprite;
    private Image bonfireImage;
    private Image ashImage;
    private Image item11Image;
    private Image item8Image;
    private Image shieldImage;
    private Image personImage;
    private Image currentIcon;
    private static int counter;
    private Image startPic;
    private Image lightImage;
    private Sprite spearSprite;
    private Image wallItemImage;
    private Image keyImage2;
    private Image room4StoneImage;
    private Image tornClothImage;
    private Sprite stoneKeySprite;
    private Sprite stoneLockSprite;
    private Image room8Image;
    private Image paintingImage;
    private Sprite skullStatueSprite;
    private Image passImage;
    private Sprite[] blockSprites;
    private Image shadowImg;
    private Image gotoImage;
    private Image waterAltarImage;
    private Image corridorImage;
    private Sprite[] lineSprites;
    private Sprite signSprite;
    private Image keypadImage;
    private Image letterBackImage;
    private String[] keyLabels;
    private StringBuffer textBuffer;
    /**
     * Number of password keys pressed, at most 8. The value 9 marks an accepted code, and
     * handlePasswordKey moves on to the next scene at the following key.
     */
    private int codeLength;
    private Image courtyardImage;
    private Image scrollImage;
    private Image amuletImage;
    private Sprite teaTableSprite;
    private Sprite leftEyeSprite;
    private Sprite crownSprite;
    private Sprite badgeSprite;
    private int stateCounter;
    /**
     * Puzzle board origin (boardX, bannerHeight) and cell size in pixels. Piece targets and start
     * positions are whole cells from this origin, and each key moves a held piece one cell.
     */
    private int boardX = 26;
    private int bannerHeight = 70;
    private int cellSize = 12;
    private int[][] pieceTargets;
    private Sprite[] pieceSprites;
    /**
     * Puzzle solved. Set when all twelve pieces sit on their targets; it stops further piece
     * handling and enables leaving with key 0.
     */
    private boolean fadeIn;
    /**
     * A puzzle piece is held; the cursor is hidden meanwhile.
     */
    boolean dragging = false;
    /**
     * Index of the held puzzle piece in pieceSprites.
     */
    private int heldPiece;
    private Image crownHeadImage;
    private Sprite lightSprite;
    private Image propImage;
    private Image selectorImage;

    public GameCanvas()
    {
        try
        {
            // Default layout and key codes; configureForDevice replaces them for each handset name
            // it recognises.
            screenWidth = 240;
            screenHeight = 320;

            lineSpacing = 14;
            // Raw codes used when the handset name is not in configureForDevice's list.
            keyUp = -1;
            keyDown = -2;
            keyLeft = -3;
            keyRight = -4;
            fireKeyCode = -5;
            keyFireAlt = -6;
            keyCancel = -7;
            softRightLabel = "右软键";
            softLeftLabel = "左软键";
            // Must run before initGame, whose cursor centring reads screenWidth and screenHeight.
            configureForDevice();

            // initGame also starts the render thread, so run may already be looping before the
            // off-screen image below exists.
            initGame();

            offscreenImage = Image.createImage(screenWidth, screenHeight);
            graphics = offscreenImage.getGraphics();
        }
        catch (Exception e)
        {
            // Any failure, in device setup or in loading, is only printed. The canvas keeps
            // whatever state was set before it.
            e.printStackTrace();
        }
    }

    // 根据 SettingName 属性适配屏幕尺寸和按键码
    private void configureForDevice()
    {
        // Reads the SettingName application property and overrides screen size and key codes per
        // handset; an unlisted name keeps the constructor's defaults. Arrow and fire keys come
        // from getKeyCode with the Canvas game actions, so they follow the handset's own mapping;
        // the soft keys, and fire on PanasonicX800, use fixed raw codes.
        deviceName = TheMIDlet.instance.getAppProperty("SettingName");
        if (deviceName.equals("Nokia7610"))
        {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(Canvas.UP);
            keyDown = getKeyCode(Canvas.DOWN);
            keyLeft = getKeyCode(Canvas.LEFT);
            keyRight = getKeyCode(Canvas.RIGHT);
            fireKeyCode = getKeyCode(Canvas.FIRE);
            keyFireAlt = -6;
            keyCancel = -7;
        }
        else if (deviceName.equals("MOTOV600"))
        {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(Canvas.UP);
            keyDown = getKeyCode(Canvas.DOWN);
            keyLeft = getKeyCode(Canvas.LEFT);
            keyRight = getKeyCode(Canvas.RIGHT);
            fireKeyCode = getKeyCode(Canvas.FIRE);
            keyFireAlt = 22;
            keyCancel = 21;
        }
        else if (deviceName.equals("MOTOE398"))
        {
            screenWidth = 176;
            screenHeight = 204;
            keyUp = getKeyCode(Canvas.UP);
            keyDown = getKeyCode(Canvas.DOWN);
            keyLeft = getKeyCode(Canvas.LEFT);
            keyRight = getKeyCode(Canvas.RIGHT);
            fireKeyCode = getKeyCode(Canvas.FIRE);
            keyFireAlt = -22;
            keyCancel = -21;
            softRightLabel = "右软键";
            softLeftLabel = "左软键";
        }
        else if (deviceName.equals("K700C"))
        {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(Canvas.UP);
            keyDown = getKeyCode(Canvas.DOWN);
            keyLeft = getKeyCode(Canvas.LEFT);
            keyRight = getKeyCode(Canvas.RIGHT);
            fireKeyCode = getKeyCode(Canvas.FIRE);
            keyFireAlt = -6;
            keyCancel = -7;
        }
        else if (deviceName.equals("PanasonicX800"))
        {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(Canvas.UP);
            keyDown = getKeyCode(Canvas.DOWN);
            keyLeft = getKeyCode(Canvas.LEFT);
            keyRight = getKeyCode(Canvas.RIGHT);
            fireKeyCode = -5;
            keyFireAlt = -6;
            // Here keyCancel equals keyFireAlt, so one soft key opens the pause menu and, once it
            // is open, confirms the highlighted entry.
            keyCancel = -6;
            softRightLabel = "左软键";
            softLeftLabel = "左软键";
        }
        else if (deviceName.equals("SamSungD508"))
        {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(Canvas.UP);
            keyDown = getKeyCode(Canvas.DOWN);
            keyLeft = getKeyCode(Canvas.LEFT);
            keyRight = getKeyCode(Canvas.RIGHT);
            fireKeyCode = getKeyCode(Canvas.FIRE);
            keyFireAlt = -6;
            keyCancel = -7;
        }
    }

    protected void hideNotify()
    {
        // Both music tracks are closed and the pause menu is raised, so the game is paused when
        // the canvas is shown again.
        releaseSound(0);
        releaseSound(1);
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
            // Centring happens before the frame widths below are narrowed, so it uses the widths
            // that Sprite's constructor gave.
            centerHandSprite();
            // The three cursor frames become 9-pixel-wide cells at x 0, 9 and 18 of the hand
            // image. The frame index is then used as the cursor mode.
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
        // Start at the splash screen with no open dialog; the thread started next paints it.
        gameState = -1;
        stateTimer = 0;
        menuPage = 0;
        scrollOffset = 0;
        running = true;
        inDialog = false;
        startRenderThread();
    }

    private void centerHandSprite()
    {
        // Centres the cursor horizontally and 30 pixels below the vertical centre. With a 240-wide
        // screen and a 9-pixel frame, x = (240 - 9) / 2 = 115 by integer division.
        player.x = (screenWidth - player.frameRects[player.frame][2]) / 2;
        player.y = (screenHeight - player.frameRects[player.frame][3]) / 2 + 30;
        player.dx = 0;
        player.dy = 0;
        player.frame = 0;
    }

    /**
     * Starts a new game: fresh 32 flags and 13 item slots discard any earlier progress.
     * introScrollY follows screenHeight, e.g. 320 - 10 = 310.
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
        inventoryOpen = false;
        introDone = false;
        introPage = 0;
        itemInUse = false;
        frameDelay = 60;
        introScrollY = screenHeight - 10;
        introShowing = false;
        // Full breath, matching the 80-pixel fill inside the 82-pixel breath outline.
        breath = 80;
        // 69 is the exact value every scene key handler requires before it acts.
        loadProgress = 69;
        // Example: entry 0 spans x 102..117 and y 162..186, both exclusive. A cursor at (110, 170)
        // in the hall is inside it, and key 5 there leads to scene 2.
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
        // Colours of the sliding bars drawn above the message bar, one row per bar.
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

    public void startRenderThread()
    {
        // Only the first call creates a thread; later calls keep the loop already running.
        if (null == gameThread)
        {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    private void loadSound(int i)
    {
        try
        {
            // 按编号加载音效
            if (Sounds.soundEnabled)
            {
                // Each slot is created at most once, and only while sound is enabled. The release
                // methods null a closed slot, so the next call here creates it again.
                switch (i)
                {
                    case 0:
                        if (logoTrack == null)
                        {
                            logoTrack = new Sounds("logo_back");
                        }
                        break;
                    case 1:
                        if (datingTrack == null)
                        {
                            datingTrack = new Sounds("dating_back");
                        }
                        break;
                    case 2:
                        if (shuiTrack == null)
                        {
                            shuiTrack = new Sounds("shui_back");
                        }
                        break;
                    case 3:
                        if (getSound == null)
                        {
                            getSound = new Sounds("get");
                        }
                        break;
                    case 4:
                        if (wrongSound == null)
                        {
                            wrongSound = new Sounds("wrong");
                        }
                        break;
                    case 5:
                        if (correctSound == null)
                        {
                            correctSound = new Sounds("correct");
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

    private void playSound(int i)
    {
        try
        {
            // Plays a slot only if loadSound created it and sound is still on; a missing slot is
            // skipped.
            switch (i)
            {
                case 0:
                    // logo谱面音乐
                    if (logoTrack != null && Sounds.soundEnabled)
                    {
                        logoTrack.play();
                    }
                    break;
                case 1:
                    // dating谱面音乐
                    if (datingTrack != null && Sounds.soundEnabled)
                    {
                        datingTrack.play();
                    }
                    break;
                case 2:
                    // shui谱面音乐
                    if (shuiTrack != null && Sounds.soundEnabled)
                    {
                        shuiTrack.play();
                    }
                    break;
                case 3:
                    if (getSound != null && Sounds.soundEnabled)
                    {
                        getSound.play();
                    }
                    break;
                case 4:
                    if (wrongSound != null && Sounds.soundEnabled)
                    {
                        wrongSound.play();
                    }
                    break;
                case 5:
                    if (correctSound != null && Sounds.soundEnabled)
                    {
                        correctSound.play();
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

    private void releaseSoundIfMuted(int i)
    {
        // Called right after a play, so turning sound off in a menu also closes that player. With
        // sound on it does nothing.
        if (!Sounds.soundEnabled)
        {
            switch (i)
            {
                case 0:
                    if (logoTrack != null)
                    {
                        logoTrack.close();
                        logoTrack = null;
                    }
                    break;
                case 1:
                    if (datingTrack != null)
                    {
                        datingTrack.close();
                        datingTrack = null;
                    }
                    break;
                case 2:
                    if (shuiTrack != null)
                    {
                        shuiTrack.close();
                        shuiTrack = null;
                    }
                    break;
                case 3:
                    if (getSound != null)
                    {
                        getSound.close();
                        getSound = null;
                    }
                    break;
                case 4:
                    if (wrongSound != null)
                    {
                        wrongSound.close();
                        wrongSound = null;
                    }
                    break;
                case 5:
                    if (correctSound != null)
                    {
                        correctSound.close();
                        correctSound = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes and drops the player whatever the sound setting; nulling the field lets
     * loadSound create it again.
     */
    private void releaseSound(int i)
    {
        switch (i)
        {
            case 0:
                if (logoTrack != null)
                {
                    logoTrack.close();
                    logoTrack = null;
                }
                break;
            case 1:
                if (datingTrack != null)
                {
                    datingTrack.close();
                    datingTrack = null;
                }
                break;
            case 2:
                if (shuiTrack != null)
                {
                    shuiTrack.close();
                    shuiTrack = null;
                }
                break;
            case 3:
                if (getSound != null)
                {
                    getSound.close();
                    getSound = null;
                }
                break;
            case 4:
                if (wrongSound != null)
                {
                    wrongSound.close();
                    wrongSound = null;
                }
                break;
            case 5:
                if (correctSound != null)
                {
                    correctSound.close();
                    correctSound = null;
                }
                break;
            default:
                break;
        }
    }

    public void releaseAllResources()
    {
        // 释放游戏状态相关的引用
        items = null;
        toolbarSprite = null;
        bgImage1 = null;
        bgImage2 = null;

        // Frees the images that belong only to the hall.
        releaseSceneImages();

        statueSprite = null;
        roomImage = null;
        starChartImage = null;

        // releaseImages also frees the title and menu art and the shared textLines.
        releaseImages();

        // Every room's exit helper runs, as if each room had been left with key 0. Each one also
        // puts the cursor at (120, 220), and resetGameState does not move it, so the next game
        // starts the cursor there.
        resetRoom();
        resetFireScene();
        exitStoneRoom();
        exitKeyRoom();
        exitBoxRoom();
        exitWaterRoom();
        exitRoom8();
        exitSkullRoom();
        exitStickRoom();

        resetPortraitRoom();
        clearStatueScene();
        clearCorridor();
        clearPasswordScene();
        clearCourtyard();
        clearPublicRoom();
        clearBadge();
        resetPuzzle();
        clearPainting();
        clearFinalRoom();

        grassImage = null;
        goldKeyImage = null;
        scepterImage = null;
        wuziImage = null;

        dialogImage = null;
        bedImage = null;
        waterImage = null;
        imgKey = null;
        bronzeKeyImage = null;
        rubyImage = null;
        magnifierImage = null;
        cardImage = null;
        goldenHeadImage = null;
        pearlSprite = null;
        bookImage = null;
        tridentImage = null;
        crownImage = null;
        linguanImage = null;
        passSprite = null;
        textLines = null;

        // Only the two music tracks are closed here. handleKey releases the effect players on the
        // next key.
        releaseSound(0);
        releaseSound(1);

        needsRedraw = 0;
        itemCount = 0;
        finalRoomTicks = 0;

        System.gc();
    }

    public void paint(Graphics graphics)
    {
        this.graphics = graphics;
        try
        {
            // One screen per gameState; values other than -1 to 2 draw nothing.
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
            // Reached only when drawing did not throw, so keys stay ignored until a frame has been
            // painted completely.
            active = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Collects garbage after every frame, because images are dropped by nulling fields all
        // through the game.
        System.gc();
    }

    public void keyPressed(int keyCode)
    {
        try
        {
            if (active)
            {
                System.out.println("keyCode: " + keyCode);
                switch (gameState)
                {
                    // Any key skips the rest of the splash and goes straight to the title.
                    case -1:
                        stateTimer = 0;
                        introImage = null;
                        flashImage2 = null;
                        gameState = 0;
                        break;
                    case 0:
                        handleTitleKey(keyCode);
                        break;
                    case 1:
                        handleMainMenuKey(keyCode);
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

    private void handleTitleKey(int keyCode)
    {
        // Any key leaves the title. The light-spot art used only there is dropped, while the
        // background, name and flames stay for the menu.
        spareImage = null;
        flashImage = null;
        titleLightPoints = null;
        titleLightSprites = null;
        lightSpotsImage = null;

        gameState = 1;
    }

    /**
     * menuPage is the open menu page: 0 is the main list, 1 the sound page, 2 and 3
     * scrolling text pages. The cursor only moves on page 0, so while a page is open fire acts on
     * the item that opened it and closes that page again. The keypad digits 2, 8, 4 and 6 work like
     * the arrows.
     */
    private void handleMainMenuKey(int keyCode)
    {
        // 上方向键
        if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2)
        {
            if (menuPage == 2 || menuPage == 3)
            {
                // Scrolls the text page. A negative value is clamped by the page drawer on the
                // next frame.
                scrollOffset--;
            }
            else if (menuPage == 1)
            {
                // With only two sound choices, up and down both just toggle the setting.
                Sounds.soundEnabled = !Sounds.soundEnabled;
            }
            else if (menuPage == 0)
            {
                menuCursor--;
                if (menuBackSprite != null)
                {
                    // dx = 1 starts the short frame animation of the menu backing in drawMenu,
                    // which swaps the label partway through.
                    menuBackSprite.dx = 1;
                }
                if (menuCursor < 0)
                {
                    // Wraps from the first entry to the last, entry 4.
                    menuCursor = 4;
                }
            }
        }
        // 右方向键
        if (keyCode == keyRight || keyCode == Canvas.KEY_NUM6)
        {
            if (menuPage == 0)
            {
                // (4 + 1) % 5 = 0, so moving right or down from the last entry returns to the
                // first.
                menuCursor = (menuCursor + 1) % 5;
                if (menuBackSprite != null)
                {
                    menuBackSprite.dx = 1;
                }
            }
        }

        // 下方向键
        if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8)
        {
            if (menuPage == 2 || menuPage == 3)
            {
                scrollOffset++;
            }
            else if (menuPage == 1)
            {
                Sounds.soundEnabled = !Sounds.soundEnabled;
            }
            else if (menuPage == 0)
            {
                menuCursor = (menuCursor + 1) % 5;
                if (menuBackSprite != null)
                {
                    menuBackSprite.dx = 1;
                }
            }
        }
        // 左方向键
        if (keyCode == keyLeft || keyCode == Canvas.KEY_NUM4)
        {
            if (menuPage == 0)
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
                releaseImages();
                // Starting a game frees the menu art and ignores keys until the first play frame.
                // resetGameState builds fresh progress each time.
                active = false;
                gameState = 2;
                resetGameState();
            }
            else if (menuCursor == 2)
            {
                if (menuPage == 0)
                {
                    // Fire on entry 2 toggles between the main list and help page 2. The cursor
                    // cannot move while a page is open, so the next fire press closes the same
                    // page.
                    menuPage = 2;
                }
                else
                {
                    menuPage = 0;
                }
                if (menuPage == 0)
                {
                    // Leaving a text page drops its wrapped text, so the other text page builds
                    // its own the next time it opens.
                    textLines = null;
                    hoverImage = null;
                }
                scrollOffset = 0;
            }
            else if (menuCursor == 1)
            {
                if (menuPage == 0)
                {
                    menuPage = 1;
                }
                else
                {
                    menuPage = 0;
                }
                scrollOffset = 0;
            }
            else if (menuCursor == 3)
            {
                if (menuPage == 0)
                {
                    menuPage = 3;
                }
                else
                {
                    menuPage = 0;
                }
                if (menuPage == 0)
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
                // Only the title track is closed before the MIDlet quits.
                if ((logoTrack != null))
                {
                    logoTrack.close();
                }
                TheMIDlet.quit();
            }
        }
    }


	/**
	 * 按键处理：开场、暂停菜单、声音设置和各场景
	 * @param keycode
	 */
	private void handleKey(int keycode) {
		// The first fire or cancel during the scrolling story skips ahead. introScrollY is set to
		// exactly screenHeight - 19 * fontHeight. drawPrologue's stage-2 test needs a larger
		// value, so the final stage shows at once, and introShowing also stops the story scroll.
		if (!introDone && !introShowing && (keycode == fireKeyCode || keycode == keyCancel)) {
			introShowing = true;
			bgImage2 = null;
			bgImage1 = null;
			cloudImage = null;
			introScrollY = screenHeight - 18 * fontHeight - fontHeight;
			backButtonImage = null;
			return;
		}
		// Once the final prologue stage is up, every key turns a page. The fourth key ends the
		// prologue, drops its images and shows the first hint.
		if (!introDone && introShowing) {
			introPage++;
			if (introPage == 4) {
				introDone = true;
				introShowing = false;
				bgImage1 = null;
				bgImage2 = null;
				bgImage3 = null;
				cloudImage = null;
				textLines = null;
				borderImage = null;
				message = "前面的神像下好象有一本圣经";
				flags[31] = 1;
				System.gc();
			}
			return;
		}
		// flags[19] == 4 is the closing glow in the final room. All keys are ignored until
		// drawFinalRoom sets flags[17] to 20 at its last frame.
		if (flags[19] == 4 && flags[17] != 20) {
			return;
		}
		// flags[17] == 20 means the game is over, by death or by winning. The next key frees
		// everything and returns to the main menu.
		if (flags[17] == 20) {
			releaseAllResources();
			active = false;
			gameState = 1;
			menuPage = 0;
			return;
		}
		if (keycode == fireKeyCode && !menuOpen && !helpOpen && !soundMenuOpen) {
			// Fire becomes the '5' key whenever no pause, help or sound screen is up, so scene
			// handlers that test KEY_NUM5 also answer to fire. After this swap, fire no longer
			// matches the test below, so only the menu key opens the pause menu during play.
			keycode = Canvas.KEY_NUM5;
		}
		// Enters for any key other than cancel or fire, and for any key while the pause menu is
		// up. Fire is left unswapped while help or sound is shown, so fire or cancel there skips
		// this block and goes back to the pause menu.
		if (keycode != keyCancel && keycode != fireKeyCode || menuOpen) {
			if (menuOpen) {
				if (keycode == keyFireAlt || keycode == fireKeyCode) {
					// Pause menu entries: 0 resume, 1 sound settings, 2 help, 3 quit to the main
					// menu.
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
						releaseAllResources();
						active = false;
						gameState = 1;
						menuPage = 0;
						return;
					}
				}
				// The number pad's '2' and '8' work alongside the direction keys.
				if (keycode == keyUp || keycode == Canvas.KEY_NUM2) {
					// Up from the first entry wraps to entry 3, and down from entry 3 wraps to 0.
					menuIndex--;
					if (menuIndex < 0) {
						menuIndex = 3;
					}
				}
				if (keycode == keyDown || keycode == Canvas.KEY_NUM8) {
					menuIndex++;
					if (menuIndex > 3) {
						menuIndex = 0;
					}
				}
			}
			if (soundMenuOpen) {
				if (keycode == keyUp || keycode == Canvas.KEY_NUM2) {
					// The sound screen has two choices, so up and down both toggle.
					Sounds.soundEnabled = !Sounds.soundEnabled;
				}
				if (keycode == keyDown || keycode == Canvas.KEY_NUM8) {
					Sounds.soundEnabled = !Sounds.soundEnabled;
				}
			}
			// The key after an invalid-use message puts the held item away and closes the
			// wrong-item sound.
			if (message.equals("无效使用！")) {
				itemInUse = false;
				player.frame = 0;
				releaseSound(4);
			}
			// Every key clears the message bar and closes the pickup sound. Scene handlers set a
			// new message below if the key does something.
			message = "";
			releaseSound(3);
			// While the toolbar is open it takes every key, and no scene handler or cursor
			// movement runs.
			if (inventoryOpen && !menuOpen && !helpOpen && !soundMenuOpen) {
				handleToolbarKey(keycode);
			} else {
				// Key 5 with an item in hand is assumed invalid at first. A scene handler that
				// accepts the item overwrites or clears the message; otherwise the invalid branch
				// below puts the item away.
				if (player.frame == 1 && keycode == Canvas.KEY_NUM5) {
					message = "无效使用！";
				} else {
					message = "";
				}
				// 1键打开物品栏，并按物品数量定位选中项
				if (keycode == Canvas.KEY_NUM1 && flags[19] != 3 && loadProgress == 69 && !menuOpen && !helpOpen && !soundMenuOpen) {
					inventoryOpen = true;
					// The starting selection depends on the count: 1 item gives slot 0, 2–3 items
					// give 1, 4 gives 2 and 5–11 give 3; other counts keep the old itemIndex.
					// drawToolbar shows up to two neighbours on each side of the selection.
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
				// Same gate as the toolbar key: no scene reacts while the progress value is not 69
				// or any overlay is up. The branches mirror renderFrame's choice of drawer for
				// each sceneId.
				if (loadProgress == 69 && !menuOpen && !helpOpen && !soundMenuOpen) {
					if (sceneId == 0) {
						handleMapClick(keycode);
					} else if (sceneId == 20) {
						handleUnderwaterKey(keycode);
					} else if (sceneId == 2) {
						handleRoomKey(keycode);
					} else if (sceneId == 3) {
						handleFireKey(keycode);
					} else if (sceneId == 4) {
						handleStoneRoomKey(keycode);
					} else if (sceneId == 5) {
						handleKeyRoomKey(keycode);
					} else if (sceneId == 6) {
						handleBoxRoomKey(keycode);
					} else if (sceneId == 7) {
						handleWaterRoomKey(keycode);
					} else if (sceneId == 8) {
						handleRoom8Key(keycode);
					} else if (sceneId == 9) {
						handleSkullRoomKey(keycode);
					} else if (sceneId == 10) {
						handleStickRoomKey(keycode);
					} else if (sceneId == 11) {
						handlePortraitRoomKey(keycode);
					} else if (sceneId == 12) {
						handleStatueKey(keycode);
					} else if (sceneId == 13) {
						handleCorridorKey(keycode);
					} else if (sceneId == 14) {
						handlePasswordKey(keycode);
					} else if (sceneId == 15) {
						handleCourtyardKey(keycode);
					} else if (sceneId == 16) {
						handlePublicRoomKey(keycode);
					} else if (sceneId == 17) {
						handleBadgeRoomKey(keycode);
					} else if (sceneId == 21) {
						handlePuzzleKey(keycode);
					} else if (sceneId == 18) {
						handlePaintingKey(keycode);
					} else if (sceneId == 19) {
						handleFinalRoomKey(keycode);
					} else if (sceneId == ACTION_NONE) {
						checkPlayerSpot(keycode);
					}
					// Movement is set after the scene handler, so the handler tests the cursor
					// where it was before this key.
					checkFire(keycode);
					setPlayerInput(keycode);
				}
				// Effect sounds: the wrong sound after an invalid use, the pickup sound after
				// messages that begin with the take, click or open wording. Music track 1 is
				// closed first. renderFrame restarts it once all three effect players have been
				// released again, which happens on the next key.
				if (message.equals("无效使用！")) {
					itemInUse = false;
					player.frame = 0;
					loadSound(4);
					releaseSound(1);
					playSound(4);
					releaseSoundIfMuted(4);
				} else if (!inventoryOpen && (message.startsWith("得到") || message.startsWith("喀嚓")
						|| message.startsWith("打开"))) {
					loadSound(3);
					releaseSound(1);
					playSound(3);
					releaseSoundIfMuted(3);
				}
			}
			return;
		}
		// Reached by fire or cancel when neither the scene path nor the pause menu took the key.
		// It opens the pause menu and closes help and sound.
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
			// The current choice is drawn white with a red 7-pixel square at its left, the other
			// in grey. Both lines use the x of the first label so they line up.
			if (Sounds.soundEnabled) {
				graphics.drawString("打开声音", (screenWidth - smallFont.stringWidth("打开声音")) / 2,
						screenHeight / 2 - 15, 0);
				graphics.setColor(255, 0, 0);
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
			// Help lines are placed at y 16 + n·fontHeight under the heading.
			graphics.drawString("提示:", 3, 10 + fontHeight, 0);
			graphics.drawString("1键:查看物品工具栏", 3, 16 + 2 * fontHeight, 0);
			graphics.drawString("2/4/6/8方向键移动鼠标", 3, 16 + 3 * fontHeight, 0);
			graphics.drawString("5键:点击物品或使用道具", 3, 16 + 4 * fontHeight, 0);
			graphics.drawString("3键:翻转拼图游戏的图片", 3, 16 + 5 * fontHeight, 0);
			graphics.drawString("0键:退出房间", 3, 16 + 6 * fontHeight, 0);
		}
	}

	private void checkFire(int keycode) {
		if (keycode == Canvas.KEY_NUM5 && itemInUse) {}
	}

	private void drawCursorIfIdle() {
		// The cursor neither moves nor shows while the toolbar or the pause menu is up.
		if (!inventoryOpen && !menuOpen) {
			updatePlayer();
		}
	}

	/**
	 * 绘制四周边框
	 */
	private void drawBorder() {
		if (borderImage == null) {
			borderImage = loadImage("bian_");
		}
		// Four copies of one border piece: mirrored at the top left, plain to its right, turned
		// 180 degrees at the left from y 55, and flipped vertically at the right edge from y 55.
		// The image is loaded once and kept until the prologue ends.
		drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), 0, 0, 0);
		graphics.drawImage(borderImage, borderImage.getWidth(), 0, 0);
		drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), 0, 55, 1);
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
		// The clip limits drawing to the target box. The image is placed so that, with x0 = 0 and
		// width equal to the image width, it starts exactly at clipX: clipX 100 with a 40-wide
		// image gives x 100.
		g.setClip(clipX, clipY, width, height);
		switch (type) {
		case 0:
			DirectUtils.getDirectGraphics(g).drawImage(image, clipX + x0
					+ width - image.getWidth(), clipY - y0, 0, DirectGraphics.FLIP_HORIZONTAL);
			break;
		case 1:
			DirectUtils.getDirectGraphics(g).drawImage(image, clipX + x0
					+ width - image.getWidth(), clipY - y0, 0, DirectGraphics.ROTATE_180);
			break;
		case 2:
			DirectUtils.getDirectGraphics(g).drawImage(image, clipX + x0
					+ width - image.getWidth(), clipY - y0, 0, DirectGraphics.FLIP_VERTICAL);
			break;
		default:
			break;
		}
		// The clip is always reset to the whole screen, so callers need not restore it.
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * 底部进度条动画
	 */
	private void drawProgressBar() {
		graphics.setColor(143, 117, 160);
		// A 75-pixel outline centred at the bottom. The fill width is loadProgress itself, so it
		// grows 3 pixels per call.
		graphics.drawRect((screenWidth - 75) / 2, screenHeight - 4, 75, 4);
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
		// Same steps as the pickup sound in handleKey: create the player, stop the hall music,
		// play, and close it again if sound is off.
		loadSound(3);
		releaseSound(1);
		playSound(3);
		releaseSoundIfMuted(3);
	}
	
	/**
	 * 场景 0 的点击处理：神像、石门和各个热区
	 * @param keycode
	 */
	private void handleMapClick(int keycode) {
        int px = player.x;//人物对象x坐标点
        int py = player.y;//人物对象y坐标点
        // The cursor frame selects the action: 0 examines, 1 uses the held item, 2 acts on the
        // spot that drawDatingScene2 found under the cursor.
        switch (player.frame) {
        case 0:
            if (statueSprite != null && px > statueSprite.x && px < statueSprite.x + 23 && py > statueSprite.y && py < statueSprite.y + 48 && keycode == Canvas.KEY_NUM5) {
                message = "波赛东的神像";
            }
            if (px > 132 && px < 147 && py > 138 && py < 168 && flags[12] == 1 && keycode == Canvas.KEY_NUM5) {
                message = "这有一扇门";
            }
            break;
        case 1:
            // Using the golden key (id 12) on the door region at x 132..147, y 138..168 opens the
            // water altar, scene 20. The flags[12] test runs before items[itemIndex] is read.
            if (keycode == Canvas.KEY_NUM5 && flags[12] == 1 && items[itemIndex].extra == 12 && px > 132 && px < 147 && py > 138 && py < 168) {
                removeItem(12, 2);
                message = "来到水坛...";
                releaseSceneImages();
                sceneId = 20;
                sceneOffsetX = 0;
                itemCount--;
            }
            break;
        case 2:
            // Taking the book needs arrowDirection -1, meaning the cursor is not over a door. The
            // early return keeps the door tests below from using the same press.
            if (keycode == Canvas.KEY_NUM5 && flags[1] == 0 && arrowDirection == -1 && bookSprite != null && player.collidesWith(bookSprite)) {
                addItemSprite(bookIconImage, 1, 1, 0, 0, 24, 24);
                message = "喀嚓..两边的石门有些松动原来这是个机关";
                bookSprite = null;
                itemCount++;
                return;
            }
            // Door hotspots 0 to 9 lead to scenes 2 to 11 in order, each releasing the hall images
            // first.
            if (px > hotspots[0][0] && px < hotspots[0][2] && py > hotspots[0][1] && py < hotspots[0][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 2;
                }
            } else if (px > hotspots[1][0] && px < hotspots[1][2] && py > hotspots[1][1] && py < hotspots[1][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 3;
                }
            } else if (px > hotspots[2][0] && px < hotspots[2][2] && py > hotspots[2][1] && py < hotspots[2][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 4;
                }
            } else if (px > hotspots[3][0] && px < hotspots[3][2] && py > hotspots[3][1] && py < hotspots[3][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 5;
                }
            } else if (px > hotspots[4][0] && px < hotspots[4][2] && py > hotspots[4][1] && py < hotspots[4][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 6;
                }
            } else if (px > hotspots[5][0] && px < hotspots[5][2] && py > hotspots[5][1] && py < hotspots[5][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 7;
                }
            } else if (px > hotspots[6][0] && px < hotspots[6][2] && py > hotspots[6][1] && py < hotspots[6][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 8;
                }
            } else if (px > hotspots[7][0] && px < hotspots[7][2] && py > hotspots[7][1] && py < hotspots[7][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 9;
                }
            } else if (px > hotspots[8][0] && px < hotspots[8][2] && py > hotspots[8][1] && py < hotspots[8][3]) {
                if (keycode == Canvas.KEY_NUM5) {
                    releaseSceneImages();
                    sceneId = 10;
                }
            } else if (px > hotspots[9][0] && px < hotspots[9][2] && py > hotspots[9][1] && py < hotspots[9][3] && keycode == Canvas.KEY_NUM5) {
                releaseSceneImages();
                sceneId = 11;
            }
            //与神像发生碰撞时让神像开始移动
            if (statueSprite != null && flags[12] == 1 && flags[13] == 1 && player.collidesWith(statueSprite) && statueSprite.extra == 0 && keycode == Canvas.KEY_NUM5) {
                statueSprite.extra = 1;
                statueSprite.dx = -2;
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
		if(player == null)	return;
		//向上移动
		if(keycode == keyUp || keycode == Canvas.KEY_NUM2){
			player.dy = -5;
		}else if(keycode == keyLeft || keycode == Canvas.KEY_NUM4){
			player.dx = -5;
		}else if(keycode == keyDown || keycode == Canvas.KEY_NUM8){
			player.dy = 5;
		}else if(keycode == keyRight || keycode == Canvas.KEY_NUM6){
			player.dx = 5;
		}
	}

	public void keyReleased(int keycode) {
		if (!active) return;
		if(player == null)	return;
        // Only in gameState 2 does releasing a key stop the cursor. Movement set by setPlayerInput
        // lasts while the key is held.
        switch (gameState) {
        case 2:
            player.dx = 0;
            player.dy = 0;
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
            // While a dialog is up, nothing is painted and animTimer stays still, but the loop
            // keeps its 80 ms pace.
            if (!inDialog) {
                animTimer++;
                repaint();
                serviceRepaints();
            }
            time2 = System.currentTimeMillis();
            try {
                // Sleeps what is left of the 80 ms frame: a frame that took 30 ms sleeps 50, and
                // one that took over 80 ms does not sleep.
                Thread.sleep(80L - (time2 - time1) > 0L ? 80L - (time2 - time1) : 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	private Image loadImage(String pngName) {
		System.out.println("load image "+ pngName+" !");

		try {
			// Images are read from the JAR root as name.png. On failure the name is printed and
			// null is returned.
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
		// is reset and gameState advances. At 80 ms per frame that is about 0.7 s and 0.4 s.
		stateTimer++;
		if (stateTimer < 10) {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			// Both splash images are centred on a white screen.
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
			gameState++;
		}
	}
	

	private void drawTitle()
    {
        // loadSound creates the title track only once; the play call repeats each frame while
        // needsRedraw is 0.
        loadSound(0);
        if(needsRedraw == 0)
        {
            playSound(0);
        }
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if(logoBackImage == null)
        {
            logoBackImage = loadImage("logo_back");
        }
        if(huotaiLeftImage == null)
        {
            huotaiLeftImage = loadImage("huotai_left");
        }
        if(huotaiRightImage == null)
        {
            huotaiRightImage = loadImage("huotai_right");
        }
        graphics.drawImage(logoBackImage, 0, (screenHeight - logoBackImage.getHeight()) / 2, 0);
        if(titleLightPoints == null)
        {
            // 26 fixed anchor points for the twinkling light spots. Each sprite sits 32 pixels
            // right and 20 down from its point, so point 0 at (22, 116) puts sprite 0 at (54,
            // 136).
            titleLightPoints = new int[26][2];
            titleLightPoints[0][0] = 22;
            titleLightPoints[0][1] = 116;
            titleLightPoints[1][0] = 36;
            titleLightPoints[1][1] = 79;
            titleLightPoints[2][0] = 66;
            titleLightPoints[2][1] = 65;
            titleLightPoints[3][0] = 104;
            titleLightPoints[3][1] = 74;
            titleLightPoints[4][0] = 119;
            titleLightPoints[4][1] = 104;
            titleLightPoints[5][0] = 112;
            titleLightPoints[5][1] = 135;
            titleLightPoints[6][0] = 89;
            titleLightPoints[6][1] = 150;
            titleLightPoints[7][0] = 66;
            titleLightPoints[7][1] = 143;
            titleLightPoints[8][0] = 62;
            titleLightPoints[8][1] = 121;
            titleLightPoints[9][0] = 25;
            titleLightPoints[9][1] = 100;
            titleLightPoints[10][0] = 45;
            titleLightPoints[10][1] = 70;
            titleLightPoints[11][0] = 80;
            titleLightPoints[11][1] = 66;
            titleLightPoints[12][0] = 111;
            titleLightPoints[12][1] = 82;
            titleLightPoints[13][0] = 120;
            titleLightPoints[13][1] = 113;
            titleLightPoints[14][0] = 105;
            titleLightPoints[14][1] = 142;
            titleLightPoints[15][0] = 81;
            titleLightPoints[15][1] = 151;
            titleLightPoints[16][0] = 64;
            titleLightPoints[16][1] = 137;
            titleLightPoints[17][0] = 65;
            titleLightPoints[17][1] = 115;
            titleLightPoints[18][0] = 30;
            titleLightPoints[18][1] = 89;
            titleLightPoints[19][0] = 56;
            titleLightPoints[19][1] = 67;
            titleLightPoints[20][0] = 94;
            titleLightPoints[20][1] = 69;
            titleLightPoints[21][0] = 119;
            titleLightPoints[21][1] = 95;
            titleLightPoints[22][0] = 116;
            titleLightPoints[22][1] = 120;
            titleLightPoints[23][0] = 96;
            titleLightPoints[23][1] = 147;
            titleLightPoints[24][0] = 74;
            titleLightPoints[24][1] = 147;
            titleLightPoints[25][0] = 62;
            titleLightPoints[25][1] = 126;
        }
        try
        {
            if(imgItemG == null)
            {
                imgItemG = loadImage("3711");
            }
            if(lightSpotsImage == null)
            {
                lightSpotsImage = loadImage("guangdian");
            }
            if(titleLightSprites == null)
            {
                // The sprites share lightSpotsImage with 6 frames. Their frames repeat the pattern
                // 0,1,1,2,2,3,5,5,5 for each group.
                titleLightSprites = new Sprite[26];
                titleLightSprites[0] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[0].x = titleLightPoints[0][0] + 32;
                titleLightSprites[0].y = titleLightPoints[0][1] + 20;
                titleLightSprites[0].frame = 0;
                titleLightSprites[1] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[1].x = titleLightPoints[1][0] + 32;
                titleLightSprites[1].y = titleLightPoints[1][1] + 20;
                titleLightSprites[1].frame = 1;
                titleLightSprites[2] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[2].x = titleLightPoints[2][0] + 32;
                titleLightSprites[2].y = titleLightPoints[2][1] + 20;
                titleLightSprites[2].frame = 1;
                titleLightSprites[3] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[3].x = titleLightPoints[3][0] + 32;
                titleLightSprites[3].y = titleLightPoints[3][1] + 20;
                titleLightSprites[3].frame = 2;
                titleLightSprites[4] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[4].x = titleLightPoints[4][0] + 32;
                titleLightSprites[4].y = titleLightPoints[4][1] + 20;
                titleLightSprites[4].frame = 2;
                titleLightSprites[5] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[5].x = titleLightPoints[5][0] + 32;
                titleLightSprites[5].y = titleLightPoints[5][1] + 20;
                titleLightSprites[5].frame = 3;
                titleLightSprites[6] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[6].x = titleLightPoints[6][0] + 32;
                titleLightSprites[6].y = titleLightPoints[6][1] + 20;
                titleLightSprites[6].frame = 5;
                titleLightSprites[7] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[7].x = titleLightPoints[7][0] + 32;
                titleLightSprites[7].y = titleLightPoints[7][1] + 20;
                titleLightSprites[7].frame = 5;
                titleLightSprites[8] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[8].x = titleLightPoints[8][0] + 32;
                titleLightSprites[8].y = titleLightPoints[8][1] + 20;
                titleLightSprites[8].frame = 5;
                titleLightSprites[9] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[9].x = titleLightPoints[9][0] + 32;
                titleLightSprites[9].y = titleLightPoints[9][1] + 20;
                titleLightSprites[9].frame = 0;
                titleLightSprites[10] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[10].x = titleLightPoints[10][0] + 32;
                titleLightSprites[10].y = titleLightPoints[10][1] + 20;
                titleLightSprites[10].frame = 1;
                titleLightSprites[11] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[11].x = titleLightPoints[11][0] + 32;
                titleLightSprites[11].y = titleLightPoints[11][1] + 20;
                titleLightSprites[11].frame = 1;
                titleLightSprites[12] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[12].x = titleLightPoints[12][0] + 32;
                titleLightSprites[12].y = titleLightPoints[12][1] + 20;
                titleLightSprites[12].frame = 2;
                titleLightSprites[13] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[13].x = titleLightPoints[13][0] + 32;
                titleLightSprites[13].y = titleLightPoints[13][1] + 20;
                titleLightSprites[13].frame = 2;
                titleLightSprites[14] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[14].x = titleLightPoints[14][0] + 32;
                titleLightSprites[14].y = titleLightPoints[14][1] + 20;
                titleLightSprites[14].frame = 3;
                titleLightSprites[15] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[15].x = titleLightPoints[15][0] + 32;
                titleLightSprites[15].y = titleLightPoints[15][1] + 20;
                titleLightSprites[15].frame = 5;
                titleLightSprites[16] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[16].x = titleLightPoints[16][0] + 32;
                titleLightSprites[16].y = titleLightPoints[16][1] + 20;
                titleLightSprites[16].frame = 5;
                titleLightSprites[17] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[17].x = titleLightPoints[17][0] + 32;
                titleLightSprites[17].y = titleLightPoints[17][1] + 20;
                titleLightSprites[17].frame = 5;
                titleLightSprites[18] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[18].x = titleLightPoints[18][0] + 32;
                titleLightSprites[18].y = titleLightPoints[18][1] + 20;
                titleLightSprites[18].frame = 0;
                titleLightSprites[19] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[19].x = titleLightPoints[19][0] + 32;
                titleLightSprites[19].y = titleLightPoints[19][1] + 20;
                titleLightSprites[19].frame = 1;
                titleLightSprites[20] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[20].x = titleLightPoints[20][0] + 32;
                titleLightSprites[20].y = titleLightPoints[20][1] + 20;
                titleLightSprites[20].frame = 1;
                titleLightSprites[21] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[21].x = titleLightPoints[21][0] + 32;
                titleLightSprites[21].y = titleLightPoints[21][1] + 20;
                titleLightSprites[21].frame = 2;
                titleLightSprites[22] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[22].x = titleLightPoints[22][0] + 32;
                titleLightSprites[22].y = titleLightPoints[22][1] + 20;
                titleLightSprites[22].frame = 2;
                titleLightSprites[23] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[23].x = titleLightPoints[23][0] + 32;
                titleLightSprites[23].y = titleLightPoints[23][1] + 20;
                titleLightSprites[23].frame = 3;
                titleLightSprites[24] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[24].x = titleLightPoints[24][0] + 32;
                titleLightSprites[24].y = titleLightPoints[24][1] + 20;
                titleLightSprites[24].frame = 5;
                titleLightSprites[25] = new Sprite(lightSpotsImage, 6);
                titleLightSprites[25].x = titleLightPoints[25][0] + 32;
                titleLightSprites[25].y = titleLightPoints[25][1] + 20;
                titleLightSprites[25].frame = 5;
            }
            if(leftFlameSprite == null)
            {
                leftFlameSprite = new Sprite(loadImage("huoyans"), 4);
                leftFlameSprite.x = 37;
                leftFlameSprite.y = 160;
            }
            if(rightFlameSprite == null)
            {
                rightFlameSprite = new Sprite(loadImage("huoyans"), 4);
                rightFlameSprite.x = 172;
                rightFlameSprite.y = 160;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        graphics.drawImage(imgItemG, (screenWidth - imgItemG.getWidth()) / 2, 115, 0);
        if(titleLightSprites != null)
        {
            // the light spots are shown in three groups of nine, one group at a time
            for(int i = 0; i < titleLightSprites.length; i++)
            {
                // animTimer / 3 % 3 picks the group, changing every third frame: sprites 0–8, then
                // 9–17, then 18–25. For example, animTimer 7 gives 2, so only sprites 18 to 25 are
                // drawn.
                if(animTimer / 3 % 3 == 0 && i < 9)
                {
                    titleLightSprites[i].draw(graphics);
                }
                else if(animTimer / 3 % 3 == 1 && i > 8 && i < 18)
                {
                    titleLightSprites[i].draw(graphics);
                }
                else if(animTimer / 3 % 3 == 2 && i > 17)
                {
                    titleLightSprites[i].draw(graphics);
                }
            }
        }
        if(leftFlameSprite != null)
        {
            // The flame's flags field serves as its tick counter. frame = flags / 2 % 4 holds each
            // of the four frames for two ticks, so flags 5 shows frame 2.
            leftFlameSprite.flags++;
            leftFlameSprite.frame = leftFlameSprite.flags / 2 % 4;
            leftFlameSprite.draw(graphics);
        }
        if(rightFlameSprite != null)
        {
            rightFlameSprite.flags++;
            rightFlameSprite.frame = rightFlameSprite.flags / 2 % 4;
            rightFlameSprite.draw(graphics);
        }
        graphics.drawImage(huotaiLeftImage, 37, 195, 0);
        graphics.drawImage(huotaiRightImage, 172, 195, 0);
        if(mingImage == null)
        {
            mingImage = loadImage("ming");
        }
        graphics.drawImage(mingImage, (screenWidth - mingImage.getWidth()) / 2 + 6, 6, 0);
        graphics.setColor(255, 255, 255);
        graphics.setFont(smallFont);
        // The prompt blinks, four frames on and four off.
        if(animTimer / 4 % 2 == 0)
        {
            graphics.drawString("按任意键进入...", (screenWidth - smallFont.stringWidth("按任意键进入...")) / 2, screenHeight - fontHeight * 2, 0);
        }
    }

    private void drawMenu()
    {
        graphics.setColor(7, 11, 20);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // menuPage selects the screen: 0 is the main menu, and 1 to 3 hand drawing to the other
        // screens. The sound calls after the branches run for every value.
        if(menuPage == 0)
        {
            hoverImage = null;
            if(logoBackImage == null)
            {
                logoBackImage = loadImage("logo_back");
            }
            if(huotaiLeftImage == null)
            {
                huotaiLeftImage = loadImage("huotai_left");
            }
            if(huotaiRightImage == null)
            {
                huotaiRightImage = loadImage("huotai_right");
            }
            if(mingImage == null)
            {
                mingImage = loadImage("ming");
            }
            graphics.drawImage(logoBackImage, 0, (screenHeight - logoBackImage.getHeight()) / 2, 0);
            // On the menu the name image sits at y 30, against 6 on the title.
            graphics.drawImage(mingImage, (screenWidth - mingImage.getWidth()) / 2 + 6, 30, 0);
            try
            {
                if(leftFlameSprite == null)
                {
                    leftFlameSprite = new Sprite(loadImage("huoyans"), 4);
                    leftFlameSprite.x = 37;
                    leftFlameSprite.y = 160;
                }
                if(rightFlameSprite == null)
                {
                    rightFlameSprite = new Sprite(loadImage("huoyans"), 4);
                    rightFlameSprite.x = 172;
                    rightFlameSprite.y = 160;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(leftFlameSprite != null)
            {
                leftFlameSprite.flags++;
                leftFlameSprite.frame = leftFlameSprite.flags / 2 % 4;
                leftFlameSprite.draw(graphics);
            }
            if(rightFlameSprite != null)
            {
                rightFlameSprite.flags++;
                rightFlameSprite.frame = rightFlameSprite.flags / 2 % 4;
                rightFlameSprite.draw(graphics);
            }
            graphics.drawImage(huotaiLeftImage, 37, 195, 0);
            graphics.drawImage(huotaiRightImage, 172, 195, 0);
            try
            {
                if(menuBackSprite == null)
                {
                    // menuBackSprite has three frames and menuLabelSprite five, one label per menu
                    // entry. The label frames run 2, 1, 0, 3, 4 for entries 0 to 4.
                    menuBackSprite = new Sprite(loadImage("menuback"), 3);
                    menuBackSprite.x = (screenWidth - 86) / 2;
                    menuBackSprite.y = 150;
                }
                if(menuLabelSprite == null)
                {
                    menuLabelSprite = new Sprite(loadImage("menuzi"), 5);
                    menuLabelSprite.x = (screenWidth - 57) / 2;
                    menuLabelSprite.y = 170;
                    menuLabelSprite.frame = 2;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            graphics.setFont(smallFont);
            // The label changes only while menuBackSprite.extra % 6 is 5, which happens partway
            // through the animation that a cursor move starts.
            switch(menuCursor)
            {
            case 0:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) menuLabelSprite.frame = 2;
                break;

            case 1:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) menuLabelSprite.frame = 1;
                break;

            case 2:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) menuLabelSprite.frame = 0;
                break;

            case 3:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) menuLabelSprite.frame = 3;
                break;

            case 4:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) menuLabelSprite.frame = 4;
                break;
            }
            if(menuBackSprite != null)
            {
                // The animation counts extra from 1 to 7 on consecutive frames and shows frame
                // extra / 2 % 3. At 7 it resets to frame 0 with extra 0 and stops.
                if(menuBackSprite.dx == 1)
                {
                    menuBackSprite.extra++;
                    menuBackSprite.frame = menuBackSprite.extra / 2 % 3;
                    if(menuBackSprite.extra > 6)
                    {
                        menuBackSprite.dx = 0;
                        menuBackSprite.frame = 0;
                        menuBackSprite.extra = 0;
                    }
                }
                menuBackSprite.draw(graphics);
            }
            // The label is hidden while extra % 6 is 2 to 5, so it disappears during the animation
            // and comes back with the new entry's label.
            if(menuLabelSprite != null && menuBackSprite.extra % 6 < 2)
            {
                menuLabelSprite.draw(graphics);
            }
        }
        else
        if(menuPage == 1)
        {
            drawSoundSettings();
        }
        else
        if(menuPage == 2)
        {
            showHelp();
        }
        else
        if(menuPage == 3)
        {
            showAbout();
        }
        // These run on every menu page, so the title music continues on the sound, help and about
        // pages.
        loadSound(0);
        if(needsRedraw == 0)
        {
            playSound(0);
        }
    }

    private void drawPrologue()
    {
        playSound(0);
        releaseSoundIfMuted(0);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The stage follows introScrollY. Stage 1 lasts while introScrollY > screenHeight - 7 *
        // fontHeight, stage 2 runs down to screenHeight - 19 * fontHeight, and stage 3 comes after.
        if(introScrollY > screenHeight - 6 * fontHeight - fontHeight)
        {
            // With screenHeight 320 and fontHeight 12, stage 1 lasts while introScrollY > 236 and
            // stage 2 down to 92. Starting at 310 and falling one per frame, stage 1 lasts 74
            // frames.
            if(bgImage1 == null)
            {
                bgImage1 = loadImage("pre1");
            }
            graphics.drawImage(bgImage1, 0, 14, 0);
            if(cloudImage == null)
            {
                cloudImage = loadImage("cloud");
            }
            graphics.drawImage(cloudImage, 140, 30, 0);
            graphics.drawImage(cloudImage, 50, 80, 0);
            drawBorder();
        } else
        if(introScrollY <= screenHeight - 6 * fontHeight - fontHeight && introScrollY > screenHeight - 18 * fontHeight - fontHeight)
        {
            // Stage 1's background is dropped as soon as stage 2 starts.
            bgImage1 = null;
            System.gc();
            if(bgImage2 == null)
            {
                bgImage2 = loadImage("pre2");
            }
            graphics.drawImage(bgImage2, 0, 10, 0);
            // cloudImage is loaded only in stage 1. This stage therefore relies on introScrollY
            // having started above the first threshold.
            graphics.drawImage(cloudImage, 10, 70, 0);
            drawBorder();
        } else
        {
            // Stage 3 lets go of the earlier images and sets introShowing.
            backButtonImage = null;
            introShowing = true;
            bgImage2 = null;
            cloudImage = null;
            if(borderImage == null)
            {
                borderImage = loadImage("bian_");
            }
            if(bgImage3 == null)
            {
                bgImage3 = loadImage("pre3");
            }
            if(jianImage == null)
            {
                jianImage = loadImage("jian");
            }
            graphics.drawImage(bgImage3, 0, 4, 0);
            // The extra image appears only once introPage passes 1.
            if(introPage > 1)
            {
                graphics.drawImage(jianImage, 126, 104, 0);
            }
            // The same four-piece border as drawBorder, but the lower pieces sit 45 pixels above
            // the bottom of the stage-3 picture instead of at y 55.
            drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), 0, 0, 0);
            graphics.drawImage(borderImage, borderImage.getWidth(), 0, 0);
            drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), 0, bgImage3.getHeight() - 45, 1);
            drawClippedImage(graphics, borderImage, 0, 0, borderImage.getWidth(), borderImage.getHeight(), screenWidth - borderImage.getWidth(), bgImage3.getHeight() - 45, 2);
            // introPage, from 0 to 3, picks which line of the message is shown. Other values show
            // no text.
            switch(introPage)
            {
            case 0:
                drawMessage("一块石头出现在艾玛面前，上面有一道裂缝，足够");
                break;

            case 1:
                drawMessage("将一把剑插进去的裂缝，宝剑怎么了？难道它和这");
                break;

            case 2:
                drawMessage("块石头有什么关系，艾玛将宝剑对准那个裂缝插了");
                break;

            case 3:
                drawMessage("进去一阵巨响过后，宫殿的大门开启了……");
                break;
            }
        }
    }

    private void drawStoryText()
    {
        try
        {
            if(backButtonImage == null)
            {
                backButtonImage = loadImage("fanhui");
            }
            // The back arrow bobs by one pixel, switching every two frames, inside a fixed 12×11
            // clip.
            if(animTimer / 2 % 2 == 0)
            {
                graphics.setClip(screenWidth - backButtonImage.getWidth() - 2, screenHeight - 12, 12, 11);
                graphics.drawImage(backButtonImage, screenWidth - backButtonImage.getWidth() - 2, screenHeight - 12, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            } else
            if(animTimer / 2 % 2 == 1)
            {
                graphics.setClip(screenWidth - backButtonImage.getWidth() - 2, (screenHeight - 12) + 1, 12, 11);
                graphics.drawImage(backButtonImage, screenWidth - backButtonImage.getWidth() - 2, (screenHeight - 12) + 1, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            if(textLines == null)
            {
                // Wrapped once to screenWidth - 10 and cached in textLines until the prologue
                // ends.
                textLines = wrapText("    艾玛回到家里后，对宝剑进行了仔细的检查，在她的脑海中浮现出以前曾经阅读的关于“亚特兰蒂斯”的文章，文章里面描述的宝剑跟眼前这一把似乎很相似,身为探险家的他怎么会错过这样一个机会呢...一片好像世外桃源的地方出现在艾玛的面前，而且在岛屿的正中心居然有一座宫殿", screenWidth - 10, smallFont);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        graphics.setFont(smallFont);
        graphics.setColor(0, 0, 0);
        // Text is clipped to the band from y 124 - fontHeight down to the bottom of the screen.
        graphics.setClip(0, 124 - fontHeight, screenWidth, screenHeight - 124);
        // introScrollY drops by one pixel on every call, so the text scrolls upward. drawPrologue
        // reads the same introScrollY to decide which background stage to show.
        introScrollY--;
        drawScrollingText(textLines, 5, introScrollY, scrollOffset, 20, smallFont);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    // Text fades in near the top of the scroll area and out near its bottom.
    private int drawScrollingText(String lines[], int x, int y, int firstLine, int maxLines, Font font)
    {
        // start is clamped to 0..lines.length - 1, and at most maxLines rows are drawn, each
        // fontHeight + 1 pixels below the previous one.
        int start = firstLine;
        int lineGap = 1;
        graphics.setFont(font);
        if(start <= 0)
        {
            start = 0;
        }
        if(start >= lines.length - 1)
        {
            start = lines.length - 1;
        }
        for(int row = 0; row < maxLines && row + start < lines.length; row++)
        {
            // Each row's colour depends on its y: black above the top band, then steps brightening
            // over about 11 pixels, near white in the middle, then steps darkening towards
            // screenHeight - 12. With fontHeight 12 the top steps begin at 112, 113, 115, 117,
            // 119, 121 and 123, so a row at y 114 gets (131, 131, 129).
            if(y + row * (smallFont.getHeight() + lineGap) < 124 - fontHeight)
            {
                graphics.setColor(0, 0, 0);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < 125 - fontHeight)
            {
                graphics.setColor(67, 67, 66);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < 127 - fontHeight)
            {
                graphics.setColor(131, 131, 129);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < 129 - fontHeight)
            {
                graphics.setColor(148, 147, 146);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < 131 - fontHeight)
            {
                graphics.setColor(163, 162, 160);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < 133 - fontHeight)
            {
                graphics.setColor(179, 179, 177);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < 135 - fontHeight)
            {
                graphics.setColor(197, 196, 192);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) - 9 - fontHeight)
            {
                graphics.setColor(246, 245, 242);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) - 7 - fontHeight)
            {
                graphics.setColor(183, 183, 179);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) - 5 - fontHeight)
            {
                graphics.setColor(152, 152, 150);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) - 3 - fontHeight)
            {
                graphics.setColor(152, 152, 150);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) - 1 - fontHeight)
            {
                graphics.setColor(130, 130, 127);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) + 1 - fontHeight)
            {
                graphics.setColor(130, 130, 127);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) + 3 - fontHeight)
            {
                graphics.setColor(90, 90, 89);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) + 5 - fontHeight)
            {
                graphics.setColor(80, 80, 78);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) + 7 - fontHeight)
            {
                graphics.setColor(80, 80, 78);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) + 9 - fontHeight)
            {
                graphics.setColor(66, 66, 65);
            } else
            if(y + row * (smallFont.getHeight() + lineGap) < (screenHeight - 12) + 11 - fontHeight)
            {
                graphics.setColor(66, 66, 65);
            }
            graphics.drawString(lines[row + start], x, y + row * (smallFont.getHeight() + lineGap), 0);
        }

        return start;
    }

    static 
    {
        sceneState = 0;
        // It runs at class initialisation, before any instance exists, so the instance initialiser
        // of fontHeight can read smallFont.
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

  /**
   * 帮助页面
   * 显示游戏帮助信息
   */
  private void showHelp() {
    String msg1;
    try {
      // The text is built and wrapped only while textLines is null; handleMainMenuKey nulls it
      // when the page is left.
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
    // Up to 11 lines from y 50. The clamped offset is stored back, so scrolling cannot run past
    // the end.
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

    // The active choice is white with an asterisk to its left; the other is grey.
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
      // With sound off, the title track is closed while this page is shown.
      releaseSoundIfMuted(0);
    }
  }

  /**
   * 关于页面
   * 显示开发商信息和联系方式
   */
  private void showAbout() {
    String msg1;
    try {
      if (this.textLines == null) {
        msg1 = "示例游戏工作室发行\n";
        msg1 += "客服电话: 4000000000\n";
        msg1 += "客服邮箱: service@studio.example\n";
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
    // Five lines per page; drawTextPage lets the offset reach three lines before the end.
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
    // Lower bound first, then upper. With 20 lines the offset ranges 0..15, so the last five lines
    // stay on the page. Rows are fontHeight + 2 pixels apart.
    if (scrollY <= 0)
      scrollY = 0;
    if (scrollY >= lines.length - 1 - 4) {
      scrollY = lines.length - 1 - 4;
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
    // With 20 lines the offset ranges 0..17, so the last three lines stay on the page.
    if (scrollY <= 0)
      scrollY = 0;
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
    // Clamps the first line to 0..lines.length - 1 and draws up to maxLines white rows, fontHeight
    // + 2 apart. It returns the clamped value for the caller to keep.
    int scroll = offset;
    int spacing = 2;
    this.graphics.setFont(font);
    if (scroll <= 0)
      scroll = 0;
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
    // Drops the shared text and all title and menu art; the menu rebuilds what it needs lazily the
    // next time it is drawn.
    textLines = null;
    logoBackImage = null;
    bannerImage = null;
    imgFrames = null;
    mingImage = null;
    flashImage = null;
    huotaiRightImage = null;
    huotaiLeftImage = null;
    titleLightPoints = null;
    titleLightSprites = null;
    sceneImage = null;
    lightSpotsImage = null;
    leftFlameSprite = null;
    rightFlameSprite = null;
    menuBackSprite = null;
    menuLabelSprite = null;
    backdropImage = null;
    System.gc();
  }

  /**
   * 更新玩家状态
   * 处理玩家移动和屏幕边界
   */
  private void updatePlayer() {
    // Movement stops only once the cursor is already past an edge, tested before moving, so it can
    // overshoot by up to one 5-pixel step. On a 240-wide screen with a 9-wide frame, x 230 still
    // moves to 235 and the next frame stops it.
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
    player.move();
    // Set after moving and before drawing, so the item-in-hand frame is what gets shown.
    if (itemInUse) {
      player.frame = 1;
    }
    player.draw(graphics);
  }

  /**
   * 绘制退出菜单
   */
  private void drawMenuButtons() {
    if (dialogImage == null) {
      dialogImage = loadImage("113");
    }
    if (this.quitBackImage == null) {
      this.quitBackImage = this.loadImage("quitback");
    }
    if (this.coverImage == null)
      this.coverImage = this.loadImage("quitchange");
    // All three images hang from the same base y, (screenHeight - fontHeight) / 2 - fontHeight -
    // 5. With 320 and 12 that base is 137, so the backing sits at 199 and the highlight at 199 +
    // 30·menuIndex: 199, 229, 259 or 289.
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

    // Until introDone is set, only the prologue is drawn. The story text is added while
    // introShowing is still false.
    if (!introDone) {
      releaseSound(0);
      drawPrologue();
      if (!introShowing)
        drawStoryText();

    } else {
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 0, screenWidth, screenHeight);

      // sceneId 0 is the hall with its door hotspots, drawn by drawDatingScene2; -1 uses the
      // plainer drawDatingScene. Each value matches a key handler in handleKey.
      if (sceneId == 0) {

        drawDatingScene2();

      } else if (sceneId == 20) {

        drawUnderwaterScene();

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

        drawStatueScene();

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
      } else if (sceneId == ACTION_NONE) {

        drawDatingScene();

      }

      // Draw order matters: scene, then idle hint, then toolbar, then quit menu on top.
      drawCursorIfIdle();

      // Hall music restarts only after all three effect players have been released, which
      // handleKey does on the next key.
      if ((getSound == null) && (wrongSound == null) && (correctSound == null)) {
        loadSound(1);
        playSound(1);
      }
      releaseSoundIfMuted(1);

      if (inventoryOpen) {

        drawToolbar();

      }

      if (menuOpen)
        drawMenuButtons();
    }

    if ((message.length() > 0) && (!menuOpen)) {
      // The bars slide right 3 pixels per frame and wrap back to 0. With width 176 the wrap
      // happens once barOffset passes 35 * 3 + 30 = 135.
      barOffset += 3;
      // Eleven bars, each a fifth of the screen wide, laid side by side from five widths left of
      // barOffset. With width 240, bar i starts at (i - 5)·48 + barOffset.
      for (int i = 0; i < barColors.length; i++) {
        graphics.setColor(barColors[i][0], barColors[i][1], barColors[i][2]);
        graphics.fillRect(
          (i - 5) * screenWidth / 5 + barOffset,
          screenHeight - 60,
          screenWidth / 5,
          4);
      }
      if (barOffset > (screenWidth / 5) * 3 + 30)
        barOffset = 0;
      // The message area is the bottom 56 pixels, cleared to black under the bars.
      this.graphics.setColor(0, 0, 0);
      this.graphics.fillRect(
        0,
        screenHeight - 56,
        screenWidth,
        56);
      drawMessage(message);
      // While a pickup message is shown, the item's icon is drawn next to it. The flag value
      // tested is the one addItemSprite stored, so ids added with 0 test for 0 instead of 1: the
      // potion 10, the silver key 20 and the scroll 19.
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
          waterImage,
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }

      if ((flags[4] == 1)
          && (message == "得到一个黄金头骨")) {
        this.graphics.drawImage(
          this.goldenHeadImage,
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
          this.burningStickImage,
          smallFont.stringWidth(
            "得到燃烧的木棒")
            + 9,
          screenHeight - 50,
          0);
      }
      if ((flags[2] == 1)
          && (message == "得到木棒")) {
        this.graphics.drawImage(
          this.stickImage,
          smallFont.stringWidth(
            "得到木棒")
            + 9,
          screenHeight - 50,
          0);
      }

      if ((flags[8] == 1)
          && (message == "得到红宝石和青铜钥匙")) {
        this.graphics.drawImage(
          this.rubyImage,
          6,
          screenHeight - 50 + this.fontHeight + 2,
          0);
        this.graphics.drawImage(
          this.bronzeKeyImage,
          6 + 20,
          screenHeight - 50 + this.fontHeight + 2,
          0);
      }
      if ((flags[10] == 0)
          && (message == "打开箱子拿到绿药水")) {
        this.graphics.drawImage(
          this.greenPotionImage,
          6,
          screenHeight - 50 + this.fontHeight + 3,
          0);

      }
      if ((flags[11] == 1)
          && (message == "得到绿宝石")) {
        this.graphics.drawImage(
          this.greenGemImage,
          smallFont.stringWidth(
            "得到绿宝石")
            + 11,
          screenHeight - 50,
          0);
      }
      if ((flags[12] == 1)
          && (message == "得到金钥匙")) {
        this.graphics.drawImage(
          this.goldKeyImage,
          smallFont.stringWidth(
            "得到金钥匙")
            + 11,
          screenHeight - 50,
          0);
      }

      if ((flags[13] == 1)
          && (message == "得到权杖")) {
        this.graphics.drawImage(
          this.scepterImage,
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

      // Some icons are read from the JAR again on every frame the message shows, because no field
      // keeps them.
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
          this.tridentImage,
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

        if (this.imgBell == null) {
          this.imgBell = this.loadImage("lingdang");
        }
        if (this.keyIconImage == null) {
          this.keyIconImage = this.loadImage("yaoshi");
        }
        this.graphics.drawImage(
          this.imgBell,
          smallFont.stringWidth(
            "得"),
          screenHeight - 50 + this.fontHeight + 2,
          0);

        this.graphics.drawImage(
          this.keyIconImage,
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

    // Help and sound fill the whole screen, so they are drawn after everything else.
    if (soundMenuOpen) {

      drawSoundMenu();

    }

    if (helpOpen) {

      drawHelp();

    }

    // Only a loadProgress of exactly 69 drops the card images; larger values do not.
    if (loadProgress == 69) {
      cardImage = null;
      cardBackImage = null;
      cardFrontImage = null;
    }
    // Runs every frame, so arriving in the corridor before the pearl has been thrown ends the game
    // on that same frame.
    checkArrowDeath();

  }

  /**
   * 释放当前场景图片资源
   */
  private void releaseSceneImages() {
    // Frees images used only by the hall. The hint arrow is rebuilt on return because it is null.
    backCardImage = null;
    hallPlatformImage = null;
    coverCardImage = null;
    hintArrowSprite = null;
  }

  /**
   * 绘制大厅场景
   */
  private void drawDatingScene() {

    graphics.setColor(0);
    graphics.fillRect(0, 0, screenWidth, screenHeight);

    if (bgImage == null) {
      bgImage = loadImage("dating");
    }
    this.graphics.drawImage(

      bgImage,
      0,
      0,
      0);

    // This hall view always shows the plain cursor.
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
  private void checkPlayerSpot(int keyCode) {
    if (player.frame == 2) {
      if (keyCode == FullCanvas.KEY_NUM5) {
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

	private void checkArrowDeath() {
		// drawCorridor sets flags[17] to 1 every frame. Unless the pearl has been thrown at the
		// statue (flags[16] == 2), the game ends with the arrow message and flags[17] = 20, which
		// handleKey turns into a return to the menu at the next key.
		if (flags[17] == 1 && flags[16] != 2) {
			flags[17] = 20;
			message = "艾玛被火箭射死...";
		}
	}

	private void drawDatingScene2() {
		// Hotspot tests here use the cursor's top-left corner, not its centre as the rooms do.
		int x = player.x;
		int y = player.y;
		if (backdropImage == null)
			this.backdropImage = loadImage("dating");
		// backdropImage, the hall background, is also freed by drawUnderwaterScene and
		// releaseImages and reloaded here on return.
		graphics.drawImage(this.backdropImage, 0, 0, 0);
		if (hallPlatformImage == null)
			this.hallPlatformImage = loadImage("dating_shitai");
		if (bookIconImage == null)
			this.bookIconImage = loadImage("tool0");
		// Frame 2 is dropped to 0 on every call and set again only while the player stands on the
		// book, a hotspot or the statue. Frame 1 is left as it is.
		if (player.frame == 2) {
			player.frame = 0;
		}
		try {
			if (statueSprite == null) {
				this.statueSprite = new Sprite(this.loadImage("diaoxiang"), 1);
				statueSprite.x = 126;
				statueSprite.y = 119;
			}
			// The book is placed only until it has been taken, when flags[1] becomes 1.
			if (bookSprite == null && flags[1] == 0) {
				this.bookSprite = new Sprite(this.loadImage("book"), 1);
				this.bookSprite.x = 134;
				this.bookSprite.y = 172;
			}

			// pick the arrow sprite matching the current direction and hotspot
			if (hintArrowSprite == null
					&& arrowDirection == 1
					&& flags[1] == 1
					&& ((x > hotspots[1][0] && x < hotspots[1][2]
							&& y > hotspots[1][1] && y < hotspots[1][3]) || (x > hotspots[3][0]
							&& x < hotspots[3][2] && y > hotspots[3][1] && y < hotspots[3][3]))) {
				// This reads arrowDirection from the previous call, because it is only updated
				// further down. The arrow therefore appears one call after the player enters a
				// hotspot. It is built only while hintArrowSprite is null, so it is built once per
				// visit.
				this.hintArrowSprite = new Sprite(loadImage("jiantou0"), 5);
			} else if (hintArrowSprite == null
					&& arrowDirection == 1
					&& flags[1] == 1
					&& ((x > hotspots[5][0] && x < hotspots[5][2]
							&& y > hotspots[5][1] && y < hotspots[5][3])
							|| (x > hotspots[7][0] && x < hotspots[7][2]
									&& y > hotspots[7][1] && y < hotspots[7][3]) || (x > hotspots[9][0]
							&& x < hotspots[9][2] && y > hotspots[9][1] && y < hotspots[9][3]))) {
				this.hintArrowSprite = new Sprite(loadImage("jiantou2"), 5);
			} else if (hintArrowSprite == null
					&& arrowDirection == 0
					&& flags[1] == 1
					&& ((x > hotspots[0][0] && x < hotspots[0][2]
							&& y > hotspots[0][1] && y < hotspots[0][3]) || (x > hotspots[2][0]
							&& x < hotspots[2][2] && y > hotspots[2][1] && y < hotspots[2][3]))) {
				this.hintArrowSprite = new Sprite(loadImage("jiantou1"), 5);
			} else if (hintArrowSprite == null
					&& arrowDirection == 0
					&& flags[1] == 1
					&& ((x > hotspots[4][0] && x < hotspots[4][2]
							&& y > hotspots[4][1] && y < hotspots[4][3])
							|| (x > hotspots[6][0] && x < hotspots[6][2]
									&& y > hotspots[6][1] && y < hotspots[6][3]) || (x > hotspots[8][0]
							&& x < hotspots[8][2] && y > hotspots[8][1] && y < hotspots[8][3]))) {
				this.hintArrowSprite = new Sprite(loadImage("jiantou3"), 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (statueSprite != null) {
			// When extra is 1, the statue stops moving sideways once it is left of x 108.
			if (statueSprite.x < 108 && statueSprite.extra == 1) {
				statueSprite.dx = 0;
			}
			statueSprite.move();
			statueSprite.draw(graphics);
		}
		// This is drawn after the statue so it covers it.
		graphics.drawImage(hallPlatformImage, 122, 164, 0);
		if (bookSprite != null) {
			bookSprite.draw(this.graphics);
			if (player.collidesWith(bookSprite)) {
				player.frame = 2;
			}
		}
		// Once the book is taken, hovering a door sets frame 2 and the arrow direction: 0 for even
		// hotspots, 1 for odd ones.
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
		if (hintArrowSprite != null) {
			// The arrow steps through its five frames, one per frame, 20 pixels above the cursor.
			if (!menuOpen && player.frame == 2 && arrowDirection != -1) {
				hintArrowSprite.frame = (hintArrowSprite.frame + 1) % 5;
				hintArrowSprite.x = player.x;
				hintArrowSprite.y = player.y - 20;
				hintArrowSprite.draw(graphics);
			}
		}
		// Leaving every hotspot frees the arrow, so the next door builds the arrow that matches
		// its direction.
		if (player.frame == 0) {
			hintArrowSprite = null;
			arrowDirection = -1;
		}
		if (flags[12] == 1 && flags[13] == 1 && statueSprite != null && statueSprite.extra == 0 && statueSprite.collidesWith(player)) {
			player.frame = 2;
		}
	}

	private void drawTextBox() {
		this.graphics.setColor(182, 146, 119);
		// Phase one draws a line and moves its ends 4 pixels apart per call. From gridLeft 138 it
		// runs 13 calls (138, 134, …, 90) until gridLeft is 86.
		if (gridLeft > 88) {
			this.graphics.drawLine(gridLeft, gridTop, gridStep, gridSize);
			gridLeft -= 4;
			gridStep += 4;
		} else {
			// Phase two grows the box 5 pixels per call until gridTop reaches 150, 20 calls from
			// 50. It then sets boxOpened and shrinks the box 2 pixels per call.
			if (gridTop < 150 && boxOpened == false) {
				gridTop += 5;
			} else {
				boxOpened = true;
				gridTop -= 2;
			}
			this.graphics.setClip(18, 50, screenWidth - 36, gridTop - 50);
			this.graphics.drawRect(18, 50, screenWidth - 36, gridTop - 50);
			this.graphics.fillRect(18, 50, screenWidth - 36, gridTop - 50);
			if (textLines == null)
				textLines = wrapText("提示可以得到什么或用什么作任务", screenWidth
						- 40, smallFont);
			// The text is drawn from its first line each time, and the clamped offset is stored in
			// scrollOffset.
			this.scrollOffset = drawTextPage(this.textLines, 20, 52, 0, 6,
					smallFont);
			this.graphics.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	private void drawUnderwaterScene() {
		// The hall background is freed on arrival; the hall reloads it on return.
		backdropImage = null;
		player.frame = 0;
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (underwaterImage == null)
			this.underwaterImage = loadImage("shuixia");
		this.graphics.drawImage(underwaterImage, 0 + sceneOffsetX, 12, 0);
		// The pearl and the blue gem lie on the sea floor until taken; pickup sets their flags, 16
		// and 14, to 1.
		if (pearlImage == null && flags[16] == 0)
			pearlImage = loadImage("baozhu");
		if (flags[16] == 0)
			graphics.drawImage(pearlImage, 50 + sceneOffsetX, 260, 0);
		if (blueGemImage == null)
			blueGemImage = loadImage("lanbaoshi");
		if (flags[14] == 0)
			graphics.drawImage(blueGemImage, 190 + sceneOffsetX, 255, 0);
		// flags[14] == 2 means the blue gem has been set into the hole. The basket and the skull
		// then appear, and hovering the skull sets frame 2.
		if (flags[14] == 2) {
			if (basketImage == null)
				basketImage = loadImage("xiaolan");
			graphics.drawImage(basketImage, 105 + sceneOffsetX, 187, 0);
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
		if (centerY >= 48 && loadProgress == 69 && !menuOpen && !helpOpen && !soundMenuOpen) {
			// Breath drops by 1 every 10 calls while the centre is at or below y 48. For example,
			// a full 80 lasts 800 calls. With the menu open, or with helpOpen or soundMenuOpen set, neither
			// branch runs below the line, so breath holds still.
			drownTimer++;
			if (drownTimer % 10 == 0) {
				breath--;
			}
			if (breath <= 0) {
				flags[17] = 20;
				message = "艾玛溺水死亡...";
			}
		} else if (centerY < 48) {
			drownTimer = 0;
			if(breath < 80) {
				breath++;
			}
		}
		// draw breath
		graphics.setColor(0x00EFDFBE);
		graphics.drawRect(2, 2, 82, 5);
		graphics.setColor(0x00FA194E);
		graphics.fillRect(3, 3, breath, 4);
		// After the skull has turned (flags[14] == 3), swimming up to the top edge leaves for
		// scene 12 with the cursor at half height.
		if (flags[14] == 3) {
			if (extraBackground == null) {
				extraBackground = this.loadImage("kuloutou");
			}
			drawClippedImage(graphics, extraBackground, 0, 0, extraBackground
					.getWidth(), extraBackground.getHeight(), 55 + sceneOffsetX, 160, 0);
			if (player.y <= 0) {
				clearUnderwaterScene();
				sceneId = 12;
				player.y = screenHeight / 2;
			}
		}
		// scroll the scene horizontally
		if (centerX > (screenWidth - 15) && sceneOffsetX == 0) {
			sceneOffsetX = -2;
		}

		if (sceneOffsetX < 0 && sceneOffsetX > -40 && centerX > screenWidth / 2) {
			sceneOffsetX -= 2;
		}

		if (sceneOffsetX < 0 && player.x <= 0) {
			sceneOffsetX += 2;
		}

		// Hovering the blue gem or the pearl while it is still on the floor sets frame 2 for the
		// key handler.
		if (centerX > (190 + sceneOffsetX) && centerX < (190 + sceneOffsetX + 14) && centerY > 255
				&& centerY < 280 && flags[14] == 0) {
			player.frame = 2;
		}
		if (centerX > (50 + sceneOffsetX) && centerX < (50 + sceneOffsetX + 15) && centerY > 256
				&& centerY < 276 && flags[16] == 0) {
			player.frame = 2;
		}
	}
	private void handleUnderwaterKey(int keyCode) {
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		// Frame 0 only describes; the hole reads differently before and after the gem is set into
		// it.
		if (player.frame == 0) {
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
		// Frame 2 picks up what the drawer highlighted; each pickup tests the same box and the
		// same untaken flag as the drawer.
		if (player.frame == 2) {
			if (centerX > (190 + sceneOffsetX) && centerX < (190 + sceneOffsetX + 14)
					&& centerY > 255 && centerY < 280 && flags[14] == 0
					&& keyCode == Canvas.KEY_NUM5) {
				addItemSprite(blueGemImage, 14, 1, 0, 0, 14, 23);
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
			// Clicking the skull turns it (flags[14] = 3), which lets the player leave by swimming
			// up. The return stops further tests for this press.
			if (centerX > (51 + sceneOffsetX) && centerX < (51 + sceneOffsetX + 18)
					&& centerY > 156 && centerY < 190 && flags[14] == 2
					&& keyCode == Canvas.KEY_NUM5) {
				message = "骷髅头转动了一下，太诡异了赶紧离开这里";
				itemCount--;
				flags[14] = 3;
				return;

			}
		}
		// Using the blue gem (id 14) on the hole consumes it and sets flags[14] to 2.
		if (player.frame == 1 && flags[14] == 1
				&& items[itemIndex].extra == 14
				&& centerX > (95 + sceneOffsetX) && centerX < (120 + sceneOffsetX) 
				&& centerY > 177 && centerY < 207
				&& keyCode == Canvas.KEY_NUM5) {
			removeItem(14, 2);
			message = "咔嚓..出现了一个骷髅头";
			// These lines put the held item down: the plain frame, no item in use, and no selection.
			player.frame = 0;
			itemInUse = false;
			itemIndex = -1;
		}
	}
	private void clearUnderwaterScene() {
		underwaterImage = null;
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
		// This shares wuziImage with the fire scene, which loads wuzi1 into it; see resetRoom and
		// resetFireScene.
		if (wuziImage == null)
			wuziImage = loadImage("wuzi0");
		if (pedestalImage == null)
			pedestalImage = loadImage("shitoutaizi");
		if (grassImage == null)
			grassImage = loadImage("zacao");
		drawClippedImage(this.graphics, roomImage, 0, 0, roomImage.getWidth(),
				roomImage.getHeight(), 0, 0, 0);
		// The glyph panel, grass, stone pedestal and box are always drawn. roomImage is the
		// background shared by most rooms, and resetRoom does not free it.
		graphics.drawImage(wuziImage, 70, 30, 0);
		graphics.drawImage(grassImage, 10, 160, 0);
		graphics.drawImage(pedestalImage, 95, 140, 0);
		graphics.drawImage(boxImage, 110, 115, 0);

		// Once the ruby (8) and the green gem (11) have both been placed, the golden key and the
		// scepter lie on the floor until taken.
		if (flags[8] == 2 && flags[11] == 2) {
			if (goldKeyImage == null)
				goldKeyImage = loadImage("jinyaoshi");
			if (scepterImage == null)
				scepterImage = loadImage("quanzhang");
			if (flags[12] == 0)
				graphics.drawImage(goldKeyImage, 100, 180, 0);
			if (flags[13] == 0)
				graphics.drawImage(scepterImage, 130, 182, 0);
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
	private void handleRoomKey(int keyCode) {
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		// Key 0 leaves for the hall. The tests below still run for this key, but each needs key 5,
		// so none reacts.
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			resetRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && centerX > 0 && centerX < screenWidth
				&& centerY > 30 && centerY < 150 && keyCode == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";
		}
		// Only the first matching box gives its message. The slot box is described only while a
		// gem is still missing.
		if (centerX > 27 && centerX < 84 && centerY > 164 && centerY < 195) {
			if (keyCode == Canvas.KEY_NUM5) {
				message = "一堆杂草";
			}
		} else if (centerX > 112 && centerX < 147 && centerY > 129
				&& centerY < 150
				&& (flags[8] != 2 || flags[11] != 2)) {
			if (keyCode == Canvas.KEY_NUM5) {
				message = "这一定又是什么机关...";
			}
		} else if (centerX > 102 && centerX < 160 && centerY > 153
				&& centerY < 179) {
			if (keyCode == Canvas.KEY_NUM5) {
				message = "石头台子";
			}
		}
		if (player.frame == 1) {
			// Placing the ruby returns at once: removeItem has set itemIndex to -1, and the
			// green-gem test would otherwise index items with it on the same press.
			if (flags[8] == 1 && items[itemIndex].extra == 8
					&& keyCode == Canvas.KEY_NUM5
					&& centerX > 112 && centerX < 147 && centerY > 129
					&& centerY < 150) {
				removeItem(8, 2);
				item8Image = null;
				message = "放到左边的凹槽里";
				itemCount--;
				return;
			}
			if (flags[11] == 1 && items[itemIndex].extra == 11
					&& keyCode == Canvas.KEY_NUM5
					&& centerX > 112 && centerX < 147 && centerY > 129
					&& centerY < 150) {
				removeItem(11, 2);
				item11Image = null;
				message = "放到右边的凹槽里";
				itemCount--;
			}
		}
		// The golden key and the scepter are taken with frame 2, which drawRoomScene sets over the
		// same boxes.
		if (player.frame == 2) {
			if (centerX > 100 && centerX < 125 && centerY > 180
					&& centerY < 205 && flags[12] == 0
					&& keyCode == Canvas.KEY_NUM5) {
				addItemSprite(goldKeyImage, 12, 1, 0, 0, 25, 25);
				message = "得到金钥匙";
				itemCount++;
			}
			if (centerX > 130 && centerX < 154 && centerY > 182
					&& centerY < 206 && flags[13] == 0
					&& keyCode == Canvas.KEY_NUM5) {
				addItemSprite(scepterImage, 13, 1, 0, 0, 24, 24);
				message = "得到权杖";
				itemCount++;
			}
		}
	}
	private void resetRoom() {
		// Frees this room's props, including the shared wuziImage, so the next room loads its own
		// panel. It also puts the cursor at (120, 220) for the hall.
		boxImage = null;
		grassImage = null;

		wuziImage = null;
		pedestalImage = null;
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
		// The fire scene stores wuzi1 in the same wuziImage field that the room scene fills with
		// wuzi0. Each scene's reset nulls it so the other scene reloads its own picture. Switching
		// scenes without a reset would keep showing the wrong one.
		if (wuziImage == null)
			wuziImage = loadImage("wuzi1");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (bonfireImage == null)
			bonfireImage = loadImage("huodui");
		graphics.drawImage(bonfireImage, 25, 195, 0);
		if (ashImage == null)
			ashImage = loadImage("tanhui");
		graphics.drawImage(ashImage, 15, 210, 0);

		try {
			if (chestSprite == null) {
				// In this scene chestSprite holds the four-frame flame, advanced one frame per
				// draw.
				this.chestSprite = new Sprite(
						this.loadImage("huoyan"), 4);
				this.chestSprite.x = 32;
				this.chestSprite.y = 174;
			}
			if (grassSprite == null) {
				this.grassSprite = new Sprite(
						this.loadImage("zacao"), 2);
				// Both frames of the grass sprite get custom rectangles of its image; frame 1, at
				// x 104, y 12, sized 92×14, is the one shown.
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
			chestSprite.frame = (chestSprite.frame + 1) % 4;
			chestSprite.draw(graphics);
		}
		if (grassSprite != null){ 
			grassSprite.draw(graphics);
		}

		// Prints the cursor centre to the console on every frame.
		System.out.println(new StringBuffer().append("zx").append(centerX)
				.toString());
		System.out.println(new StringBuffer().append("zy").append(centerY)
				.toString());
	}
	private void handleFireKey(int keyCode) {
		int centerX = player.x + player.frameRects[player.frame][2] / 2;
		int centerY = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			resetFireScene();
			sceneId = 0;
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5 && centerX > 0
				&& centerX < screenWidth && centerY > 30 && centerY < 150) {
			message = "神秘的象形文字和图腾";
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5
				&& chestSprite != null && player.collidesWith(chestSprite)
				&& flags[3] == 0) {
			message = "奇怪..这里怎么会有火堆呢？";
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5) {
			if (centerX > 25 && centerX < 57 && centerY > 200 && centerY < 224
					&& flags[3] == 0) {
				message = "奇怪..这里怎么会有火堆呢？";
			} else if (centerX > 25 && centerX < 57 && centerY > 200
					&& centerY < 224 && flags[3] == 1) {
				message = "火堆";
			}
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5 && grassSprite != null
				&& player.collidesWith(grassSprite)) {
			message = "一堆杂草";
		}
		// Holding the stick (id 2) against the flame swaps it for the burning stick (id 3). The
		// new item is added before the stick is removed, so it takes the first free slot and then
		// shifts left with the rest. itemCount stays the same. removeItem clears the message, so
		// the message is set afterwards.
		if (player.frame == 1 && keyCode == Canvas.KEY_NUM5
				&& chestSprite != null && flags[2] == 1
				&& items[itemIndex].extra == 2
				&& player.collidesWith(chestSprite)) {
			if (burningStickImage == null) {
				burningStickImage = loadImage("firemubang");
			}
			addItemSprite(burningStickImage, 3, 1, 0, 0, 25, 25);
			removeItem(2, 2);
			stickImage = null;
			message = "得到燃烧的木棒";
		}
	}
	private void resetFireScene() {
		chestSprite = null;
		grassSprite = null;
		wuziImage = null;
		bonfireImage = null;
		ashImage = null;
		player.x = 120;
		player.y = 220;
	}

	private void renderStoneRoom() {
		player.frame = 0;
		// 主角中心点坐标
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage = loadImage("publicroom");
		drawClippedImage(graphics, roomImage, 0, 0, roomImage.getWidth(), roomImage.getHeight(), 0, 0,
			0);
		if (wuziImage == null) wuziImage = loadImage("wuzi2");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (altarImage ==null) altarImage = loadImage("dashitai");
		graphics.drawImage(altarImage, 70, 130, 0);
		// The stone stays until the green potion is poured on it. flags[10] is 0 until then,
		// because the potion is added with 0 and used with 1.
		if (room4StoneImage == null && flags[10] == 0) {
			room4StoneImage = loadImage("shitou_room4");
		}
		if (room4StoneImage != null) {
			graphics.drawImage(room4StoneImage, 100, 110, 0);
		}
		if (tornClothImage == null)
			tornClothImage = loadImage("pobu");
		graphics.drawImage(tornClothImage, 95, 140, 0);
		// After the pour, the green gem lies here until taken, when flags[11] becomes 1.
		if (flags[10] == 1 && flags[11] == 0) {
			if (greenGemImage == null)
				greenGemImage = loadImage("lvbaoshi");
			graphics.drawImage(greenGemImage, 124, 120, 0);
			if (px > 122 && px < 137 && py > 122 && py < 147) {
				player.frame = 2;
			}
		}
	}
	private void handleStoneRoomKey(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			// The room images are released before sceneId changes. wuziImage is shared by every
			// room with a different picture, so it must be null for the next room to load its own.
			exitStoneRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5
				&& flags[10]==0) {
			 
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 30 && py < 150 && keyCode == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5) {
			// Later matching boxes overwrite earlier messages for the same press, so the stone's
			// text wins where its box overlaps the cloth's.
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
						&& keyCode == Canvas.KEY_NUM5) {
					// Pouring the potion (id 10) calls removeItem with value 1, the state that
					// reveals the gem.
					removeItem(10, 1);
					room4StoneImage = null;
					greenPotionImage = null;
					message = "石头的表皮脱落，露出一块翠绿色的宝石";
					itemCount--;
				}
			}
		}
		if (player.frame == 2) {
			if (flags[10] == 1 && flags[11] == 0) {
				if (px > 122 && px < 137 && py > 122 && py < 147
						&& keyCode == Canvas.KEY_NUM5) {
					addItemSprite(greenGemImage, 11, 1, 0, 0, 15, 25);
					message = "得到绿宝石";
					itemCount++;
				}
			}
		}
	}
	private void exitStoneRoom() {
		wuziImage = null;
		altarImage = null;
		room4StoneImage = null;
		tornClothImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderKeyRoom() {
		player.frame = 0;
		if(roomImage==null) {
			roomImage = loadImage("publicroom");
	}
		graphics.drawImage(roomImage, 0, 0, 0);
		if (wuziImage == null)
			wuziImage = loadImage("wuzi3");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (imgKey == null)
			imgKey = loadImage("yinyaoshi");
		try {
			// The key sprite exists only until the key is taken (flags[5] becomes 1); touching it
			// highlights the cursor.
			if (stoneKeySprite == null && flags[5] == 0) {
				stoneKeySprite = new Sprite(imgKey, 1);
				stoneKeySprite.x = 40;
				stoneKeySprite.y = 170;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stoneKeySprite != null) {
			stoneKeySprite.draw(graphics);
			if (player.collidesWith(stoneKeySprite)) {
				player.frame = 2;
			}
		}
		if (imgKey != null && flags[5] == 1) {
			// While the pickup message is up, the key icon is drawn at the bottom right of the
			// message bar. The literal matches the one handleKeyRoomKey assigns.
			if (message == "得到一把石头钥匙") {
				graphics.drawImage(imgKey, screenWidth - imgKey.getWidth(),
						screenHeight - 50 + fontHeight, 0);
			}
		}
	}
	private void handleKeyRoomKey(int keyCode) {
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			exitKeyRoom();
			sceneId = 0;
		}
		if (player.frame == 0 && keyCode == Canvas.KEY_NUM5) {
			// This test uses the cursor's top-left corner, not its centre.
			if (player.x > 0 && player.x < screenWidth && player.y > 30
					&& player.y < 150) {
				message = "神秘的象形文字和图腾";
			}
		}
		if (player.frame == 2) {
			if (stoneKeySprite != null && player.collidesWith(stoneKeySprite)) {
				if (keyCode == Canvas.KEY_NUM5 && flags[5] == 0) {
					addItemSprite(imgKey, 5, 1, 0, 0, 25, 25);
					message = "得到一把石头钥匙";
					stoneKeySprite = null;
					itemCount++;
				}
			}
		}
	}
	private void exitKeyRoom() {
		wuziImage = null;
		stoneKeySprite = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderBoxRoom() {
		player.frame = 0;
		if(roomImage==null) {
			roomImage = loadImage("publicroom");
	}
		drawClippedImage(graphics, roomImage, 0, 0, roomImage.getWidth(), roomImage.getHeight(), 0, 0,
			0);
		if (wuziImage == null)
			wuziImage = loadImage("wuzi4");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (boxImage == null)
			boxImage = loadImage("xiangzi2");
		graphics.drawImage(boxImage, 10, 142, 0);
		// greenPotionImage must be loaded here before the box is opened, because the handler passes
		// it to addItemSprite.
		if (flags[9] == 1 && greenPotionImage == null) {
			greenPotionImage = loadImage("lvyaoshui");
		}
	}
	private void handleBoxRoomKey(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			exitBoxRoom();
			sceneId = 0;
		}
		if (player.frame == 0) {
			if (px > 0 && px < screenWidth && py > 30
					&& py < 150 && keyCode == Canvas.KEY_NUM5) {
				message = "神秘的象形文字和图腾";
			}
			if (keyCode == Canvas.KEY_NUM5 && px > 10 && px < 76 && py > 142
					&& py < 182) {
				// The locked message shows until the bronze key has been used (flags[9] == 2).
				if (flags[9] != 2) {
					message = "又一个上了锁的箱子";
				}
			}
		}
		/*用青铜钥匙打开箱子，钥匙用掉，得到绿药水*/
 		if (player.frame == 1 && flags[9] == 1) {
			if (keyCode == Canvas.KEY_NUM5 && px > 10 && px < 74			
				&& py > 142 && py < 182) {
				if (items[itemIndex].extra == 9) {
					removeItem(9, 2);
					bronzeKeyImage = null;
					// The potion is added with flag value 0, so flags[10] stays 0 until it is
					// poured; the stone room and the message icon rely on that. One item goes in
					// and one out, so itemCount is unchanged.
					addItemSprite(greenPotionImage, 10, 0, 0, 0, 10, 12);
					message = "打开箱子拿到绿药水";
				}
			}
		}
	}
	private void exitBoxRoom() {
		wuziImage = null;
		boxImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderWaterRoom() {
		player.frame = 0;
		if(roomImage==null) roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		if (wuziImage == null)
			wuziImage = loadImage("wuzi5");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (tornClothImage == null)
			tornClothImage = loadImage("pobu");
		if (boxImage == null)
			boxImage = loadImage("xiangzi2");
		graphics.drawImage(boxImage, 100, 182, 0);
		try {
			// The lock sprite and the water image exist only while flags[6] is 0. The water image
			// must be loaded by then, because the handler adds it as the new item.
			if (stoneLockSprite == null && flags[6] == 0) {
				stoneLockSprite = new Sprite(loadImage("shitousuo"), 1);
				stoneLockSprite.x = 127;
				stoneLockSprite.y = 196;
			}
			if (waterImage == null && flags[6] == 0) {
			 
				waterImage = loadImage("shui");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stoneLockSprite != null) {
			stoneLockSprite.draw(graphics);
		}
		if (tornClothImage != null) {
			// flags[0] is the cloth: 0 while it lies on the box, 1 once pushed aside.
			if (flags[0] == 0) {
				graphics.drawImage(tornClothImage, 110, 188, 0);
			}
			else if (flags[0] == 1) {
				graphics.drawImage(tornClothImage, 90, 212, 0);
			}
		}
	}
	private void handleWaterRoomKey(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			exitWaterRoom();
			sceneId = 0;
		}
		if (px > 0 && px < screenWidth && py > 30 && py < 150
				&& player.frame == 0 && keyCode == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";
		}
		// The first click on the box moves the cloth. Only after that can the locked message
		// appear or the key be used.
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
				// The stone key (id 5) opens the lock once the cloth has been moved, and the water
				// (id 6) replaces it in the inventory.
				if (stoneLockSprite != null && flags[0] == 1 && keyCode == Canvas.KEY_NUM5) {
					if (player.collidesWith(stoneLockSprite)) {
						player.frame = 0;
						itemInUse = false;
						itemIndex = -1;
						stoneLockSprite = null;
						removeItem(5, 2);
						addItemSprite(waterImage, 6, 1, 0, 0, 15, 15);
						message = "打开箱子，得到一罐水";
					}
				}
			}
		}
	}
	private void exitWaterRoom() {
		wuziImage = null;
		tornClothImage = null;
		stoneLockSprite = null;
		boxImage= null;
		player.x = 120;
		player.y = 220;
	}
	private void renderRoom8() {
		player.frame = 0;
				// This room draws its own background, so the shared roomImage is dropped on every
				// frame and the next room reloads it.
				roomImage=null;
				if(room8Image==null){ room8Image = loadImage("room8");}
		graphics.drawImage(room8Image, 0, 0, 0);
		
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
		// Both the burning stick (3) and the water (6) must be used on the wall before the
		// painting shows. The ruby and bronze key images are then loaded ahead of the magnifier
		// step, which adds them.
		if (flags[3] == 2 && flags[6] == 2) {
			if (paintingImage ==null) {
				paintingImage = loadImage("room8hua");
			}
			graphics.drawImage(paintingImage, 10, 20, 0);
			if (bronzeKeyImage == null && flags[9] == 0) {
				bronzeKeyImage = loadImage("yaoshi");
			}
			
			if (rubyImage == null && flags[8] == 0) {
				rubyImage = loadImage("hongbaoshi");
			}
		}
	}
	private void handleRoom8Key(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			exitRoom8();
			sceneId = 0;
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 25 && py < 145
				&& (flags[3] != 2 || flags[6] != 2) && keyCode == Canvas.KEY_NUM5) {
			message = "隐约可以看到一些图案";
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 25 && py < 145
				&& flags[3] == 2 && flags[6] == 2 && flags[7] != 2 && keyCode == Canvas.KEY_NUM5) {
			message = "这壁画一定还有其它的秘密..";
		}
	 
		if (player.frame == 0 && grassSprite != null) {
			if (keyCode == Canvas.KEY_NUM5
					&& player.collidesWith(grassSprite)) {
				message = "杂草...";
			}
		}
		if (player.frame == 1) {
			// Hotspot 11 is the wall. The burning stick works only after the water has been thrown
			// (flags[6] == 2); the water works at any time.
			if (flags[3] == 1 && keyCode == Canvas.KEY_NUM5 && px > hotspots[11][0] && px < hotspots[11][2] && py > hotspots[11][1] && py < hotspots[11][3]) {
				if (items[itemIndex].extra == 3 && flags[6] == 2) {
					removeItem(3, 2);
					wallItemImage = null;
					message = "太神奇了，墙壁上竟显现出一副壁画";
					itemCount--;
					return;
				}
			}
			if (flags[6] == 1 && keyCode == Canvas.KEY_NUM5 && px > hotspots[11][0] && px < hotspots[11][2] 
					&& py > hotspots[11][1] && py < hotspots[11][3]) {
				if (items[itemIndex].extra == 6) {
					removeItem(6, 2);
					waterImage= null;
					if (flags[3] >= 0 && flags[3] != 2) {
						message = "把水泼到了墙壁上";
					} else if (flags[3] == 2) {
						message = "太神奇了，墙壁上竟显现出一副壁画";
					}
					itemCount--;
					return;
				}
			}
			// The magnifier (id 7) on the painting's spot, x 87..112, y 28..50, gives both the
			// ruby (8) and the bronze key (9). One item goes out and two come in, so itemCount
			// rises by one.
			if (flags[3] == 2 && flags[6] == 2 && flags[7] == 1 && keyCode == Canvas.KEY_NUM5
					&& px > 87 && px < 112 && py > 28 && py < 50 && flags[8] == 0) {
				if (items[itemIndex].extra == 7) {
					removeItem(7, 2);
					magnifierImage = null;
					addItemSprite(rubyImage, 8, 1, 0, 0, 15, 25);
					addItemSprite(bronzeKeyImage, 9, 1, 0, 0, 15, 25);
					message = "得到红宝石和青铜钥匙";
					itemCount++;
					return;
				}
			}
		}
	}
	 
	private void exitRoom8() {
		room8Image = null;
		grassSprite = null;
		paintingImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderSkullRoom() {
		player.frame = 0;
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if(roomImage==null) roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		if (wuziImage == null)
			wuziImage = loadImage("wuzi6");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (goldenHeadImage == null)
			goldenHeadImage = loadImage("jintouxiang");
		 
		if (grassImage == null)
			grassImage = loadImage("zacao");
		graphics.drawImage(grassImage, 20, 180, 0);
		// The hidden head lies in the bottom 30 pixels, right of x 152. The cursor is highlighted
		// there until it is taken, when flags[4] becomes 1.
		if (px > 152 && px < screenWidth && py > screenHeight - 30
				&& py < screenHeight) {
			if (flags[4] == 0) {
				player.frame = 2;
			}
		}
	}
	 
	private void handleSkullRoomKey(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			exitSkullRoom();
			sceneId = 0;
		}
		// While the head is untaken, any key-5 click hints at the floor. The glyph test below
		// overwrites that hint when the cursor is on the wall.
		if (player.frame == 0 && flags[4] == 0) {
			if (keyCode == Canvas.KEY_NUM5) {
				message = "地板下好象藏着什么东西";
			}
		}
		if (player.frame == 0 && px > 0 && px < screenWidth && py > 30 && py < 150 && keyCode == Canvas.KEY_NUM5) {
			message = "神秘的象形文字和图腾";						
		}
		if (player.frame == 2 && px > 152 && px < screenWidth
				&& py > screenHeight - 30 && py < screenHeight) {
			if (keyCode == Canvas.KEY_NUM5 && flags[4] == 0) {
				// goldenHeadImage was loaded by the render method. It is not cleared on exit,
				// because the portrait room draws it once flags[4] == 2.
				addItemSprite(goldenHeadImage, 4, 1, 0, 0, 25, 26);
				message = "得到一个黄金头骨";
				itemCount++;
			}
		}
	}
	private void exitSkullRoom() {
		wuziImage = null;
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
		if (wuziImage == null)
			wuziImage = loadImage("wuzi7");
		graphics.drawImage(wuziImage, 70, 30, 0);
		// Hotspot 10 is tested with its left edge moved 4 right and both y bounds moved 10 up,
		// giving x 69..90 and y -10..10. The message is set on every frame the cursor stays there.
		if (px > hotspots[10][0] + 4 && px < hotspots[10][2]
				&& py > (hotspots[10][1] - 10)
				&& py < (hotspots[10][3] - 10) && flags[2] == 0) {
			player.frame = 2;
			message = "这怎么有一根木棒，可能会有用处...";
		}
		if (stickImage == null && flags[2] == 0)
			stickImage = loadImage("mubang");
		if (stickImage != null && flags[2] == 0) {
			graphics.drawImage(stickImage, 60, -15, 0);
		}
	}
	private void handleStickRoomKey(int keyCode) {
		int px = player.x + player.frameRects[player.frame][2] / 2;
		int py = player.y + player.frameRects[player.frame][3] / 2;
		if (keyCode == Canvas.KEY_NUM0 && loadProgress == 69) {
			exitStickRoom();
			sceneId = 0;
		}
		if (player.frame == 0) {
			if (keyCode == Canvas.KEY_NUM5 && px > 0 && px < screenWidth
					&& py > 16 && py < 145 && flags[2] == 0) {
					message = "神秘的象形文字和图腾";
				}
			if (keyCode == Canvas.KEY_NUM5 && px > 0 && px < screenWidth
					&& py > 0 && py < 16) {
					message = "屋梁...";
			}
		}
		if (player.frame == 2) {
			if (keyCode == Canvas.KEY_NUM5 && flags[2] == 0) {
				// A fresh image is loaded here rather than reusing stickImage.
				addItemSprite(loadImage("mubang"), 2, 1, 0, 0, 25, 25);
				message = "得到木棒";
				itemCount++;
			}
		}
	}
	private void exitStickRoom() {
		wuziImage = null;
		player.x = 120;
		player.y = 220;
	}
	private void renderPortraitRoom() {
		player.frame = 0;
		if(roomImage==null) roomImage = loadImage("publicroom");
		graphics.drawImage(roomImage, 0, 0, 0);
		if (wuziImage == null)
			wuziImage = loadImage("wuzi8");
		graphics.drawImage(wuziImage, 70, 30, 0);
		if (boxImage == null)
			boxImage = loadImage("xiangzi2");
		if (magnifierImage == null && flags[7] == 0) {
			magnifierImage = loadImage("fangdajing");
		}
		 
		try {
			// stoneLockSprite is shared with the water room. It is only rebuilt here while flags[7]
			// is 0.
			if (stoneLockSprite == null && flags[7] == 0) {
				stoneLockSprite = new Sprite(loadImage("shitousuo"), 1);
				stoneLockSprite.x = 26;
				stoneLockSprite.y = 204;
			}
			if (skullStatueSprite == null) {
				skullStatueSprite = new Sprite(loadImage("touxiangkulou"), 1);
				skullStatueSprite.x = 18;
				skullStatueSprite.y = 200;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		graphics.drawImage(boxImage, 0, 185, 0);
		if (stoneLockSprite != null) {
			stoneLockSprite.draw(graphics);
		}
		if (skullStatueSprite != null) {
			skullStatueSprite.draw(graphics);
		}
		if (flags[4] == 2) {
			if (goldenHeadImage == null)
				goldenHeadImage = loadImage("jintouxiang");
			if (goldenHeadImage != null) {
				// Drawn at the same spot as skullStatueSprite once flags[4] == 2.
				graphics.drawImage(goldenHeadImage, 18, 200, 0);
			}
		}
	}

    // Key 53 is '5' (select), key 48 is '0' (leave the scene)
    private void handlePortraitRoomKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == Canvas.KEY_NUM0 && this.loadProgress == 69) {
            resetPortraitRoom();
            this.sceneId = 0;
        }
        if (this.player.frame == 0 && centerX > 0 && centerX < screenWidth && centerY > 30 && centerY < 150 && keyCode == Canvas.KEY_NUM5) {
            this.message = "神秘的象形文字和图腾";
        }
        // Placing the golden head (id 4) on the statue sets flags[4] to 2. The frame-0 branch then
        // lets a click on the lock open the box.
        if (this.player.frame == 1 && this.items[this.itemIndex].extra == 4 && this.flags[4] == 1 && keyCode == Canvas.KEY_NUM5 && this.player.collidesWith(this.skullStatueSprite)) {
            removeItem(4, 2);
            this.message = "放在箱子上了，点击它来开锁";
            this.itemCount--;
        } else if (this.player.frame == 0) {
            if (this.flags[4] == 2 && this.flags[7] == 0 && this.stoneLockSprite != null && keyCode == Canvas.KEY_NUM5 && this.player.collidesWith(this.stoneLockSprite)) {
                this.player.frame = 0;
                this.itemInUse = false;
                // The box is opened, so the selection is cleared and stoneLockSprite is dropped;
                // the null check above then keeps this branch from running again.
                this.itemIndex = -1;
                this.stoneLockSprite = null;
                this.message = "打开箱子,得到放大镜";
                addItemSprite(this.magnifierImage, 7, 1, 0, 0, 24, 24);
                this.itemCount++;
            } else if (centerX > 0 && centerX < 66 && centerY > 185 && centerY < 225 && this.flags[7] == 0 && keyCode == Canvas.KEY_NUM5) {
                this.message = "奇怪，怎么会有一个类似人头的黑影..";
            }
        }
    }

    private void resetPortraitRoom() {
        this.wuziImage = null;
        this.boxImage = null;
        this.stoneLockSprite = null;
        this.skullStatueSprite = null;
        this.player.x = 120;
        this.player.y = 220;
    }

    private void drawStatueScene() {
        this.graphics.setColor(217, 187, 86);
        this.graphics.fillRect(0, 0, screenWidth, screenHeight);
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.waterAltarImage == null) {
            this.waterAltarImage = loadImage("shuitan");
        }
        this.graphics.drawImage(this.waterAltarImage, 0, 0, 0);
        this.graphics.drawImage(this.waterAltarImage, 120, 0, 0);
        if (this.stoneStatueImage == null) {
            this.stoneStatueImage = loadImage("shidiaoxiang");
        }
        this.graphics.setColor(0, 0, 0);
        // A black 30×66 slot at the horizontal centre. handleStatueKey accepts the silver key and
        // the pearl in a 30-pixel-wide box starting at (screenWidth - 30) / 2, with y 67..127.
        this.graphics.fillRect((screenWidth / 2) - 15, 67, 30, 66);
        this.graphics.drawImage(this.stoneStatueImage, 56, 74, 0);
        // The silver key is picked up here and stays highlighted until taken.
        if (centerX > 63 && centerX < 88 && centerY > 89 && centerY < 114 && this.flags[15] == 0) {
            this.player.frame = 2;
        }
        // Second statue drawn at the mirrored position
        drawClippedImage(this.graphics, this.stoneStatueImage, 0, 0, this.stoneStatueImage.getWidth(), this.stoneStatueImage.getHeight(), 140, 74, 0);
    }

    private void handleStatueKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.player.frame == 0) {
            if (centerX > 56 && centerX < 96 && centerY > 68 && centerY < 128) {
                if (keyCode == Canvas.KEY_NUM5) {
                    this.message = "古希腊式的神像";
                }
            } else if (centerX > 140 && centerX < 180 && centerY > 68 && centerY < 128) {
                if (keyCode == Canvas.KEY_NUM5) {
                    this.message = "古希腊式的神像";
                }
            } else if (centerX > 0 && centerX < screenWidth && centerY > 130 && centerY < screenHeight && keyCode == Canvas.KEY_NUM5) {
                this.message = "水面";
            }
        }
        if (this.player.frame == 1) {
            // The silver key (id 15) in the slot leads to the corridor, scene 13. The pearl (id
            // 16) has to be thrown first: drawCorridor sets flags[17], and checkArrowDeath ends
            // the game unless flags[16] is 2.
            if (this.flags[15] == 1 && this.items[this.itemIndex].extra == 15 && centerX > (screenWidth - 30) / 2 && centerX < ((screenWidth - 30) / 2) + 30 && centerY > 67 && centerY < 127 && keyCode == Canvas.KEY_NUM5) {
                removeItem(15, 2);
                clearStatueScene();
                this.sceneId = 13;
                this.message = "艾玛躲过火箭...";
                this.itemCount--;
            } else {
                if (this.flags[16] == 1 && this.items[this.itemIndex].extra == 16 && centerX > (screenWidth - 30) / 2 && centerX < ((screenWidth - 30) / 2) + 30 && centerY > 67 && centerY < 127 && keyCode == Canvas.KEY_NUM5) {
                    removeItem(16, 2);
                    this.pearlImage = null;
                    this.message = "将宝珠扔过去了";
                    this.itemCount--;
                }
            }
        }
        // Frame 2 here can only come from drawStatueScene, which tests the same box and the same
        // flags[15] value.
        if (this.player.frame == 2 && centerX > 63 && centerX < 88 && centerY > 89 && centerY < 114 && this.flags[15] == 0 && keyCode == Canvas.KEY_NUM5) {
            addItemSprite(loadImage("yinyaoshi"), 15, 1, 0, 0, 25, 25);
            this.message = "得到银钥匙";
            this.itemCount++;
        }
    }

    private void clearStatueScene() {
        this.waterAltarImage = null;
        this.stoneStatueImage = null;
    }

    private void drawCorridor() {
        this.player.frame = 0;
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        // Entering the corridor arms the arrow check in checkArrowDeath, on every frame.
        this.flags[17] = 1;
        if (this.corridorImage == null) {
            this.corridorImage = loadImage("zoulang1");
        }
        this.graphics.drawImage(this.corridorImage, 0, 0, 0);
        if (this.doorMechanismImage == null) {
            this.doorMechanismImage = loadImage("mengjiguan");
        }
        this.graphics.drawImage(this.doorMechanismImage, 55, 75, 0);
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
            // The sign is highlighted while the cursor centre is within x 152..176 and y 74..90.
            if (centerX > 152 && centerX < 176 && centerY > 74 && centerY < 90) {
                this.player.frame = 2;
            }
            this.signSprite.draw(this.graphics);
        }
        int i;
        if (centerY < screenHeight / 2 && this.lineSprites != null) {
            for (i = 0; i < this.lineSprites.length; i++) {
                this.lineSprites[i].dx = 15;
            }
        }
        if (this.flags[13] == 2 && this.scepterImage == null) {
            this.scepterImage = loadImage("quanzhang");
        }
    }

    private void handleCorridorKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.player.frame == 2 && centerX > 152 && centerX < 176 && centerY > 74 && centerY < 90 && keyCode == Canvas.KEY_NUM5) {
            this.message = "古希腊文字:Α、Τ、Λ、Α、Ν、Τ、Α和Σ";
        }
        // Using the scepter (id 13) needs no position. After that, a plain click on the mechanism
        // enters the password scene and frees the scepter image.
        if (this.player.frame == 1 && this.flags[13] == 1 && this.items[this.itemIndex].extra == 13 && keyCode == Canvas.KEY_NUM5) {
            removeItem(13, 2);
            this.message = "这是一个机关";
            this.itemCount--;
        } else if (this.player.frame == 0) {
            if (centerX > 55 && centerX < 75 && centerY > 75 && centerY < 102 && this.flags[13] != 2 && keyCode == Canvas.KEY_NUM5) {
                this.message = "一个诡异的机关";
            }
            if (keyCode == Canvas.KEY_NUM5 && centerX > 45 && centerX < 69 && centerY > 75 && centerY < 99 && this.flags[13] == 2) {
                clearCorridor();
                this.sceneId = 14;
                this.scepterImage = null;
            }
        }
    }

    private void clearCorridor() {
        this.corridorImage = null;
        this.doorMechanismImage = null;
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
        // Label i belongs to key sprite i. The sprites keep i in extra, and the handler appends
        // keyLabels[extra] to the text shown.
        if (this.keyLabels == null) {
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
        if (this.letterBackImage == null) {
            this.letterBackImage = loadImage("ziback");
        }
        // Background tiles: the outer loop steps x over 4 columns and the inner loop steps y over
        // 6 rows.
        for (row = 0; row < 4; row++) {
            for (col = 0; col < 6; col++) {
                this.graphics.drawImage(this.letterBackImage, ((screenWidth - 104) / 2) + (this.letterBackImage.getWidth() * row), 10 + (this.letterBackImage.getHeight() * col) + 40, 0);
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
                    // Each key uses frame i of the 24-frame keypad image, in 4 columns 26 pixels
                    // apart, with row r = i / 4 at y 58 + 26r. For i = 9 on a 240-wide screen, x =
                    // 26 + 68 + 6 = 100 and y = 110.
                    this.blockSprites[i] = new Sprite(this.keypadImage, 24);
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
        // Eight keys complete an attempt, and the id text is compared with a fixed string. A
        // mismatch clears the input and shows the wrong-code message. A match leaves codeLength at
        // 8 for the key handler to raise to 9.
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
        // Shows the labels pressed so far.
        this.graphics.drawString("密码为:" + this.textBuffer.toString(), 10, (screenHeight - this.fontHeight) - 5, 0);
    }

    private void handlePasswordKey(int keyCode) {
        int i;
        // Key 0 goes back to the corridor, except once the code has been accepted.
        if (keyCode == Canvas.KEY_NUM0 && this.codeLength != 9 && this.loadProgress == 69) {
            clearPasswordScene();
            this.sceneId = 13;
        }
        if (this.player.frame == 2 && this.blockSprites != null) {
            for (i = 0; i < this.blockSprites.length; i++) {
                // Every key sprite under the cursor is appended, up to eight in total.
                if (this.blockSprites[i].collidesWith(this.player) && keyCode == Canvas.KEY_NUM5 && this.codeLength < 8) {
                    this.textBuffer.append(this.keyLabels[this.blockSprites[i].extra]);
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
            this.sceneId = 15;
            this.message = "来到内厅";
        }
    }

    private void clearPasswordScene() {
        this.enteredCodeIds = null;
        this.keyLabels = null;
        this.textBuffer = null;
        this.letterBackImage = null;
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
        // flags[18] drives this room: 0 purple gem on the floor, 1 in hand, 2 set in its place
        // (the spot at 165..200 is then active), 3 star chart shown, 4 silver key taken, which
        // opens the doors to scenes 16, 17 and 18.
        if (centerX > 55 && centerX < 105 && centerY > 160 && centerY < 205 && this.flags[18] == 0) {
            this.player.frame = 2;
        }
        if (centerX > 165 && centerX < 200 && centerY > 165 && centerY < 205 && this.flags[18] == 2) {
            this.player.frame = 2;
        }
        if (this.flags[18] == 3) {
            if (this.starChartImage == null) {
                this.starChartImage = loadImage("xingzuotu");
            }
            this.graphics.drawImage(this.starChartImage, (screenWidth - this.starChartImage.getWidth()) / 2, (screenHeight - this.starChartImage.getHeight()) / 2, 0);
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
        // The stairs to the final room appear once the crown, the bell and the yellow gem have
        // each been taken (flags 23, 26 and 25 at least 1), or once flags[19] is 2.
        if ((this.flags[25] >= 1 && this.flags[23] >= 1 && this.flags[26] >= 1) || this.flags[19] == 2) {
            if (this.stairsImage == null) {
                this.stairsImage = loadImage("dating_louti");
            }
            this.graphics.drawImage(this.stairsImage, ((screenWidth - this.stairsImage.getWidth()) / 2) - 8, ((screenHeight - 22) + 3), 0);
            this.graphics.drawImage(this.stairsImage, (((screenWidth - this.stairsImage.getWidth()) / 2) - 8) - 8, (((screenHeight - 22) + 3) + 8), 0);
            if (centerX > ((screenWidth - 40) / 2) - 12 && centerX < ((((screenWidth - 40) / 2) + 40) - 12) && centerY > (screenHeight - 22) + 3 && centerY < screenHeight) {
                this.player.frame = 2;
            }
        }
    }

    private void handleCourtyardKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (this.player.frame == 0) {
            if (centerX > (screenWidth - 100) / 2 && centerX < ((screenWidth - 100) / 2) + 95 && centerY > (screenHeight - 100) / 2 && centerY < ((screenHeight - 100) / 2) + 95 && this.flags[18] == 3 && keyCode == Canvas.KEY_NUM5) {
                this.message = "星象图";
            }
        }
        if (this.player.frame == 2) {
            if (centerX > 55 && centerX < 105 && centerY > 160 && centerY < 205 && this.flags[18] == 0 && keyCode == Canvas.KEY_NUM5) {
                addItemSprite(loadImage("zibaoshi"), 18, 1, 0, 0, 15, 25);
                this.message = "得到紫色的宝石";
                this.itemCount++;
            }
            if (centerX > 165 && centerX < 200 && centerY > 165 && centerY < 205 && this.flags[18] == 2 && keyCode == Canvas.KEY_NUM5) {
                this.flags[18] = 3;
                this.message = "诡秘的星象图";
            }
            if (centerX > 35 && centerX < 82 && centerY > 215 && centerY < 260 && this.flags[18] == 3 && keyCode == Canvas.KEY_NUM5) {
                this.flags[18] = 4;
                this.starChartImage = null;
                addItemSprite(loadImage("yinyaoshi"), 20, 0, 0, 0, 25, 25);
                this.message = "得到一把银钥匙";
                this.itemCount++;
            }
            if (centerX > 40 && centerX < 62 && centerY > 165 && centerY < 200 && this.flags[18] == 4 && keyCode == Canvas.KEY_NUM5) {
                clearCourtyard();
                this.sceneId = 16;
            }
            if (centerX > 192 && centerX < 215 && centerY > 165 && centerY < 200 && this.flags[18] == 4 && keyCode == Canvas.KEY_NUM5) {
                clearCourtyard();
                this.sceneId = 17;
            }
            if (centerX > 110 && centerX < 145 && centerY > 160 && centerY < 210 && this.flags[18] == 4 && keyCode == Canvas.KEY_NUM5) {
                clearCourtyard();
                this.sceneId = 18;
            }
            if (centerX > ((screenWidth - 40) / 2) - 12 && centerX < ((((screenWidth - 40) / 2) + 40) - 12) && centerY > (screenHeight - 22) + 3 && centerY < screenHeight && keyCode == Canvas.KEY_NUM5) {
                clearCourtyard();
                this.sceneId = 19;
            }
        }
        // Setting the purple gem (id 18) in its spot gives the scroll (id 19), added with value 0,
        // which renderFrame's icon check expects. itemCount is unchanged.
        if (this.player.frame == 1 && centerX > 165 && centerX < 200 && centerY > 165 && centerY < 205 && this.flags[18] == 1 && this.items[this.itemIndex].extra == 18 && keyCode == Canvas.KEY_NUM5) {
            removeItem(18, 2);
            addItemSprite(loadImage("juanzhou"), 19, 0, 0, 0, 25, 25);
            this.message = "得到卷轴";
        }
    }

    private void clearCourtyard() {
        this.courtyardImage = null;
    }

    private void drawPublicRoom() {
        this.player.frame = 0;
        if (this.roomImage == null) {
            this.roomImage = loadImage("publicroom");
        }
        this.graphics.drawImage(this.roomImage, 0, 0, 0);
        // Two black key holes are drawn unless the crown is currently held (flags[23] == 1).
        if (this.flags[23] != 1) {
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillArc(120, 65, 6, 6, 0, 360);
            this.graphics.fillArc(135, 65, 6, 6, 0, 360);
        }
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
        // The crown appears once both keys are used. The gold key (id 27) leaves value 2, and the
        // silver key (id 20), added with 0, is used with value 1.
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

    private void handlePublicRoomKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == Canvas.KEY_NUM0 && this.loadProgress == 69) {
            clearPublicRoom();
            this.sceneId = 15;
        }
        if (this.player.frame == 0) {
            if (centerX > 120 && centerX < 150 && centerY > 60 && centerY < 85 && this.flags[23] != 1 && keyCode == Canvas.KEY_NUM5) {
                this.message = "两个钥匙插口...";
            }
        }
        // Both keys are used anywhere within x 120..170 and y 60..90. Each use returns, so only
        // one key is spent per press.
        if (this.player.frame == 1 && centerX > 120 && centerX < 170 && centerY > 60 && centerY < 90) {
            if (this.flags[27] == 1 && this.items[this.itemIndex].extra == 27 && keyCode == Canvas.KEY_NUM5) {
                removeItem(27, 2);
                this.message = "使用了金钥匙";
                this.itemCount--;
                return;
            } else if (this.flags[20] == 0 && this.items[this.itemIndex].extra == 20 && keyCode == Canvas.KEY_NUM5) {
                removeItem(20, 1);
                this.message = "使用了银钥匙";
                this.itemCount--;
                return;
            }
        }
        if (this.player.frame == 2) {
            if (this.leftEyeSprite != null && this.flags[21] == 0 && this.player.collidesWith(this.leftEyeSprite) && keyCode == Canvas.KEY_NUM5) {
                addItemSprite(loadImage("shenzhizuoyan"), 21, 1, 0, 0, 20, 19);
                this.message = "得到神之左眼";
                this.leftEyeSprite = null;
                this.itemCount++;
            }
            if (this.teaTableSprite != null && this.flags[22] == 0 && this.player.collidesWith(this.teaTableSprite) && keyCode == Canvas.KEY_NUM5) {
                if (this.tridentImage == null) {
                    // tridentImage is cached and shared with drawFinalRoom, which draws it once
                    // flags[22] is 2.
                    this.tridentImage = loadImage("toolcha");
                }
                addItemSprite(this.tridentImage, 22, 1, 0, 0, 24, 24);
                this.message = "得到三叉戟";
                this.teaTableSprite = null;
                this.itemCount++;
            }
            if (this.crownSprite != null && this.player.collidesWith(this.crownSprite) && keyCode == Canvas.KEY_NUM5) {
                addItemSprite(loadImage("wangguan"), 23, 1, 0, 0, 24, 24);
                this.message = "得到没有宝石的王冠";
                this.crownSprite = null;
                this.itemCount++;
            }
        }
    }

    private void clearPublicRoom() {
        this.bedImage = null;
        this.teaTableSprite = null;
        this.leftEyeSprite = null;
        this.crownSprite = null;
    }

    private void drawBadgeRoom() {
        this.player.frame = 0;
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
        // handleBadgeRoomKey: 8..25 by 122..145 for the description and 10..25 by 125..140 for
        // inserting the badge.
        this.graphics.fillArc(10, 125, 10, 10, 0, 360);
        try {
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

    private void handleBadgeRoomKey(int keyCode) {
        int centerX = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int centerY = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == Canvas.KEY_NUM0 && this.loadProgress == 69) {
            clearBadge();
            this.sceneId = 15;
        }
        if (this.player.frame == 0) {
            if (centerX > 0 && centerX < screenWidth && centerY > 30 && centerY < 150 && keyCode == Canvas.KEY_NUM5) {
                this.message = "神秘的象形文字和图腾";
            }
            if (centerX > 0 && centerX < 105 && centerY > 145 && centerY < 190 && keyCode == Canvas.KEY_NUM5) {
                this.message = "石床";
            }
            if (centerX > 8 && centerX < 25 && centerY > 122 && centerY < 145 && keyCode == Canvas.KEY_NUM5) {
                this.message = "一个小孔";
            }
        }
        if (this.player.frame == 2 && this.badgeSprite != null) {
            if (this.player.collidesWith(this.badgeSprite) && this.flags[24] == 0 && keyCode == Canvas.KEY_NUM5) {
                addItemSprite(loadImage("huizhang"), 24, 1, 0, 0, 10, 9);
                this.message = "得到徽章";
                this.badgeSprite = null;
                this.itemCount++;
                return;
            }
        }
        // Inserting the badge (id 24) starts the tile puzzle, scene 21.
        if (this.player.frame == 1 && this.flags[24] == 1 && this.items[this.itemIndex].extra == 24) {
            if (centerX > 10 && centerX < 25 && centerY > 125 && centerY < 140 && keyCode == Canvas.KEY_NUM5) {
                removeItem(24, 2);
                this.message = "把图片铺满棋盘没有空隙为通过";
                this.itemCount--;
                clearBadge();
                this.sceneId = 21;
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
            if (this.pieceTargets == null) {
                this.pieceTargets = new int[12][3];
                this.pieceTargets[0][0] = this.boardX + 1;
                this.pieceTargets[0][1] = this.bannerHeight + 1;
                this.pieceTargets[0][2] = 0;
                this.pieceTargets[1][0] = (this.boardX + (this.cellSize * 4)) + 1;
                this.pieceTargets[1][1] = this.bannerHeight + 1;
                this.pieceTargets[1][2] = 0;
                this.pieceTargets[2][0] = (this.boardX + (this.cellSize * 7)) + 1;
                this.pieceTargets[2][1] = this.bannerHeight + 1;
                this.pieceTargets[2][2] = 0;
                this.pieceTargets[3][0] = this.boardX + 1;
                this.pieceTargets[3][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.pieceTargets[3][2] = 0;
                this.pieceTargets[4][0] = (this.boardX + (this.cellSize * 3)) + 1;
                this.pieceTargets[4][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.pieceTargets[4][2] = 0;
                this.pieceTargets[5][0] = (this.boardX + (this.cellSize * 4)) + 1;
                this.pieceTargets[5][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.pieceTargets[5][2] = 0;
                this.pieceTargets[6][0] = (this.boardX + (this.cellSize * 9)) + 1;
                this.pieceTargets[6][1] = ((this.bannerHeight + this.cellSize) + 1);
                this.pieceTargets[6][2] = 0;
                this.pieceTargets[7][0] = this.boardX + 1;
                this.pieceTargets[7][1] = ((this.bannerHeight + (this.cellSize * 2)) + 1);
                this.pieceTargets[7][2] = 0;
                this.pieceTargets[8][0] = this.boardX + 1;
                this.pieceTargets[8][1] = ((this.bannerHeight + (this.cellSize * 4)) + 1);
                this.pieceTargets[8][2] = 0;
                this.pieceTargets[9][0] = (this.boardX + (this.cellSize * 3)) + 1;
                this.pieceTargets[9][1] = ((this.bannerHeight + (this.cellSize * 3)) + 1);
                this.pieceTargets[9][2] = 0;
                this.pieceTargets[10][0] = (this.boardX + (this.cellSize * 5)) + 1;
                this.pieceTargets[10][1] = ((this.bannerHeight + (this.cellSize * 3)) + 1);
                this.pieceTargets[10][2] = 0;
                this.pieceTargets[11][0] = (this.boardX + (this.cellSize * 7)) + 1;
                this.pieceTargets[11][1] = ((this.bannerHeight + (this.cellSize * 3)) + 1);
                this.pieceTargets[11][2] = 0;
            }
            if (this.boardImage == null) {
                this.boardImage = loadImage("qipan");
            }
            if (this.pieceSprites == null) {
                this.pieceSprites = new Sprite[12];
                // Row i here must match pieceTargets row i and image fangkuai(i+1). Starting
                // positions lie off the board, for example piece 0 at (39, 23): 26+12+1 and
                // 70-48+1.
                this.pieceSprites[0] = new Sprite(loadImage("fangkuai1"), 1);
                this.pieceSprites[0].x = (this.boardX + this.cellSize) + 1;
                this.pieceSprites[0].y = (this.bannerHeight - (this.cellSize * 4)) + 1;
                this.pieceSprites[1] = new Sprite(loadImage("fangkuai2"), 1);
                this.pieceSprites[1].x = (this.boardX + (this.cellSize * 8)) + 1;
                this.pieceSprites[1].y = (this.bannerHeight - this.cellSize) + 1;
                this.pieceSprites[2] = new Sprite(loadImage("fangkuai3"), 1);
                this.pieceSprites[2].x = (this.boardX + (this.cellSize * 5)) + 1;
                this.pieceSprites[2].y = (this.bannerHeight - (this.cellSize * 5)) + 1;
                this.pieceSprites[3] = new Sprite(loadImage("fangkuai4"), 1);
                this.pieceSprites[3].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.pieceSprites[3].y = (this.bannerHeight - (this.cellSize * 3)) + 1;
                this.pieceSprites[4] = new Sprite(loadImage("fangkuai5"), 1);
                this.pieceSprites[4].x = (this.boardX + (this.cellSize * 9)) + 1;
                this.pieceSprites[4].y = (this.bannerHeight - (this.cellSize * 5)) + 1;
                this.pieceSprites[5] = new Sprite(loadImage("fangkuai6"), 1);
                this.pieceSprites[5].x = (this.boardX + (this.cellSize * 5)) + 1;
                this.pieceSprites[5].y = (this.bannerHeight + (this.cellSize * 7)) + 1;
                this.pieceSprites[6] = new Sprite(loadImage("fangkuai7"), 1);
                this.pieceSprites[6].x = (this.boardX + (this.cellSize * 11)) + 1;
                this.pieceSprites[6].y = ((this.bannerHeight + this.cellSize) + 1);
                this.pieceSprites[7] = new Sprite(loadImage("fangkuai8"), 1);
                this.pieceSprites[7].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.pieceSprites[7].y = (this.bannerHeight - this.cellSize) + 1;
                this.pieceSprites[8] = new Sprite(loadImage("fangkuai9"), 1);
                this.pieceSprites[8].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.pieceSprites[8].y = (this.bannerHeight + (this.cellSize * 8)) + 1;
                this.pieceSprites[9] = new Sprite(loadImage("fangkuai10"), 1);
                this.pieceSprites[9].x = (this.boardX + (this.cellSize * 2)) + 1;
                this.pieceSprites[9].y = (this.bannerHeight + (this.cellSize * 7)) + 1;
                this.pieceSprites[10] = new Sprite(loadImage("fangkuai11"), 1);
                this.pieceSprites[10].x = (this.boardX + (this.cellSize * 9)) + 1;
                this.pieceSprites[10].y = (this.bannerHeight + (this.cellSize * 7)) + 1;
                this.pieceSprites[11] = new Sprite(loadImage("fangkuai12"), 1);
                this.pieceSprites[11].x = (this.boardX - (this.cellSize * 2)) + 1;
                this.pieceSprites[11].y = (this.bannerHeight + (this.cellSize * 4)) + 1;
            }
        } catch (Exception e) {
        }
        this.graphics.drawImage(this.boardImage, this.boardX, this.bannerHeight, 0);
        if (this.pieceSprites != null) {
            for (int i = 0; i < this.pieceSprites.length; i++) {
                if (this.player.collidesWith(this.pieceSprites[i]) && !this.dragging) {
                    this.player.frame = 2;
                }
                // Only an exact match of both coordinates counts; rotation is not checked.
                if (this.pieceSprites[i].x == this.pieceTargets[i][0] && this.pieceSprites[i].y == this.pieceTargets[i][1]) {
                    this.pieceTargets[i][2] = 1;
                } else if (this.pieceSprites[i].x == this.pieceTargets[i][0] && this.pieceSprites[i].y != this.pieceTargets[i][1]) {
                    this.pieceTargets[i][2] = 0;
                } else if (this.pieceSprites[i].x != this.pieceTargets[i][0] && this.pieceSprites[i].y == this.pieceTargets[i][1]) {
                    this.pieceTargets[i][2] = 0;
                } else if (this.pieceSprites[i].x != this.pieceTargets[i][0] && this.pieceSprites[i].y != this.pieceTargets[i][1]) {
                    this.pieceTargets[i][2] = 0;
                }
                this.pieceSprites[i].move();
                // -1 draws the piece unrotated; 0, 1 and 2 turn it 90, 180 and 270 degrees.
                if (this.pieceSprites[i].lastFrame == -1) {
                    this.pieceSprites[i].draw(this.graphics);
                } else if (this.pieceSprites[i].lastFrame == 0) {
                    this.pieceSprites[i].drawRotated(this.graphics, Sprite.ROT_90);
                } else if (this.pieceSprites[i].lastFrame == 1) {
                    this.pieceSprites[i].drawRotated(this.graphics, Sprite.ROT_180);
                } else if (this.pieceSprites[i].lastFrame == 2) {
                    this.pieceSprites[i].drawRotated(this.graphics, Sprite.ROT_270);
                }
            }
        }
        // The puzzle is solved once all twelve pieces sit on their target cells
        if (this.pieceTargets != null && !this.fadeIn) {
            int num = 0;
            for (int i2 = 0; i2 < this.pieceTargets.length; i2++) {
                // The running sum can reach 12 only at the last row, when every piece is placed.
                num += this.pieceTargets[i2][2];
                if (num == 12) {
                    this.message = "拼图完成";
                    this.fadeIn = true;
                }
            }
        }
    }

    private void handlePuzzleKey(int keyCode) {
        // Key 0 is ignored until the puzzle is solved. After that it frees the puzzle, gives the
        // yellow gem (id 25) and returns to the badge room.
        if (keyCode == Canvas.KEY_NUM0 && this.fadeIn) {
            resetPuzzle();
            this.sceneId = 17;
            addItemSprite(loadImage("huangbaoshi"), 25, 1, 0, 0, 15, 24);
            this.itemCount++;
            this.message = "得到王冠上的宝石";
            return;
        }
        if (this.pieceSprites != null && !this.fadeIn) {
            for (int i = 0; i < this.pieceSprites.length; i++) {
                // Picks up the first piece under the cursor whose extra is 0; extra 1 marks it as
                // held and heldPiece keeps its index. The return stops the same key-5 press from
                // reaching the drop branch below and releasing the piece at once.
                if (this.player.collidesWith(this.pieceSprites[i]) && this.pieceSprites[i].extra == 0 && keyCode == Canvas.KEY_NUM5) {
                    this.pieceSprites[i].extra = 1;
                    this.heldPiece = i;
                    this.dragging = true;
                    this.player.visible = false;
                    return;
                }
            }
            // A second key 5 drops the held piece where it is.
            if (this.dragging && keyCode == Canvas.KEY_NUM5) {
                this.pieceSprites[this.heldPiece].extra = 0;
                this.dragging = false;
                this.player.visible = true;
            }
            // Arrow keys move the held piece one whole cell. handleKey still calls setPlayerInput
            // afterwards, so the hidden cursor moves too.
            if ((keyCode == Canvas.KEY_NUM4 || keyCode == keyLeft) && this.dragging) {
                this.pieceSprites[this.heldPiece].x -= this.cellSize;
            }
            if ((keyCode == Canvas.KEY_NUM6 || keyCode == keyRight) && this.dragging) {
                this.pieceSprites[this.heldPiece].x += this.cellSize;
            }
            if ((keyCode == Canvas.KEY_NUM2 || keyCode == keyUp) && this.dragging) {
                this.pieceSprites[this.heldPiece].y -= this.cellSize;
            }
            if ((keyCode == Canvas.KEY_NUM8 || keyCode == keyDown) && this.dragging) {
                this.pieceSprites[this.heldPiece].y += this.cellSize;
            }
            // Key 3 cycles the held piece's rotation: flags 0 sets lastFrame 0, flags 1 sets
            // lastFrame 1, flags 2 sets lastFrame 2, and flags 3 sets it back to -1 (unrotated)
            // with flags 0. Each step returns, because each branch raises flags to the
            // value the next branch tests, so without the return one press would run through
            // several steps.
            if (keyCode == Canvas.KEY_NUM3 && this.dragging && this.pieceSprites[this.heldPiece].flags == 0) {
                this.pieceSprites[this.heldPiece].lastFrame = 0;
                this.pieceSprites[this.heldPiece].flags++;
                return;
            }
            if (keyCode == Canvas.KEY_NUM3 && this.dragging && this.pieceSprites[this.heldPiece].flags == 1) {
                this.pieceSprites[this.heldPiece].lastFrame = 1;
                this.pieceSprites[this.heldPiece].flags++;
                return;
            }
            if (keyCode == Canvas.KEY_NUM3 && this.dragging && this.pieceSprites[this.heldPiece].flags == 2) {
                this.pieceSprites[this.heldPiece].lastFrame = 2;
                this.pieceSprites[this.heldPiece].flags++;
                return;
            }
            if (keyCode == Canvas.KEY_NUM3 && this.dragging && this.pieceSprites[this.heldPiece].flags == 3) {
                this.pieceSprites[this.heldPiece].lastFrame = -1;
                this.pieceSprites[this.heldPiece].flags = 0;
                return;
            }
            return;
        }
    }

    private void resetPuzzle() {
        this.pieceTargets = null;
        this.pieceSprites = null;
        this.boardImage = null;
        this.heldPiece = 0;
        this.dragging = false;
        this.fadeIn = false;
        // Makes the cursor visible again in case the scene is left while a piece is held.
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
        if (this.paintingImage == null) {
            this.paintingImage = loadImage("bihua");
        }
        this.graphics.drawImage(this.paintingImage, 0, 18, 0);
        // The bell and the key hide at x 72..104, y 44..64 until taken, when flags[26] becomes 1.
        if (x > 72 && x < 104 && y > 44 && y < 64 && this.flags[26] == 0) {
            this.player.frame = 2;
        }
    }

    private void handlePaintingKey(int keyCode) {
        int x = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int y = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        if (keyCode == Canvas.KEY_NUM0 && this.loadProgress == 69) {
            clearPainting();
            this.sceneId = 15;
        }
        if (this.player.frame == 0) {
            if (x > 0 && x < 165 && y > 20 && y < 130 && keyCode == Canvas.KEY_NUM5) {
                this.message = "一张骑士的壁画";
            }
        }
        if (this.player.frame == 2 && x > 72 && x < 104 && y > 44 && y < 64) {
            if (this.flags[26] == 0 && keyCode == Canvas.KEY_NUM5) {
                // One click adds two items, the bell (26) and the gold key (27), so itemCount
                // rises by 2.
                addItemSprite(loadImage("lingdang"), 26, 1, 0, 0, 22, 24);
                addItemSprite(loadImage("yaoshi"), 27, 1, 0, 0, 25, 25);
                this.message = "得到铃铛和钥匙";
                this.itemCount += 2;
            }
        }
    }

    private void clearPainting() {
        // Also frees the shared room background; the inner hall does not use it.
        this.roomImage = null;
        this.paintingImage = null;
    }

    private void drawFinalRoom() {
        this.player.frame = 0;
        int x = this.player.x + (this.player.frameRects[this.player.frame][2] / 2);
        int y = this.player.y + (this.player.frameRects[this.player.frame][3] / 2);
        // flags[19] tracks the ending: 0 before the scroll is read, 2 after it (a secret
        // compartment opens), 3 shield taken and shown, 4 shield touched and the closing glow
        // playing. The figure's images load only while it is 0, and the background only while it
        // is not 4.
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
            if (this.tridentImage == null && this.flags[19] == 0) {
                this.tridentImage = loadImage("toolcha");
            }
            if (this.tridentImage != null) {
                this.graphics.drawImage(this.tridentImage, 47, 154, 0);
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
            if (this.crownImage == null && this.flags[19] == 0) {
                this.crownImage = loadImage("wangguan");
            }
            // The plain crown floats here only while the yellow gem is held (flags[25] == 1).
            if (!(this.crownImage == null || this.flags[25] != 1)) {
                this.graphics.drawImage(this.crownImage, 52, 90, 0);
            }
        }
        if (this.flags[28] == 2) {
            if (this.crownHeadImage == null && this.flags[19] == 0) {
                this.crownHeadImage = loadImage("wangguan_tou");
            }
            if (this.crownHeadImage != null) {
                this.graphics.drawImage(this.crownHeadImage, 63, 114, 0);
            }
        }
        if (this.flags[26] == 2) {
            if (this.linguanImage == null && this.flags[19] == 0) {
                this.linguanImage = loadImage("linguan");
            }
            if (this.linguanImage != null) {
                this.graphics.drawImage(this.linguanImage, 76, 138, 0);
            }
        }
        if (this.flags[19] == 3) {
            if (this.shieldImage == null) {
                this.shieldImage = loadImage("dunpai");
            }
            this.graphics.drawImage(this.shieldImage, 80, 80, 0);
        }
        if (this.flags[19] == 4) {
            this.shieldImage = null;
            this.player.visible = false;
            try {
                if (this.lightSprite == null) {
                    this.lightSprite = new Sprite(loadImage("faguang"), 7);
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
                    this.lightSprite.frame = (this.lightSprite.lastFrame / 3) % 7;
                }
                this.lightSprite.draw(this.graphics);
                // At the last glow frame the win screen and closing text replace the room, and
                // flags[17] = 20 lets the next key return to the menu.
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
                        this.textLines = wrapText("艾玛在这次神秘探险中，拯救了海神波赛东，并且得到了神盾。请继续关注蓝海工作室下一部作品《精影迷魂2》", screenWidth - 10, smallFont);
                    }
                    // Five lines of the closing text from y 115.
                    this.scrollOffset = drawTextPageClamped(this.textLines, 5, 115, this.scrollOffset, 5, smallFont);
                }
            }
        }
        // finalRoomTicks counts ticks from its default of 0. Ticks 1..24 show the first line,
        // 25..44 the second and 45..65 the third. -1 then latches so the sequence plays only once.
        if (this.flags[19] == 2) {
            if (this.finalRoomTicks != -1) {
                this.finalRoomTicks++;
            }
            if (this.finalRoomTicks < 25 && this.finalRoomTicks != -1) {
                this.message = "突然波赛东苏醒，化为烟尘消失在空气中";
            } else if (this.finalRoomTicks < 45 && this.finalRoomTicks != -1) {
                this.message = "空中回荡着波赛东的声音--谢谢你将我复活";
            } else if (this.finalRoomTicks >= 45 && this.finalRoomTicks <= 65) {
                this.message = "你是亚特兰蒂斯的恩人";
            } else if (this.finalRoomTicks > 65) {
                this.finalRoomTicks = -1;
                this.message = "";
            }
        }
    }


    private void handleFinalRoomKey(int key) {
        int cx = player.x + player.frameRects[player.frame][2] / 2;
        int cy = player.y + player.frameRects[player.frame][3] / 2;

        // Key 0 returns to the inner hall, except while the shield is shown.
        if (key == KEY_NUM0 && flags[19] != 3 && loadProgress == 69) {
            clearFinalRoom();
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
            // Using the plain crown (id 23) anywhere in the room sets it floating (flags[23] = 2).
            if (cx > 0 && cx < screenWidth && cy > 0 && cy < screenHeight && flags[23] == 1
                    && items[itemIndex].extra == 23 && key == KEY_NUM5) {
                removeItem(23, 2);
                message = "王冠浮到空中...";
                itemCount--;
                return;
            }
            // Setting the yellow gem (25) into the floating crown gives the jewelled crown (28).
            // One item goes out and one comes in, so itemCount is unchanged.
            if (cx > 52 && cx < 76 && cy > 90 && cy < 114 && flags[25] == 1 && items[itemIndex].extra == 25
                    && key == KEY_NUM5) {
                removeItem(25, 2);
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
            // Reading the scroll (id 19) needs the eye, trident, jewelled crown and bell all
            // placed, each at value 2. It clears the figure's images, which stay gone because they
            // load only while flags[19] is 0, and removeItem sets flags[19] to 2.
            if (cx > 62 && cx < 97 && cy > 129 && cy < 159 && flags[19] == 0 && items[itemIndex].extra == 19
                    && key == KEY_NUM5
                    && flags[21] == 2 && flags[22] == 2 && flags[28] == 2 && flags[26] == 2) {
                removeItem(19, 2);
                personImage = null;
                linguanImage = null;
                crownImage = null;
                tridentImage = null;
                crownHeadImage = null;
                itemCount--;
                return;
            }
        }
        // The compartment, highlighted by drawFinalRoom while flags[19] is 2, gives the shield and
        // stops the closing message sequence.
        if (player.frame == 2 && flags[19] == 2 && key == KEY_NUM5) {
            finalRoomTicks = -1;
            message = "从暗格中得到一个圆形的盾";
            flags[19] = 3;
            return;
        }
        // Clicking the shown shield starts the glow; handleKey then ignores keys until it ends.
        if (flags[19] == 3 && cx > 80 && cx < 105 && cy > 75 && cy < 108 && key == KEY_NUM5) {
            clearFinalRoom();
            flags[19] = 4;
            return;
        }
    }

    private void clearFinalRoom() {
        roomImage = null;
        personImage = null;
        crownHeadImage = null;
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
            // image column w-1-i and the columns come out in reverse order. For example, with w=10
            // and i=3 the image sits at x-3 and clip column x+3 shows image column 6.
            g.drawImage(img, x - w + 1 + 2 * i, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Draws the message in at most two lines at the bottom of the screen.
    private void drawMessage(String msg) {
        if (msg.length() == 0) {
            return;
        }
        graphics.setFont(smallFont);
        graphics.setColor(255, 255, 255);
        String part1 = "";
        String part2 = "";
        int i = 0;
        try {
            // Grows the first line one character at a time until it is wider than screenWidth -
            // 2·charWidth, reaches the end, or meets a newline. The character that breaks the test
            // stays on the line, so a line can be one character over the limit. Text past the
            // second line is not drawn.
            for (;; i++) {
                part1 = msg.substring(0, i + 1);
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
        // The two lines go at y screenHeight - 50 and screenHeight - fontHeight - 4.
        graphics.drawString(part1, charWidth - 4 - 3, screenHeight - 50, 0);
        graphics.drawString(part2, charWidth - 4 - 3, screenHeight - fontHeight - 4, 0);
    }

    public String[] wrapText(String s, int width, Font font) {
        String[] str = null;
        Vector result = new Vector();
        int anzahl = 0;
        int length = s.length();
        int laenge, pos = 0;
        laenge = 0;
        boolean bruch = false;
        int i = anzahl = pos = 0;
        do {
            bruch = false;
            laenge = 0;
            pos = i;

            // Adds the width of each character in turn. The character that pushes the width past
            // the limit is not consumed, so it starts the next line; a newline ends the line and
            // is skipped. With width 10 and 6-pixel characters, each line holds one character.
            for (; i < length; i++) {
                if (s.charAt(i) == '\n') {
                    bruch = true;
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
            // When the line ended at a newline, i is already past it, so i - 1 cuts the newline
            // off.
            if (bruch) {
                result.addElement(s.substring(pos, i - 1));
            } else {
                result.addElement(s.substring(pos, i));
            }
        } while (i < length);
        // An empty string still yields one empty line, because the loop body runs once.
        str = new String[anzahl];
        result.copyInto(str);
        return str;
    }

    private void addItem(Image img, int flagIndex, int flagValue) {
        // Uses the whole image as the toolbar frame.
        addItemSprite(img, flagIndex, flagValue, 0, 0, img.getWidth(), img.getHeight());
    }

    private void addItemSprite(Image img, int flagIndex, int flagValue, int rx, int ry, int rw, int rh) {
        // Takes the first empty slot. With all 13 slots full, nothing is stored and the flag keeps
        // its old value.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                continue;
            }

            flags[flagIndex] = flagValue;
            try {
                items[i] = new Sprite(img, 1);
                items[i].extra = flagIndex;
                items[i].frameRects[0][0] = rx;
                items[i].frameRects[0][1] = ry;
                items[i].frameRects[0][2] = rw;
                items[i].frameRects[0][3] = rh;
                // The hit box is the same rectangle as the frame.
                items[i].hitLeft = items[i].frameRects[0][0];
                items[i].hitTop = items[i].frameRects[0][1];
                items[i].hitWidth = items[i].frameRects[0][2];
                items[i].hitHeight = items[i].frameRects[0][3];
                // Items are centred vertically on y 130 on the toolbar strip; drawToolbar sets x.
                items[i].y = 130 - items[i].frameRects[0][3] / 2 - 2;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
    }

    private void removeItem(int flagIndex, int flagValue) {
        int startIndex = 0;
        // Finds the slot holding this item id among the filled slots.
        for (int i = 0; i < items.length && items[i] != null; i++) {
            if (items[i].extra == flagIndex) {
                startIndex = i;
                break;
            }
        }

        // Shifts every later item one slot left and clears the last filled slot. For example,
        // removing B from [A, B, C, null]: i = 2 copies C into slot 1, then i = 3 finds null and
        // clears slot 2, giving [A, C, null, null].
        for (int i = startIndex + 1; i <= items.length; i++) {
            if (i == items.length || items[i] == null) {
                items[i - 1] = null;
                break;
            }
            items[i - 1] = items[i];
        }

        // Using an item also clears the message and puts the item away: plain cursor, nothing in
        // use, no selection.
        message = "";
        flags[flagIndex] = flagValue;
        player.frame = 0;
        itemInUse = false;
        itemIndex = -1;
    }

    private void drawToolbar() {
        // A selection that points at an emptied slot is dropped. With nothing selected, the first
        // slot is chosen if filled, and the message says there are no tools until the switch below
        // replaces it.
        if (itemIndex != -1 && items[itemIndex] == null) {
            itemIndex = -1;
        }
        if (itemIndex == -1) {
            if (items[0] != null) {
                itemIndex = 0;
            }
            message = "暂无工具";
        }
        if (itemIndex != -1 && items[itemIndex] != null) {
            // The message bar names the selected item by its id.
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
        if (toolbarSprite == null) {
            try {
                toolbarSprite = new Sprite(loadImage("toolback"), 1);
                toolbarSprite.y = 112;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Tiles the toolbar background across the screen. With a 50-pixel tile on a 240-wide
        // screen, i runs 0..4 and covers 250 pixels.
        for (int i = 0; i <= screenWidth / toolbarSprite.frameRects[0][2]; i++) {
            toolbarSprite.x = i * toolbarSprite.frameRects[0][2];
            toolbarSprite.draw(graphics);
        }
        if (itemIndex != -1) {
            // The selected item is centred, with up to two neighbours on each side at 45 and 90
            // pixels from the centre; the selector frame marks the centre.
            items[itemIndex].x = screenWidth / 2 - items[itemIndex].frameRects[0][2] / 2;
            items[itemIndex].draw(graphics);
            if (itemIndex > 0 && items[itemIndex - 1] != null) {
                items[itemIndex - 1].x = screenWidth / 2 - 45 - items[itemIndex - 1].frameRects[0][2] / 2;
                items[itemIndex - 1].draw(graphics);
            }
            if (itemIndex > 1 && items[itemIndex - 2] != null) {
                items[itemIndex - 2].x = screenWidth / 2 - 90 - items[itemIndex - 2].frameRects[0][2] / 2;
                items[itemIndex - 2].draw(graphics);
            }
            if (itemIndex < items.length - 1 && items[itemIndex + 1] != null) {
                items[itemIndex + 1].x = screenWidth / 2 + 45 - items[itemIndex + 1].frameRects[0][2] / 2;
                items[itemIndex + 1].draw(graphics);
            }
            if (itemIndex < items.length - 2 && items[itemIndex + 2] != null) {
                items[itemIndex + 2].x = screenWidth / 2 + 90 - items[itemIndex + 2].frameRects[0][2] / 2;
                items[itemIndex + 2].draw(graphics);
            }

            graphics.drawImage(selectorImage, (screenWidth - 30) / 2, toolbarSprite.y, 0);
        }
    }

    private void handleToolbarKey(int key) {
        // Key 1 closes the toolbar and puts any held item away.
        if (key == KEY_NUM1) {
            inventoryOpen = false;
            itemInUse = false;
            player.frame = 0;
            return;
        }
        if (key == KEY_NUM4 || key == keyLeft) {
            // Left stops at the first slot, and right moves only onto a filled slot.
            if (itemIndex > 0) {
                itemIndex--;
            }
            return;
        }
        if (key == KEY_NUM6 || key == keyRight) {
            if (itemIndex < items.length - 1 && items[itemIndex + 1] != null) {
                itemIndex++;
            }
            return;
        }

        // Selecting closes the toolbar with the item in hand; key 5 in a scene then tries to use
        // it.
        if (key == KEY_NUM5 || key == fireKeyCode) {
            if (itemIndex == -1) {
                return;
            }
            // Frame 1 is the use mode that the scene handlers check before applying the selected
            // item.
            player.frame = 1;
            itemInUse = true;
            inventoryOpen = false;
        }
    }

}
