/*
 * Draws one frame from an image holding equal-width frames side by side, moves it and tests it for
 * collisions. Position, velocity, frame index and visibility are public fields that callers set
 * directly. move adds the velocity to the position, draw and drawRotated clip to the current
 * frame, and both collision methods read the same fields under three modes. A sprite whose visible
 * flag is off does not move, draw or collide.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    // rotation modes for drawRotated
    public static final int ROT_90 = 0;
    public static final int ROT_180 = 1;
    public static final int ROT_270 = 2;

    public Image image;
    public int x,y;
    public int frameCount;
    public int frame;
    /**
     * Each row holds the x offset, y offset, width and height of one frame within image.
     */
    public int[][] frameRects;
    public boolean visible = true;
    public int dx,dy;

    // used in rectangle collision detection
    public int hitLeft = 0;
    public int hitTop = 0;
    public int hitWidth = 0;
    public int hitHeight = 0;

    // used in overlap-area collision detection
    public int areaThreshold = 0;

    // used in circular collision detection
    public int radius = 0;

    public int extra = 0;

    public int lastFrame = -1;

    public int flags = 0;

    public Sprite(Image image, int frames) throws Exception {
        this.image = image;

        frameCount = frames;
        frameRects = new int[frames][4];
        // frames are laid out side by side in the image
        for (int i=0; i<frames; i++) {
            // Integer division: a 100-pixel-wide image with 3 frames gives frames at 0, 33 and 66,
            // each 33 wide, so the last pixel column is never used.
            frameRects[i][0] = i*image.getWidth()/frames;
            frameRects[i][1] = 0;
            frameRects[i][2] = image.getWidth()/frames;
            frameRects[i][3] = image.getHeight();
        }
        // The hit box starts as the full first frame; callers narrow it through hitLeft, hitTop,
        // hitWidth and hitHeight.
        hitWidth = frameRects[0][2];
        hitHeight = frameRects[0][3];
        frame = 0;
    }

    public void draw(Graphics g) {
        if(visible) {
            // The clip limits drawing to a frame-sized box at (x, y), and shifting the whole strip
            // left by the frame's offset places that frame inside the box. The clip is then reset
            // to the full screen so later drawing is not cut off.
            g.setClip(x,y,frameRects[frame][2],frameRects[frame][3]);
            g.drawImage(image, x - frameRects[frame][0], y - frameRects[frame][1], 0);
            g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
        }
    }

    public void drawRotated(Graphics g, int rotation) {
        if(visible) {
            switch(rotation) {
                case ROT_90: {
                    // For 90 and 270 degrees the clip swaps width and height because the frame is
                    // turned on its side. A rotation other than the three constants draws nothing.
                    g.setClip(x,y,frameRects[frame][3],frameRects[frame][2]);
                    DirectUtils.getDirectGraphics(g).drawImage(image, x - frameRects[frame][0] + frameRects[frame][2] - image.getWidth(), y - frameRects[frame][1], 0, DirectGraphics.ROTATE_90);
                    g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                    break;
                }
                case ROT_180: {
                    g.setClip(x,y,frameRects[frame][2],frameRects[frame][3]);
                    DirectUtils.getDirectGraphics(g).drawImage(image, x - frameRects[frame][0] + frameRects[frame][2] - image.getWidth(), y - frameRects[frame][1], 0, DirectGraphics.ROTATE_180);
                    g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                    break;
                }
                case ROT_270: {
                    g.setClip(x,y,frameRects[frame][3],frameRects[frame][2]);
                    DirectUtils.getDirectGraphics(g).drawImage(image, x - frameRects[frame][0] + frameRects[frame][2] - image.getWidth(), y - frameRects[frame][1], 0, DirectGraphics.ROTATE_270);
                    g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                    break;
                }
            }
        }
    }

    public void move() {
        if(visible) {
            x += dx;
            y += dy;
        }
    }

    // uses rectangle collision detection
    public boolean collidesWith(Sprite s) {
        // Mode 0 compares the hit boxes, not the frame sizes.
        return collidesWith(s, 0);
    }

    // Detects collisions between this Sprite and another Sprite.
    // collisionMode: 0 = hit rectangles overlap, 1 = frame overlap area exceeds the sum of both
    // areaThresholds, any other value = circles given by radius overlap.
    public boolean collidesWith(Sprite s, int collisionMode) {
        if(visible && s.visible) {
            if(collisionMode == 1) {
                // overlap area algorithm
                int iW = Math.min(x + frameRects [frame][2], s.x + s.frameRects[s.frame][2]) - Math.max(x, s.x);
                int iH = Math.min(y + frameRects [frame][3], s.y + s.frameRects[s.frame][3]) - Math.max(y, s.y);
                // Both sides are checked for being positive first, because two negative gaps would
                // multiply to a positive area.
                if ( iW>0 && iH>0 && iW*iH>(areaThreshold+s.areaThreshold) ) {
                    return true;
                }
                return false;
            } else if(collisionMode == 0) {
                // rectangle collision detection algorithm
                if((x + hitLeft) < (s.x + s.hitLeft + s.hitWidth) && (s.x + s.hitLeft) < (x + hitLeft + hitWidth) && (y + hitTop) < (s.y + s.hitTop + s.hitHeight) && (s.y + s.hitTop) < (y + hitTop + hitHeight)) {
                    return true;
                }
                return false;
            } else {
                // Distances are compared squared, so no square root is needed. For example, a
                // deltaX of 3 and a deltaY of 4 give 25, which collides when the radii sum to 6
                // (36) but not when they sum to 5 (25 is not less). This sprite's centre uses w/2
                // while the other's uses (w+1)/2, so odd widths round differently.
                int deltaX = Math.abs((x + frameRects[frame][2]/2) - (s.x + (s.frameRects[s.frame][2]+1)/2));
                int deltaY = Math.abs((y + frameRects[frame][3]/2) - (s.y + (s.frameRects[s.frame][3]+1)/2));
                if((deltaX*deltaX + deltaY*deltaY) < (radius + s.radius)*(radius + s.radius)) {
                    return true;
                }
                return false;
            }
        } else {
            return false;
        }
    }

    // uses overlap area collision detection
    public boolean collidesWithImage(Image i, int iX, int iY) {
        return collidesWithImage(i, iX, iY, 1);
    } 

    // Detects collisions between this Sprite and an Image drawn at (iX, iY).
    // collisionMode: 0 = rectangles overlap (sprite frame reduced by hitLeft/hitTop), 1 = overlap
    // area exceeds areaThreshold, any other value = image center lies within radius.
    public boolean collidesWithImage(Image i, int iX, int iY, int collisionMode) {
        if(!visible) {
            return false;
        }
        if(collisionMode == 1) {
            // overlap area algorithm
            int iW = Math.min(x + frameRects [frame][2], iX + i.getWidth()) - Math.max(x, iX);
            int iH = Math.min(y + frameRects [frame][3], iY + i.getHeight()) - Math.max(y, iY);
            // Only this sprite's areaThreshold applies here.
            if ( iW>0 && iH>0 && iW*iH>(areaThreshold) ) {
                return true;
            }
            return false;
        } else if(collisionMode == 0) {
            // rectangle collision detection algorithm
            if((iX) < (x + frameRects[frame][2] - hitLeft) && (x)<(iX + i.getWidth()) && (iY)<(y + frameRects[frame][3] - hitTop)  && (y)<(iY + i.getHeight())) {
                return true;
            }
            return false;
        } else {
            int deltaX = Math.abs((x + frameRects[frame][2]/2) - (iX + (i.getWidth()+1)/2));
            int deltaY = Math.abs((y + frameRects[frame][3]/2) - (iY + (i.getHeight()+1)/2));
            // Only this sprite's radius is used, so the image counts as a point at its centre.
            if((deltaX*deltaX + deltaY*deltaY) < (radius*radius)) {
                return true;
            }
            return false;
        }       
    }
}
