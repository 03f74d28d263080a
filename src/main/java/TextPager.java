/*
 * Breaks a string into lines that fit a pixel width, measured with BitmapFont.stringWidth, and
 * draws one page of them with arrow marks for the other pages. drawPage calls wrapText on every
 * draw and then clears the shared lines vector, so the next call starts empty. lastCut stays
 * static between lines and between calls as the first guess for where to cut. currentPage is set
 * from outside and clamped to the pages that exist.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPager
{
	private static Vector lines;
	private static int cut, wrapCutStart, lastCut = 1, direction = 0;
	private static String remainingText;
	private static int numPages = 0;
	public static int currentPage;

	private static Vector wrapText(String text, BitmapFont font, int lineWidth, String wrapChars)
	{
		if(lines == null)
		lines = new Vector();
		remainingText = text;
		
		try
		{
			while (!remainingText.equals(""))
			{
				// A newline above position 0 ends the line there if that prefix fits. A wider
				// prefix, or no newline, falls through to the width search, and a newline at
				// position 0 yields an empty line.
				if ((cut = remainingText.indexOf("\n")) > 0 && font.stringWidth(remainingText.substring(0, cut)) > lineWidth)
					cut = -1;

				if(cut == -1)
				{
					// Remaining text shorter than the previous cut goes into one line without
					// being measured.
					if (lastCut > (remainingText.length()))
					{
						cut = remainingText.length();
					}
					else
					{
						cut=lastCut;
						// search direction toward the longest prefix that fits
						if ((font.stringWidth(remainingText.substring(0, cut))) > lineWidth)
							direction = -1;
						else
							direction = 1;

						// The search stops at the longest prefix that fits while one more
						// character would not; starting from lastCut 20 when 25 characters fit, it
						// steps up to 25.
						if (cut<remainingText.length())
							do
							{
								if  ( (((font.stringWidth(remainingText.substring(0, cut)))<=lineWidth)) && (( (font.stringWidth(remainingText.substring(0, cut+1)))>lineWidth))){
								break; }
								cut+=direction;

							} while (cut!=remainingText.length());

					}
					// Find the break char for text pagination
					if (!wrapChars.equals(""))
					{
						wrapCutStart = cut;
						if (cut < remainingText.length())
						{
							// Stepping back until the character before the cut is a wrap character
							// keeps that character on this line. For "hello world foo" cut at 13,
							// the line becomes "hello world " and "foo" follows; with no wrap
							// character the width cut stays.
							do
							{
								if  (wrapChars.indexOf( remainingText.substring(cut-1, cut)) != -1)
									break;
								cut--;
							} while (cut != 0);
							if (cut == 0) {
								cut = wrapCutStart;
							}
						}
					}
				}
				lastCut = cut;
				lines.addElement(remainingText.substring(0, cut));
				if (cut == remainingText.length())
				{
					remainingText = "";
				} else {
					remainingText = remainingText.substring((cut));
					// skip the line break
					if (remainingText.substring(0, 1).equals("\n"))
					{
						remainingText = remainingText.substring(1);
					}
				}
			}//while subsection not empty
		}
		catch( Exception e)
		{
			// Any exception ends wrapping, and the lines gathered so far are returned.
			System.out.println("getSubsection:" + e );
		}
		return lines;
	}

	public static void drawPage(Graphics g, String s, int top, int lines_per_page, int lh, int lineWidth, BitmapFont font, int rx, int color)
	{
		lines = wrapText(s, font, lineWidth, " ,.?!");

		if (lines.size()%lines_per_page == 0)
			numPages = lines.size()/lines_per_page;
		else
			numPages = lines.size()/lines_per_page+1;
		if (currentPage > numPages)
		{
			currentPage = numPages;
		}
		// Checked after the upper clamp, so empty text, with zero pages, still leaves currentPage
		// at 1.
		if (currentPage<1)
		{
			currentPage   = 1;
		}
		// Lines of the current page, up to the last line of the text.
		for (int i = currentPage * lines_per_page - lines_per_page; i < (currentPage * lines_per_page) && i < lines.size(); i++)
		{
			if ( s != null )
			{
				font.drawText(g, (String) lines.elementAt(i),
						GameStrings.centerX, top+(i-((currentPage*lines_per_page)-lines_per_page))*lh,
						GameStrings.topCenterAnchor);
			}
		}
		if ( lines != null )
		{
			// Without this, the next wrapText would append to this vector and the page would
			// repeat old lines.
			lines = null ;
		}

		// page arrows

		g.setColor(color);
		// first page: down arrow
		if (currentPage == 1 && numPages != 1)
		{

			// The down arrow narrows from 7 pixels to 1 over four rows, starting 35 pixels below
			// the last line slot's top.
			g.drawLine(GameStrings.centerX-3-3,top+lh*(lines_per_page-1)+30+5,GameStrings.centerX-3+3,top+lh*(lines_per_page-1)+30+5);
			g.drawLine(GameStrings.centerX-3-2,top+lh*(lines_per_page-1)+30+6,GameStrings.centerX-3+2,top+lh*(lines_per_page-1)+30+6);
			g.drawLine(GameStrings.centerX-3-1,top+lh*(lines_per_page-1)+30+7,GameStrings.centerX-3+1,top+lh*(lines_per_page-1)+30+7);
			g.drawLine(GameStrings.centerX-3,  top+lh*(lines_per_page-1)+30+8,GameStrings.centerX-3,  top+lh*(lines_per_page-1)+30+8);

		}
		// last page: up arrow
		else if (currentPage == numPages && numPages != 1)
		{
			g.drawLine(GameStrings.centerX-3,  top+lh*(lines_per_page-1)+35-1,GameStrings.centerX-3,  top+lh*(lines_per_page-1)+35-1);
			g.drawLine(GameStrings.centerX-3-1,top+lh*(lines_per_page-1)+35,  GameStrings.centerX-3+1,top+lh*(lines_per_page-1)+35);
			g.drawLine(GameStrings.centerX-3-2,top+lh*(lines_per_page-1)+35+1,GameStrings.centerX-3+2,top+lh*(lines_per_page-1)+35+1);
			g.drawLine(GameStrings.centerX-3-3,top+lh*(lines_per_page-1)+35+2,GameStrings.centerX-3+3,top+lh*(lines_per_page-1)+35+2);

		}
		// middle page: both arrows
		else if (numPages != 1)
		{
			g.drawLine(GameStrings.centerX-3,  top+lh*(lines_per_page-1)+35-3,GameStrings.centerX-3,  top+lh*(lines_per_page-1)+35-3);
			g.drawLine(GameStrings.centerX-3-1,top+lh*(lines_per_page-1)+35-2,GameStrings.centerX-3+1,top+lh*(lines_per_page-1)+35-2);
			g.drawLine(GameStrings.centerX-3-2,top+lh*(lines_per_page-1)+35-1,GameStrings.centerX-3+2,top+lh*(lines_per_page-1)+35-1);
			g.drawLine(GameStrings.centerX-3-3,top+lh*(lines_per_page-1)+35,  GameStrings.centerX-3+3,top+lh*(lines_per_page-1)+35);

			g.drawLine(GameStrings.centerX-3-3,top+lh*(lines_per_page-1)+35+2,GameStrings.centerX-3+3,top+lh*(lines_per_page-1)+35+2);
			g.drawLine(GameStrings.centerX-3-2,top+lh*(lines_per_page-1)+35+3,GameStrings.centerX-3+2,top+lh*(lines_per_page-1)+35+3);
			g.drawLine(GameStrings.centerX-3-1,top+lh*(lines_per_page-1)+35+4,GameStrings.centerX-3+1,top+lh*(lines_per_page-1)+35+4);

			g.drawLine(GameStrings.centerX-3,  top+lh*(lines_per_page-1)+35+5,GameStrings.centerX-3,  top+lh*(lines_per_page-1)+35+5);
		}
	}
}
