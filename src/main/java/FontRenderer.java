/*
 * Draws strings from a bitmap atlas one character at a time: for each character it clips to that
 * glyph's cell at the pen position, then draws the whole atlas shifted so only that glyph shows.
 * Capitals, digits, punctuation and lowercase letters sit in separate atlas rows at y 0, 10, 20
 * and 30. Lowercase letters take their width and atlas x from the two static tables; every other
 * glyph uses a fixed 6-pixel pitch or a fixed position. loadImages must run before drawText, since
 * it sets the spacing and loads the atlases that callers pass in.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Custom font renderer for drawing bitmap text.
 * Handles character rendering with variable-width support using image atlases.
 *
 * Uses two font image atlases, fontImage1 and fontImage2,
 * with character width tables for proper spacing.
 */
public final class FontRenderer {

	/**
	 * Extra pixels after each lowercase glyph, also counted between characters when centering; it
	 * is 0 until loadImages sets it to 1.
	 */
	private static int spacing;
	/**
	 * Left edge of each lowercase letter inside the atlas's lowercase row, indexed by charCode -
	 * 97.
	 */
	private static int glyphOffsets[];
	/**
	 * Width in pixels of each lowercase letter, indexed like glyphOffsets; it sets both the clip
	 * width and the pen advance.
	 */
	private static int glyphWidths[];
	/**
	 * Atlases filled by loadImages; callers pick one and pass it to drawText, which never reads
	 * these fields itself.
	 */
	public static Image fontImage1;
	public static Image fontImage2;

	static {
		glyphWidths = new int[]{ 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };

		glyphOffsets = new int[ 41 ];
		glyphOffsets[ 1 ] = 6;
		glyphOffsets[ 2 ] = 12;
		glyphOffsets[ 3 ] = 18;
		glyphOffsets[ 4 ] = 24;
		glyphOffsets[ 5 ] = 30;
		glyphOffsets[ 6 ] = 36;
		glyphOffsets[ 7 ] = 42;
		glyphOffsets[ 8 ] = 48;
		glyphOffsets[ 9 ] = 53;
		glyphOffsets[ 10 ] = 56;
		glyphOffsets[ 11 ] = 61;
		glyphOffsets[ 12 ] = 66;
		glyphOffsets[ 13 ] = 73;
		glyphOffsets[ 14 ] = 78;
		glyphOffsets[ 15 ] = 84;
		glyphOffsets[ 16 ] = 90;
		glyphOffsets[ 17 ] = 96;
		glyphOffsets[ 18 ] = 102;
		glyphOffsets[ 19 ] = 108;
		glyphOffsets[ 20 ] = 113;
		glyphOffsets[ 21 ] = 119;
		glyphOffsets[ 22 ] = 125;
		glyphOffsets[ 23 ] = 132;
		glyphOffsets[ 24 ] = 139;
		glyphOffsets[ 25 ] = 146;
		glyphOffsets[ 27 ] = 5;
		glyphOffsets[ 28 ] = 6;
		glyphOffsets[ 29 ] = 11;
		glyphOffsets[ 30 ] = 16;
		glyphOffsets[ 31 ] = 21;
		glyphOffsets[ 32 ] = 26;
		glyphOffsets[ 33 ] = 31;
		glyphOffsets[ 34 ] = 36;
		glyphOffsets[ 35 ] = 41;
		glyphOffsets[ 36 ] = 46;
		glyphOffsets[ 37 ] = 51;
		glyphOffsets[ 38 ] = 56;
		glyphOffsets[ 39 ] = 61;
		glyphOffsets[ 40 ] = 66;

		// drawText reads this 26-slot table, one slot per letter from 'a' to 'z'. Each offset is
		// the previous offset plus the previous letter's width, so glyphs sit edge to edge: 'e'
		// starts at 24 and is 6 wide, so 'f' starts at 30. Slot 0 stays 0.
		glyphOffsets = new int[ 26 ];
		glyphOffsets[ 1 ] = 6;
		glyphOffsets[ 2 ] = 12;
		glyphOffsets[ 3 ] = 18;
		glyphOffsets[ 4 ] = 24;
		glyphOffsets[ 5 ] = 30;
		glyphOffsets[ 6 ] = 34;
		glyphOffsets[ 7 ] = 40;
		glyphOffsets[ 8 ] = 46;
		glyphOffsets[ 9 ] = 49;
		glyphOffsets[ 10 ] = 52;
		glyphOffsets[ 11 ] = 58;
		glyphOffsets[ 12 ] = 62;
		glyphOffsets[ 13 ] = 69;
		glyphOffsets[ 14 ] = 74;
		glyphOffsets[ 15 ] = 80;
		glyphOffsets[ 16 ] = 86;
		glyphOffsets[ 17 ] = 92;
		glyphOffsets[ 18 ] = 96;
		glyphOffsets[ 19 ] = 101;
		glyphOffsets[ 20 ] = 105;
		glyphOffsets[ 21 ] = 110;
		glyphOffsets[ 22 ] = 116;
		glyphOffsets[ 23 ] = 123;
		glyphOffsets[ 24 ] = 129;
		glyphOffsets[ 25 ] = 135;

		// These widths must stay in step with the offsets above. Changing one width means shifting
		// every later offset by the same amount, or later letters are clipped from the wrong part
		// of the atlas.
		glyphWidths = new int[]{ 6, 6, 6, 6, 6, 4, 6, 6, 3, 3, 6, 4, 7, 5, 6, 6, 6, 4, 5, 4, 5, 6, 7, 6, 6, 6};
	}
	
	/**
	 * Loads font image atlases for text rendering.
	 * Called once during initialization.
	 */
	static void loadImages(){
		spacing = 1;
		
		// If either image fails to load, the exception is only printed and that field stays null,
		// so a later drawImage with it throws NullPointerException.
		try{
			fontImage1 = Image.createImage( "/text/gametext1.png" );
			fontImage2 = Image.createImage( "/text/gametext2.png" );
		}catch (Exception e) {
			System.out.println( "Exception while loading font images..." );
		}
	}
	
	/**
	 * Draws text using bitmap font on the graphics context.
	 * 
	 * @param graphics Graphics context for drawing
	 * @param text Text string to draw
	 * @param startX Starting X coordinate
	 * @param startY Starting Y coordinate
	 * @param anchor Anchor flag; 20 centers the text horizontally on startX
	 * @param fontImage Font image atlas to use
	 */
	static void drawText( Graphics graphics, String text, int startX, int startY, int anchor, Image fontImage ){
		
		// The value 20 is Graphics.TOP | Graphics.LEFT; here it also means measure the string
		// first and shift startX left by half its width.
		if ( anchor == 20 ) {
			int totalWidth = 0;
			for ( int i = 0; i < text.length(); i++) {
				char charCode;
				// The measuring pass uses table widths only for lowercase letters; a space counts
				// 3 and every other character counts 5.
				if (( charCode = text.charAt( i ) ) >= 97 && charCode <= 122) {
					int glyphIdx = text.charAt( i ) - 97;
					totalWidth += glyphWidths[ glyphIdx ];
				} 
				else if (charCode == 32) {
					totalWidth += 3;
				}
				else {
					totalWidth += 5;
				}
			}
			// Spacing goes only between characters, hence length - 1 gaps. For "ab": 6 + 6 + 1 =
			// 13, and startX moves left by 13 / 2 = 6 with integer division. An empty string gives
			// -1, and -1 / 2 = 0, so startX is unchanged.
			totalWidth += ( text.length() - 1 ) * spacing;
			startX -= totalWidth / 2;
		}
		
		for ( int i = 0; i < text.length(); i++) {
			char charCode;
			// Digits sit in the atlas row at y 10, six pixels apart, and use a 5x9 clip. For '3'
			// the atlas is drawn at startX - 18, startY - 10.
			if (( charCode = text.charAt( i ) ) < 58 && charCode > 47) {
				graphics.setClip( startX, startY, 5, 9 );
				graphics.drawImage(fontImage, startX - ( charCode - 48) * 6, startY - 10, 0);
				startX += 6;
			}
			else if (charCode > 64 && charCode < 91) {
				graphics.setClip( startX, startY, 5, 9);
				graphics.drawImage(fontImage, startX - (charCode - 65) * 6, startY, 0);
				startX += 6;
			} 
			else if (charCode > 96 && charCode < 123) {
				int glyphIdx = charCode - 97;
				graphics.setClip( startX, startY, glyphWidths[ glyphIdx ],12 );
				graphics.drawImage(fontImage, startX - glyphOffsets[ glyphIdx ], startY - 30, anchor);		
				startX = startX + glyphWidths[ glyphIdx ] + spacing;
			} 
			else {
				// Punctuation shares the row at atlas y 20, and each case gives the glyph's fixed
				// x position in that row.
				switch (charCode) {
				case 33: // '!'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 18, startY - 20, 0);
					startX += 6;
					break;
				case 39: // '\''
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 30, startY - 20, 0);
					startX += 4;
					break;
				case 40: // '('
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 48, startY - 20, 0);
					startX += 6;
					break;
				case 41: // ')'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 54, startY - 20, 0);
					startX += 6;
					break;
				case 42: // '*'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 84, startY - 20, 0);
					startX += 6;
					break;
				case 44: // ','
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 6, startY - 20, 0);
					startX += 6;
					break;
				case 45: // '-'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 36, startY - 20, 0);
					startX += 6;
					break;
				// The period sits at atlas x 0 and advances the pen only 2 pixels.
				case 46: // '.'				
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX, startY - 20, 0);					
					startX += 2;
					break;
					
				case 47: // '/'				
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 72, startY - 20, 0);					
					startX += 6;
					break;
				// '{' and '}' both clip an 8x4 area at atlas x 143, taken from y 25 and y 20
				// respectively.
				case 123: // '{'				
					graphics.setClip( startX, startY, 8, 4);
					graphics.drawImage(fontImage, startX - 143, startY - 25, 0);					
					startX += 6;
					break;
				case 125: // '}'				
					graphics.setClip( startX, startY, 8, 4);
					graphics.drawImage(fontImage, startX - 143, startY - 20, 0);					
					startX += 6;
					break;	
				case 35: // '#'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 90, startY - 20, 0);
					startX += 6;
					break;
				case 58: // ':'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 60, startY - 20, 0);
					startX += 6;
					break;
				case 59: // ';'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 66, startY - 20, 0);
					startX += 6;
					break;
				case 124: // '|'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 120, startY - 20, 0);
					startX += 6;
					break;
				case 63: // '?'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 12, startY - 20, 0);
					startX += 6;
					break;
				case 64: // '@'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 24, startY - 20, 0);
					startX += 6;
					break;
				case 36: // '$'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 126, startY - 20, 0);
					startX += 6;
					break;
				case 37: // '%'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 78, startY - 20, 0);
					startX += 6;
					break;
				case 95: // '_'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 42, startY - 20, 0);
					startX += 6;
					break;

				case 38: // '&'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 132, startY - 20, 0);
					startX += 6;
					break;
					
				case 60: // '<'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 102, startY - 20, 0);
					startX += 6;
					break;
					
				case 62: // '>'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 114, startY - 20, 0);
					startX += 6;
					break;					

				case 94: // '^'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 138, startY - 20, 0);
					startX += 6;
					break;
					
				case 43: // '+'
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 96, startY - 20, 0);
					startX += 6;
					break;
							
				case 61: // '='
					graphics.setClip( startX, startY, 5, 9);
					graphics.drawImage(fontImage, startX - 108, startY - 20, 0);
					startX += 6;
					break;

				// Any other character, space included, draws nothing and only moves the pen 5
				// pixels; the centering pass counted a space as 3.
				default:
					startX += 5;
					break;
				}
			}
		}
		// The clip is reset to the whole 360x640 screen so later drawing is not cut to the last glyph.
		graphics.setClip(0, 0, GameStrings.screenWidth, 640);
	}		
}
