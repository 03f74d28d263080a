/*
 * Runs a game's front-end screens on one Canvas: a loading bar, intro, main and pause menus, a
 * story with three animated move demos and a hint map, score tables, a game-over screen, and two
 * loading steps that hand the display to the midlet's game canvas. paint switches on the field
 * state, lazily loads each screen's images, then overlays a 17-image touch keypad. pointerPressed
 * maps a touch to one of five keypad buttons and, per state, moves a cursor, turns a text page or
 * sets the next state. Three looping MIDI players are built, started and released across the
 * constructor, state handlers and notify methods, and start only when saveStore.soundOff is 0.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas2 extends Canvas
{

	/**
	 * Shared application object; fonts, saveStore, gameCanvas, tickTask and display are all
	 * reached through it.
	 */
	private GMIDlet midlet;
	/**
	 * Gap in pixels between the bottom of the loading image and the progress bar; paint sets it to
	 * 40 on every loading frame.
	 */
	private int barOffset;
	/**
	 * Counts paints from 1 to 2000 and then wraps to 0; only its parity is read, so the loading
	 * bar advances on every second paint.
	 */
	private int frameCounter;
	private Image buttonImage;
	private Image mapImage;
	private Image hintImage;
	private Image introImage;
	private Image loadingImage;
	public Image menuImage;
	private Image lockImage;
	private Image keyImage;
	/**
	 * Per-screen tick counter: animated and timed states advance it once per paint, and each
	 * handled press of buttons 0 and 2 resets it to 0 so the next screen starts from its first
	 * frame.
	 */
	private int stateTimer;
	/**
	 * 0 when the story, demos and map lead on into a new game; 1 when they were opened from the
	 * main menu just to read, which also shows the menu hint and lets button 0 return to the main
	 * menu.
	 */
	public int subMode;
	/**
	 * Current screen code read by paint and pointerPressed; 1000 is the first screen, and any code
	 * without a case draws only the keypad overlay.
	 */
	public int state;
	/**
	 * Cursor for both the main menu and the new-game menu, so code that moves between them resets
	 * it to 0 where a fresh start is wanted.
	 */
	public int selectedIndex;
	/**
	 * Cursor for the pause menu, kept apart from selectedIndex so the main menu position survives
	 * a pause.
	 */
	private int submenuIndex;
	private Image[] playerWalkFrontFrames;
	private Image[] playerWalkBackFrames;
	private Image abendFrame;
	private Image bendFrame;
	private Image[] throwFrames;
	private Image[] batonFrames;

	public Player bgMusicPlayer;
	private Player winPlayer;
	private Player fallPlayer;
	/**
	 * Guards showNotify against running again while it is already rebuilding players.
	 */
	private boolean inNotify;
	private Image gameOverImage;
	/**
	 * 0 until the game-over screen has started its tune, then 1 until the player leaves that
	 * screen.
	 */
	private int gameOverPhase;
	/**
	 * True from a touch on a keypad button until the pointer is released; paint then draws the
	 * pressed image for pressedIndex.
	 */
	public boolean pressed;
	public int pressedIndex;
	/**
	 * Top-left corners of the 17 keypad images, in four rows at y 360, 430, 500 and 570; only
	 * indices 0, 1, 2, 4 and 5 take touches.
	 */
	int[] buttonX;
	int[] buttonY;
	Image[] keypadPressedImages;
	Image[] keypadImages;

	{
		this.subMode = 0;
		// The first paint therefore shows the loading bar.
		this.state = 1000;
		// Row one holds buttons 0, 1 and 2, where button 1 starts at x 90 and is 180 wide, so it
		// ends where button 2 begins at 270.
		buttonX = new int[]{0, 90, 270, 0, 90, 180, 270, 0, 72, 144, 216, 288, 0, 72, 144, 216, 288};
		buttonY = new int[]{360, 360, 360, 430, 430, 430, 430, 500, 500, 500, 500, 500, 570, 570, 570, 570, 570};
		int[] buttonWidths = new int[]{90, 180, 90, 90, 90, 90, 90, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72};
		// Both image arrays are sized from buttonX, so paint's overlay loop covers exactly the 17
		// listed positions.
		this.keypadPressedImages = new Image[buttonX.length];
		this.keypadImages = new Image[buttonX.length];
	}

	public GameCanvas2(GMIDlet midlet)
	{
		// Full-screen mode is set before any drawing so the 570-pixel keypad row lies inside the
		// canvas.
		this.setFullScreenMode(true);
		this.midlet = midlet;
		this.loadImages();
		try
		{
			if (bgMusicPlayer == null)
			{
				// Each player is created, prefetched and set to loop without end, but not started;
				// a failure on one skips the players after it, and those stay null until a later
				// call builds them.
				bgMusicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
				bgMusicPlayer.prefetch();
				bgMusicPlayer.realize();
				bgMusicPlayer.setLoopCount(-1);
			}
			if (winPlayer == null)
			{
				winPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
				winPlayer.prefetch();
				winPlayer.realize();
				winPlayer.setLoopCount(-1);
			}
			if (fallPlayer == null)
			{
				fallPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
				fallPlayer.prefetch();
				fallPlayer.realize();
				fallPlayer.setLoopCount(-1);
			}
		} catch (IOException iOException)
		{
			System.out.println(String.valueOf(iOException));
		} catch (MediaException mediaException)
		{
			mediaException.printStackTrace();
		}
	}

	/**
	 * Loads the screens' first images and the 17 keypad pairs, named keypad_N_1.png for pressed
	 * and keypad_N_0.png for normal with N from 1 to 17; one try covers all, so a failed load
	 * leaves every later field null.
	 */
	private void loadImages()
	{
		try
		{
			this.loadingImage = Image.createImage("/loading.png");
			this.introImage = Image.createImage("/intro.png");
			this.mapImage = Image.createImage("/map.png");
			this.hintImage = Image.createImage("/hint.png");
			this.keyImage = Image.createImage("/key.png");
			this.lockImage = Image.createImage("/lock.png");
			for (int i = 0; i < this.keypadPressedImages.length; ++i)
			{
				this.keypadPressedImages[i] = Image.createImage("/keypad/keypad_" + (i + 1) + "_1.png");
				this.keypadImages[i] = Image.createImage("/keypad/keypad_" + (i + 1) + "_0.png");
			}
		} catch (Exception exception)
		{
			System.out.println("loadingImageForIntro is error...........");
		}
	}

	/**
	 * Drops the menu and demo images and asks for collection before the game canvas loads its own
	 * images; paint's states reload each one lazily when its screen is shown again.
	 */
	private void releaseImages()
	{
		if (this.mapImage != null)
		{
			this.mapImage = null;
		}
		if (this.hintImage != null)
		{
			this.hintImage = null;
		}
		if (this.menuImage != null)
		{
			this.menuImage = null;
		}
		if (this.buttonImage != null)
		{
			this.buttonImage = null;
		}
		if (this.keyImage != null)
		{
			this.keyImage = null;
		}
		if (this.lockImage != null)
		{
			this.lockImage = null;
		}
		if (this.playerWalkFrontFrames != null)
		{
			this.playerWalkFrontFrames = null;
		}
		if (this.playerWalkBackFrames != null)
		{
			this.playerWalkBackFrames = null;
		}
		if (this.abendFrame != null)
		{
			this.abendFrame = null;
		}
		if (this.bendFrame != null)
		{
			this.bendFrame = null;
		}
		if (this.throwFrames != null)
		{
			this.throwFrames = null;
		}
		if (this.batonFrames != null)
		{
			this.batonFrames = null;
		}
		System.gc();
	}

	/**
	 * Draws each line centred on centerX, stepping down by lineHeight; with baseY 40 and
	 * lineHeight 25, three lines sit at y 40, 65 and 90.
	 */
	private void drawTextLines(Graphics graphics, String[] lines, int baseY, int lineHeight)
	{
		for (int i = 0; i < lines.length; ++i)
		{
			this.midlet.regularFont.drawText(graphics, lines[i], GameStrings.centerX, baseY + i * lineHeight, GameStrings.topCenterAnchor);
		}
	}

	/**
	 * Draws the menu backdrop and one button image per item, 34 pixels apart from startY; with
	 * startY 110, items sit at 110, 144, 178 and so on, and the selected item uses regularFont
	 * while the others use boldFont.
	 */
	private void drawMenu(Graphics graphics, String[] items, int selectedIdx, int startY)
	{
		try
		{
			// The backdrop and button images are loaded on first use because releaseImages may
			// have cleared them; a failed load is ignored.
			if (this.menuImage == null)
			{
				this.menuImage = Image.createImage("/menu.png");
			}
			if (this.buttonImage == null)
			{
				this.buttonImage = Image.createImage("/btn.png");
			}
		} catch (Exception exception)
		{
		}
		graphics.drawImage(this.menuImage, 0, 0, GameStrings.anchor);
		for (int i = 0; i < items.length; ++i)
		{
			graphics.drawImage(this.buttonImage, GameStrings.centerX, startY + i * 34, GameStrings.centerAnchor);
			if (i == selectedIdx)
			{
				this.midlet.regularFont.drawText(graphics, items[i], GameStrings.centerX, startY + i * 34, GameStrings.centerAnchor);
				continue;
			}
			this.midlet.boldFont.drawText(graphics, items[i], GameStrings.centerX, startY + i * 34, GameStrings.centerAnchor);
		}
	}

	public final void paint(Graphics graphics)
	{
		// The counter stays within 0..2000, so it cannot overflow however long the screen runs.
		if (this.frameCounter < 2000)
		{
			++this.frameCounter;
		} else
		{
			this.frameCounter = 0;
		}
		// Each frame starts from a white screen; several states then fill black over it.
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
		switch (this.state)
		{
			case 1000:
			{
				// The bar frame is 111 pixels wide and its red fill is stateTimer * 5 wide, so at
				// stateTimer 22 the fill reaches 110 pixels, just inside the border.
				barOffset = 40;
				graphics.drawImage(this.loadingImage, GameStrings.centerX, GameStrings.centerY, GameStrings.centerAnchor);
				if (this.frameCounter % 2 == 0)
				{
					++this.stateTimer;
				}
				// With stateTimer advancing on every second paint, the bar fills over about 44
				// paints, and stateTimer 23 ends the loading screen.
				if (this.stateTimer <= 22)
				{
					graphics.setColor(0);
					graphics.drawRect(GameStrings.centerX - this.loadingImage.getWidth() / 4,
							GameStrings.centerY + this.loadingImage.getHeight() / 2 + barOffset, 111, 8);
					graphics.setColor(16711680);
					graphics.fillRect(GameStrings.centerX - this.loadingImage.getWidth() / 4 + 1,
							GameStrings.centerY + this.loadingImage.getHeight() / 2 + barOffset + 1, this.stateTimer * 5, 7);
				} else
				{
					// The loading image is dropped once it has served its purpose, and background
					// music starts as the intro appears.
					this.stateTimer = 0;
					if (this.loadingImage != null)
					{
						this.loadingImage = null;
						System.gc();
					}
					this.state = 1001;
					this.startBgMusic(this.midlet.saveStore.soundOff);
				}
				break;
			}
			case 1001:
			{
				graphics.drawImage(this.introImage, 0, 0, GameStrings.anchor);
				FontRenderer.drawText(graphics, GameStrings.clickOkText, GameStrings.centerX, GameStrings.screenHeight - 12, 20,
						FontRenderer.fontImage1);
				break;
			}
			case 1002:
			{
				// The third main-menu label is rewritten from soundOff on every paint, so it
				// always matches the current setting even after another screen changes it.
				if (this.midlet.saveStore.soundOff == 0)
				{
					GameStrings.mainMenuItems[2] = GameStrings.soundOnLabel;
				} else
				{
					GameStrings.mainMenuItems[2] = GameStrings.soundOffLabel;
				}
				this.drawMenu(graphics, GameStrings.mainMenuItems, this.selectedIndex, 110);
				break;
			}
			case 1003:
			{
				// startBgMusic runs on every paint of the pause menu; it creates a missing player,
				// and starting a player that is already playing has no further effect.
				this.midlet.menuCanvas.startBgMusic(this.midlet.saveStore.soundOff);
				this.drawMenu(graphics, GameStrings.pauseMenuItems, this.submenuIndex, 110);
				break;
			}
			case 1005:
			{
				try
				{
					// Each image is reloaded if releaseImages or a pause dropped it; a failed load
					// is ignored.
					if (this.mapImage == null)
					{
						this.mapImage = Image.createImage("/map.png");
					}
					if (this.hintImage == null)
					{
						this.hintImage = Image.createImage("/hint.png");
					}
					if (this.keyImage == null)
					{
						this.keyImage = Image.createImage("/key.png");
					}
					if (this.lockImage == null)
					{
						this.lockImage = Image.createImage("/lock.png");
					}
				} catch (Exception exception)
				{
				}
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				graphics.drawImage(this.mapImage, 75, 135, GameStrings.anchor);
				graphics.drawImage(this.hintImage, 75, 175, GameStrings.anchor);
				graphics.drawImage(this.hintImage, 206, 177, GameStrings.anchor);
				graphics.drawImage(this.hintImage, 140, 224, GameStrings.anchor);
				// stateTimer is not capped here, so it keeps rising while the map is shown: ticks
				// 5 to 24 show the map prompt, tick 25 shows no text, ticks 26 to 44 show the lock
				// prompt, and 45 onward show the keys prompt.
				this.stateTimer = this.stateTimer + 1;
				if (this.stateTimer >= 5 && this.stateTimer < 25)
				{
					this.drawTextLines(graphics, GameStrings.mapPromptLines, 10, 25);
				} else
				{
					if (this.stateTimer >= 25)
					{
						if (this.stateTimer > 25 && this.stateTimer < 45)
						{
							this.drawTextLines(graphics, GameStrings.lockPromptLines, 10, 25);
						} else if (this.stateTimer >= 45)
						{
							this.drawTextLines(graphics, GameStrings.keysPromptLines, 10, 25);
						}
						// the locks blink while the hints are shown
						if (this.stateTimer <= 25 || this.stateTimer >= 30 && this.stateTimer <= 35
								|| this.stateTimer >= 40 && this.stateTimer <= 45 || this.stateTimer >= 50)
						{
							graphics.drawImage(this.lockImage, 222, 251, GameStrings.anchor);
							graphics.drawImage(this.lockImage, 184, 175, GameStrings.anchor);
							graphics.drawImage(this.lockImage, 127, 251, GameStrings.anchor);
						}
					}
				}
				graphics.drawImage(this.keyImage, 245, 108, GameStrings.anchor);
				// subMode 0 offers only the start hint at the bottom right; subMode 1 offers the
				// menu hint at the bottom left, which is the case where button 0 returns to the
				// main menu.
				if (this.subMode == 0)
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.startHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				} else
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.menuHint, 0, GameStrings.screenHeight, GameStrings.bottomLeftAnchor);
				}
				break;
			}
			case 1007:
			{
				graphics.drawImage(this.menuImage, 0, 0, GameStrings.anchor);
				// Each pass paints two 30-pixel stripes, at 117 + 60i and at 147 + 60i, so three
				// passes give six alternating rows from y 117 to 297, and the white divider spans
				// the same 180 pixels.
				for (int i = 0; i < 3; ++i)
				{
					graphics.setColor(4079166);
					graphics.fillRect(GameStrings.centerX - 162, 117 + (i * 30 << 1), 324, 30);
					graphics.setColor(2763306);
					graphics.fillRect(GameStrings.centerX - 162, 117 + 30 * (1 + (i << 1)), 324, 30);
				}
				graphics.setColor(16777215);
				graphics.fillRect(GameStrings.centerX, 117, 1, 180);
				this.midlet.menuFont.drawText(graphics, GameStrings.rankLabel, GameStrings.centerX - 85, 130, GameStrings.centerAnchor);
				this.midlet.menuFont.drawText(graphics, GameStrings.scoreLabel, GameStrings.centerX + 85, 130, GameStrings.centerAnchor);
				// Rows for ranks 1 to 5 sit at y 160, 190, 220, 250 and 280 under the header at
				// 130; a stored 0 is shown as "---".
				for (int i = 0; i < 5; ++i)
				{
					String text;
					String rank = null;
					if (this.midlet.saveStore.topScores[i] == 0)
					{
						text = "---";
					} else
					{
						text = String.valueOf(this.midlet.saveStore.topScores[i]);
					}
					rank = String.valueOf(i + 1);
					this.midlet.menuFont.drawText(graphics, rank, GameStrings.centerX - 85, 130 + 30 * (1 + i), GameStrings.centerAnchor);
					this.midlet.menuFont.drawText(graphics, text, GameStrings.centerX + 85, 130 + 30 * (1 + i), GameStrings.centerAnchor);
				}
				this.midlet.menuFont.drawText(graphics, GameStrings.backHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				break;
			}
			case 1008:
			{
				graphics.drawImage(this.menuImage, 0, 0, GameStrings.anchor);
				// Buttons 4 and 5 step TextPager.currentPage in this state, and leaving with
				// button 2 resets it to 0.
				TextPager.drawPage(
						graphics,
						GameStrings.aboutText,
						80,
						8,
						25,
						240,
						this.midlet.menuFont,
						35, 16777215);
				this.midlet.menuFont.drawText(graphics, GameStrings.backHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				break;
			}
			case 1009:
			{
				// The midlet is destroyed and then told the platform it is done, all from inside
				// paint once state 1009 is set.
				this.midlet.destroyApp(false);
				this.midlet.notifyDestroyed();
				break;
			}
			case 1010:
			{
				// When gameCanvas was left with exitRequested set, this screen returns to that
				// game at once: the flag is cleared, the game unpaused, the tick task set to mode
				// 1 and the display handed back, so the menu is never drawn.
				if (this.midlet.gameCanvas.exitRequested)
				{
					this.midlet.gameCanvas.exitRequested = false;
					this.midlet.gameCanvas.pause = false;
					this.midlet.tickTask.mode = 1;
					this.midlet.display.setCurrent(this.midlet.gameCanvas);
				} else
				{
					this.drawMenu(graphics, GameStrings.newGameMenuItems, this.selectedIndex, 110);
				}
				break;
			}
			case 1011:
			{
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				TextPager.drawPage(
						graphics,
						GameStrings.storyText,
						10,
						12,
						25,
						320,
						this.midlet.menuFont,
						35, 16777215);
				if (this.subMode == 0)
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				} else
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.menuHint, 0, GameStrings.screenHeight, GameStrings.bottomLeftAnchor);
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				}
				break;
			}
			case 1012:
			{
				try
				{
					if (this.gameOverImage == null)
					{
						System.out.println("obg.gameCanvas.gameSign==" + this.midlet.gameCanvas.keyLayout);

						this.gameOverImage = Image.createImage("/gameover.png");
					}
					if (this.midlet.gameCanvas.gameWon)
					{
						// The sound plays once per game-over screen. gameOverPhase goes to 1 and
						// is reset when leaving via button 2. gameWon chooses the win tune,
						// otherwise the fall tune plays.
						if (this.gameOverPhase == 0)
						{
							int soundOff = this.midlet.saveStore.soundOff;
							try
							{
								if (this.winPlayer == null)
								{
									this.winPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(
											"/sound/win.mid"), "audio/midi");
									this.winPlayer.prefetch();
									this.winPlayer.realize();
									this.winPlayer.setLoopCount(-1);
								}
								if (soundOff == 0)
								{
									this.winPlayer.start();
								}
							} catch (Exception exception)
							{
							}
							this.gameOverPhase = 1;
						}
					} else if (this.gameOverPhase == 0)
					{
						this.playFallSound(this.midlet.saveStore.soundOff);
						this.gameOverPhase = 1;
					}
				} catch (Exception exception)
				{
				}
				graphics.drawImage(this.gameOverImage, 0, 0, GameStrings.anchor);
				this.midlet.regularFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				break;
			}
			case 1013:
			{
				if (this.menuImage == null)
				{
					try
					{
						this.menuImage = Image.createImage("/menu.png");
					} catch (Exception exception)
					{
					}
				}
				graphics.drawImage(this.menuImage, 0, 0, GameStrings.anchor);
				this.midlet.regularFont.drawText(graphics, GameStrings.scorecardTitle, GameStrings.centerX, 80, GameStrings.topCenterAnchor);
				this.midlet.regularFont.drawText(graphics, this.midlet.gameCanvas.score + "", GameStrings.centerX, 160, GameStrings.topCenterAnchor);
				this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				break;
			}
			case 1014:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				this.midlet.menuFont.drawText(graphics, GameStrings.loadingText, GameStrings.centerX, GameStrings.centerY, GameStrings.centerAnchor);
				// The loading text is drawn on this paint and the real work runs on the next one
				// in state 1015, so the text is already on screen while images load.
				this.state = 1015;
				break;
			}
			case 1015:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				this.midlet.menuFont.drawText(graphics, GameStrings.loadingText, GameStrings.centerX, GameStrings.centerY, GameStrings.centerAnchor);
				// The front-end images are released before the game canvas loads its character and
				// room images, and the display is switched only once those are loaded.
				this.releaseImages();
				this.midlet.gameCanvas.pause = false;
				this.midlet.gameCanvas.resetLevel();
				this.midlet.tickTask.mode = 1;
				this.midlet.gameCanvas.exitRequested = false;
				this.midlet.gameCanvas.loadCharacterImages();
				this.midlet.gameCanvas.loadRoomImages();
				this.midlet.display.setCurrent(this.midlet.gameCanvas);
				break;
			}
			case 1016:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				this.midlet.menuFont.drawText(graphics, GameStrings.loadingText, GameStrings.centerX, GameStrings.centerY, GameStrings.centerAnchor);
				// As with 1014, this paint only shows the loading text and the restore runs on the
				// next paint.
				this.state = 1017;
				break;
			}
			case 1017:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				this.midlet.menuFont.drawText(graphics, GameStrings.loadingText, GameStrings.centerX, GameStrings.centerY, GameStrings.centerAnchor);
				this.releaseImages();
				this.midlet.gameCanvas.pause = false;
				this.midlet.gameCanvas.resetLevel();
				// The saved room is stored one above roomId, leaving 0 to mean no saved game,
				// which the new-game menu checks before allowing index 1.
				this.midlet.gameCanvas.roomId = this.midlet.saveStore.room - 1;
				this.midlet.gameCanvas.energy = this.midlet.saveStore.energy;
				this.midlet.gameCanvas.playerX = this.midlet.saveStore.playerX;
				this.midlet.gameCanvas.minutesLeft = this.midlet.saveStore.minutesLeft;
				this.midlet.gameCanvas.secondsLeft = this.midlet.saveStore.secondsLeft;
				this.midlet.gameCanvas.subSecondsLeft = this.midlet.saveStore.subSecondsLeft;
				this.midlet.gameCanvas.lockRoomA = this.midlet.saveStore.lockRoomA;
				this.midlet.gameCanvas.lockRoomB = this.midlet.saveStore.lockRoomB;
				this.midlet.gameCanvas.lockRoomC = this.midlet.saveStore.lockRoomC;
				// The doors of the keys already taken are opened again, as GameTickTask opens each
				// when its key is picked up.
				int[] locks = { this.midlet.gameCanvas.lockRoomA, this.midlet.gameCanvas.lockRoomB, this.midlet.gameCanvas.lockRoomC }, doors = { 205, 602, 607 };
				for (int i = 0; i < 3; i++)
				{
					if (locks[i] == 0)
					{
						this.midlet.gameCanvas.levelData.setCell(doors[i], 19, 0);
						this.midlet.gameCanvas.levelData.setCell(doors[i], 20, 1);
					}
				}
				// The saved camera offset is stored positive and applied negated; the cell under
				// the player is found from playerX / 35, so playerX 140 looks up column 4.
				this.midlet.gameCanvas.cameraX = - this.midlet.saveStore.cameraOffset;
				this.midlet.gameCanvas.restartPoint = this.midlet.saveStore.restartPoint;
				this.midlet.gameCanvas.currentCell = this.midlet.gameCanvas.levelData.findCell(this.midlet.gameCanvas.roomId, this.midlet.gameCanvas.playerX / 35);
				// Restored games always place the player at y 205, and every transient flag and
				// timer below is cleared so no effect from the saved session carries over.
				this.midlet.gameCanvas.playerY = 205;
				this.midlet.gameCanvas.status = 0;
				this.midlet.gameCanvas.freezeTimer = 0;
				this.midlet.gameCanvas.actionStatus = 0;
				this.midlet.gameCanvas.sceneHidden = false;
				this.midlet.gameCanvas.gameWon = false;
				this.midlet.gameCanvas.frozen = false;
				this.midlet.gameCanvas.sceneHiddenTimer = 0;
				this.midlet.gameCanvas.clockTicks = 0;
				this.midlet.gameCanvas.messageTime = 0;
				this.midlet.gameCanvas.attackFrame = 0;
				this.midlet.gameCanvas.attackActive = 0;
				this.midlet.gameCanvas.updateNpcStates();
				this.midlet.gameCanvas.messageId = 100;
				this.midlet.tickTask.mode = 1;
				this.midlet.gameCanvas.exitRequested = false;
				// Loaded once the menu's repaints have stopped, as in 1015: a second paint of this
				// state would show the game twice, and MicroEmulator hides it (pausing it) in between.
				this.midlet.gameCanvas.loadCharacterImages();
				this.midlet.gameCanvas.loadRoomImages();
				this.midlet.display.setCurrent(this.midlet.gameCanvas);
				break;
			}
			case 1018:
			{
				graphics.drawImage(this.menuImage, 0, 0, GameStrings.anchor);
				TextPager.drawPage(
						graphics,
						GameStrings.scorecardNoticeText,
						100,
						10,
						20,
						240,
						this.midlet.menuFont,
						35, 16777215);
				// The labels say "*" for yes on the left and "#" for no on the right; touches on
				// buttons 0 and 2 carry out those two answers.
				this.midlet.menuFont.drawText(graphics, "No(#)", GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				this.midlet.menuFont.drawText(graphics, "Yes(*)", 2, GameStrings.screenHeight, GameStrings.bottomLeftAnchor);
				break;
			}
			case 1019:
			{
				if (this.menuImage == null)
				{
					try
					{
						this.menuImage = Image.createImage("/menu.png");
					} catch (Exception exception)
					{
					}
				}
				graphics.drawImage(this.menuImage, 0, 0, GameStrings.anchor);
				TextPager.drawPage(
						graphics,
						GameStrings.submitScoreText,
						90,
						10,
						20,
						240,
						this.midlet.menuFont,
						35, 16777215);
				// This screen follows the score screen: button 0 opens the score submission form
				// and button 2 returns to the main menu.
				GMIDlet.instance.menuFont.drawText(graphics, "Submit(*)", 2, GameStrings.screenHeight - 2, GameStrings.bottomLeftAnchor);
				GMIDlet.instance.menuFont.drawText(graphics, "Menu(#)", GameStrings.screenWidth - 2, GameStrings.screenHeight - 2, GameStrings.bottomRightAnchor);
				break;
			}
			case 10040:
			{
				try
				{
					// The walk frames are loaded here and kept, and the duck demo in state 10042
					// draws playerWalkBackFrames[0] from them, so it relies on this state having
					// been shown first, as the button-2 order 10040, 10041, 10042 ensures.
					if (this.playerWalkFrontFrames == null)
					{
						this.playerWalkFrontFrames = new Image[5];
						for (int i = 0; i < 5; ++i)
						{
							this.playerWalkFrontFrames[i] = Image.createImage("/man/player/aplayerwalk" + (i + 1) + ".png");
						}
					}
					if (this.playerWalkBackFrames == null)
					{
						this.playerWalkBackFrames = new Image[5];
						for (int i = 0; i < 5; ++i)
						{
							this.playerWalkBackFrames[i] = Image.createImage("/man/player/playerwalk" + (i + 1) + ".png");
						}
					}
				} catch (Exception exception)
				{
				}
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				this.drawTextLines(graphics, GameStrings.movePromptLines, 40, 25);
				// stateTimer runs 0 to 14 and wraps, showing frame stateTimer / 3; ticks 3, 4 and
				// 5 show frame 1 of both walking figures.
				if (this.stateTimer < 3)
				{
					graphics.drawImage(this.playerWalkBackFrames[0], 190, 120, GameStrings.anchor);
					graphics.drawImage(this.playerWalkFrontFrames[0], 120, 120, GameStrings.anchor);
				} else if (this.stateTimer >= 3 && this.stateTimer < 6)
				{
					graphics.drawImage(this.playerWalkBackFrames[1], 190, 120, GameStrings.anchor);
					graphics.drawImage(this.playerWalkFrontFrames[1], 120, 120, GameStrings.anchor);
				} else if (this.stateTimer >= 6 && this.stateTimer < 9)
				{
					graphics.drawImage(this.playerWalkBackFrames[2], 190, 120, GameStrings.anchor);
					graphics.drawImage(this.playerWalkFrontFrames[2], 120, 120, GameStrings.anchor);
				} else if (this.stateTimer >= 9 && this.stateTimer < 12)
				{
					graphics.drawImage(this.playerWalkBackFrames[3], 190, 120, GameStrings.anchor);
					graphics.drawImage(this.playerWalkFrontFrames[3], 120, 120, GameStrings.anchor);
				} else if (this.stateTimer >= 12 && this.stateTimer < 15)
				{
					graphics.drawImage(this.playerWalkBackFrames[4], 190, 120, GameStrings.anchor);
					graphics.drawImage(this.playerWalkFrontFrames[4], 120, 120, GameStrings.anchor);
				}
				this.stateTimer = this.stateTimer + 1;
				if (this.stateTimer == 15)
				{
					this.stateTimer = 0;
				}
				if (this.subMode == 0)
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				} else
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.menuHint, 0, GameStrings.screenHeight, GameStrings.bottomLeftAnchor);
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				}
				break;
			}
			case 10041:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				try
				{
					if (this.throwFrames == null)
					{
						this.throwFrames = new Image[4];
						for (int i = 0; i < 4; ++i)
						{
							this.throwFrames[i] = Image.createImage("/man/player/playerthrow" + (i + 1) + ".png");
						}
					}
					if (this.batonFrames == null)
					{
						this.batonFrames = new Image[8];
						for (int i = 0; i < 8; ++i)
						{
							this.batonFrames[i] = Image.createImage("/man/player/baton" + (i + 1) + ".png");
						}
					}
				} catch (Exception exception)
				{
				}
				this.drawTextLines(graphics, GameStrings.throwPromptLines, 40, 25);
				// stateTimer runs 0 to 23 and wraps: throw frames 0, 1 and 2 take two ticks each,
				// with frame 2 drawn 35 pixels further left and 16 higher, and from tick 6 frame 3
				// stays while the baton moves right.
				if (this.stateTimer < 2)
				{
					graphics.drawImage(this.throwFrames[0], GameStrings.centerX - 20, 139, GameStrings.topCenterAnchor);
				} else if (this.stateTimer >= 2 && this.stateTimer < 4)
				{
					graphics.drawImage(this.throwFrames[1], GameStrings.centerX - 20, 139, GameStrings.topCenterAnchor);
				} else if (this.stateTimer >= 4 && this.stateTimer < 6)
				{
					graphics.drawImage(this.throwFrames[2], GameStrings.centerX - 35 - 20, 123, GameStrings.topCenterAnchor);
				} else
				{
					graphics.drawImage(this.throwFrames[3], GameStrings.centerX - 20, 139, GameStrings.topCenterAnchor);
					// Baton frame k is drawn 10k pixels right of centre, so frame 2 sits at
					// centerX + 20 during ticks 10 and 11; ticks 14 and 15 draw no baton.
					if (this.stateTimer >= 6 && this.stateTimer < 8)
					{
						graphics.drawImage(this.batonFrames[0], GameStrings.centerX, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 8 && this.stateTimer < 10)
					{
						graphics.drawImage(this.batonFrames[1], GameStrings.centerX + 10, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 10 && this.stateTimer < 12)
					{
						graphics.drawImage(this.batonFrames[2], GameStrings.centerX + 20, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 12 && this.stateTimer < 14)
					{
						graphics.drawImage(this.batonFrames[3], GameStrings.centerX + 30, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 16 && this.stateTimer < 18)
					{
						graphics.drawImage(this.batonFrames[4], GameStrings.centerX + 40, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 18 && this.stateTimer < 20)
					{
						graphics.drawImage(this.batonFrames[5], GameStrings.centerX + 50, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 20 && this.stateTimer < 22)
					{
						graphics.drawImage(this.batonFrames[6], GameStrings.centerX + 60, 139, GameStrings.topCenterAnchor);
					} else if (this.stateTimer >= 22 && this.stateTimer < 24)
					{
						graphics.drawImage(this.batonFrames[7], GameStrings.centerX + 70, 139, GameStrings.topCenterAnchor);
					}
				}
				this.stateTimer = this.stateTimer + 1;
				if (this.stateTimer == 24)
				{
					this.stateTimer = 0;
				}
				if (this.subMode == 0)
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				} else
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.menuHint, 0, GameStrings.screenHeight, GameStrings.bottomLeftAnchor);
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				}
				break;
			}
			case 10042:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
				try
				{
					if (this.abendFrame == null)
					{
						this.abendFrame = Image.createImage("/man/player/abend.png");
					}
					if (this.bendFrame == null)
					{
						this.bendFrame = Image.createImage("/man/player/bend.png");
					}
				} catch (Exception exception)
				{
				}
				this.drawTextLines(graphics, GameStrings.duckPromptLines, 40, 25);
				// stateTimer runs 0 to 19 and wraps: the standing frame shows for ticks 0 to 9 and
				// the bending frame, 30 pixels lower, for ticks 10 to 19.
				if (this.stateTimer >= 0 && this.stateTimer < 10)
				{
					graphics.drawImage(this.playerWalkBackFrames[0], GameStrings.centerX, 140, GameStrings.topCenterAnchor);
				} else
				{
					graphics.drawImage(this.bendFrame, GameStrings.centerX, 170, GameStrings.topCenterAnchor);
				}
				this.stateTimer = this.stateTimer + 1;
				if (this.stateTimer == 20)
				{
					this.stateTimer = 0;
				}
				if (this.subMode == 0)
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				} else
				{
					this.midlet.menuFont.drawText(graphics, GameStrings.menuHint, 0, GameStrings.screenHeight, GameStrings.bottomLeftAnchor);
					this.midlet.menuFont.drawText(graphics, GameStrings.nextHint, GameStrings.screenWidth, GameStrings.screenHeight, GameStrings.bottomRightAnchor);
				}
				break;
			}
			default:
				break;
		}

		// The keypad is drawn last on every state, over whatever the screen drew, using the
		// pressed image only for the button currently held.
		for (int i = 0; i < this.keypadPressedImages.length; i++)
		{
			if (this.pressed && this.pressedIndex == i)
			{
				graphics.drawImage(keypadPressedImages[i], this.buttonX[i], this.buttonY[i], GameStrings.anchor);
			} else
			{
				graphics.drawImage(keypadImages[i], this.buttonX[i], this.buttonY[i], GameStrings.anchor);
			}
		}
	}

	// the hit box height is always 70, whatever h is passed
	public static boolean hitTest(int px, int py, int x, int y, int w, int h)
	{
		// The comparisons are strict, so a touch exactly on a button's left or top edge counts for
		// no button; with buttons 0 and 1 meeting at x 90, a touch at x 90 hits neither.
		return px > x && px < x + w && py > y && py < y + 70;
	}

	public final void pointerPressed(int x, int y)
	{
		// Buttons are tested in the order 4, 5, 1, 2, 0, and each handled button returns, so one
		// touch acts on at most one button.
		if (hitTest(x, y, this.buttonX[4], this.buttonY[4], 90, 70))
		{
			this.pressedIndex = 4;
			this.pressed = true;
			switch (this.state)
			{
				case 1002:
				{
					// Moving up from the top wraps to the last item; with seven items, index 0
					// becomes 6.
					this.selectedIndex = this.selectedIndex <= 0 ? this.selectedIndex + (GameStrings.mainMenuItems.length - 1) : this.selectedIndex - 1;
					break;
				}
				case 1003:
				{
					this.submenuIndex = this.submenuIndex <= 0 ? this.submenuIndex + (GameStrings.pauseMenuItems.length - 1) : this.submenuIndex - 1;
					break;
				}
				case 1008:
				case 1011:
				case 1018:
				case 1019:
				{
					// The page index is changed here without bounds; TextPager receives it as it
					// is on the next paint.
					--TextPager.currentPage;
					break;
				}
				case 1010:
				{
					// The new-game menu has two items. Moving to index 0 is allowed only when
					// a saved game exists (room is not 0). There is no break, so control falls
					// out of the switch either way.
					if (this.midlet.saveStore.room == 0 || this.selectedIndex != 1)
						break;
					--this.selectedIndex;
				}
			}
			return;
		}
		if (hitTest(x, y, this.buttonX[5], this.buttonY[5], 90, 70))
		{
			this.pressedIndex = 5;
			this.pressed = true;
			switch (this.state)
			{
				case 1002:
				{
					// Moving down from the last item wraps to 0.
					this.selectedIndex = this.selectedIndex >= GameStrings.mainMenuItems.length - 1 ? 0 : this.selectedIndex + 1;
					break;
				}
				case 1003:
				{
					this.submenuIndex = this.submenuIndex >= GameStrings.pauseMenuItems.length - 1 ? 0 : this.submenuIndex + 1;
					break;
				}
				case 1008:
				case 1011:
				case 1018:
				case 1019:
				{
					++TextPager.currentPage;
					break;
				}
				case 1010:
				{
					// Index 1 can be selected only when room is not 0.
					if (this.midlet.saveStore.room == 0 || this.selectedIndex != 0)
						break;
					++this.selectedIndex;
					break;

				}
			}
			return;
		}
		if (hitTest(x, y, this.buttonX[1], this.buttonY[1], 180, 70))
		{
			this.pressedIndex = 1;
			this.pressed = true;
			switch (this.state)
			{
				case 1001:
				{
					// The intro image is dropped on leaving the intro.
					this.introImage = null;
					this.state = 1002;
					break;
				}
				case 1002:
				{
					switch (this.selectedIndex)
					{
						case 0:
						{
							// Choosing the first main-menu item while a game was left with
							// exitRequested reloads that game's images first, because the next
							// paint of state 1010 hands the display straight back to gameCanvas.
							if (this.midlet.gameCanvas.exitRequested)
							{
								this.midlet.gameCanvas.loadCharacterImages();
								this.midlet.gameCanvas.loadRoomImages();
							}
							this.state = 1010;
							this.subMode = 0;
							break;
						}
						case 1:
						{
							// subMode 1 marks the story path as reading only, so the demos and map
							// offer a way back to the menu and the map never starts a game.
							this.state = 1011;
							this.subMode = 1;
							break;
						}
						case 3:
						{
							this.state = 1007;
							break;
						}
						case 4:
						{
							this.state = 1018;
							break;
						}
						case 5:
						{
							this.state = 1008;
							break;
						}
						case 6:
						{
							this.state = 1009;
							break;
						}
						// soundOff 0 means sound on and 1 means sound off. The label drawn in
						// state 1002 follows the same value.
						case 2:
						{
							// Turning sound off stops and drops the player, after which
							// startBgMusic(1) builds a new one without starting it; turning it on
							// starts the music, and the second start call then has no further
							// effect.
							if (this.midlet.saveStore.soundOff == 0)
							{
								this.midlet.saveStore.soundOff = 1;
								this.stopBgMusic();
							} else
							{
								this.midlet.saveStore.soundOff = 0;
								this.startBgMusic(this.midlet.saveStore.soundOff);
							}
							this.startBgMusic(this.midlet.saveStore.soundOff);
							break;
						}
					}
					break;
				}
				case 1003:
				{
					switch (this.submenuIndex)
					{
						case 0:
						{
							// Index 0 goes to the new-game menu without unloading, so when
							// gameCanvas has exitRequested set, that screen resumes the game.
							this.state = 1010;
							break;
						}
						case 1:
						{
							// Index 1 unloads the game's images and clears exitRequested, so the
							// new-game menu is drawn instead of resuming the old game.
							this.midlet.gameCanvas.unloadRoomImages();
							this.midlet.gameCanvas.unloadCharacterImages();
							this.midlet.gameCanvas.exitRequested = false;
							this.state = 1010;
							this.selectedIndex = 0;
							break;
						}
						case 2:
						{
							this.midlet.gameCanvas.unloadRoomImages();
							this.midlet.gameCanvas.unloadCharacterImages();
							this.selectedIndex = 0;
							this.state = 1002;
							break;
						}
						case 3:
						{
							this.state = 1009;
							break;
						}
					}
					break;
				}
				case 1010:
				{
					// Index 0 starts a new game through the story, demos and map; index 1,
					// reachable only with a saved game, goes to the loading steps that restore it.
					if (this.selectedIndex == 0)
					{
						this.state = 1011;
						break;
					}
					this.state = 1016;
				}
			}
			return;
		}
		if (hitTest(x, y, this.buttonX[2], this.buttonY[2], 90, 70))
		{
			this.pressedIndex = 2;
			this.pressed = true;
			switch (this.state)
			{
				case 1011:
				{
					this.stateTimer = 0;
					this.state = 10040;
					break;
				}
				case 10040:
				{
					this.stateTimer = 0;
					this.state = 10041;
					break;

				}
				case 10041:
				{
					this.stateTimer = 0;
					this.state = 10042;
					break;
				}
				case 10042:
				{
					this.stateTimer = 0;
					this.state = 1005;
					break;

				}
				case 1005:
				{
					// In subMode 0 the map leads into loading a new game; in subMode 1 the press
					// only restarts the map's timed prompts from tick 0.
					if (this.subMode == 0)
					{
						this.state = 1014;
					}
					this.stateTimer = 0;
					break;
				}
				case 1007:
				case 1008:
				case 1018:
				{
					this.state = 1002;
					// Leaving a paged text screen resets the page so it opens at page 0 next time.
					TextPager.currentPage = 0;
					break;
				}
				case 1012:
				{
					// Clearing gameOverPhase lets the next game-over screen play its tune again.
					this.gameOverPhase = 0;
					this.state = 1013;
					this.midlet.gameCanvas.unloadRoomImages();
					break;
				}
				case 1013:
				{
					if (this.gameOverImage != null)
					{
						this.gameOverImage = null;
					}
					// The table is updated only when the score beats at least one entry, and only
					// then is the save store written.
					if (this.midlet.saveStore.topScores[0] < this.midlet.gameCanvas.score || this.midlet.saveStore.topScores[1] < this.midlet.gameCanvas.score
							|| this.midlet.saveStore.topScores[2] < this.midlet.gameCanvas.score
							|| this.midlet.saveStore.topScores[3] < this.midlet.gameCanvas.score
							|| this.midlet.saveStore.topScores[4] < this.midlet.gameCanvas.score)
					{
						SaveStore saveStore = this.midlet.saveStore;
						for (int i = 0; i < saveStore.topScores.length; ++i)
						{
							// Entries greater than or equal to the score are skipped, so an equal
							// score is placed below the entries it ties with.
							if (saveStore.topScores[i] >= saveStore.midlet.gameCanvas.score)
								continue;
							// Moves the entries from i down one place. Each pass swaps topScores[i]
							// with topScores[j + 1], so the old topScores[i] ends at j + 1 and the held
							// value moves to i. With topScores {9,7,5,3,1} and score 6, i is 2
							// and the table becomes {9,7,6,5,3}, so the last entry drops out.
							for (int j = i; j < saveStore.topScores.length - 1; ++j)
							{
								int temp = saveStore.topScores[j + 1];
								saveStore.topScores[j + 1] = saveStore.topScores[i];
								saveStore.topScores[i] = temp;
							}
							saveStore.topScores[i] = saveStore.midlet.gameCanvas.score;
							break;
						}
						this.midlet.saveStore.save();
					}
					this.state = 1019;
					try
					{
						if (this.winPlayer != null)
						{
							// The win player is closed and dropped after stopping. The game-over
							// state recreates it when needed.
							this.winPlayer.stop();
							this.winPlayer.close();
							this.winPlayer = null;
						}
					} catch (Exception exception)
					{
					}
					// The fall tune, which loops until stopped, keeps playing through the
					// game-over and score screens and stops here.
					this.stopFallSound();
					break;
				}
				case 1019:
				{
					this.state = 1002;
					// Background music restarts on returning to the main menu, subject to
					// soundOff.
					this.startBgMusic(this.midlet.saveStore.soundOff);
					TextPager.currentPage = 0;
					break;
				}
			}
			// Any handled press of button 2 resets stateTimer, so the next screen's animation or
			// prompts start from tick 0.
			this.stateTimer = 0;
			return;
		}
		// A touch outside buttons 4, 5, 1, 2 and 0 does nothing, and pressed stays false.
		if (!hitTest(x, y, this.buttonX[0], this.buttonY[0], 90, 70)) return;
		{
			this.pressedIndex = 0;
			this.pressed = true;
			switch (this.state)
			{
				case 1011:
				case 1005:
				case 10040:
				case 10041:
				case 10042:
				{
					// On the story, demo and map screens, button 0 acts only in subMode 1,
					// matching the menu hint those screens draw only then.
					if (this.subMode != 0)
					{
						this.subMode = 0;
						this.state = 1002;
						TextPager.currentPage = 0;
					}
					break;
				}
				case 1019:
				{
					// A new form is made on each submit press and given the current score before
					// it is shown.
					GMIDlet.scoreSubmitForm = new ScoreSubmitForm();
					GMIDlet.scoreSubmitForm.Score = this.midlet.gameCanvas.score;
					GMIDlet.instance.display.setCurrent(GMIDlet.scoreSubmitForm);
					break;
				}
				case 1018:
				{
					// The left answer on the notice screen hands the display to highScoreCanvas
					// with requestState 1 and switches the tick task to mode 2.
					GMIDlet.highScoreCanvas.requestState = 1;
					GMIDlet.instance.tickTask.mode = 2;
					this.midlet.display.setCurrent(GMIDlet.highScoreCanvas);
					System.out.println("00000000000000");
					break;
				}
			}
			this.stateTimer = 0;
		}
	}

	public final void pointerReleased(int x, int y)
	{
		// Releasing the pointer anywhere clears the pressed look; pressedIndex keeps its last
		// value but is read only while pressed is true.
		this.pressed = false;
	}

	protected final void showNotify()
	{
		// If showNotify is re-entered while running, the second call returns without touching the
		// players.
		if (this.inNotify)
			return;
		this.inNotify = true;
		try
		{
			// A player that is closed, or prefetched but never started, is rebuilt here. Each
			// rebuild first closes the player that it replaces.
			if (this.bgMusicPlayer == null || this.bgMusicPlayer.getState() == Player.CLOSED || this.bgMusicPlayer.getState() == Player.PREFETCHED)
			{
				if (this.bgMusicPlayer != null) this.bgMusicPlayer.close();
				// Rebuilt players are prefetched and set to loop but not started, so the music
				// stays silent until a startBgMusic or state handler starts it.
				this.bgMusicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
				this.bgMusicPlayer.prefetch();
				this.bgMusicPlayer.setLoopCount(-1);
			}
		} catch (Exception exception)
		{
		}
		try
		{
			if (this.winPlayer == null || this.winPlayer.getState() == Player.CLOSED || this.winPlayer.getState() == Player.PREFETCHED)
			{
				if (this.winPlayer != null) this.winPlayer.close();
				this.winPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
				this.winPlayer.prefetch();
				this.winPlayer.setLoopCount(-1);
			}
		} catch (Exception exception)
		{
		}
		try
		{
			if (this.fallPlayer == null || this.fallPlayer.getState() == Player.CLOSED || this.fallPlayer.getState() == Player.PREFETCHED)
			{
				if (this.fallPlayer != null) this.fallPlayer.close();
				this.fallPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
				this.fallPlayer.prefetch();
				this.fallPlayer.setLoopCount(-1);
			}
		} catch (Exception exception)
		{
		}
		// The flag is cleared only after all three players have been handled, each in its own try
		// so one failure does not stop the others.
		this.inNotify = false;
	}

	protected final void hideNotify()
	{
		// Hiding the canvas stops and releases all three players, so the next showNotify finds
		// them null and builds new ones.
		this.stopAllSounds();
	}

	public final synchronized void stopAllSounds()
	{
		// Stop, deallocate and close each have their own try, so a failure in one step still lets
		// the later steps run and the reference is always dropped.
		if (this.bgMusicPlayer != null)
		{
			try
			{
				this.bgMusicPlayer.stop();
			} catch (Exception exception)
			{
			}
			try
			{
				this.bgMusicPlayer.deallocate();
			} catch (Exception exception)
			{
			}
			try
			{
				this.bgMusicPlayer.close();
			} catch (Exception exception)
			{
			}
			this.bgMusicPlayer = null;
		}
		if (this.winPlayer != null)
		{
			try
			{
				this.winPlayer.stop();
			} catch (Exception exception)
			{
			}
			try
			{
				this.winPlayer.deallocate();
			} catch (Exception exception)
			{
			}
			try
			{
				this.winPlayer.close();
			} catch (Exception exception)
			{
			}
			this.winPlayer = null;
		}
		if (this.fallPlayer != null)
		{
			try
			{
				this.fallPlayer.stop();
			} catch (Exception exception)
			{
			}
			try
			{
				this.fallPlayer.deallocate();
			} catch (Exception exception)
			{
			}
			try
			{
				this.fallPlayer.close();
			} catch (Exception exception)
			{
			}
			this.fallPlayer = null;
		}
	}

	private void startBgMusic(int soundOff)
	{
		try
		{
			// The player is created even when sound is off, so it exists for a later start;
			// soundOff 1 then returns before starting it.
			if (this.bgMusicPlayer == null)
			{
				this.bgMusicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
				this.bgMusicPlayer.prefetch();
				this.bgMusicPlayer.realize();
				this.bgMusicPlayer.setLoopCount(-1);
			}
			if (soundOff != 0)
				return;
			this.bgMusicPlayer.start();
		} catch (Exception exception)
		{
		}
	}

	/**
	 * The player is stopped and closed, and the reference is dropped.
	 */
	private void stopBgMusic()
	{
		try
		{
			if (this.bgMusicPlayer == null)
			{
				return;
			}
			// If stop throws, close and the reset to null are skipped and the old player stays in
			// the field.
			this.bgMusicPlayer.stop();
			this.bgMusicPlayer.close();
			this.bgMusicPlayer = null;
		} catch (Exception exception)
		{
		}
	}

	public final void playFallSound(int soundOff)
	{
		try
		{
			// The fall player is created on demand because stopFallSound and stopAllSounds leave
			// it null.
			if (this.fallPlayer == null)
			{
				this.fallPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
				this.fallPlayer.prefetch();
				this.fallPlayer.realize();
				this.fallPlayer.setLoopCount(-1);
			}
			// With soundOff 1 the player is prepared but stays silent, and gameOverPhase is still
			// set so the tune is not retried later on the same screen.
			if (soundOff != 0)
				return;
			this.fallPlayer.start();
		} catch (Exception exception)
		{
		}
	}

	/**
	 * The player is closed and nulled after stopping, so the next play creates a fresh one.
	 */
	public final void stopFallSound()
	{
		try
		{
			if (this.fallPlayer == null)
			{
				return;
			}
			// stop is called before close, so a failure in stop leaves the player open and still
			// referenced.
			this.fallPlayer.stop();
			this.fallPlayer.close();
			this.fallPlayer = null;
		} catch (Exception exception)
		{
		}
	}
}
