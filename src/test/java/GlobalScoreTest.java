/*
 * Exercises the online score paths against a local HTTP server. The class starts ScoreServer once
 * on a free port and points the JVM's HTTP proxy properties at it. The game's requests and the
 * test's own scorecard() reads then go to that server. Tests fill in the submit form, press its
 * soft keys through Phone.command, and poll the high score canvas's requestState before reading
 * its frame. Two tests swap the proxy port for a canned server or a closed port and restore it in
 * finally.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Score submission and the global scorecard, against the stand-in score server of stubs/, which
 * the game's HTTP reaches as its proxy.
 */
public class GlobalScoreTest
{
	/**
	 * Shared by all tests of the class, so scores sent by one test stay on the scorecard for the
	 * others.
	 */
	static HttpServer server;
	GMIDlet midlet;
	GameCanvas2 menu;

	@BeforeClass
	public static void startTheScoreServer() throws Exception
	{
		// Port 0 lets the system pick a free port; the proxy properties then send every HTTP
		// request of the JVM, whatever its host, to this server.
		server = ScoreServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopTheScoreServer()
	{
		server.stop(0);
	}

	@Before
	public void startAtTheMainMenu() throws Exception
	{
		midlet = Phone.bootToMenu();
		menu = midlet.menuCanvas;
	}

	/** What the scorecard address answers now. */
	static String scorecard() throws Exception
	{
		try (InputStream in = new URL("http://www.examplegames.example/backend/globalhighscore1.asp").openStream())
		{
			// The \A delimiter makes the whole body one token; the server's answer always ends
			// with '{' and a count, so it is never empty.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** The submit prompt after a won game, and its Submit key. */
	ScoreSubmitForm submitForm(int score)
	{
		// Sets the score on the canvas and forces state 1019, so key 0 opens the form without
		// playing a game.
		midlet.gameCanvas.score = score;
		menu.state = 1019;
		Phone.touch(menu, 0);
		Phone.showing(GMIDlet.scoreSubmitForm);
		return GMIDlet.scoreSubmitForm;
	}

	/** After leaving the form, the next new game is shown once and starts unpaused. */
	void theNextNewGameStartsUnpaused()
	{
		Phone.showing(menu);
		assertEquals(1002, menu.state);
		GameCanvas game = Phone.newGame();
		// Gives the screen change time to take effect before the pause flag is checked.
		Phone.sleep(300);
		assertFalse(game.pause);
	}

	@Test
	public void okWithANameAndAnEmailSendsTheScoreAndReturnsToTheMenuEachTime() throws Exception
	{
		ScoreSubmitForm form = submitForm(2620);
		((TextField) form.get(0)).setString("Ann B");
		((TextField) form.get(1)).setString("ann@mail.example");
		// OK sends name, e-mail and score; the expected row shows the name's space as an
		// underscore.
		Phone.command(form, "OK");
		theNextNewGameStartsUnpaused();
		assertTrue(scorecard().contains("Ann_B,ann@mail.example-2620~~"));

		// A second submission opens the form with the name from the first already filled in.
		form = submitForm(3140);
		assertEquals("the remembered name", "Ann B", ((TextField) form.get(0)).getString());
		Phone.command(form, "OK");
		Phone.showing(menu);
		assertTrue(scorecard().contains("Ann_B,ann@mail.example-3140~~"));
	}

	@Test
	public void okWithAnEmptyNameSendsNothingAndCancelReturnsToTheMenu() throws Exception
	{
		String before = scorecard();
		ScoreSubmitForm form = submitForm(900);
		((TextField) form.get(0)).setString("");
		((TextField) form.get(1)).setString("ann@mail.example");
		// An empty name is refused: the form's last item shows the prompt, and 300 ms later the
		// scorecard is unchanged.
		Phone.command(form, "OK");
		assertEquals("Please fill in name and e-mail\n", ((StringItem) form.get(form.size() - 1)).getText());
		Phone.sleep(300);
		assertEquals(before, scorecard());
		Phone.command(form, "Cancel");
		theNextNewGameStartsUnpaused();
	}

	@Test
	public void theScorecardShowsTheSubmittedScoresBestFirst() throws Exception
	{
		// Sent straight to the submission path; 30000 is above every score the other tests send,
		// so its row comes first in any test order.
		new URL("http://scores.example/backend/scoresubmission.asp?name=AL&score=900&email=al@mail.example").openStream().close();
		new URL("http://scores.example/backend/scoresubmission.asp?name=BOBBY&score=30000&email=bo@mail.example").openStream().close();
		Phone.choose(4);
		assertEquals("the notice", 1018, menu.state);
		Phone.paint(menu);
		Phone.touch(menu, 0);
		Phone.showing(GMIDlet.highScoreCanvas);
		// Polls at most 300 × 10 ms, until the canvas's request reaches state 2 or more.
		for (int i = 0; i < 300 && GMIDlet.highScoreCanvas.requestState < 2; i++)
			Phone.sleep(10);
		int[] frame = Phone.frame(GMIDlet.highScoreCanvas::paint);
		String[] best = scorecard().split("~~");
		for (int row = 0; row < 2; row++)
		{
			String name = best[row].substring(0, best[row].indexOf(','));
			String score = best[row].substring(best[row].indexOf('-') + 1);
			// Rows are 23 pixels apart: row 0 is read at y 139 and row 1 at y 162.
			int y = 135 + row * 23 + 4;
			// 6 pixels per character less the gap after the last one: a five-letter name gives 29.
			assertEquals(name, 6 * name.length() - 1, Phone.width(frame, y, 0, 180, 0xE0E0E0));
			assertEquals(score, 6 * score.length() - 1, Phone.width(frame, y, 182, 360, 0xE0E0E0));
		}
		assertTrue(best[0].startsWith("BOBBY,"));
		GMIDlet.highScoreCanvas.pointerPressed(Phone.x(2), Phone.y(2));
		Phone.showing(menu);
		assertEquals(1002, menu.state);
	}

	@Test
	public void aHeadingRowWithNoCommaIsNotShownAndTheRowsUnderItAre() throws Exception
	{
		HttpServer heading = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		heading.createContext("/", exchange -> {
			// A first row with no comma, two player rows and a count of 3.
			byte[] body = "Global top~~ANN,ann@mail.example-900~~BO,bo@mail.example-800~~{3".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		heading.start();
		String port = System.getProperty("http.proxyPort");
		// Points the proxy at the canned server for this test only; finally restores the score
		// server's port.
		System.setProperty("http.proxyPort", String.valueOf(heading.getAddress().getPort()));
		try
		{
			Phone.choose(4);
			Phone.touch(menu, 0);
			for (int i = 0; i < 300 && GMIDlet.highScoreCanvas.requestState < 2; i++)
				Phone.sleep(10);
			int[] frame = Phone.frame(GMIDlet.highScoreCanvas::paint);
			// The third row must be blank; Math.max keeps the expected width at 0 for an empty
			// string instead of −1.
			String[][] rows = { { "ANN", "900" }, { "BO", "800" }, { "", "" } };
			for (int row = 0; row < 3; row++)
			{
				int y = 135 + row * 23 + 4;
				assertEquals(rows[row][0], Math.max(0, 6 * rows[row][0].length() - 1), Phone.width(frame, y, 0, 180, 0xE0E0E0));
				assertEquals(rows[row][1], Math.max(0, 6 * rows[row][1].length() - 1), Phone.width(frame, y, 182, 360, 0xE0E0E0));
			}
		} finally
		{
			System.setProperty("http.proxyPort", port);
			heading.stop(0);
		}
	}

	@Test
	public void theScorecardReturnsToTheMenuWhenTheServerCannotBeReached() throws Exception
	{
		String port = System.getProperty("http.proxyPort");
		// Binds a free port and closes it at once, so requests to it find nothing listening.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try
		{
			Phone.choose(4);
			Phone.touch(menu, 0);
			for (int i = 0; i < 300 && GMIDlet.highScoreCanvas.requestState < 2; i++)
				Phone.sleep(10);
			// A failed request must bring back the main menu at state 1002, with the tick task's
			// mode at 0.
			Phone.showing(menu);
			assertEquals(1002, menu.state);
			assertEquals(0, midlet.tickTask.mode);
		} finally
		{
			System.setProperty("http.proxyPort", port);
		}
	}
}
