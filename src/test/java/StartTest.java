import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The start: GMIDlet booted as a phone starts it goes from the loading bar to the main menu. */
public class StartTest
{
	@Test
	public void loadingBarLeadsToTheIntroAndOkToTheMainMenu() throws Exception
	{
		GMIDlet midlet = Phone.boot();
		GameCanvas2 menu = midlet.menuCanvas;
		assertEquals(1000, menu.state);
		int frames = 0;
		while (menu.state == 1000 && frames < 100)
		{
			Phone.paint(menu);
			frames++;
		}
		assertEquals(1001, menu.state);
		// The delta of 2 allows one two-frame step either way around 46 = 23 × 2.
		assertEquals("the bar fills in 23 steps of two frames", 46, frames, 2);
		int[] intro = Phone.frame(menu::paint);
		// This pixel is x 45 of row 395.
		assertEquals("the keypad shows under the intro's text", 0x505A64, intro[395 * 360 + 45] & 0xFFFFFF);
		Phone.touch(menu, 1);
		assertEquals(1002, menu.state);
		Phone.paint(menu);
		assertEquals(menu, midlet.display.getCurrent());
	}
}
