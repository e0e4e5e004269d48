/*
 * Entry point that builds the game canvas and shows it when the platform starts the app. The
 * static instance and display fields let other code reach them. quit clears the game loop's
 * running flag before telling the platform the MIDlet has finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TheMIDlet extends MIDlet {

    public static TheMIDlet instance;
    public GameCanvas canvas;
    public static Display display;
        
    public TheMIDlet() {
        instance = this;
        instance.canvas = new GameCanvas();
        display = Display.getDisplay(this);
    }

    public void startApp() {
        display.setCurrent(instance.canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    
    /**
     * Relies on the constructor having set instance, and clears it afterwards.
     */
    public static void quit() {
        GameCanvas.running = false;        
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;                
    }
}
