/*
 * Holds the screen size, the anchor values used with drawImage and the bitmap fonts, and the fixed
 * menu, hint and prompt text. All of it is kept as public static fields that other classes read
 * directly. They are plain mutable statics, and nothing here recomputes one value from another.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Static game string definitions and constants.
 * Centralizes all text strings and layout constants for easy maintenance.
 */
public final class GameStrings {

	// Screen dimensions
	public static int screenWidth = 360;
	/**
	 * Height is the same 360 as the width; HighScoreCanvas places its bottom-right hint from it.
	 */
	public static int screenHeight = 360;
	/**
	 * The centers are written out as 180, half of 360, and do not follow screenWidth or
	 * screenHeight if those change.
	 */
	public static int centerX = 180;
	public static int centerY = 180;
	
	/**
	 * Anchors for drawImage and BitmapFont.drawText.
	 */
	public static int centerAnchor = Graphics.HCENTER | Graphics.VCENTER;
	public static int topCenterAnchor = Graphics.TOP | Graphics.HCENTER;
	
	/**
	 * TOP | LEFT equals 20, the same value FontRenderer.drawText treats as its request to center
	 * text horizontally.
	 */
	public static int anchor = Graphics.TOP | Graphics.LEFT;
	/**
	 * The hints in the bottom corners of the screen.
	 */
	public static int bottomRightAnchor = Graphics.BOTTOM | Graphics.RIGHT;
	
	public static int bottomLeftAnchor = Graphics.BOTTOM | Graphics.LEFT;
	
	public static String mainMenuItems[] = { "START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "GLOBLE SCORECARD", "ABOUT EXAMPLEGAMES", "EXIT" };
	
	public static String pauseMenuItems[] = { "CONTINUE GAME", "NEW GAME", "MAIN MENU", "EXIT" };		
	
	public static String newGameMenuItems[] = { "NEW GAME", "CONTINUE GAME" };		
	
	public static String pauseLabel = "PAUSE";
	
	/**
	 * Same text as the third main menu entry.
	 */
	public static String soundOnLabel = "SOUND ON";
	public static String soundOffLabel = "SOUND OFF";

	// Header labels
	public static String rankLabel = "Rank";
	public static String scoreLabel = "Score";
	public static String scorecardTitle = "ScoreCard";
	
	// Button hint labels
	public static String menuHint = "Menu(*)";
	
	/**
	 * Each hint names its key in parentheses: # for the pound key, * for the star key.
	 */
	public static String startHint = "Start(#)";
	public static String backHint = "Back(#)";
	public static String nextHint = "Next(#)";
	
	public static String loadingText = "LOADING...";

	public static String continueGameLabel = "CONTINUE GAME";
	public static String startGameLabel = "START GAME";
	public static String clickOkText = "Click OK to continue";
	
	/**
	 * Each prompt comes pre-split into short strings, one per array element.
	 */
	public static String  movePromptLines[] = { "Press LEFT and", "RIGHT to move" };
	public static String  throwPromptLines[] = { "Press OK to throw", "the baton." };
	public static String  duckPromptLines[] = { "Press DOWN to ", "duck down and ", "avoid enemy fire." };
	public static String  mapPromptLines[] = { "Press key 0 to ", "see the map." };
	public static String  lockPromptLines[] = { "Find the three   ", "hidden keys to get", "access to the secret ", "prison cells." };
	public static String  keysPromptLines[] = { "The area where the", "keys are hidden are", "shown below in", "highlighted color. " };
	
	/**
	 * The '\n' separates the heading from the body text.
	 */
	public static String aboutText = "About\nDid you know that Fugu is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games@ www.examplegames.example. What r u waiting for? Get Hooked!";	
	
	/**
	 * The '\n' here starts a second paragraph.
	 */
	public static String storyText = "Agent X decides to break into the prison with a devious plan of liberating a captured POW. Agent X has chalked out his entire escape plan and is all set to get into action. Get stealthy as you grab more items to set up this great escape.\nRemember, collect all the items that you require without arousing suspicion. The longer you stay in a particular place or when you get close to 'Out of Bound' areas, the inmates and guards get more suspicious. Prepare for your great escape and carefully mix around in the crowd as a doctor to set yourself free!";

	public static String submitScoreText = "Submit your score to compete with gamers all around the globe.(This feature will depend on carrier networks and handset compatibility)";
	
	public static String scorecardNoticeText = "Retrieval of Global Scorecard depends on carrier network and handset compatibility";
}
