import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{

    public static int screenWidth;

    public static int screenHeight;

    private static int sceneState;

    private static final Font smallFont;

    /**
     * The height of smallFont is cached here and used as the line height and for the scroll
     * thresholds.
     */
    private int fontHeight = smallFont.getHeight();

    private int menuCursor = 0;

    private String[] textLines;

    private byte animMode;

    private int frameCount;

    private int scrollOffset;

    public Graphics graphics;

    private Sprite cursorSprite;

    public byte frameDelay;

    private Image bgImage1;

    private Image bgImage2;

    private Image bgImage3;

    private byte endCounter;

    private Image dialogImage;

    private int animTimer;

    private Image buttonImage;

    private Image bannerImage;

    private Image flashImage;

    private Image huotaiLeftImage;

    private Image crossImage;

    private int[][] hitBoxes;

    private Sprite[] doorSprites;

    private Image imgItemG;

    private Image boxImage2;

    private Sprite fieldSprite;

    private Sprite boardSprite;

    private int needsRedraw;

    private Image charImage;

    private Image imgItemJ;

    private Image bagImage;

    private Sprite menuBackSprite;

    private Sprite doorSprite;

    private Image cloudImage;

    private Image dockImage;

    private int bottomY;

    private boolean bgReady;

    private Image backButtonImage;

    private Image hoverImage;

    private Sprite extraSprite;

    private Image imgItemO;

    private int drownTimer;

    private Image roomImage;

    private Image grassImage;

    private Image altarImage2;

    private Image spareImage;

    private Image caseImage;

	private void drawTitle()
    {
        loadDialogImage(0);
        if(needsRedraw == 0)
        {
            updateDialogImage(0);
        }
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if(buttonImage == null)
        {
            buttonImage = loadImage("logo_back");
        }
        if(bannerImage == null)
        {
        }
        if(huotaiLeftImage == null)
        {
            huotaiLeftImage = loadImage("huotai_left");
        }
        if(crossImage == null)
        {
            crossImage = loadImage("huotai_right");
        }
        if(flashImage == null)
        {
        }
        graphics.drawImage(buttonImage, 0, (screenHeight - buttonImage.getHeight()) / 2, 0);
        if(hitBoxes == null)
        {
            // These 26 (x, y) points are built once. Each one anchors a light sprite, offset by
            // (+32, +20).
            hitBoxes = new int[26][2];
            hitBoxes[0][0] = 22;
            hitBoxes[0][1] = 116;
            hitBoxes[1][0] = 36;
            hitBoxes[1][1] = 79;
            hitBoxes[2][0] = 66;
            hitBoxes[2][1] = 65;
            hitBoxes[3][0] = 104;
            hitBoxes[3][1] = 74;
            hitBoxes[4][0] = 119;
            hitBoxes[4][1] = 104;
            hitBoxes[5][0] = 112;
            hitBoxes[5][1] = 135;
            hitBoxes[6][0] = 89;
            hitBoxes[6][1] = 150;
            hitBoxes[7][0] = 66;
            hitBoxes[7][1] = 143;
            hitBoxes[8][0] = 62;
            hitBoxes[8][1] = 121;
            hitBoxes[9][0] = 25;
            hitBoxes[9][1] = 100;
            hitBoxes[10][0] = 45;
            hitBoxes[10][1] = 70;
            hitBoxes[11][0] = 80;
            hitBoxes[11][1] = 66;
            hitBoxes[12][0] = 111;
            hitBoxes[12][1] = 82;
            hitBoxes[13][0] = 120;
            hitBoxes[13][1] = 113;
            hitBoxes[14][0] = 105;
            hitBoxes[14][1] = 142;
            hitBoxes[15][0] = 81;
            hitBoxes[15][1] = 151;
            hitBoxes[16][0] = 64;
            hitBoxes[16][1] = 137;
            hitBoxes[17][0] = 65;
            hitBoxes[17][1] = 115;
            hitBoxes[18][0] = 30;
            hitBoxes[18][1] = 89;
            hitBoxes[19][0] = 56;
            hitBoxes[19][1] = 67;
            hitBoxes[20][0] = 94;
            hitBoxes[20][1] = 69;
            hitBoxes[21][0] = 119;
            hitBoxes[21][1] = 95;
            hitBoxes[22][0] = 116;
            hitBoxes[22][1] = 120;
            hitBoxes[23][0] = 96;
            hitBoxes[23][1] = 147;
            hitBoxes[24][0] = 74;
            hitBoxes[24][1] = 147;
            hitBoxes[25][0] = 62;
            hitBoxes[25][1] = 126;
        }
        // If a load throws, the trace is printed and that sprite stays null. The null checks below
        // then skip drawing it.
        try
        {
            if(imgItemG == null)
            {
                imgItemG = loadImage("3711");
            }
            if(boxImage2 == null)
            {
                boxImage2 = loadImage("guangdian");
            }
            if(doorSprites == null)
            {
                // The sprites share boxImage2 with 6 frames. Their frames repeat the pattern
                // 0,1,1,2,2,3,5,5,5 for each group.
                doorSprites = new Sprite[26];
                doorSprites[0] = new Sprite(boxImage2, 6);
                doorSprites[0].x = hitBoxes[0][0] + 32;
                doorSprites[0].y = hitBoxes[0][1] + 20;
                doorSprites[0].frame = 0;
                doorSprites[1] = new Sprite(boxImage2, 6);
                doorSprites[1].x = hitBoxes[1][0] + 32;
                doorSprites[1].y = hitBoxes[1][1] + 20;
                doorSprites[1].frame = 1;
                doorSprites[2] = new Sprite(boxImage2, 6);
                doorSprites[2].x = hitBoxes[2][0] + 32;
                doorSprites[2].y = hitBoxes[2][1] + 20;
                doorSprites[2].frame = 1;
                doorSprites[3] = new Sprite(boxImage2, 6);
                doorSprites[3].x = hitBoxes[3][0] + 32;
                doorSprites[3].y = hitBoxes[3][1] + 20;
                doorSprites[3].frame = 2;
                doorSprites[4] = new Sprite(boxImage2, 6);
                doorSprites[4].x = hitBoxes[4][0] + 32;
                doorSprites[4].y = hitBoxes[4][1] + 20;
                doorSprites[4].frame = 2;
                doorSprites[5] = new Sprite(boxImage2, 6);
                doorSprites[5].x = hitBoxes[5][0] + 32;
                doorSprites[5].y = hitBoxes[5][1] + 20;
                doorSprites[5].frame = 3;
                doorSprites[6] = new Sprite(boxImage2, 6);
                doorSprites[6].x = hitBoxes[6][0] + 32;
                doorSprites[6].y = hitBoxes[6][1] + 20;
                doorSprites[6].frame = 5;
                doorSprites[7] = new Sprite(boxImage2, 6);
                doorSprites[7].x = hitBoxes[7][0] + 32;
                doorSprites[7].y = hitBoxes[7][1] + 20;
                doorSprites[7].frame = 5;
                doorSprites[8] = new Sprite(boxImage2, 6);
                doorSprites[8].x = hitBoxes[8][0] + 32;
                doorSprites[8].y = hitBoxes[8][1] + 20;
                doorSprites[8].frame = 5;
                doorSprites[9] = new Sprite(boxImage2, 6);
                doorSprites[9].x = hitBoxes[9][0] + 32;
                doorSprites[9].y = hitBoxes[9][1] + 20;
                doorSprites[9].frame = 0;
                doorSprites[10] = new Sprite(boxImage2, 6);
                doorSprites[10].x = hitBoxes[10][0] + 32;
                doorSprites[10].y = hitBoxes[10][1] + 20;
                doorSprites[10].frame = 1;
                doorSprites[11] = new Sprite(boxImage2, 6);
                doorSprites[11].x = hitBoxes[11][0] + 32;
                doorSprites[11].y = hitBoxes[11][1] + 20;
                doorSprites[11].frame = 1;
                doorSprites[12] = new Sprite(boxImage2, 6);
                doorSprites[12].x = hitBoxes[12][0] + 32;
                doorSprites[12].y = hitBoxes[12][1] + 20;
                doorSprites[12].frame = 2;
                doorSprites[13] = new Sprite(boxImage2, 6);
                doorSprites[13].x = hitBoxes[13][0] + 32;
                doorSprites[13].y = hitBoxes[13][1] + 20;
                doorSprites[13].frame = 2;
                doorSprites[14] = new Sprite(boxImage2, 6);
                doorSprites[14].x = hitBoxes[14][0] + 32;
                doorSprites[14].y = hitBoxes[14][1] + 20;
                doorSprites[14].frame = 3;
                doorSprites[15] = new Sprite(boxImage2, 6);
                doorSprites[15].x = hitBoxes[15][0] + 32;
                doorSprites[15].y = hitBoxes[15][1] + 20;
                doorSprites[15].frame = 5;
                doorSprites[16] = new Sprite(boxImage2, 6);
                doorSprites[16].x = hitBoxes[16][0] + 32;
                doorSprites[16].y = hitBoxes[16][1] + 20;
                doorSprites[16].frame = 5;
                doorSprites[17] = new Sprite(boxImage2, 6);
                doorSprites[17].x = hitBoxes[17][0] + 32;
                doorSprites[17].y = hitBoxes[17][1] + 20;
                doorSprites[17].frame = 5;
                doorSprites[18] = new Sprite(boxImage2, 6);
                doorSprites[18].x = hitBoxes[18][0] + 32;
                doorSprites[18].y = hitBoxes[18][1] + 20;
                doorSprites[18].frame = 0;
                doorSprites[19] = new Sprite(boxImage2, 6);
                doorSprites[19].x = hitBoxes[19][0] + 32;
                doorSprites[19].y = hitBoxes[19][1] + 20;
                doorSprites[19].frame = 1;
                doorSprites[20] = new Sprite(boxImage2, 6);
                doorSprites[20].x = hitBoxes[20][0] + 32;
                doorSprites[20].y = hitBoxes[20][1] + 20;
                doorSprites[20].frame = 1;
                doorSprites[21] = new Sprite(boxImage2, 6);
                doorSprites[21].x = hitBoxes[21][0] + 32;
                doorSprites[21].y = hitBoxes[21][1] + 20;
                doorSprites[21].frame = 2;
                doorSprites[22] = new Sprite(boxImage2, 6);
                doorSprites[22].x = hitBoxes[22][0] + 32;
                doorSprites[22].y = hitBoxes[22][1] + 20;
                doorSprites[22].frame = 2;
                doorSprites[23] = new Sprite(boxImage2, 6);
                doorSprites[23].x = hitBoxes[23][0] + 32;
                doorSprites[23].y = hitBoxes[23][1] + 20;
                doorSprites[23].frame = 3;
                doorSprites[24] = new Sprite(boxImage2, 6);
                doorSprites[24].x = hitBoxes[24][0] + 32;
                doorSprites[24].y = hitBoxes[24][1] + 20;
                doorSprites[24].frame = 5;
                doorSprites[25] = new Sprite(boxImage2, 6);
                doorSprites[25].x = hitBoxes[25][0] + 32;
                doorSprites[25].y = hitBoxes[25][1] + 20;
                doorSprites[25].frame = 5;
            }
            if(fieldSprite == null)
            {
                fieldSprite = new Sprite(loadImage("huoyans"), 4);
                fieldSprite.x = 37;
                fieldSprite.y = 160;
            }
            if(boardSprite == null)
            {
                boardSprite = new Sprite(loadImage("huoyans"), 4);
                boardSprite.x = 172;
                boardSprite.y = 160;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        graphics.drawImage(imgItemG, (screenWidth - imgItemG.getWidth()) / 2, 115, 0);
        if(doorSprites != null)
        {
            // the light spots are shown in three groups of nine, one group at a time
            for(int i = 0; i < doorSprites.length; i++)
            {
                // animTimer / 3 % 3 cycles over 9 ticks, and each group stays lit for 3 of them.
                // The groups are indices 0-8, 9-17 and 18-25, so the last one has eight sprites.
                if(animTimer / 3 % 3 == 0 && i < 9)
                {
                    doorSprites[i].draw(graphics);
                }
                else if(animTimer / 3 % 3 == 1 && i > 8 && i < 18)
                {
                    doorSprites[i].draw(graphics);
                }
                else if(animTimer / 3 % 3 == 2 && i > 17)
                {
                    doorSprites[i].draw(graphics);
                }
            }
        }
        if(fieldSprite != null)
        {
            // flags is used as a tick counter here. frame = flags / 2 % 4 moves on one frame every
            // 2 calls, so a full cycle takes 8 calls.
            fieldSprite.flags++;
            fieldSprite.frame = fieldSprite.flags / 2 % 4;
            fieldSprite.draw(graphics);
        }
        if(boardSprite != null)
        {
            boardSprite.flags++;
            boardSprite.frame = boardSprite.flags / 2 % 4;
            boardSprite.draw(graphics);
        }
        graphics.drawImage(huotaiLeftImage, 37, 195, 0);
        graphics.drawImage(crossImage, 172, 195, 0);
        if(charImage == null)
        {
            charImage = loadImage("ming");
        }
        // The title is centred and then nudged 6 px to the right.
        graphics.drawImage(charImage, (screenWidth - charImage.getWidth()) / 2 + 6, 6, 0);
        graphics.setColor(255, 255, 255);
        graphics.setFont(smallFont);
        // The prompt blinks: it shows for 4 ticks of animTimer and hides for the next 4.
        if(animTimer / 4 % 2 == 0)
        {
            graphics.drawString("按任意键进入...", (screenWidth - smallFont.stringWidth("按任意键进入...")) / 2, screenHeight - fontHeight * 2, 0);
        }
    }

    private void drawMenu()
    {
        graphics.setColor(7, 11, 20);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // frameCount selects the screen: 0 is the main menu, and 1 to 3 hand drawing to the other
        // screens. The dialog-image calls after the branches run for every value.
        if(frameCount == 0)
        {
            // hoverImage is cleared on every main-menu frame.
            hoverImage = null;
            if(buttonImage == null)
            {
                buttonImage = loadImage("logo_back");
            }
            if(huotaiLeftImage == null)
            {
                huotaiLeftImage = loadImage("huotai_left");
            }
            if(crossImage == null)
            {
                crossImage = loadImage("huotai_right");
            }
            if(charImage == null)
            {
                charImage = loadImage("ming");
            }
            graphics.drawImage(buttonImage, 0, (screenHeight - buttonImage.getHeight()) / 2, 0);
            graphics.drawImage(charImage, (screenWidth - charImage.getWidth()) / 2 + 6, 30, 0);
            if(flashImage == null)
            {
            }
            try
            {
                if(fieldSprite == null)
                {
                    fieldSprite = new Sprite(loadImage("huoyans"), 4);
                    fieldSprite.x = 37;
                    fieldSprite.y = 160;
                }
                if(boardSprite == null)
                {
                    boardSprite = new Sprite(loadImage("huoyans"), 4);
                    boardSprite.x = 172;
                    boardSprite.y = 160;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(fieldSprite != null)
            {
                fieldSprite.flags++;
                fieldSprite.frame = fieldSprite.flags / 2 % 4;
                fieldSprite.draw(graphics);
            }
            if(boardSprite != null)
            {
                boardSprite.flags++;
                boardSprite.frame = boardSprite.flags / 2 % 4;
                boardSprite.draw(graphics);
            }
            graphics.drawImage(huotaiLeftImage, 37, 195, 0);
            graphics.drawImage(crossImage, 172, 195, 0);
            try
            {
                if(menuBackSprite == null)
                {
                    menuBackSprite = new Sprite(loadImage("menuback"), 3);
                    // This centres a width of 86 px. The label below is centred on 57 px.
                    menuBackSprite.x = (screenWidth - 86) / 2;
                    menuBackSprite.y = 150;
                }
                if(doorSprite == null)
                {
                    doorSprite = new Sprite(loadImage("menuzi"), 5);
                    doorSprite.x = (screenWidth - 57) / 2;
                    doorSprite.y = 170;
                    // Frame 2 matches the starting cursor of 0.
                    doorSprite.frame = 2;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            graphics.setFont(smallFont);
            // The cursor maps to label frames 0→2, 1→1, 2→0, 3→3, 4→4. The label is swapped only
            // when extra % 6 > 4, that is at extra 5, while the label is hidden.
            switch(menuCursor)
            {
            case 0:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) doorSprite.frame = 2;
                break;

            case 1:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) doorSprite.frame = 1;
                break;

            case 2:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) doorSprite.frame = 0;
                break;

            case 3:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) doorSprite.frame = 3;
                break;

            case 4:
                graphics.setColor(255, 255, 255);
                if(menuBackSprite.extra % 6 > 4) doorSprite.frame = 4;
                break;
            }
            if(menuBackSprite != null)
            {
                // dx == 1 starts the press animation. extra counts up, frame = extra / 2 % 3, and
                // after extra passes 6 everything resets to 0.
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
            // The label is hidden while extra % 6 is 2 to 5. For example, the call that enters
            // with extra 5 swaps the frame, raises extra to 6, and 6 % 6 = 0 draws the new label.
            if(doorSprite != null && menuBackSprite.extra % 6 < 2)
            {
                doorSprite.draw(graphics);
            }
        }
        else
        if(frameCount == 1)
        {
            drawScreenOne();
        }
        else
        if(frameCount == 2)
        {
            showHelp();
        }
        else
        if(frameCount == 3)
        {
            showAbout();
        }
        loadDialogImage(0);
        if(needsRedraw == 0)
        {
            updateDialogImage(0);
        }
    }

    private void drawPrologue()
    {
        updateDialogImage(0);
        releaseDialogImageIfMuted(0);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The stage follows bottomY. Stage 1 lasts while bottomY > screenHeight - 7 * fontHeight,
        // stage 2 runs down to screenHeight - 19 * fontHeight, and stage 3 comes after.
        if(bottomY > screenHeight - 6 * fontHeight - fontHeight)
        {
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
            drawSideBanners();
        } else
        if(bottomY <= screenHeight - 6 * fontHeight - fontHeight && bottomY > screenHeight - 18 * fontHeight - fontHeight)
        {
            // The stage-1 image is dropped and gc is requested before the next background loads,
            // so both are not held at once.
            bgImage1 = null;
            System.gc();
            if(bgImage2 == null)
            {
                bgImage2 = loadImage("pre2");
            }
            graphics.drawImage(bgImage2, 0, 10, 0);
            // cloudImage is loaded only in stage 1. This stage therefore relies on bottomY having
            // started above the first threshold.
            graphics.drawImage(cloudImage, 10, 70, 0);
            drawSideBanners();
        } else
        {
            // Stage 3 lets go of the earlier images and sets bgReady.
            backButtonImage = null;
            bgReady = true;
            bgImage2 = null;
            cloudImage = null;
            if(bagImage == null)
            {
                bagImage = loadImage("bian_");
            }
            if(bgImage3 == null)
            {
                bgImage3 = loadImage("pre3");
            }
            if(dockImage == null)
            {
                dockImage = loadImage("jian");
            }
            graphics.drawImage(bgImage3, 0, 4, 0);
            // The extra image appears only once endCounter passes 1.
            if(endCounter > 1)
            {
                graphics.drawImage(dockImage, 126, 104, 0);
            }
            // The border image is drawn four times: twice along the top, and at the bottom-left
            // and bottom-right, 45 px above the bottom of bgImage3. The last argument differs per
            // copy.
            drawClippedImage(graphics, bagImage, 0, 0, bagImage.getWidth(), bagImage.getHeight(), 0, 0, 0);
            graphics.drawImage(bagImage, bagImage.getWidth(), 0, 0);
            drawClippedImage(graphics, bagImage, 0, 0, bagImage.getWidth(), bagImage.getHeight(), 0, bgImage3.getHeight() - 45, 1);
            drawClippedImage(graphics, bagImage, 0, 0, bagImage.getWidth(), bagImage.getHeight(), screenWidth - bagImage.getWidth(), bgImage3.getHeight() - 45, 2);
            // endCounter, from 0 to 3, picks which line of the message is shown. Other values show
            // no text.
            switch(endCounter)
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
            // The back button bobs one pixel down and up, switching every 2 ticks of animTimer.
            // The clip shows only a 12x11 region of the image at that spot.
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
                // The text is wrapped only once. A width of screenWidth - 10 leaves a 5 px margin
                // on each side, which matches x = 5 below.
                textLines = wrapText("    艾玛回到家里后，对宝剑进行了仔细的检查，在她的脑海中浮现出以前曾经阅读的关于“亚特兰蒂斯”的文章，文章里面描述的宝剑跟眼前这一把似乎很相似,身为探险家的他怎么会错过这样一个机会呢...一片好像世外桃源的地方出现在艾玛的面前，而且在岛屿的正中心居然有一座宫殿", screenWidth - 10, smallFont);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        graphics.setFont(smallFont);
        graphics.setColor(0, 0, 0);
        // This limits text to the band from 124 - fontHeight down to the screen bottom. The full
        // clip is restored afterwards so that later drawing isn't cut.
        graphics.setClip(0, 124 - fontHeight, screenWidth, screenHeight - 124);
        // bottomY drops by one pixel on every call, so the text scrolls upward. drawPrologue reads
        // the same bottomY to decide which background stage to show.
        bottomY--;
        // This pixel runs 7 extra bands of 2 px as text nears the top or bottom edge of the clip.
        // For example, with a font height of 12, a row whose top is at 113 lies just below 124 -
        // 12 = 112 and takes the first grey, 67.
        drawScrollingText(textLines, 5, bottomY, scrollOffset, 20, smallFont);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    // Text fades in near the top of the scroll area and out near its bottom.
    private int drawScrollingText(String lines[], int x, int y, int firstLine, int maxLines, Font font)
    {
        int start = firstLine;
        int lineGap = 1;
        graphics.setFont(font);
        // The start line is clamped into 0 .. lines.length - 1, and the clamped value is what is
        // returned.
        if(start <= 0)
        {
            start = 0;
        }
        if(start >= lines.length - 1)
        {
            start = lines.length - 1;
        }
        // At most maxLines rows are drawn, and drawing stops at the end of the array even when
        // maxLines is larger.
        for(int row = 0; row < maxLines && row + start < lines.length; row++)
        {
            // Each row's top is y + row * (font height + 1), and the first band it falls under
            // picks its colour. Rows above 124 - fontHeight are drawn black on the black
            // background, so they stay hidden. The grey steps at either end fade text in and out,
            // and rows past the last bound keep the colour set for the row before.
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
        // This is face 0, style 0, size 8, which in MIDP are system, plain and small. It runs at
        // class initialisation, before any instance exists, so the instance initialiser of
        // fontHeight can read smallFont.
        smallFont = Font.getFont(0, 0, 8);
    }
}
