/*
 * Checks the room table by walking and riding elevators. One game is booted for the whole class,
 * and each test repositions the player with Phone.enter. Changes one test makes, such as taking
 * key A, stay in place for later tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/** The room table under GameTickTask.run: exits, elevators and locked doors. */
public class LevelDataTest
{
	static GameCanvas game;

	@BeforeClass
	public static void startGame() throws Exception
	{
		Phone.bootToMenu();
		game = Phone.newGame();
	}

	@Test
	public void walkingOffTheRightEdgeEntersTheNextRoomAtX20()
	{
		// 680 plus six steps of 5 is 710, past room 0's right end, so room 1 starts at x 20 with
		// the camera at 0.
		Phone.enter(0, 680);
		Phone.hold(6, 6);
		assertEquals(1, game.roomId);
		assertEquals(20, game.playerX);
		assertEquals(0, game.cameraX);
	}

	@Test
	public void anElevatorRideChangesTheFloorAndStopsAtY205()
	{
		// One step of 5 from 310 gives 315, column 315 / 35 = 9.
		Phone.enter(100, 310);
		Phone.hold(6, 1);
		assertEquals("column 9 of room 100 goes down", 3, game.currentCell);
		Phone.touch(game, 5);
		assertEquals(1, game.actionStatus);
		Phone.tick(80);
		assertEquals(200, game.roomId);
		assertEquals(205, game.playerY);
		assertEquals(0, game.actionStatus);
		assertEquals("200 goes both ways", 5, game.currentCell);
	}

	@Test
	public void aLockedDoorHoldsUntilItsKeyRoomIsVisited()
	{
		int keyRoom = game.lockRoomA;
		// Thirty steps would reach 770; the closed door holds the player at 665, the start of
		// column 19 (19 × 35).
		Phone.enter(205, 620);
		Phone.hold(6, 30);
		assertEquals(205, game.roomId);
		assertEquals("the closed door stops the player in column 19", 665, game.playerX);

		// lockRoomA names the key room; entering it shows message 2, and ten more steps take the
		// key, zeroing the field.
		Phone.enter(keyRoom - 1, 690);
		Phone.hold(6, 3);
		assertEquals(keyRoom, game.roomId);
		assertEquals(2, game.messageId);
		Phone.hold(6, 10);
		assertEquals(0, game.lockRoomA);
		assertEquals(3, game.messageId);

		Phone.enter(205, 620);
		// The same walk, 620 + 17 × 5 = 705, now passes the open door into room 206.
		Phone.hold(6, 17);
		assertEquals(206, game.roomId);
		assertEquals(20, game.playerX);
		assertFalse(game.frozen);
	}
}
