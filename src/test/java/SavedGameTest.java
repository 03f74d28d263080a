/*
 * Plays into room 1, sets energy and marks keys A and B taken, then leaves through the pause
 * menu's EXIT so the game is saved. It boots again and picks the second entry of the new-game
 * menu. Position, energy, clock and locks must come back, and only a door whose key was taken
 * before the exit may open.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A game left with the exit key is saved, and the new-game menu of the next start restores it, with
 * the doors of the keys already taken open.
 */
public class SavedGameTest
{
	@Test
	public void theNextStartContinuesTheGameThatWasLeft() throws Exception
	{
		GMIDlet midlet = Phone.bootToMenu();
		GameCanvas game = Phone.newGame();
		// 147 steps of 5 from x 20 pass room 0's right end, so the player ends in room 1.
		Phone.hold(6, 147);
		assertEquals(1, game.roomId);
		game.energy = 37;
		game.lockRoomA = 0;
		game.lockRoomB = 0;
		int x = game.playerX, minutes = game.minutesLeft, seconds = game.secondsLeft, units = game.subSecondsLeft;
		int keyC = game.lockRoomC;
		// Key 0 opens the pause menu; up and OK pick EXIT, and Phone.exit waits for the MIDlet to
		// be destroyed.
		Phone.touch(game, 0);
		Phone.touch(midlet.menuCanvas, 4);
		Phone.touch(midlet.menuCanvas, 1);
		assertEquals("EXIT", 1009, midlet.menuCanvas.state);
		Phone.exit();

		GameCanvas2 menu = Phone.bootToMenu().menuCanvas;
		Phone.choose(0);
		Phone.paint(menu);
		// Down on the new-game menu reaches index 1, the saved game.
		Phone.touch(menu, 5);
		assertEquals("the saved game can be chosen", 1, menu.selectedIndex);
		Phone.touch(menu, 1);
		game = Phone.midlet.gameCanvas;
		Phone.paintUntil(game);
		assertEquals(1, game.roomId);
		assertEquals(x, game.playerX);
		assertEquals(37, game.energy);
		assertEquals(minutes, game.minutesLeft);
		assertEquals(seconds, game.secondsLeft);
		assertEquals(units, game.subSecondsLeft);
		assertEquals(0, game.lockRoomA);
		assertEquals(0, game.lockRoomB);
		assertEquals(keyC, game.lockRoomC);

		// Key B was taken before the exit, so walking right from 602 enters 603; key C was not, so
		// 607 stays barred.
		Phone.enter(602, 690);
		Phone.hold(6, 3);
		assertEquals("the door of key B is open", 603, game.roomId);
		Phone.enter(607, 690);
		Phone.hold(6, 3);
		assertEquals("the door of key C is still barred", 607, game.roomId);
	}
}
