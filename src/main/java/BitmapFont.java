/*
 * Draws text from one font image. The resource holds a table of six-byte glyph records followed by
 * a PNG, and the constructor splits it into the glyphs array and an Image. drawText checks the
 * anchor and moves the start point using stringWidth and charHeight, then passes the text to
 * drawGlyphs. drawGlyphs clips to each glyph's cell and draws the whole image shifted so only that
 * glyph shows. Characters with no record are skipped by both drawing and measuring, through the
 * caught NullPointerException.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
	private Image image;
	/**
	 * Indexed by character code 0 to 255. Each entry holds x and y in the image, width, height and
	 * vertical offset, and stays null for codes the resource does not define.
	 */
	private int[][] glyphs;
	private int spacing = 1;
	/**
	 * Line height, used for vertical anchoring and also returned by stringWidth as the width of
	 * any string holding a character above 127.
	 */
	private int charHeight;

	/**
	 * The resource is read whole into memory, over as many reads as the stream needs; its size
	 * comes from available(), so a stream that reports less than its full length yields a
	 * truncated buffer.
	 */
	private BitmapFont(String resourceName, int charHeight)
	{
		this.charHeight = charHeight;

		int index, i;

		InputStream in;
		
        // A missing resource throws an IOException unchecked through rethrow, so the constructor
        // declares nothing.
        if((in = getClass().getResourceAsStream(resourceName)) == null)
            throw rethrow(new IOException());

		int length = 0;
		try
		{
			length = in.available();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		byte[] buffer = new byte[length];

		try
		{
			new DataInputStream(in).readFully(buffer);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			in.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
			
		glyphs = new int[256][];
		index = 0;
		// A record's first byte is its character code, so a later record for the same code
		// replaces the earlier one; the loop stops at the four PNG signature bytes, where the
		// image data begins.
		while(
			((buffer[index] & 0xFF) != 0x89) ||
			((buffer[index + 1] & 0xFF) != 0x50) ||
			((buffer[index + 2] & 0xFF) != 0x4E) ||
			((buffer[index + 3] & 0xFF) != 0x47))
		{
			i = buffer[index] & 0xFF;
			glyphs[i] = new int[5];
			glyphs[i][0] = buffer[index + 1] & 0xFF; // x in image
			glyphs[i][1] = buffer[index + 2] & 0xFF; // y in image
			glyphs[i][2] = buffer[index + 3] & 0xFF; // width
			glyphs[i][3] = buffer[index + 4] & 0xFF; // height
			glyphs[i][4] = buffer[index + 5] & 0xFF; // vertical offset
			index += 6;
		}
		// index will now point to PNG data
		byte[] imageData = new byte[length - index];
		System.arraycopy(buffer, index, imageData, 0, imageData.length);
		image = Image.createImage(imageData, 0, imageData.length);
	}

	public static BitmapFont load(String resourceName, int lineHeight)
	{
		return new BitmapFont(resourceName, lineHeight);
	}

	public final void drawText(Graphics g, String s, int x, int y, int anchor)
	{
		try
		{
			// Exactly one horizontal flag must be set: an anchor of 0, or LEFT with RIGHT, matches
			// no case, so the exception is caught below and nothing is drawn.
			switch(anchor & (Graphics.RIGHT | Graphics.LEFT | Graphics.HCENTER))
			{
			case Graphics.HCENTER:
			case Graphics.LEFT:
			case Graphics.RIGHT:
				break;
			default:
				throw new IllegalArgumentException();
			}
			switch(anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER))
			{
			case Graphics.VCENTER:
			case Graphics.TOP:
			case Graphics.BOTTOM:
				break;
			default:
				throw new IllegalArgumentException();
			}

			// For RIGHT with a width of 40 at x = 100 the text starts at 60; for HCENTER it starts
			// at 80.
			int width = stringWidth(s);
			if((anchor & Graphics.RIGHT) != 0)
				x -= width;
			else if((anchor & Graphics.HCENTER) != 0)
				x -= width >> 1;

			if((anchor & Graphics.BOTTOM) != 0)
				y -= charHeight;
			else if((anchor & Graphics.VCENTER) != 0)
				y -= charHeight >> 1;

			drawGlyphs(g, s, x, y, spacing);
		}
		catch(IllegalArgumentException e)
		{
		}
		catch(NullPointerException e)
		{
		}
	}

	private void drawGlyphs(Graphics g, String s, int x, int y, int spacing)
	{
        int clipX, clipY, clipW, clipH;
        
        int[] oldClip = new int[4];
        oldClip[0] = g.getClipX();
        oldClip[1] = g.getClipY();
        oldClip[2] = g.getClipWidth();
        oldClip[3] = g.getClipHeight();
        
		int i;
		
		int posX = 0;

		for(i = 0; i < s.length(); i ++)
		{
			try
			{
				int c = s.charAt(i);
				if(c > 0xFF)
				{
					if(c == 0x2019) // right single quotation mark
						c = '\'';
					else if(c == 0x2013) // en dash
						c = '-';
					else if(c == 0x201C) // left double quotation mark
						c = '"';
					else if(c == 0x201D) // right double quotation mark
						c = '"';
					else
						continue;
				}

                // A space moves the pen by 3 plus spacing, as stringWidth counts it.
                if (c == ' ') {
                    posX += 3 + spacing;
                    continue;
                }                
                
                // intersect the saved clip with the glyph cell
                clipX = oldClip[0];
                clipY = oldClip[1];
                clipW = oldClip[2];
                clipH = oldClip[3];
                
				int y_0 = y + glyphs[c][4];
			
				int w_0 = glyphs[c][2];
				int h_0 = glyphs[c][3];

				int x_0 = x + posX;
                            
                int xMax = clipW + clipX;
                int yMax = clipH + clipY;
                
                int x_0Max = w_0 + x_0;
                int y_0Max = h_0 + y_0;
                
                // Example: with a saved clip of 0, 0, 240, 320 and a glyph cell at 10, 5 of size 6
                // by 8, the clip becomes 10, 5, 6, 8.
                int[] clip = { clipX > x_0? clipX:x_0, clipY > y_0?clipY:y_0, (xMax < x_0Max?xMax:x_0Max) - (clipX > x_0? clipX:x_0), (yMax < y_0Max? yMax:y_0Max) - (clipY > y_0? clipY:y_0)};
				g.setClip(clip[0], clip[1], clip[2], clip[3]);

				// Shifting the image by the glyph's position in it puts that position on the cell
				// origin, where the clip lets only this glyph through.
				g.drawImage(image, (x + posX) - glyphs[c][0], (y - glyphs[c][1]) + glyphs[c][4],
					Graphics.LEFT | Graphics.TOP);

				// A character whose glyph is null throws before this line and adds no advance.
				posX += glyphs[c][2] + spacing;
			}
			catch(NullPointerException e)
			{
			}
		}

		g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
	}

	public final int stringWidth(String s)
	{
		int length = 0;

		for(int i = 0; i < s.length(); i ++)
		{
			try
			{
				// This returns at the first such character, even though drawGlyphs draws codes 128
				// to 255 from their glyphs.
				if(s.charAt(i) > 127)
					return charHeight;
				if (s.charAt(i) == ' ') {
					length += (3 + spacing);
					continue;
				}
				length += glyphs[s.charAt(i)][2] + spacing;
			}
			catch(NullPointerException e)
			{
			}
		}

		// The trailing spacing is removed: widths 5 and 6 with spacing 1 give 6 + 7 - 1 = 12, and
		// an empty string gives -1.
		return length - spacing;
	}

	// throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
