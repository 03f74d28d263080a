/*
 * Checks the game screen through the Phone harness. Each test boots afresh and starts a new game
 * in room 0. It places the player with Phone.enter and drives the keypad with touch and hold. Time
 * advances only by explicit ticks. The test then reads GameCanvas fields and, for the map, pause
 * bar and score card, pixels of a painted frame. Because ticks run by hand, each tick count is an
 * exact amount of game time, and positions follow from a walk of 5 pixels a tick.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the game screen, from the touch (GameCanvas.pointerPressed) through the ticks
 * (GameTickTask.run) and the opponents (PlayerSprite) to their results.
 */
public class GameplayTest
{
	GMIDlet midlet;
	GameCanvas game;

	/**
	 * Runs before each test: a boot to the main menu, then a new game via Phone.newGame, which
	 * ends with room 0 on the display.
	 */
	@Before
	public void startAGame() throws Exception
	{
		midlet = Phone.bootToMenu();
		game = Phone.newGame();
	}

	@Test
	public void aNewGameGoesThroughTheStoryAndTutorialIntoRoom0() throws Exception
	{
		// Boots again instead of using the game from startAGame, because this test must follow the
		// menu path from START GAME itself.
		midlet = Phone.bootToMenu();
		GameCanvas2 menu = midlet.menuCanvas;
		Phone.choose(0);
		assertEquals(1010, menu.state);
		Phone.paint(menu);
		Phone.touch(menu, 1);
		// The state expected before each touch of key 2, so the order of the story and tutorial
		// screens is checked and not only where they end.
		int[] story = { 1011, 10040, 10041, 10042, 1005, 1014 };
		for (int state : story)
		{
			assertEquals(state, menu.state);
			Phone.touch(menu, 2);
		}
		Phone.paintUntil(midlet.gameCanvas);
		game = midlet.gameCanvas;
		assertEquals(0, game.roomId);
		assertEquals(20, game.playerX);
		assertEquals(2, game.minutesLeft);
		assertEquals(0, game.secondsLeft);
		assertEquals(game.maxEnergy, game.energy);
		Phone.tick(1);
		assertEquals(0, game.messageId);
		assertTrue("message 0 is shown", game.messageTime > 0);
	}

	@Test
	public void walkingScrollsTheCameraInsideItsWindowAndStopsOnRelease()
	{
		// Key 6 walks right at 5 pixels a tick: 20 + 100 × 5 = 520, far enough for the camera to
		// reach its limit.
		Phone.hold(6, 100);
		assertEquals(520, game.playerX);
		assertEquals("the camera stops at the room's end", GameStrings.screenWidth - game.width, game.cameraX);
		assertEquals(0, game.status);
		// Ticks after the release leave the position alone, so walking depends on the key being
		// held.
		Phone.tick(3);
		assertEquals(520, game.playerX);

		// Key 3 walks left at the same speed: 520 − 72 × 5 = 160, and the camera is back at 0.
		Phone.hold(3, 72);
		assertEquals(160, game.playerX);
		assertEquals(0, game.cameraX);
		assertEquals(5, game.status);
		// Forty more ticks would reach −40; the room's left end holds the player at 5.
		Phone.hold(3, 40);
		assertEquals("room 0 ends on the left", 5, game.playerX);

		// From x 20 in room 1, five ticks left cross its left edge into the right end of room 0,
		// with the camera at its far limit.
		Phone.enter(1, 20);
		Phone.hold(3, 5);
		assertEquals(0, game.roomId);
		assertEquals(620, game.playerX);
		assertEquals(GameStrings.screenWidth - game.width, game.cameraX);
	}

	@Test
	public void duckingLetsStandingShotsPassOverButNotLowOnes()
	{
		Phone.enter(104, 380);
		Phone.touch(game, 5);
		assertEquals(2, game.status);
		Phone.tick(15);
		assertEquals("a standing shot", 218, game.npc1Info.shotY);
		assertEquals(game.maxEnergy, game.energy);

		// Resets the opponents before forcing state 2, which the next assertion shows fires low at
		// y 244 instead of 218.
		game.updateNpcStates();
		game.npc1Info.state = 2;
		Phone.tick(15);
		assertEquals("a low shot", 244, game.npc1Info.shotY);
		assertTrue(game.energy < game.maxEnergy);
	}

	@Test
	public void theBatonHitsAnOpponentInReachThatReelsAndGoesDown()
	{
		Phone.enter(104, 380);
		Phone.touch(game, 1);
		assertEquals(1, game.attackActive);
		Phone.tick(12);
		assertEquals("the opponent's shot stops the throw until the player stands again", 1, game.npc1Info.health);
		Phone.tick(7);
		assertTrue("the baton flies", game.firstThrowX > game.playerX + 35);
		assertEquals(0, game.npc1Info.health);
		assertEquals("reels", 8, game.npc1Info.state);
		Phone.tick(5);
		assertEquals("goes down", 9, game.npc1Info.state);
	}

	@Test
	public void opponentsPatrolShootAndAFallCostsTenSecondsOrEndsTheGame()
	{
		// From x 20 the player is out of reach, so the opponent only patrols; ten ticks bring it
		// to x 500.
		Phone.enter(104, 20);
		Phone.tick(10);
		assertEquals("patrols", 500, game.npc1Info.posX);

		Phone.enter(104, 380);
		game.energy = 1;
		Phone.tick(50);
		assertEquals(0, game.energy);
		assertEquals("down", 4, game.status);
		assertTrue(game.frozen);
		// The clock while down; recovery charges exactly ten seconds to it and restarts the room
		// at x 620 with full energy.
		int seconds = game.secondsLeft;
		Phone.tick(20);
		assertFalse(game.frozen);
		assertEquals(seconds - 10, game.secondsLeft);
		assertEquals(104, game.roomId);
		assertEquals(620, game.playerX);
		assertEquals(game.maxEnergy, game.energy);
		assertEquals(1, game.messageId);

		// Five seconds cannot pay the ten-second charge, so the next fall ends the game and sets
		// the tick task's mode to 0.
		game.minutesLeft = 0;
		game.secondsLeft = 5;
		game.subSecondsLeft = 0;
		Phone.enter(104, 380);
		game.energy = 1;
		Phone.tick(70);
		assertEquals("the clock cannot pay", 1012, midlet.menuCanvas.state);
		assertEquals(0, midlet.tickTask.mode);
	}

	@Test
	public void theUpKeyRidesAnElevatorToTheFloorAbove()
	{
		// 485 plus two steps of 5 is 495, column 495 / 35 = 14 of room 102, where key 4 starts a
		// ride up.
		Phone.enter(102, 485);
		Phone.hold(6, 2);
		Phone.touch(game, 4);
		assertEquals(2, game.actionStatus);
		Phone.tick(90);
		assertEquals(2, game.roomId);
		assertEquals(205, game.playerY);
		assertEquals(0, game.actionStatus);
	}

	@Test
	public void afterAFallOnAnElevatorTheDownKeyRidesNothingWhereThePlayerRestarts()
	{
		// The fall is forced in room 402; recovery puts the player in room 104, where key 5 must
		// start no ride.
		Phone.enter(402, 320);
		game.energy = 0;
		game.status = 4;
		Phone.tick(60);
		assertEquals(104, game.roomId);
		Phone.touch(game, 5);
		Phone.tick(90);
		assertEquals(104, game.roomId);
		assertEquals(0, game.actionStatus);
	}

	@Test
	public void keysOpenDoorsWithTheirMessagesAndTheMapGreysLockedSectors()
	{
		Phone.enter(204, 690);
		Phone.hold(6, 3);
		assertEquals(205, game.roomId);
		assertEquals("barred", 4, game.messageId);

		Phone.touch(game, 7);
		assertTrue(game.mapOpen);
		// Pixels of the 360-wide frame sit at row × 360 + column: row 128, column 175 for room
		// 205's mark and row 110, column 195 for the grey sector.
		int[] map = Phone.frame(game::paint);
		assertEquals("room 205 marked", 0x239CEF, map[128 * 360 + 175] & 0xFFFFFF);
		assertEquals("the east sector greyed", 0x666666, map[110 * 360 + 195] & 0xFFFFFF);
		Phone.touch(game, 7);
		assertFalse(game.mapOpen);

		// Zeroing lockRoomA, as taking key A does, removes the grey from that sector.
		game.lockRoomA = 0;
		Phone.touch(game, 7);
		map = Phone.frame(game::paint);
		assertNotEquals(0x666666, map[110 * 360 + 195] & 0xFFFFFF);
		Phone.touch(game, 7);

		// lockRoomC holds the last key's room; entering it from the room before shows message 9,
		// and walking on takes the key, zeroing the field and showing message 7.
		int finalKey = game.lockRoomC;
		Phone.enter(finalKey - 1, 690);
		Phone.hold(6, 3);
		assertEquals(9, game.messageId);
		Phone.hold(6, 10);
		assertEquals(0, game.lockRoomC);
		assertEquals(7, game.messageId);
	}

	@Test
	public void pauseFreezesTheClockAndPlay()
	{
		// Key 6 is pressed and not released, so the walk is under way when the pause starts.
		game.pointerPressed(Phone.x(6), Phone.y(6));
		Phone.tick(2);
		Phone.touch(game, 2);
		assertTrue(game.pause);
		// Position, clock units and tick counter; none may change while paused.
		int x = game.playerX, units = game.subSecondsLeft, ticks = game.clockTicks;
		Phone.tick(30);
		assertEquals(x, game.playerX);
		assertEquals(units, game.subSecondsLeft);
		assertEquals(ticks, game.clockTicks);
		assertEquals("the PAUSE bar", 0x9E9E9E, Phone.frame(game::paint)[175 * 360 + 10] & 0xFFFFFF);
		Phone.touch(game, 2);
		game.pointerPressed(Phone.x(6), Phone.y(6));
		Phone.tick(1);
		assertEquals(x + 5, game.playerX);
	}

	@Test
	public void theClockRunsDownAndEndsTheGameAt0000()
	{
		// Ten ticks from 2:00 with 0 units leave 1:59 with 59 units, so the units count down from
		// 59 and borrow from seconds and minutes.
		Phone.tick(10);
		assertEquals(1, game.minutesLeft);
		assertEquals(59, game.secondsLeft);
		assertEquals(59, game.subSecondsLeft);

		game.minutesLeft = 0;
		game.secondsLeft = 0;
		game.subSecondsLeft = 1;
		Phone.tick(10);
		assertTrue(game.frozen);
		Phone.tick(20);
		assertEquals(1012, midlet.menuCanvas.state);
		// Game over puts the START GAME label back in the first menu item.
		assertEquals(GameStrings.startGameLabel, GameStrings.mainMenuItems[0]);
		Phone.paintUntil(midlet.menuCanvas);
	}

	@Test
	public void theWinScoresTheClockAndEntersTheTopScoreTable()
	{
		GameCanvas2 menu = midlet.menuCanvas;
		Phone.enter(608, 200);
		Phone.hold(6, 6);
		assertTrue(game.gameWon);
		// Read before the tick that ends the game; 1:30 with 10 units would score 1000 + 600 + 20
		// = 1620.
		int score = game.minutesLeft * 1000 + game.secondsLeft * 20 + game.subSecondsLeft * 2;
		Phone.tick(1);
		assertEquals(score, game.score);
		assertEquals(1012, menu.state);
		Phone.paintUntil(menu);
		Phone.touch(menu, 2);
		assertEquals("the score card", 1013, menu.state);
		Phone.paint(menu);
		int[] card = Phone.frame(menu::paint);
		// The score card draws the score in 0xFFE040 on row 170, and that run of pixels must be as
		// wide as the font measures the digits.
		assertEquals(midlet.regularFont.stringWidth("" + score), Phone.width(card, 170, 0, 360, 0xFFE040));
		Phone.touch(menu, 2);
		assertEquals("the submit prompt", 1019, menu.state);
		// A new SaveStore reads the record store back, so the score is saved by the time the
		// submit prompt shows.
		assertEquals(score, new SaveStore(midlet).topScores[0]);

		Phone.touch(menu, 2);
		// A second game lost on the clock scores 0, and second place in the table stays 0.
		game = Phone.newGame();
		game.minutesLeft = 0;
		game.secondsLeft = 0;
		game.subSecondsLeft = 1;
		Phone.tick(30);
		Phone.paintUntil(menu);
		Phone.touch(menu, 2);
		assertEquals("a lost game scores nothing", 0, game.score);
		Phone.touch(menu, 2);
		assertEquals(0, new SaveStore(midlet).topScores[1]);
	}
}
