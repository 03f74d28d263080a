import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Displays and manages high score leaderboard from online server.
 * Implements asynchronous HTTP request handling for fetching global leaderboard data.
 *
 * Features:
 * - Fetches top scores from online game server
 * - Displays up to 6 scores with rankings
 * - Asynchronous HTTP connection handling
 * - Full-screen leaderboard UI
 * - Pointer event support for close button
 */
final class HighScoreCanvas extends Canvas implements Runnable {

	/**
	 * Number of leaderboard rows, taken from the server's count after '{'.
	 */
	private int rowCount;
	private int rowSpacing;
	private int listTop;
		
	private  HttpConnection connection;		
	/**
	 * 0 means idle and 1 starts one fetch. run() then keeps incrementing it, so the fetch never
	 * repeats until it is set back to 1.
	 */
	int requestState = 0;
	private Thread worker;
	
	private String rows[];

	private String responseBody;
	
	HighScoreCanvas(){
		
		setFullScreenMode(true);
		
		worker = new Thread(this);
		worker.start();
	}	
	
	/**
	 * Parses HTTP response body into individual score rows.
	 * Rows are separated by "~~"; the row count follows the '{' character.
	 */
	private void parseRows(){

		try{
			// Extract row count from end of response
			int count = Integer.parseInt(responseBody.substring(responseBody.indexOf('{') + 1, responseBody.length()));
			// Each row is terminated by "~~", so the count cannot exceed the response length
			if( count < 0 || count > responseBody.length() ){
				throw new IllegalArgumentException("Invalid row count: " + count);
			}
			// paint draws no row until the new rows are all in place
			rowCount = 0;
			rows = new String[count];
			// Split response into individual rows using delimiter
			int i = 0;
			// Each "~~" ends one row. Once i reaches count-1 it stops growing, so any extra
			// rows overwrite the last slot.
			while(responseBody.indexOf("~~") != -1)
			{	
				rows[i] = responseBody.substring(0, responseBody.indexOf("~~"));
				responseBody = responseBody.substring( responseBody.indexOf("~~") + "~~".length());
				if(i < count -1 ) i++;
			}
			rowCount = count;
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Percent-encodes a value for use as a URL query parameter.
	 */
	private static String urlEncode(String value){
		// Null becomes the literal text "null".
		if( value == null ){
			return String.valueOf(value);
		}
		byte[] bytes;
		try{
			bytes = value.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		String hexDigits = "0123456789ABCDEF";
		StringBuffer encoded = new StringBuffer();
		for( int i = 0; i < bytes.length; i++ ){
			// Masking gives an unsigned 0..255 value, so bytes from non-ASCII UTF-8 index
			// hexDigits correctly.
			int ch = bytes[i] & 0xff;
			if( (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| ch == '-' || ch == '_' || ch == '.' || ch == '~' ){
				encoded.append((char) ch);
			}else{
				// Example: a space (0x20) becomes "%20", and 0xC3 becomes "%C3".
				encoded.append('%');
				encoded.append(hexDigits.charAt(ch >> 4));
				encoded.append(hexDigits.charAt(ch & 0x0f));
			}
		}
		return encoded.toString();
	}
	
	public void run(){
		// Main thread loop for HTTP request handling
		while( true ){	
			// Check if a request is active
			if( requestState == 1 ){
				try{
					// Clear previous response data
					responseBody = "";
					// Open HTTP connection to leaderboard server
					connection = (HttpConnection) Connector.open("http://www.examplegames.example/backend/globalhighscore1.asp?game=PrisonBreak&series=N240_320&name=" + urlEncode(GMIDlet.playerName) + "&email=" + urlEncode(GMIDlet.playerEmail));
					// Stream and accumulate response data byte by byte
					InputStream is = connection.openInputStream();
					int ch;

					// Each byte becomes one char with no charset decoding. Multi-byte text appears
					// as separate chars.
					while((ch = is.read()) != -1){
						responseBody += (char) ch;
					}
					is.close();
					// Parse received data into rows
					parseRows();
				}
				catch (Exception e) {
					// Handle connection errors - return to menu
                    GMIDlet.instance.tickTask.mode = 0;
                    GMIDlet.instance.menuCanvas.state = 1002;
                    GMIDlet.instance.display.setCurrent(GMIDlet.instance.menuCanvas);                    
					e.printStackTrace();
				}
				finally{
					// Close HTTP connection
					if (connection != null)
						try{
							connection.close();
					} catch (Exception e) {
					}
				}
			}
			
			// Advance past the request state so the request runs only once
			if( requestState > 0 ) requestState++;
			
			try {
				// Sleep to prevent busy waiting
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}	
	
	public void paint( Graphics g ){
		// Background image first, because everything else draws over it.
		g.drawImage( GMIDlet.instance.menuCanvas.menuImage, 0, 0, GameStrings.anchor );
		
		rowSpacing = 23;
		listTop = 110;
		for (int i = 0; i < 4; i++) {
			g.setColor(0x3e3e3e);
			// Shaded bands go on alternate rows, each rowSpacing high. Band i starts at 101 +
			// 46*i, giving 101, 147, 193 and 239.
			g.fillRect(GameStrings.centerX - 165, listTop - 9 + (i * rowSpacing << 1), 330,
					rowSpacing);
		}
		for (int i = 0; i < 3; i++) {
			g.setColor(0x2a2a2a);
			// The darker bands fill the gaps, offset by one rowSpacing: 124, 170 and 216.
			g.fillRect(GameStrings.centerX - 165, listTop - 9 + rowSpacing + (i * rowSpacing << 1), 330,	rowSpacing);
		}
		g.setColor(0xffffff);
		// A 1-pixel vertical divider at centerX, spanning all seven bands (161 px).
		g.fillRect(GameStrings.centerX, listTop - 9, 1, rowSpacing * 7);

		// Create bitmap text for labels
		GMIDlet.instance.menuFont.drawText(g, "Rank", GameStrings.centerX - 80, listTop, GameStrings.centerAnchor);
		GMIDlet.instance.menuFont.drawText(g, "Score", GameStrings.centerX + 95, listTop, GameStrings.centerAnchor );
		
		for( int i=0; i<rowCount ; i++ ) {

			// Up to 6 rows are drawn no matter how many were received.
			if( i < 6 ){
				
				// When the first row has no comma, it heads the list and the data rows are read
				// starting from rows[i+1].
				if( rows[ 0 ].indexOf(",") == -1 ){
					if( i + 1 == rowCount ) break;
					
					String username = "";
					if( rows[ i + 1 ].indexOf(",") != -1 ){
						username = rows[i+1].substring( 0, rows[i+1].indexOf(",") );
						FontRenderer.drawText( g, username, GameStrings.centerX - 62, 135 + i * rowSpacing, 20, FontRenderer.fontImage2 );
					}else{
						username = rows[i+1].substring( 0, rows[i+1].indexOf("-") );
						FontRenderer.drawText( g, username, GameStrings.centerX - 62, 135 + i * rowSpacing, 20, FontRenderer.fontImage2 );						
					}
					
					// The score is the text after the first '-' in the row.
					FontRenderer.drawText( g, rows[i+1].substring( rows[i+1].indexOf("-") + 1 ), GameStrings.centerX + 72, 135 + i * rowSpacing, 20, FontRenderer.fontImage2 );
					
				}
				else{			
					
					String username = "";
					if( rows[ i ].indexOf(",") != -1 ){
						username = rows[i].substring( 0, rows[i].indexOf(",") );
						FontRenderer.drawText( g, username, GameStrings.centerX - 62, 135 + i * rowSpacing, 20, FontRenderer.fontImage2 );
					}else{
						username = rows[i].substring( 0, rows[i].indexOf("-") );
						FontRenderer.drawText( g, username, GameStrings.centerX - 62, 135 + i * rowSpacing, 20, FontRenderer.fontImage2 );						
					}
					
					FontRenderer.drawText(g, rows[i].substring( rows[i].indexOf("-") + 1 ), GameStrings.centerX + 72, 135 + i * rowSpacing, 20, FontRenderer.fontImage2 );			
				}
			}
		}	
		GMIDlet.instance.menuFont.drawText(g, "Back(#)", GameStrings.screenWidth - 2, GameStrings.screenHeight - 2, GameStrings.bottomRightAnchor);
		for ( int i = 0; i < GMIDlet.instance.menuCanvas.keypadPressedImages.length; i++) {	

			if ( GMIDlet.instance.menuCanvas.pressed && GMIDlet.instance.menuCanvas.pressedIndex == i) {
				g.drawImage(GMIDlet.instance.menuCanvas.keypadPressedImages[i], GMIDlet.instance.menuCanvas.buttonX[i], GMIDlet.instance.menuCanvas.buttonY[i], GameStrings.anchor);
			} else {
				g.drawImage(GMIDlet.instance.menuCanvas.keypadImages[i], GMIDlet.instance.menuCanvas.buttonX[i], GMIDlet.instance.menuCanvas.buttonY[i], GameStrings.anchor);
			}
		}
	}
	
	public void pointerPressed( int x, int y ){
		// Only key image 2 reacts to touch, with a 90x70 hit area.
		if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[2], GMIDlet.instance.menuCanvas.buttonY[2], 90, 70)) {
			GMIDlet.instance.menuCanvas.pressedIndex = 2;
			GMIDlet.instance.menuCanvas.pressed = true;
			
			try {
				// Closing the connection ends any read still in progress on the worker thread
				// before the game leaves this screen.
				if (connection != null) connection.close();       
				System.gc();
                GMIDlet.instance.tickTask.mode = 0;
                GMIDlet.instance.menuCanvas.state = 1002;
                GMIDlet.instance.display.setCurrent(GMIDlet.instance.menuCanvas);
			} catch (Exception e) {
			}
			
		}
	}	
	public void pointerReleased( int x, int y ){
	
	}
}
