import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots GMIDlet in MicroEmulator without a screen, as a phone starts it, and drives it with the
 * on-screen keypad. The MIDlet's own timer task is cancelled, so that a test runs each tick itself
 * (GameTickTask.run, then the repaint that it asks for) and nothing moves behind its back.
 */
final class Phone
{
	static GMIDlet midlet;
	static File home;

	/** Starts the MIDlet; the record store lives in files under a home of this test JVM's own. */
	static GMIDlet boot() throws Exception
	{
		if (home == null)
		{
			// The home directory is set once per JVM, before the first boot. Later boots reuse it,
			// so saved scores and games survive a reboot.
			home = Files.createTempDirectory("phone").toFile();
			System.setProperty("user.home", home.getPath());
		}
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--resizableDevice", "360", "640", "GMIDlet" });
		midlet = GMIDlet.instance;
		// With the timer cancelled, a tick runs only when a test calls tick.
		midlet.tickTask.cancel();
		return midlet;
	}

	/** Boots and passes the loading bar and the intro to the main menu. */
	static GMIDlet bootToMenu() throws Exception
	{
		boot();
		// State 1000 is the loading bar, and each paint moves it on.
		while (midlet.menuCanvas.state == 1000)
			paint(midlet.menuCanvas);
		touch(midlet.menuCanvas, 1);
		paint(midlet.menuCanvas);
		return midlet;
	}

	/** Main menu item i, chosen with the down key from the top, then OK. */
	static void choose(int item)
	{
		// The index is reset so that the count of down presses starts from the top, whatever an
		// earlier screen left.
		midlet.menuCanvas.selectedIndex = 0;
		for (int i = 0; i < item; i++)
			touch(midlet.menuCanvas, 5);
		touch(midlet.menuCanvas, 1);
	}

	/** From the main menu: START GAME, NEW GAME, the story and tutorial, LOADING, into room 0. */
	static GameCanvas newGame()
	{
		choose(0);
		paint(midlet.menuCanvas);
		touch(midlet.menuCanvas, 1);
		for (int i = 0; i < 5; i++)
			touch(midlet.menuCanvas, 2);
		paintUntil(midlet.gameCanvas);
		return midlet.gameCanvas;
	}

	static int x(int button)
	{
		// The press lands inside the button: 90 pixels across for button 1, 45 for buttons 0 and
		// 2–6, 36 for button 7 and up, and 35 pixels down for all.
		return midlet.menuCanvas.buttonX[button] + (button == 1 ? 90 : button < 7 ? 45 : 36);
	}

	static int y(int button)
	{
		return midlet.menuCanvas.buttonY[button] + 35;
	}

	static void touch(GameCanvas2 canvas, int button)
	{
		// The press and the release come with no tick between them, as a tap.
		canvas.pointerPressed(x(button), y(button));
		canvas.pointerReleased(x(button), y(button));
	}

	static void touch(GameCanvas canvas, int button)
	{
		canvas.pointerPressed(x(button), y(button));
		canvas.pointerReleased(x(button), y(button));
	}

	/** Waits until the display shows the screen. */
	static void showing(Displayable screen)
	{
		// This waits up to 3 s.
		for (int i = 0; i < 300 && midlet.display.getCurrent() != screen; i++)
			sleep(10);
		if (midlet.display.getCurrent() != screen)
			throw new AssertionError("not showing " + screen + " but " + midlet.display.getCurrent());
	}

	/** Paints whatever shows, as the timer's repaints do, until the screen shows. */
	static void paintUntil(Displayable screen)
	{
		for (int i = 0; i < 300 && midlet.display.getCurrent() != screen; i++)
		{
			Displayable current = midlet.display.getCurrent();
			if (current instanceof Canvas)
			{
				((Canvas) current).repaint();
				((Canvas) current).serviceRepaints();
			}
			sleep(10);
		}
		showing(screen);
	}

	/** Paints the menu at state 1009 (EXIT) and waits until MicroEmulator has destroyed the MIDlet. */
	static void exit()
	{
		midlet.menuCanvas.repaint();
		for (int i = 0; i < 300 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
			sleep(10);
	}

	/** One frame of the screen, painted by MicroEmulator as after a repaint. */
	static void paint(Canvas canvas)
	{
		showing(canvas);
		canvas.repaint();
		canvas.serviceRepaints();
	}

	/** The frame that the canvas paints, as a 360x640 picture of ARGB pixels. */
	static int[] frame(Consumer<Graphics> paint)
	{
		Image image = Image.createImage(360, 640);
		paint.accept(image.getGraphics());
		int[] pixels = new int[360 * 640];
		image.getRGB(pixels, 0, 360, 0, 0, 360, 640);
		return pixels;
	}

	/** Width of the run of pixels of that colour in row y between x0 and x1, 0 if none. */
	static int width(int[] pixels, int y, int x0, int x1, int rgb)
	{
		// The width runs from the first to the last matching pixel, and gaps inside it count.
		// Matches at x 10 and 14 give 5.
		int first = -1, last = -1;
		for (int x = x0; x < x1; x++)
			if ((pixels[y * 360 + x] & 0xFFFFFF) == rgb)
			{
				if (first < 0)
					first = x;
				last = x;
			}
		return first < 0 ? 0 : last - first + 1;
	}

	/** n game ticks: GameTickTask.run and the repaint of the screen that it drives. */
	static void tick(int n)
	{
		for (int i = 0; i < n; i++)
		{
			midlet.tickTask.run();
			Displayable current = midlet.display.getCurrent();
			if (current instanceof Canvas)
				((Canvas) current).serviceRepaints();
		}
	}

	/** Puts the player in a room, as a room change does, once the black screen of the last one is over. */
	static void enter(int room, int x)
	{
		GameCanvas game = midlet.gameCanvas;
		while (game.sceneHidden)
			tick(1);
		game.roomId = room;
		game.playerX = x;
		// A player past x 500 sees the camera at the room's right end; otherwise it is at 0.
		// Columns are 35 pixels wide, so x 690 is column 19.
		game.cameraX = x > 500 ? GameStrings.screenWidth - game.width : 0;
		game.currentCell = game.levelData.findCell(room, x / 35);
		game.updateNpcStates();
	}

	/** Holds keypad button b on the game screen for n ticks, then lifts the finger. */
	static void hold(int button, int ticks)
	{
		midlet.gameCanvas.pointerPressed(x(button), y(button));
		tick(ticks);
		midlet.gameCanvas.pointerReleased(x(button), y(button));
	}

	/** Presses the soft key of the screen that has this label, as a user would. */
	static void command(Displayable screen, String label) throws Exception
	{
		// MIDP's Displayable has no public way to list its commands, so MicroEmulator's method is
		// reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector<?>) commands.invoke(screen))
			if (((Command) command).getLabel().equals(label))
			{
				((CommandListener) screen).commandAction((Command) command, screen);
				return;
			}
		throw new AssertionError("no command " + label);
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		} catch (InterruptedException e)
		{
			// The exception is rethrown unchecked, so the helpers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
