/*
 * Shows a full-screen loading indicator. begin resets the percentage and raises the public active
 * flag, step adds to the percentage, and end lowers the flag. paint blanks the screen black and
 * draws the clamped percentage in white.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

    public class Progress {

        private int progress;
        public boolean active = false;

        public void paint(Graphics g) {
            g.setColor(0x000000);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // The clamp is written back into the field, so an overshoot from step, e.g. 90 plus
            // 25, is stored and shown as 100.
            if (progress>100) {
                progress = 100;
            } else if (progress<0) {
                progress = 0;
            }
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setColor(0xffffff);
            // The text is centred using its width in the small system font and sits 15 pixels
            // above the vertical middle.
            g.drawString(progress + "%", (GameCanvas.screenWidth - f.stringWidth(progress + "%"))/2, (GameCanvas.screenHeight/2) - 15, 0);
        }
        
        public void begin() {
            System.out.println("begin");
            progress = 0;
            active = true;
        }
        
        public void step(int step) {
            System.out.println("step");
            progress += step;
        }

        public void end(Displayable d) {
            System.out.println("end");
            active = false;
        }
       
    }
