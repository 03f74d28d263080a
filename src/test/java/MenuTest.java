/*
 * Walks each main menu item and the pause menu with the keypad, booting afresh for each test. It
 * checks menu states, TextPager's page, the music player's state, GameStrings.mainMenuItems labels
 * and pixel widths of drawn text. The tests of saved settings and scores destroy or exit the
 * MIDlet and boot again. They rely on the record store files that Phone keeps under one temporary
 * home for the JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of the menus, each used with the keypad through GameCanvas2 as GMIDlet builds it. */
public class MenuTest
{
	GMIDlet midlet;
	GameCanvas2 menu;

	@Before
	public void startAtTheMainMenu() throws Exception
	{
		midlet = Phone.bootToMenu();
		menu = midlet.menuCanvas;
	}

	@Test
	public void instructionsPageTheStoryThenShowTheTutorialAndTheMap()
	{
		Phone.choose(1);
		assertEquals(1011, menu.state);
		Phone.paint(menu);
		// Painting the story sets page 1; key 5 moves to page 2 and key 4 back to 1.
		assertEquals(1, TextPager.currentPage);
		Phone.touch(menu, 5);
		Phone.paint(menu);
		assertEquals(2, TextPager.currentPage);
		Phone.touch(menu, 4);
		Phone.paint(menu);
		assertEquals(1, TextPager.currentPage);
		// The last state repeats because key 2 on state 1005 stays there; key 0 then returns to
		// the main menu.
		int[] tutorial = { 10040, 10041, 10042, 1005, 1005 };
		for (int state : tutorial)
		{
			Phone.touch(menu, 2);
			assertEquals(state, menu.state);
			Phone.paint(menu);
		}
		Phone.touch(menu, 0);
		assertEquals(1002, menu.state);
	}

	@Test
	public void soundOffStopsTheMusicAndIsKeptForTheNextStart() throws Exception
	{
		// Item 2 flips sound, its label and the music player; the third flip leaves sound off,
		// which destroyApp saves for the next boot.
		Phone.choose(2);
		Phone.paint(menu);
		assertEquals(GameStrings.soundOffLabel, GameStrings.mainMenuItems[2]);
		assertNotEquals(Player.STARTED, menu.bgMusicPlayer.getState());
		Phone.touch(menu, 1);
		Phone.paint(menu);
		assertEquals(GameStrings.soundOnLabel, GameStrings.mainMenuItems[2]);
		assertEquals(Player.STARTED, menu.bgMusicPlayer.getState());
		Phone.touch(menu, 1);
		midlet.destroyApp(true);

		menu = Phone.bootToMenu().menuCanvas;
		Phone.paint(menu);
		assertEquals(GameStrings.soundOffLabel, GameStrings.mainMenuItems[2]);
		assertNotEquals(Player.STARTED, menu.bgMusicPlayer.getState());
	}

	@Test
	public void topScoreShowsTheFiveBestAndDashesWhereThereIsNone()
	{
		midlet.saveStore.topScores[0] = 2620;
		Phone.choose(3);
		assertEquals(1007, menu.state);
		int[] frame = Phone.frame(menu::paint);
		// Row 130 + 30 × rank: 160 for first place, 190 to 280 for the rest, read only right of x
		// 182.
		assertEquals(midlet.menuFont.stringWidth("2620"), Phone.width(frame, 160, 182, 360, 0xFFFFFF));
		for (int rank = 2; rank <= 5; rank++)
			assertEquals(midlet.menuFont.stringWidth("---"), Phone.width(frame, 130 + 30 * rank, 182, 360, 0xFFFFFF));
		Phone.touch(menu, 2);
		assertEquals(1002, menu.state);
	}

	@Test
	public void textAtTheTopLeftShowsItsGlyphsAndNothingElse()
	{
		// The background is filled in the default colour and red is set, yet the assertions expect
		// white glyphs and no red pixel, so the font keeps its own colour.
		int[] frame = Phone.frame(g -> {
			g.fillRect(0, 0, 360, 640);
			g.setColor(0xFF0000);
			midlet.menuFont.drawText(g, "Wi", 0, 0, Graphics.TOP | Graphics.LEFT);
		});
		assertEquals(midlet.menuFont.stringWidth("Wi"), Phone.width(frame, 10, 0, 360, 0xFFFFFF));
		for (int pixel : frame)
			assertNotEquals(0xFF0000, pixel & 0xFFFFFF);
	}

	@Test
	public void emptyTextAndTheLastPageOfALongTextArePaged()
	{
		// Empty text must page without an exception.
		Phone.frame(g -> TextPager.drawPage(g, "", 10, 12, 25, 320, midlet.menuFont, 35, 0xFFFFFF));
		StringBuffer text = new StringBuffer("1");
		for (int line = 2; line <= 98; line++)
			text.append('\n').append(line);
		TextPager.currentPage = 9;
		int[] frame = Phone.frame(g -> {
			g.fillRect(0, 0, 360, 640);
			TextPager.drawPage(g, text.toString(), 10, 12, 25, 320, midlet.menuFont, 35, 0xFFFFFF);
		});
		assertEquals(9, TextPager.currentPage);
		assertEquals("line 97", midlet.menuFont.stringWidth("97"), Phone.width(frame, 20, 0, 360, 0xFFFFFF));
		assertEquals("line 98", midlet.menuFont.stringWidth("98"), Phone.width(frame, 45, 0, 360, 0xFFFFFF));
		assertEquals(0, Phone.width(frame, 70, 0, 360, 0xFFFFFF));
	}

	@Test
	public void aboutPagesItsTextAndGoesBack()
	{
		Phone.choose(5);
		assertEquals(1008, menu.state);
		Phone.paint(menu);
		// Key 5 pages forward; key 2 returns to the menu and resets the page to 0.
		Phone.touch(menu, 5);
		Phone.paint(menu);
		assertEquals(2, TextPager.currentPage);
		Phone.touch(menu, 2);
		assertEquals(1002, menu.state);
		assertEquals(0, TextPager.currentPage);
	}

	@Test
	public void exitSavesAndDestroysTheMidlet() throws Exception
	{
		// Set in memory only, so it survives to the next boot only if exit saves the store.
		midlet.saveStore.topScores[0] = 500;
		Phone.choose(6);
		Phone.exit();
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertEquals(500, Phone.boot().saveStore.topScores[0]);
	}

	@Test
	public void thePauseMenuContinuesStartsAnewGoesToTheMenuOrExits()
	{
		GameCanvas game = Phone.newGame();
		// Key 6 pressed and not released: ten ticks walk from 20 to 70.
		game.pointerPressed(Phone.x(6), Phone.y(6));
		Phone.tick(10);
		Phone.touch(game, 0);
		assertEquals(1003, menu.state);
		assertEquals(GameStrings.continueGameLabel, GameStrings.mainMenuItems[0]);
		Phone.paint(menu);

		Phone.touch(menu, 1);
		Phone.paintUntil(game);
		assertEquals(1, midlet.tickTask.mode);
		// The finger is still down, so one more tick walks on to 75.
		Phone.tick(1);
		assertEquals("CONTINUE GAME resumes the walk", 75, game.playerX);

		Phone.touch(game, 0);
		Phone.touch(menu, 5);
		Phone.touch(menu, 5);
		Phone.touch(menu, 1);
		assertEquals("MAIN MENU", 1002, menu.state);
		// START GAME from the main menu returns to the same game at x 75, not a new one.
		Phone.choose(0);
		Phone.paintUntil(game);
		assertEquals(75, game.playerX);

		Phone.touch(game, 0);
		Phone.touch(menu, 4);
		Phone.touch(menu, 1);
		assertEquals("NEW GAME", 1010, menu.state);
		Phone.paint(menu);
		// NEW GAME goes through the story again, and five touches of key 2 lead into a fresh game
		// at x 20.
		Phone.touch(menu, 1);
		assertEquals("the story of a new game", 1011, menu.state);
		for (int i = 0; i < 5; i++)
			Phone.touch(menu, 2);
		Phone.paintUntil(game);
		assertEquals(20, game.playerX);

		Phone.touch(game, 0);
		Phone.touch(menu, 5);
		Phone.touch(menu, 5);
		Phone.touch(menu, 1);
		assertEquals("EXIT", 1009, menu.state);
	}
}
