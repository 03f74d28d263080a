import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet class for Prison Break Game.
 * Manages application lifecycle, timer, sound, and screen transitions.
 */
public class GMIDlet extends MIDlet {

	// Public static instance for global access
	public static GMIDlet instance;
	
    // Timer components
    Timer timer;
    /**
     * Shared with GameCanvas2 and HighScoreCanvas, which set its mode to 0 when returning to the
     * menu.
     */
    GameTickTask tickTask;

    // UI components
    Display display;
    GameCanvas2 menuCanvas;
    GameCanvas gameCanvas;
    SaveStore saveStore;
    
    public static HighScoreCanvas highScoreCanvas;
    public static ScoreSubmitForm scoreSubmitForm;
    public static String playerName = "", playerEmail = "";
    
    // Fonts
    public BitmapFont numberFont;
    public BitmapFont menuFont;
    public BitmapFont regularFont;
    public BitmapFont boldFont;
    
    /**
     * Constructor - Initializes the MIDlet and all required components
     */
	public GMIDlet() {
		// Set instance for global access
		instance = this;
		
		// Load custom bitmap fonts
        try {
			// Fonts load before any canvas is built. If one load throws, the remaining fonts in
			// this block stay null.
			menuFont = BitmapFont.load("/font/22_0_Fugu.fnt", 22);
			regularFont = BitmapFont.load("/font/22_r_Fugu.fnt", 22);
			boldFont = BitmapFont.load("/font/22_b_Fugu.fnt", 22);
			numberFont = BitmapFont.load("/font/number_0_Fugu.fnt", 21);
        	
		} catch (Exception e) {
			// A font failure is only logged and startup continues, so drawing code may meet a null
			// font.
			System.out.println("Font IS error...");
		}
		
		// Get the MIDlet's display
		display = Display.getDisplay(this);
		// Initialize timer for game ticks
		timer = new Timer();
		// Create the main timer task
		tickTask = new GameTickTask(instance);		
		// Initialize main menu canvas
		menuCanvas = new GameCanvas2(instance);
		// Initialize the game canvas
		gameCanvas = new GameCanvas(instance);
		// Initialize font renderer for custom text drawing
		new FontRenderer();
		// Loads the atlases used by FontRenderer.drawText, for example the leaderboard rows in
		// HighScoreCanvas.
		FontRenderer.loadImages();
		
		// The constructor starts its worker thread at once. That thread idles until requestState
		// becomes 1.
		highScoreCanvas = new HighScoreCanvas();
		scoreSubmitForm = new ScoreSubmitForm();
		
		// Persisted here in destroyApp through save().
		saveStore = new SaveStore(instance);				
		
		// Schedule the timer to fire events every 60ms
        timer.schedule(tickTask, 0, 60);
        // Set full screen mode
        menuCanvas.setFullScreenMode(true);
        // Show the main menu canvas
        display.setCurrent(menuCanvas);
	}
	
	/**
	 * MIDlet startup method - called when app starts or resumes
	 */
    public void startApp() {
    	try{
	    	// Only initialize sound if music isn't already loaded
	    	if( menuCanvas.bgMusicPlayer == null ){	    		    		
				// Load the background MIDI music from resources
				InputStream is = getClass().getResourceAsStream("/sound/bgsound.mid");
		    	// Built only once. A resume after pause finds the player already set and skips
		    	// this block.
		    	menuCanvas.bgMusicPlayer = Manager.createPlayer(is, "audio/midi");
				// Pre-buffer the music for smooth playback
		    	menuCanvas.bgMusicPlayer.prefetch();
		    	// Get resources needed for playback
		    	menuCanvas.bgMusicPlayer.realize();
		    	// Set music to loop indefinitely (-1 = infinite loop)
		    	menuCanvas.bgMusicPlayer.setLoopCount(-1);  
	    	}
    	} catch (IOException ioe) {
			System.out.println("" + ioe);
		} catch (MediaException me) {
			me.printStackTrace();
		}

			// If returning to main menu, notify the canvas to restart any necessary resources
			Canvas current = (Canvas) display.getCurrent();						
			// Only the menu canvas is notified on resume. Other screens are left to the platform's
			// own show events.
			if (current == menuCanvas) {
				menuCanvas.showNotify();
			}						
    }

	/**
	 * MIDlet paused method - called when app goes to background
	 */
    public void pauseApp() {    	
    	// If in the game, pause it
        Canvas current = (Canvas) display.getCurrent();
        // Each canvas gets hideNotify so it can stop its own activity when the app is
        // backgrounded.
        if (current == gameCanvas) {
            gameCanvas.hideNotify();
        } else if(current == menuCanvas){
        	menuCanvas.hideNotify();
        }
    }

	/**
	 * MIDlet cleanup method - called when app is being destroyed
	 */
    public void destroyApp(boolean unconditional) {
    	// Save any persistent settings
    	saveStore.save();
    	
    	// Stop any playing sounds
    	menuCanvas.stopAllSounds();
    	// Stop the game ticks
    	timer.cancel();
    }
}
