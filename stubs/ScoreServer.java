/*
 * Stand-in for the game's score server, which cannot be reached from here. It keeps the scores
 * that ScoreSubmitForm sends to /backend/scoresubmission.asp and answers HighScoreCanvas's
 * /backend/globalhighscore1.asp with them, best first: one row "name,email-score" ended by "~~"
 * for each score, then "{" and the row count. The game reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Start: java stubs/ScoreServer.java PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer
{
	private final List<String[]> scores = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}

	/** Serves on 127.0.0.1 at the port (0 picks a free one) and returns the server. */
	public static HttpServer start(int port) throws IOException
	{
		final ScoreServer store = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/scoresubmission.asp", exchange -> {
			Map<String, String> query = query(exchange);
			synchronized (store.scores)
			{
				store.scores.add(new String[] { query.get("name"), query.get("email"), query.get("score") });
			}
			answer(exchange, "OK");
		});
		server.createContext("/backend/globalhighscore1.asp", exchange -> {
			StringBuilder body = new StringBuilder();
			synchronized (store.scores)
			{
				store.scores.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
				for (String[] row : store.scores)
					body.append(row[0]).append(',').append(row[1]).append('-').append(row[2]).append("~~");
				body.append('{').append(store.scores.size());
			}
			answer(exchange, body.toString());
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException
	{
		Map<String, String> values = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return values;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException
	{
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
