/*
 * Wraps one MIDI resource in a media Player. The constructor loads and realizes the player, play
 * starts it only while the global soundEnabled switch is on, and close releases it. A failed load
 * leaves the player null, and play and close both skip a null player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sounds {

    public static boolean soundEnabled = true;        
    private VolumeControl volumeControl;    
    private Player player;
        
    public Sounds(String fileName) {
        player = loadPlayer(fileName);
    }
        
    
    public void play() {
        startPlayer(player);
    }
    
    public Player loadPlayer(String fileName){        
        try {
            // A name such as intro becomes the classpath path /intro.mid.
            fileName="/"+fileName+".mid";
            InputStream is = this.getClass().getResourceAsStream(fileName);
            Player p = Manager.createPlayer(is, "audio/midi");
            p.realize();
            volumeControl = (VolumeControl) p.getControl("VolumeControl");
            // On any exception the stack trace is printed and null is returned instead, so a
            // missing or bad file never stops construction.
            return p;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }        
    }
            
    public void close() {
        if (player != null)
        { 
            // Stop, deallocate and close each sit in their own try, so a failure in one step still
            // lets the later ones run. The field is then nulled, so a second call to close does
            // nothing.
            try{
                player.stop();
            } catch (Exception e) {
                System.out.println("Sounds.close() error0");
            }
            try{
                player.deallocate(); 
            } catch (Exception e) {
                System.out.println("Sounds.close() error1");
            }
            try{
                player.close();
            } catch (Exception e) {
                System.out.println("Sounds.close() error2"); 
            }            
            player = null;
        }
    }

    public void startPlayer(Player p){
        if (p != null && soundEnabled) {
            try {
                p.start();                
            } catch(Exception e) { 
                e.printStackTrace(); 
            }            
        }
    }
    
}
