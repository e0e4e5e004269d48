// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: the one drawing call
// the game makes, an image drawn with a rotation or flip.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    int FLIP_HORIZONTAL = 8192;
    int FLIP_VERTICAL = 16384;
    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    /** Rotations are counter-clockwise; manipulation is one of the constants above. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
