/*
 * Runs one play screen of a room-based side-scroller on an MIDP Canvas. It loads room and sprite
 * images, resets the level state, and paints the current room. Painting covers the background,
 * furniture, elevator shafts and cars, NPCs and their shots, the player and a thrown baton, the
 * key, the energy bar, the clock and timed messages. It also turns touches on the shared on-screen
 * keypad into pose changes, throws, elevator rides, pause, map and exit. Painting also advances
 * animation counters (baton frames, elevator lights, message time), so each repaint is one frame.
 * Both load methods must run before a room is painted, and resetLevel sets the starting state.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose keypad images, button positions and pressed state live on the menu
 * canvas reached through GMIDlet.instance, so the menu and the game share one keypad layout and
 * highlight state.
 */
public final class GameCanvas  extends Canvas {
    /**
     * Added to every map cell's x, so the marker for room 0 lands at 16 + 60 = 76.
     */
    private int mapX = 60;// x offset of the map screen
    /**
     * Also shifts the bottom panel, health bar and clock: the bar's top is 299 + 20 + 9 = 328.
     * drawRoomTop blacks out the 20-pixel band this leaves at the top of the screen.
     */
    private int addY = 20;// y offset added to everything drawn in the room
    public int scrollMinX = 160;
    public int scrollMaxX = 500;
    public int scrollX = scrollMinX;
    public int scrollTargetX = scrollMaxX;
    /**
     * resetLevel copies this into energy. The bar is clipped to energy * 4 pixels, so 50 gives a
     * 200-pixel bar.
     */
    public int maxEnergy = 50;// Health the player starts a level with
    /**
     * Sets how many 240-pixel background and ceiling tiles are drawn: 700 / 240 + 1 = 3 tiles,
     * covering 720 pixels.
     */
    public int width = 700;// Width of a room
    /**
     * Floor tiles are placed so their bottom edge sits here: top = 290 - tile height + addY.
     */
    private int groundY = 290;// Bottom line of the floor tiles
    /**
     * Captured in screen terms (playerX + cameraX) when the throw button is pressed. The baton
     * drawings add no cameraX, so the flight stays fixed on screen even if the room scrolls.
     */
    private int throwStartX;// Where the baton throw started
    private int throwStartY;
    /**
     * Set by drawCharacter on right-throw frame 5 and cleared by drawBatonThrow after its eighth
     * frame.
     */
    public boolean batonThrowing;// Baton thrown to the right is flying
    public boolean leftBatonThrowing;// Baton thrown to the left is flying
    /**
     * Runs 0 to 7 while a right-hand baton flies. While it is nonzero, the button that switches to
     * pose 6 is refused.
     */
    public int batonFrame;
    /**
     * Runs 0 to 7 while a left-hand baton flies. While it is nonzero, the button that switches to
     * pose 1 is refused.
     */
    public int leftBatonFrame;
    /**
     * Chooses the left-facing throw sprite in drawCharacter: below 2 the first image, 2–3 the
     * second, 4–5 the third (the baton launches at 5), 6 and up the fourth. drawLeftBatonThrow
     * resets it to 0.
     */
    public int leftThrowFrame;
    /**
     * Same frame-to-image rule as leftThrowFrame, for the right-facing throw. drawBatonThrow
     * resets it to 0.
     */
    public int rightThrowFrame;
    public int clockTicks;
    boolean exitRequested;
    boolean pause;
    boolean frozen;// Play stops after a fall or when time runs out; hides the NPC shots
    boolean gameWon;
    boolean sceneHidden;// Blacks out the screen while set
    boolean mapOpen;// Shows the map while set
    /**
     * Zeroed by resetLevel and written to the save store with the minutes and seconds on exit.
     */
    int subSecondsLeft;
    /**
     * drawMessage raises it once per paint. At 70 the message ends and the count returns to 0.
     */
    int messageTime;// Frames the current message has been shown
    /**
     * resetLevel sets 0, so each level opens with message 0. Ids without a case in drawMessage,
     * such as 100, draw nothing and leave messageTime alone.
     */
    int messageId;// Message to show, 100 for none
    int thirdThrowFrame;
    int hintTimer;
    /**
     * resetLevel picks one of three room triples for A, B and C. While a value is nonzero, the map
     * greys the cells it guards and the room with that id shows the key.
     */
    int lockRoomA;// Room holding a key, 0 once taken
    int lockRoomB;
    int lockRoomC;
    /**
     * Zeroed by resetLevel and saved with the rest of the state when the exit button is pressed.
     */
    int restartPoint;
    /**
     * Shared by every elevator drawing. It counts up once per drawn elevator and wraps after
     * reaching 8, and the light image switches at 4, so lights blink with an eight-frame period.
     */
    private int elevatorAnimationCount;
    int score;
    int secondThrowFrame;
    /**
     * Nonzero while a player throw is underway. The throw button sets it to 1, and either baton's
     * last frame clears it. While set, a second throw cannot start.
     */
    int attackActive;
    /**
     * drawCharacter writes 0 during right-facing player throw frames 1–4 and 1 during left-facing
     * ones.
     */
    int hitSide;
    /**
     * Drives the player's shot timing in drawCharacter. The throw button sets it to 1. The baton
     * is drawn only once it exceeds 2, and it is reset to 0 when the baton finishes.
     */
    int attackFrame;
    /**
     * Room coordinate; the player is drawn at playerX + cameraX. resetLevel derives currentCell as
     * playerX / 35.
     */
    int playerX;
    /**
     * 205 on the floor. The elevator car is drawn at playerY - 21 + addY - 22 (12 higher in
     * three-floor shafts), and the cable length comes from playerY, so both move with the player.
     */
    int playerY;
    /**
     * Poses 0–4 face right; 5–9 are the same poses mirrored, five apart (stand 0/5, walk 1/6,
     * crouch 2/7, hit 3/8, knocked down 4/9).
     */
    int status;// Player pose, see drawCharacter
    /**
     * Added to every room x before drawing, so a room point at 400 appears at 400 + cameraX. The
     * exit button saves it negated as cameraOffset.
     */
    int cameraX;// Scroll offset of the room
    /**
     * Walk frame counter passed to drawCharacter as step. For the player, each of the five walk
     * images covers two values, 0 through 9.
     */
    int animationStep;
    /**
     * Encodes the map position: hundreds give the row and the remainder the column. The map marker
     * sits at x = 16 + 19 * column and y = 66 + 19 * row, so room 305 lands at 111, 123 (plus the
     * offsets).
     */
    int roomId;
    /**
     * Cell type under the player, from levelData.findCell. Values 3–7 decide which elevator ride
     * the buttons at slots 4 and 5 start.
     */
    int currentCell;
    /**
     * pointerPressed sets 1–4 according to the cell and button. While the value is nonzero, all
     * presses are ignored, and the elevator lights in some rooms follow it.
     */
    int actionStatus;// Elevator ride in progress, 0 for none
    int freezeTimer;
    int thirdThrowX;
    int secondThrowX;
    int firstThrowX;
    private int throwY;
    /**
     * Starts at maxEnergy. At 0 or below, pointerPressed and pointerReleased ignore every touch
     * except clearing the pressed highlight.
     */
    int energy;
    int sceneHiddenTimer;
    int minutesLeft;// Minutes shown on the clock
    int secondsLeft;// Seconds shown on the clock
    int fallTimer;
    /**
     * Read from room data slot 21 by updateNpcStates. Values 51, 52 and 53 choose what paint draws
     * in the room; any other value draws no NPC.
     */
    int scene;// What lives in the current room
    GMIDlet midlet;
    private Image[] imageWalkA;
    private Image[] imageWalk;
    private Image imageBendA;
    private Image imageBend;
    private Image imageFall1A;
    private Image imageFall1;
    private Image imageFall2A;
    private Image imageFall2;
    private Image[] imageThrowA;
    private Image[] imageThrow;
    private Image[] imageBatonA;
    private Image[] imageBaton;
    private Image[] imageBoss;
    private Image imagePwk;
    private Image[] imageNpc1;
    private Image[] imageNpc2;
    private Image imageBar;
    private Image imagePanel;
    private Image imageBossAvatar;
    private Image imagePlayerAvatar;
    private Image imageLock;
    private Image imageKey;
    private Image imageELight1;
    private Image imageELight2;
    private Image imageELight3;
    private Image imageELight4;
    private Image imageLightBox;
    private Image imageShadow;
    private Image imageConduit;
    private Image imageElevator3;
    private Image imageElevator4;
    private Image imageBlood1;
    private Image imageBlood2;
    private Image imageFire;
    private Image imageFire1;
    private Image imageFire2;
    private Image imageMap;
    private Image imageDoor1;
    private Image imageDoor2;
    private Image imageElevator1;
    private Image imageElevator2;
    private Image imageHose;
    private Image imagePartition1;
    private Image imagePartition2;
    /**
     * Replaced by a fresh LevelData on every resetLevel, so room data read afterwards comes from
     * the new instance.
     */
    LevelData levelData;
    /**
     * First NPC's record. Drawing with flag 1 or flag 3 writes its shot start and facing here.
     */
    PlayerSprite npc1Info;
    /**
     * Second NPC's record, written by drawCharacter only for flag 2.
     */
    PlayerSprite npc2Info;
    /**
     * Used only by resetLevel to pick one of the three key layouts.
     */
    Random random;
    private Image imageRoomBg;
    private Image imageTop;
    private Image imageGround;
    private Image imageColumn;
    private Image imageVent2;
    private Image imageVent;
    private Image imageBgWall;
    private Image imageDoor;
    /**
     * Set to 0 or 1 by the resetLevel layout switch.
     */
    int keyLayout;
    private Image imageHint;

    /**
     * Enables full-screen mode and creates the level data and both NPC records. No images load
     * here, so loadRoomImages and loadCharacterImages must run before the first room is painted.
     */
    public GameCanvas(GMIDlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        levelData = new LevelData();
        npc1Info = new PlayerSprite(midlet);
        npc2Info = new PlayerSprite(midlet);
        random = new Random();
    }

    /**
     * Called by the platform when the canvas leaves the screen. Setting pause makes paint draw the
     * pause bar instead of the room until the pause button toggles it off.
     */
    protected final void hideNotify() {
        pause = true;
    }

    /**
     * Loads all fifteen room images in one try block. If one fails, the rest are skipped: that
     * image and the ones after it keep whatever they held before, and only a console line reports
     * it.
     */
    public final void loadRoomImages() {
        try {
            imageBgWall = Image.createImage("/room/bgwall.png");
            imageLightBox = Image.createImage("/room/lightBox.png");
            imageConduit = Image.createImage("/room/conduit.png");
            imagePartition1 = Image.createImage("/room/partition1.png");
            imagePartition2 = Image.createImage("/room/partition2.png");
            imageHose = Image.createImage("/room/hose.png");
            imageDoor1 = Image.createImage("/room/door1.png");
            imageDoor2 = Image.createImage("/room/door2.png");
            imageColumn = Image.createImage("/room/3column.png");
            imageVent2 = Image.createImage("/room/3vent2.png");
            imageVent = Image.createImage("/room/3vent.png");
            imageDoor = Image.createImage("/room/door.png");
            imageRoomBg = Image.createImage("/room/roombg.png");
            imageTop = Image.createImage("/room/top2.png");
            imageGround = Image.createImage("/room/ground1.png");
        } catch (Exception e) {
            System.out.println("loadingLevelImage is error...");
        }
    }

    /**
     * Drops every room image reference so the memory can be reclaimed. paint must not draw a room
     * again until loadRoomImages runs, since the floor loop reads imageGround's width and height.
     */
    public final void unloadRoomImages() {
        try {

            imageBgWall = null;
            imageLightBox = null;
            imageConduit = null;
            imagePartition1 = null;
            imagePartition2 = null;
            imageHose = null;
            imageDoor1 = null;
            imageDoor2 = null;
            imageColumn = null;
            imageVent2 = null;
            imageVent = null;
            imageDoor = null;
            imageRoomBg = null;
            imageTop = null;
            imageGround = null;

        } catch (Exception e) {
            System.out.println("loadingLevelImage is error...");
        }
        // Asks for a collection right after the references are cleared, so the released images can
        // be freed.
        System.gc();
    }


    /**
     * The arrays are allocated before the try block. If a load fails partway, they exist with null
     * slots and the later single images stay unset. The A-prefixed sets are the ones drawn for the
     * mirrored poses 5–9.
     */
    final void loadCharacterImages() {
        int i;
        imageWalkA = new Image[5];
        imageWalk = new Image[5];
        imageThrowA = new Image[4];
        imageThrow = new Image[4];
        imageBatonA = new Image[8];
        imageBaton = new Image[8];
        imageBoss = new Image[12];
        imageNpc1 = new Image[12];
        imageNpc2 = new Image[12];
        try {
            imageBendA = Image.createImage("/man/player/abend.png");
            imageBend = Image.createImage("/man/player/bend.png");
            imageFall1A = Image.createImage("/man/player/afall1.png");
            imageFall1 = Image.createImage("/man/player/fall1.png");
            imageFall2A = Image.createImage("/man/player/afall2.png");
            imageFall2 = Image.createImage("/man/player/fall2.png");
            // File names are numbered from 1, so slot i holds the image ending in i + 1, e.g. slot
            // 0 loads baton1.png.
            for (i = 0; i < 8; i++) {
                imageBatonA[i] = Image.createImage("/man/player/abaton" + (i + 1) + ".png");
                imageBaton[i] = Image.createImage("/man/player/baton" + (i + 1) + ".png");
            }
            for (i = 0; i < 4; i++) {
                imageThrowA[i] = Image.createImage("/man/player/aplayerthrow" + (i + 1) + ".png");
                imageThrow[i] = Image.createImage("/man/player/playerthrow" + (i + 1) + ".png");
            }
            imageHint = Image.createImage("/hint.png");
            imagePwk = Image.createImage("/man/pwk1.png");
            // These three sets are numbered from 0 with twelve frames each, matching the slots
            // 0–11 that drawCharacter indexes for NPCs and the boss.
            for (i = 0; i < 12; i++) {
                imageBoss[i] = Image.createImage("/man/boss" + i + ".png");
                imageNpc1[i] = Image.createImage("/man/npc1_" + i + ".png");
                imageNpc2[i] = Image.createImage("/man/npc2_" + i + ".png");
            }
            for (i = 0; i < 5; i++) {
                imageWalkA[i] = Image.createImage("/man/player/aplayerwalk" + (i + 1) + ".png");
                imageWalk[i] = Image.createImage("/man/player/playerwalk" + (i + 1) + ".png");
            }
            imageKey = Image.createImage("/key.png");
            imageLock = Image.createImage("/lock.png");
            imageMap = Image.createImage("/map.png");
            imageShadow = Image.createImage("/man/shadow.png");
            imageFire = Image.createImage("/fire.png");
            imageFire1 = Image.createImage("/fire1.png");
            imageFire2 = Image.createImage("/fire2.png");
            imageElevator1 = Image.createImage("/room/elevator1.png");
            imageElevator2 = Image.createImage("/room/elevator2.png");
            imageBlood1 = Image.createImage("/blood1.png");
            imageBlood2 = Image.createImage("/blood2.png");
            imageElevator3 = Image.createImage("/room/elevator3.png");
            imageElevator4 = Image.createImage("/room/elevator4.png");
            imageELight1 = Image.createImage("/room/eLight1.png");
            imageELight2 = Image.createImage("/room/eLight2.png");
            imageELight3 = Image.createImage("/room/eLight3.png");
            imageELight4 = Image.createImage("/room/eLight4.png");
            imageBossAvatar = Image.createImage("/boss.png");
            imagePlayerAvatar = Image.createImage("/player.png");
            imagePanel = Image.createImage("/panel.png");
            imageBar = Image.createImage("/bar1.png");
        } catch (Exception e) {
            System.out.println("ImageInstallForGameCanvas  is error...");
        }
    }

    /**
     * Besides the character sprites, this drops the map, key, fire, elevator, panel and avatar
     * images that paint also uses, so loadCharacterImages must run again before the next level is
     * painted.
     */
    public final void unloadCharacterImages() {
        imageWalkA = null;
        imageWalk = null;
        imageThrowA = null;
        imageThrow = null;
        imageBatonA = null;
        imageBaton = null;
        imagePwk = null;
        imageBoss = null;
        imageNpc1 = null;
        imageNpc2 = null;
        imageBendA = null;
        imageBend = null;
        imageFall1A = null;
        imageFall1 = null;
        imageFall2A = null;
        imageFall2 = null;
        imageHint = null;
        imageKey = null;
        imageLock = null;
        imageMap = null;
        imageShadow = null;
        imageFire = null;
        imageFire1 = null;
        imageFire2 = null;
        imageElevator1 = null;
        imageElevator2 = null;
        imageBlood1 = null;
        imageBlood2 = null;
        imageElevator3 = null;
        imageElevator4 = null;
        imageELight1 = null;
        imageELight2 = null;
        imageELight3 = null;
        imageELight4 = null;
        imageBossAvatar = null;
        imagePlayerAvatar = null;
        imagePanel = null;
        imageBar = null;
        System.gc();
    }

    public final void resetLevel() {
        playerX = 20;
        subSecondsLeft = 0;
        playerY = 205;
        status = 0;
        cameraX = 0;
        hintTimer = 0;
        roomId = 0;
        restartPoint = 0;
        actionStatus = 0;
        sceneHidden = false;
        gameWon = false;
        score = 0;
        frozen = false;
        freezeTimer = 0;
        sceneHiddenTimer = 0;
        messageId = 0;
        minutesLeft = 2;
        secondsLeft = 0;
        fallTimer = 0;
        energy = maxEnergy;
        messageTime = 0;
        attackFrame = 0;
        attackActive = 0;
        levelData = new LevelData();
        // playerX / 35 turns the x position into a cell index: 20 / 35 = 0.
        currentCell = levelData.findCell(roomId, playerX / 35);
        // Must come after the new LevelData and the reset of roomId, because it reads room 0's
        // scene and NPC positions from that data.
        updateNpcStates();
        // One of three layouts for the key rooms
        switch (Math.abs(random.nextInt() % 3)) {
            // nextInt() % 3 lies in -2..2, so Math.abs gives 0, 1 or 2. For example, -7 % 3 = -1,
            // whose absolute value 1 picks the second layout.
            case 0:
                lockRoomA = 401;
                lockRoomB = 308;
                lockRoomC = 605;
                keyLayout = 0;
                break;
            case 1:
                lockRoomA = 302;
                lockRoomB = 309;
                lockRoomC = 705;
                keyLayout = 1;
                break;
            case 2:
                lockRoomA = 402;
                lockRoomB = 409;
                lockRoomC = 706;
                keyLayout = 0;
                break;
        }
        return;
    }

    /**
     * x and y are the screen point saved when the throw began, so no cameraX is added. Each call
     * draws one of eight frames moving right, from x + 60 to x + 120, and down from y + addY - 1
     * to y + addY + 19. It does nothing until drawCharacter sets batonThrowing on throw frame 5.
     */
    private void drawBatonThrow(Graphics g, int x, int y) {
        if (batonThrowing) {
            // Each range test here matches exactly one integer, so batonFrame n draws
            // imageBaton[n].
            if (batonFrame < 1) {
                g.drawImage(imageBaton[0], x + 10 + 50, y - 22 + addY + 1 + 20, GameStrings.anchor);
            } else if (batonFrame >= 1 && batonFrame < 2) {
                g.drawImage(imageBaton[1], x + 15 + 50, y - 22 + addY + 1 + 30, GameStrings.anchor);
            } else if (batonFrame >= 2 && batonFrame < 3) {
                g.drawImage(imageBaton[2], x + 20 + 50, y - 22 + addY + 1 + 30, GameStrings.anchor);
            } else if (batonFrame >= 3 && batonFrame < 4) {
                g.drawImage(imageBaton[3], x + 25 + 50, y - 22 + addY + 1 + 30, GameStrings.anchor);
            } else if (batonFrame >= 4 && batonFrame < 5) {
                g.drawImage(imageBaton[4], x + 30 + 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            } else if (batonFrame >= 5 && batonFrame < 6) {
                g.drawImage(imageBaton[5], x + 45 + 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            } else if (batonFrame >= 6 && batonFrame < 7) {
                g.drawImage(imageBaton[6], x + 50 + 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            } else if (batonFrame >= 7 && batonFrame < 8) {
                g.drawImage(imageBaton[7], x + 70 + 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            }
            // Incremented after drawing, so frame 0 shows on the first call. Reaching 8 takes
            // eight paints.
            batonFrame++;
            if (batonFrame == 8) {
                batonFrame = 0;
                // Clearing attackActive and attackFrame lets the throw button start a new throw.
                // rightThrowFrame and animationStep restart the player's sprite sequences.
                attackActive = 0;
                rightThrowFrame = 0;
                animationStep = 0;
                attackFrame = 0;
                batonThrowing = false;
            }
        }
    }

    /**
     * Mirror of drawBatonThrow for left throws, using the A images. x moves from x - 55 to x - 105
     * over eight frames with the same vertical steps.
     */
    private void drawLeftBatonThrow(Graphics g, int x, int y) {
        if (leftBatonThrowing) {
            if (leftBatonFrame < 1) {
                g.drawImage(imageBatonA[0], x - 5 - 50, y - 22 + addY + 1 + 20, GameStrings.anchor);
            } else if (leftBatonFrame >= 1 && leftBatonFrame < 2) {
                g.drawImage(imageBatonA[1], x - 10 - 50, y - 22 + addY + 1 + 30, GameStrings.anchor);
            } else if (leftBatonFrame >= 2 && leftBatonFrame < 3) {
                g.drawImage(imageBatonA[2], x - 15 - 50, y - 22 + addY + 1 + 30, GameStrings.anchor);
            } else if (leftBatonFrame >= 3 && leftBatonFrame < 4) {
                g.drawImage(imageBatonA[3], x - 20 - 50, y - 22 + addY + 1 + 30, GameStrings.anchor);
            } else if (leftBatonFrame >= 4 && leftBatonFrame < 5) {
                g.drawImage(imageBatonA[4], x - 25 - 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            } else if (leftBatonFrame >= 5 && leftBatonFrame < 6) {
                g.drawImage(imageBatonA[5], x - 40 - 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            } else if (leftBatonFrame >= 6 && leftBatonFrame < 7) {
                g.drawImage(imageBatonA[6], x - 45 - 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            } else if (leftBatonFrame >= 7 && leftBatonFrame < 8) {
                g.drawImage(imageBatonA[7], x - 55 - 50, y - 22 + addY + 1 + 40, GameStrings.anchor);
            }
            // Eight paints later the left throw ends, clearing the same attack fields plus
            // leftThrowFrame.
            leftBatonFrame++;
            if (leftBatonFrame == 8) {
                leftBatonFrame = 0;
                leftThrowFrame = 0;
                animationStep = 0;
                attackActive = 0;
                attackFrame = 0;
                leftBatonThrowing = false;
            }
        }
    }

    // flag 0 is the player, 1 and 2 are the NPCs, 3 is the boss
    private void drawCharacter(Graphics g, int pose, int x, int y, Image[] image, int step, int attacking, int shotFrame,
                               int flag) {
        // pose selects the image group. flag 0 draws the player from this class's own images and
        // ignores image; flags 1–3 take frames from image. The method also has side effects:
        // during attacks it launches the baton, records hitSide, and on shotFrame 2 stores shot
        // start points and facing.
        switch (pose) {
            case 0: // Standing
                // The player's shadow uses a fixed floor y of 274 + addY whatever y is, so it
                // stays on the floor while the sprite moves.
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX - 6, 274 + addY, GameStrings.anchor);
                    if (attacking == 0) {
                        g.drawImage(imageWalk[0], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (rightThrowFrame < 2) {
                        g.drawImage(imageThrow[0], x + cameraX, y - 7 - 15 + addY + 1, GameStrings.anchor);
                    } else if (rightThrowFrame >= 2 && rightThrowFrame < 4) {
                        g.drawImage(imageThrow[1], x + cameraX, y - 7 - 15 + addY + 1, GameStrings.anchor);
                    } else if (rightThrowFrame >= 4 && rightThrowFrame < 6) {
                        g.drawImage(imageThrow[2], x + cameraX - 35, y - 7 - 15 + addY - 15, GameStrings.anchor);
                        // This is where the baton flight starts. Once set, paint calls
                        // drawBatonThrow each frame until its eighth frame clears it.
                        if (rightThrowFrame == 5) {
                            batonThrowing = true;
                        }
                    } else {
                        g.drawImage(imageThrow[3], x + cameraX, y - 7 - 15 + addY + 1, GameStrings.anchor);
                    }
                } else {
                    // Standing NPCs use sprite slot 1 with their shadow at 274 + addY.
                    g.drawImage(imageShadow, x + cameraX, 277 + addY - 3, GameStrings.anchor);
                    g.drawImage(image[1], x + cameraX, y + addY - 10, GameStrings.anchor);
                }
                // On shotFrame 1–4 NPCs show a muzzle flash 35 right of x. For the player it only
                // records hitSide = 0.
                if (attacking != 0) {
                    if (shotFrame > 0 && shotFrame < 5) {
                        if (flag == 0) {
                            hitSide = 0;
                        } else if (flag == 1) {
                            g.drawImage(imageFire2, x + 35 + cameraX, y + 17 + addY - 10, GameStrings.anchor);
                        } else if (flag == 2) {
                            g.drawImage(imageFire2, x + 35 + cameraX, y + 17 + addY - 10, GameStrings.anchor);
                        } else {
                            g.drawImage(imageFire2, x + 35 + cameraX, y + 20 + addY - 10, GameStrings.anchor);
                        }
                    }
                    // On shotFrame 2, all three shot x positions start at the same point, 35 right
                    // of x. For an NPC at 400 with y 205, shots start at 435 with shotY 215. flag
                    // 3 writes into npc1Info, sharing the first NPC's shot slots.
                    switch (shotFrame) {
                        case 2:
                            if (flag == 0) {
                                thirdThrowX = x + 35;
                                secondThrowX = x + 35;
                                firstThrowX = x + 35;
                                throwY = y + 25 - 10 - 13;
                            } else if (flag == 1) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x + 35;
                                npc1Info.shotY = y + 20 - 10;
                                npc1Info.facing = 0;
                            } else if (flag == 2) {
                                npc2Info.firstShotX = npc2Info.thirdShotX = npc2Info.secondShotX = x + 35;
                                npc2Info.shotY = y + 20 - 10;
                                npc2Info.facing = 0;
                            } else if (flag == 3) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x + 35;
                                npc1Info.shotY = y + 22 - 10;
                                npc1Info.facing = 0;
                            }
                            break;
                    }
                }
                break;
            // Player walk: five images, each held for two step values; step 10 or more draws only
            // the shadow. NPC walk: slots 0, 1, 2, 1, three steps each, over steps 0–11.
            case 1: // Walking
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX - 6, 274 + addY, GameStrings.anchor);
                    if (step < 2) {
                        g.drawImage(imageWalk[0], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 2 && step < 4) {
                        g.drawImage(imageWalk[1], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 4 && step < 6) {
                        g.drawImage(imageWalk[2], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 6 && step < 8) {
                        g.drawImage(imageWalk[3], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 8 && step < 10) {
                        g.drawImage(imageWalk[4], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    }
                } else {
                    g.drawImage(imageShadow, x + cameraX, 277 + addY - 3, GameStrings.anchor);
                    if (step < 3) {
                        g.drawImage(image[0], x + cameraX, y + addY - 10, GameStrings.anchor);
                    } else if (step >= 3 && step < 6) {
                        g.drawImage(image[1], x + cameraX, y + addY - 10, GameStrings.anchor);
                    } else if (step >= 6 && step < 9) {
                        g.drawImage(image[2], x + cameraX, y + addY - 10, GameStrings.anchor);
                    } else if (step >= 9 && step < 12) {
                        g.drawImage(image[1], x + cameraX, y + addY - 10, GameStrings.anchor);
                    }
                }
                break;
            // Crouching lowers both the sprite and the shot start. The player's throwY becomes y +
            // 21 instead of y + 2 when standing, and NPC shots start 10 further right.
            case 2: // Crouching
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX, 274 + addY, GameStrings.anchor);
                    g.drawImage(imageBend, x + cameraX, y + 30 - 10 - 13 + addY, GameStrings.anchor);
                } else {
                    g.drawImage(imageShadow, x + cameraX, 277 + addY - 3, GameStrings.anchor);
                    g.drawImage(image[3], x + cameraX, y + 28 + addY - 10, GameStrings.anchor);
                }
                if (attacking != 0) {
                    if (shotFrame > 0 && shotFrame < 5) {
                        switch (flag) {
                            case 0:
                                hitSide = 0;
                                break;
                            case 1:
                                g.drawImage(imageFire2, x + 35 + cameraX + 10, y + 47 + addY - 10, GameStrings.anchor);
                                break;
                            case 2:
                                g.drawImage(imageFire2, x + 32 + cameraX + 10, y + 47 + addY - 10, GameStrings.anchor);
                                break;
                            case 3:
                                g.drawImage(imageFire2, x + 35 + cameraX + 10, y + 50 + addY - 10, GameStrings.anchor);
                                break;
                        }
                    }
                    switch (shotFrame) {
                        case 2:
                            if (flag == 0) {
                                thirdThrowX = x + 33;
                                secondThrowX = x + 33;
                                firstThrowX = x + 33;
                                throwY = y + 60 - 11 - 15 - 13;
                            } else if (flag == 1) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x + 33 + 10;
                                npc1Info.shotY = y + 50 - 10;
                                npc1Info.facing = 0;
                            } else if (flag == 2) {
                                npc2Info.firstShotX = npc2Info.thirdShotX = npc2Info.secondShotX = x + 33 + 10;
                                npc2Info.shotY = y + 50 - 10;
                                npc2Info.facing = 0;
                            } else if (flag == 3) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x + 33 + 10;
                                npc1Info.shotY = y + 52 - 10;
                                npc1Info.facing = 0;
                            }
                            System.out.println(" npc1Info.fireY======you==" + npc1Info.shotY);
                            System.out.println(" npc2Info.fireY=========you=" + npc2Info.shotY);
                            System.out.println(" fireY==" + throwY);
                            break;
                    }
                }
                break;
            // The player's hit pose places its blood mark by NPC pose: higher when either NPC is
            // in pose 5, lower when in pose 7, and none otherwise.
            case 3: // Hit
                g.drawImage(imageShadow, x + cameraX, 274 + addY, GameStrings.anchor);
                if (flag == 0) {
                    g.drawImage(imageFall1, x + cameraX - 12 - 20, y + 10 - 7 - 7 + addY - 7, GameStrings.anchor);
                    if (npc1Info.state == 5 || npc2Info.state == 5) {
                        g.drawImage(imageBlood1, x + 8 + cameraX + 5 - 15, y + 22 + addY - 13, GameStrings.anchor);
                    } else if (npc1Info.state == 7 || npc2Info.state == 7) {
                        g.drawImage(imageBlood1, x + 15 + cameraX + 10 - 20, y + 38 + addY - 13, GameStrings.anchor);
                    }
                } else if (flag == 1) {
                    g.drawImage(image[4], x + cameraX, y + 10 + addY - 3, GameStrings.anchor);
                    g.drawImage(imageBlood1, x + 13 + cameraX, y + 32 + addY - 10, GameStrings.anchor);
                } else if (flag == 3) {
                    g.drawImage(image[4], x + cameraX, y + 10 + addY - 3, GameStrings.anchor);
                    g.drawImage(imageBlood1, x + 13 + cameraX, y + 29 + addY - 10, GameStrings.anchor);
                } else {
                    g.drawImage(image[4], x + cameraX, y + 10 + addY - 3, GameStrings.anchor);
                    g.drawImage(imageBlood1, x + 13 + cameraX, y + 32 + addY - 10, GameStrings.anchor);
                }
                break;
            // Knocked-down sprites are drawn well below y. The player's image is also shifted 40
            // left.
            case 4: // Knocked down
                if (flag == 0) {
                    g.drawImage(imageFall2, x + cameraX - 40, y + 41 + 10 + addY, GameStrings.anchor);
                } else {
                    g.drawImage(image[5], x + cameraX, y + 41 + 15 + addY - 10, GameStrings.anchor);
                }
                break;
            // Mirrored standing. The player uses the A images, and leftThrowFrame picks the throw
            // image with its own offsets. At leftThrowFrame 5 the left baton starts flying.
            case 5: // Standing, mirrored
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX + 4, 274 + addY, GameStrings.anchor);
                    if (attacking == 0) {
                        g.drawImage(imageWalkA[0], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (leftThrowFrame < 2) {
                        g.drawImage(imageThrowA[0], x + cameraX + 1, y - 7 - 15 + addY + 1, GameStrings.anchor);
                    } else if (leftThrowFrame >= 2 && leftThrowFrame < 4) {
                        g.drawImage(imageThrowA[1], x + cameraX - 30, y - 7 - 15 + addY, GameStrings.anchor);
                    } else if (leftThrowFrame >= 4 && leftThrowFrame < 6) {
                        g.drawImage(imageThrowA[2], x + cameraX + 4, y - 7 - 15 + addY - 16, GameStrings.anchor);
                        if (leftThrowFrame == 5) {
                            leftBatonThrowing = true;
                        }
                    } else {
                        g.drawImage(imageThrowA[3], x + cameraX - 14, y - 7 - 15 + addY + 1, GameStrings.anchor);
                    }
                } else if (flag == 3) {
                    g.drawImage(imageShadow, x + cameraX + 8, 274 + addY, GameStrings.anchor);
                    g.drawImage(image[7], x + cameraX, y - 3 - 15 + addY, GameStrings.anchor);
                } else {
                    g.drawImage(imageShadow, x + cameraX + 8, 274 + addY, GameStrings.anchor);
                    g.drawImage(image[7], x + cameraX, y + addY - 10, GameStrings.anchor);
                }

                // On shotFrame 1–4, NPC muzzle flashes appear 8 left of x. For the player only
                // hitSide = 1 is recorded.
                if (attacking != 0) {
                    if (shotFrame > 0 && shotFrame < 5) {
                        if (flag == 0) {
                            hitSide = 1;
                        } else if (flag == 2) {
                            g.drawImage(imageFire1, x - 8 + cameraX, y + 32 - 15 + addY - 10, GameStrings.anchor);
                        } else if (flag == 3) {
                            g.drawImage(imageFire1, x - 8 + cameraX, y + 32 - 14 + addY - 10, GameStrings.anchor);
                        } else {
                            g.drawImage(imageFire1, x - 8 + cameraX, y + 32 - 13 + addY - 10, GameStrings.anchor);
                        }
                    }
                    // Left-facing shots start 9 left of x and set facing to 1, so an NPC at 400
                    // fires from 391.
                    switch (shotFrame) {
                        case 2:
                            if (flag == 0) {
                                thirdThrowX = x - 9;
                                secondThrowX = x - 9;
                                firstThrowX = x - 9;
                                throwY = y + 24 - 10 - 13;
                            } else if (flag == 1) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x - 9;
                                npc1Info.shotY = y + 33 - 10 - 10;
                                npc1Info.facing = 1;
                            } else if (flag == 2) {
                                npc2Info.firstShotX = npc2Info.thirdShotX = npc2Info.secondShotX = x - 9;

                                npc2Info.shotY = y + 32 - 12 - 10;
                                npc2Info.facing = 1;
                            } else if (flag == 3) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x - 9;

                                npc1Info.shotY = y + 33 - 14 - 10;
                                npc1Info.facing = 1;
                            }
                            break;
                    }
                }
                break;
            // Mirrored walk: the same step ranges as pose 1, with NPC slots 6, 7, 8, 7.
            case 6: // Walking, mirrored
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX + 4, 274 + addY, GameStrings.anchor);
                    if (step < 2) {
                        g.drawImage(imageWalkA[0], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 2 && step < 4) {
                        g.drawImage(imageWalkA[1], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 4 && step < 6) {
                        g.drawImage(imageWalkA[2], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 6 && step < 8) {
                        g.drawImage(imageWalkA[3], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    } else if (step >= 8 && step < 10) {
                        g.drawImage(imageWalkA[4], x + cameraX, y - 7 - 13 + addY, GameStrings.anchor);
                    }
                } else {
                    g.drawImage(imageShadow, x + cameraX + 8, 274 + addY, GameStrings.anchor);
                    if (step < 3) {
                        g.drawImage(image[6], x + cameraX, y + addY - 10, GameStrings.anchor);
                    } else if (step >= 3 && step < 6) {
                        g.drawImage(image[7], x + cameraX, y + addY - 10, GameStrings.anchor);
                    } else if (step >= 6 && step < 9) {
                        g.drawImage(image[8], x + cameraX, y + addY - 10, GameStrings.anchor);
                    } else if (step >= 9 && step < 12) {
                        g.drawImage(image[7], x + cameraX, y + addY - 10, GameStrings.anchor);
                    }
                }
                break;
            // Mirrored crouch. The NPC sprite heights differ slightly per flag, and the player's
            // throwY becomes y + 49.
            case 7: // Crouching, mirrored
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX + 4, 274 + addY, GameStrings.anchor);
                    g.drawImage(imageBendA, x + cameraX - 20, y + 30 - 9 - 13 + addY, GameStrings.anchor);
                } else if (flag == 2) {
                    g.drawImage(imageShadow, x + cameraX + 8, 276 + addY - 3, GameStrings.anchor);
                    g.drawImage(image[9], x + cameraX, y + 27 + addY - 10, GameStrings.anchor);
                } else if (flag == 3) {
                    g.drawImage(imageShadow, x + cameraX + 8, 277 + addY - 3, GameStrings.anchor);
                    g.drawImage(image[9], x + cameraX, y + 26 + addY - 10, GameStrings.anchor);
                } else {
                    g.drawImage(imageShadow, x + cameraX + 8, 277 + addY - 3, GameStrings.anchor);
                    g.drawImage(image[9], x + cameraX, y + 28 + addY - 10, GameStrings.anchor);
                }
                if (attacking != 0) {
                    if (shotFrame > 0 && shotFrame < 5) {
                        if (flag == 0) {
                            hitSide = 1;
                        } else if (flag == 2) {
                            g.drawImage(imageFire1, x - 9 + cameraX, y + 45 + addY - 10, GameStrings.anchor);
                        } else {
                            g.drawImage(imageFire1, x - 9 + cameraX, y + 47 + addY - 10, GameStrings.anchor);
                        }
                    }
                    switch (shotFrame) {
                        case 2:
                            if (flag == 0) {
                                thirdThrowX = x - 9;
                                secondThrowX = x - 9;
                                firstThrowX = x - 9;
                                throwY = y + 62 - 13;
                            } else if (flag == 1) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x - 9;

                                npc1Info.shotY = y + 42 + 7 - 10;
                                npc1Info.facing = 1;
                            } else if (flag == 2) {
                                npc2Info.firstShotX = npc2Info.thirdShotX = npc2Info.secondShotX = x - 9;

                                npc2Info.shotY = y + 47 - 10;
                                npc2Info.facing = 1;
                            } else if (flag == 3) {
                                npc1Info.firstShotX = npc1Info.thirdShotX = npc1Info.secondShotX = x - 9;

                                npc1Info.shotY = y + 50 - 10;
                                npc1Info.facing = 1;
                            }
                            break;
                    }
                    System.out.println("npc2Info.fireY===" + npc2Info.shotY);
                    System.out.println("npc1Info.fireY===" + npc1Info.shotY);
                }
                break;
            // Mirrored hit. For the player, the blood mark is drawn at one spot if either NPC is
            // in pose 0. If both NPCs are in other poses, it is drawn lower and only when one of
            // them is in pose 2.
            case 8: // Hit, mirrored
                if (flag == 0) {
                    g.drawImage(imageShadow, x + cameraX, 274 + addY, GameStrings.anchor);
                    g.drawImage(imageFall1A, x + cameraX, y + 10 - 14 + addY - 7, GameStrings.anchor);
                } else if (flag == 1) {
                    g.drawImage(imageShadow, x + cameraX - 5, 277 + addY, GameStrings.anchor);
                    g.drawImage(image[10], x + cameraX, y + addY - 7, GameStrings.anchor);
                } else {
                    g.drawImage(imageShadow, x + cameraX - 5, 277 + addY, GameStrings.anchor);
                    g.drawImage(image[10], x + cameraX, y + 10 + addY - 10, GameStrings.anchor);
                }
                if (flag == 0) {
                    if (npc1Info.state != 0 && npc2Info.state != 0) {
                        if (npc1Info.state == 2 || npc2Info.state == 2) {
                            g.drawImage(imageBlood2, x + 10 + cameraX + 15, y + 40 + addY - 15, GameStrings.anchor);
                        }
                    } else {
                        g.drawImage(imageBlood2, x + 15 + cameraX + 15, y + 23 + addY - 15, GameStrings.anchor);
                    }
                } else if (flag == 1) {
                    g.drawImage(imageBlood2, x + 22 + cameraX, y + 31 + addY, GameStrings.anchor);
                } else if (flag == 3) {
                    g.drawImage(imageBlood2, x + 22 + cameraX, y + 31 + addY, GameStrings.anchor);
                } else {
                    g.drawImage(imageBlood2, x + 18 + cameraX, y + 28 + addY, GameStrings.anchor);
                }
                break;
            // Mirrored knocked down, using slot 11 for NPCs.
            case 9: // Knocked down, mirrored
                if (flag == 0) {
                    g.drawImage(imageFall2A, x + cameraX + 10, y + 51 + addY, GameStrings.anchor);
                } else {
                    g.drawImage(image[11], x + cameraX, y + 51 + addY - 10, GameStrings.anchor);
                }
                break;
        }
    }

    /**
     * Runs after the characters and elevators, so columns and ceiling tiles cover them. The listed
     * rooms get two columns at x 60 and 539. It ends by blacking out the top 20 pixels that addY
     * leaves above the room.
     */
    private void drawRoomTop(Graphics g) {
        switch (roomId) {
            case 100:
            case 203:
            case 304:
            case 402:
            case 409:
            case 608:
                g.drawImage(imageColumn, 60 + cameraX, 0 + addY, GameStrings.anchor);
                g.drawImage(imageColumn, 539 + cameraX, 0 + addY, GameStrings.anchor);
                break;
            default:
                break;
        }
        // Ceiling tiles are 240 wide, so 700 / 240 + 1 = 3 tiles are laid from x 0.
        for (int k = 0; k < width / 240 + 1; k++) {
            g.drawImage(imageTop, k * 240 + cameraX, 0 + addY, GameStrings.anchor);
        }
        g.setColor(0);
        g.fillRect(0, 0, GameStrings.screenWidth, 20);
    }

    /**
     * room is the room id. Each group puts its car at x 318 or 493 plus cameraX, following
     * playerY. Single-floor shafts draw (playerY - 204) / 5 cable pieces from y 199: none at
     * playerY 205. Three-floor shafts draw (playerY - 10) / 5 pieces from the top: 39 at playerY
     * 205. Unlisted rooms draw no elevator.
     */
    private void drawElevators(Graphics g, int room) {
        int k;
        switch (room) {
            case 2:
                g.drawImage(imageElevator2, 493 + cameraX, playerY - 21 + addY - 22, GameStrings.anchor);
                for (k = 0; k < (playerY - 204) / 5; k++) {
                    g.drawImage(imageElevator4, 517 + cameraX, 199 + k * 5 + addY - 22, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 487 + cameraX, 176 + addY - 22, GameStrings.anchor);
                // The blink counter is shared with every other elevator case. Values 1–3 show the
                // first light image, 4–7 the second, and 8 wraps it to 0.
                elevatorAnimationCount++;
                if (elevatorAnimationCount < 4) {
                    g.drawImage(imageELight3, 513 + cameraX, 190 + addY - 22, GameStrings.anchor);
                } else {
                    g.drawImage(imageELight4, 513 + cameraX, 190 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            case 100:
            case 103:
            case 107:
            case 305:
            case 402:
                g.drawImage(imageElevator2, 318 + cameraX, playerY - 21 + addY - 22, GameStrings.anchor);
                for (k = 0; k < (playerY - 204) / 5; k++) {
                    g.drawImage(imageElevator4, 342 + cameraX, 199 + k * 5 + addY - 22, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 312 + cameraX, 176 + addY - 22, GameStrings.anchor);
                elevatorAnimationCount++;
                if (elevatorAnimationCount < 4) {
                    g.drawImage(imageELight3, 338 + cameraX, 190 + addY - 22, GameStrings.anchor);
                } else {
                    g.drawImage(imageELight4, 338 + cameraX, 190 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            // Room 102 draws its three floor frames but no lights, and leaves the blink counter
            // unchanged.
            case 102:
                g.drawImage(imageElevator2, 493 + cameraX, playerY - 21 + addY - 22 - 12, GameStrings.anchor);
                for (k = 0; k < (playerY - 10) / 5; k++) {
                    g.drawImage(imageElevator4, 517 + cameraX, k * 5 + addY - 22 - 12, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 487 + cameraX, 176 + addY - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 487 + cameraX, 78 + addY - 22 - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 487 + cameraX, -20 + addY - 22 - 44, GameStrings.anchor);
                break;
            case 200:
            case 203:
            case 502:
                g.drawImage(imageElevator2, 318 + cameraX, playerY - 21 + addY - 22 - 12, GameStrings.anchor);
                for (k = 0; k < (playerY - 10) / 5; k++) {
                    g.drawImage(imageElevator4, 342 + cameraX, k * 5 + addY - 22 - 12, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 312 + cameraX, 176 + addY - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 312 + cameraX, 78 + addY - 22 - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 312 + cameraX, -20 + addY - 22 - 44, GameStrings.anchor);
                elevatorAnimationCount++;
                // Rides 1 or 3 blink only the lower light pair at y 185, rides 2 or 4 only the
                // upper pair at 180, and with no ride both pairs blink together.
                if ((actionStatus == 1 || actionStatus == 3)) {
                    if ((elevatorAnimationCount < 4)) {
                        g.drawImage(imageELight3, 338 + cameraX, 185 + addY - 22, GameStrings.anchor);
                    } else {
                        g.drawImage(imageELight4, 338 + cameraX, 185 + addY - 22, GameStrings.anchor);
                    }
                } else if (actionStatus == 2 || actionStatus == 4) {
                    if ((elevatorAnimationCount < 4)) {
                        g.drawImage(imageELight1, 338 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    } else {
                        g.drawImage(imageELight2, 338 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    }
                } else if ((elevatorAnimationCount < 4)) {
                    g.drawImage(imageELight1, 338 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageELight3, 338 + cameraX, 185 + addY - 22, GameStrings.anchor);
                } else {
                    g.drawImage(imageELight2, 338 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageELight4, 338 + cameraX, 185 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            case 204:
            case 210:
            case 603:
            case 605:
                g.drawImage(imageElevator2, 493 + cameraX, playerY - 21 + addY - 22, GameStrings.anchor);
                for (k = 0; k < (playerY - 204) / 5; k++) {
                    g.drawImage(imageElevator4, 517 + cameraX, 199 + k * 5 + addY - 22, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 487 + cameraX, 176 + addY - 22, GameStrings.anchor);
                elevatorAnimationCount++;
                if (elevatorAnimationCount < 4) {
                    g.drawImage(imageELight3, 513 + cameraX, 190 + addY - 22, GameStrings.anchor);
                } else {
                    g.drawImage(imageELight4, 513 + cameraX, 190 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            case 207:
            case 300:
            case 303:
            case 405:
            case 602:
                g.drawImage(imageElevator2, 318 + cameraX, playerY - 21 + addY - 22 - 12, GameStrings.anchor);
                for (k = 0; k < (playerY - 10) / 5; k++) {
                    g.drawImage(imageElevator4, 342 + cameraX, k * 5 + addY - 22 - 12, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 312 + cameraX, 176 + addY - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 312 + cameraX, 78 + addY - 22 - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 312 + cameraX, -20 + addY - 22 - 44, GameStrings.anchor);
                elevatorAnimationCount++;
                if (elevatorAnimationCount < 4) {
                    g.drawImage(imageELight1, 338 + cameraX, 180 + addY - 22, GameStrings.anchor);
                } else {
                    g.drawImage(imageELight2, 338 + cameraX, 180 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            case 304:
                g.drawImage(imageElevator2, 493 + cameraX, playerY - 21 + addY - 22 - 12, GameStrings.anchor);
                for (k = 0; k < (playerY - 10) / 5; k++) {
                    g.drawImage(imageElevator4, 517 + cameraX, k * 5 + addY - 22 - 12, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 487 + cameraX, 176 + addY - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 487 + cameraX, 78 + addY - 22 - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 487 + cameraX, -20 + addY - 22 - 44, GameStrings.anchor);
                elevatorAnimationCount++;
                // Room 304 tests only rides 1 and 2; rides 3 and 4 fall through to the idle case
                // that blinks both pairs.
                if (actionStatus == 1) {
                    if ((elevatorAnimationCount < 4)) {
                        g.drawImage(imageELight3, 513 + cameraX, 185 + addY - 22, GameStrings.anchor);
                    } else {
                        g.drawImage(imageELight4, 513 + cameraX, 185 + addY - 22, GameStrings.anchor);
                    }
                } else if (actionStatus == 2) {
                    if ((elevatorAnimationCount < 4)) {
                        g.drawImage(imageELight1, 513 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    } else {
                        g.drawImage(imageELight2, 513 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    }
                } else if ((elevatorAnimationCount < 4)) {
                    g.drawImage(imageELight1, 513 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageELight3, 513 + cameraX, 185 + addY - 22, GameStrings.anchor);
                } else {
                    g.drawImage(imageELight2, 513 + cameraX, 180 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageELight4, 513 + cameraX, 185 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            case 310:
            case 404:
            case 410:
            case 703:
            case 705:
                g.drawImage(imageElevator2, 493 + cameraX, playerY - 21 + addY - 22 - 12, GameStrings.anchor);
                for (k = 0; k < (playerY - 10) / 5; k++) {
                    g.drawImage(imageElevator4, 517 + cameraX, k * 5 + addY - 22 - 12, GameStrings.anchor);
                }
                g.drawImage(imageElevator1, 487 + cameraX, 176 + addY - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 487 + cameraX, 78 + addY - 22 - 22, GameStrings.anchor);
                g.drawImage(imageElevator1, 487 + cameraX, -20 + addY - 22 - 44, GameStrings.anchor);
                elevatorAnimationCount++;
                if (elevatorAnimationCount < 4) {
                    g.drawImage(imageELight1, 513 + cameraX, 180 + addY - 22, GameStrings.anchor);
                } else {

                    g.drawImage(imageELight2, 513 + cameraX, 180 + addY - 22, GameStrings.anchor);
                }
                if (elevatorAnimationCount >= 8) {
                    elevatorAnimationCount = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current room's scene from data slot 21 and resets the matching NPC records. Slot
     * 22 gives the first NPC's x and slot 23 the second's. Scenes 51 and 52 start NPCs with 1
     * health and scene 53 with 10. Other scenes leave both records as they were.
     */
    final void updateNpcStates() {
        scene = levelData.getRoomData(roomId, 21);
        switch (scene) {
            case 51:
                npc1Info.reset();
                npc1Info.posX = levelData.getRoomData(roomId, 22);
                npc1Info.health = 1;
                break;
            case 52:
                npc1Info.reset();
                npc1Info.posX = levelData.getRoomData(roomId, 22);
                npc1Info.health = 1;

                npc2Info.reset();
                npc2Info.posX = levelData.getRoomData(roomId, 23);
                npc2Info.health = 1;
                break;
            case 53:
                npc1Info.reset();
                npc1Info.posX = levelData.getRoomData(roomId, 22);
                npc1Info.health = 10;
                break;
        }
    }

    /**
     * Each call both draws and counts. messageTime rises before the test, so calls 1–69 draw the
     * box and the 70th sets messageId to 100 and resets the count: a message lasts 69 paints. The
     * box spans y 310 to 360 across the screen.
     */
    private void drawMessage(Graphics g, int number) {
        switch (number) {
            case 0:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Agent X has safely entered the inner perimeter of the", 10 + 30, 240 + 82,
                            0, FontRenderer.fontImage2);
                    FontRenderer.drawText(g, "prison cell.", 10 + 30, 240 + 100, 0, FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 1:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Agent X runs out of energy and is captured and put ", 10 + 30,
                            240 + 82, 0, FontRenderer.fontImage2);
                    FontRenderer.drawText(g, "into a holding cell.", 10 + 30, 240 + 100, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 2:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Pick key to unlock the door to the next sector.", 10 + 30, 240 + 90, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 3:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 8, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "The key has opened the door. Now you can go to the", 8 + 30, 240 + 82,
                            0, FontRenderer.fontImage2);
                    FontRenderer.drawText(g, "next sector.", 8 + 30, 240 + 100, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 4:

                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Access to the door is barred. U dont have the key", 10 + 30, 240 + 82,
                            0, FontRenderer.fontImage2);
                    FontRenderer.drawText(g, "with you yet.", 10 + 30, 240 + 100, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 5:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imageBossAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Halt! Turn around before I shoot you!", 10 + 30, 240 + 90, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 6:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imageBossAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "You cannot succeed,we will find you.", 10 + 30, 240 + 90, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 7:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 310, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 310, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 325, GameStrings.anchor);
                    // Written with literal coordinates (310, 322, 325, 340) that equal the 240 +
                    // 70-style sums the other cases use.
                    FontRenderer.drawText(g, "The key has opened the door,get ready for the final", 10 + 30, 322, 0, FontRenderer.fontImage2);
                    FontRenderer.drawText(g, "act.", 10 + 30, 340, 0, FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 8:
                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Hurry Agent X, you are running out of time!", 10 + 30, 240 + 90, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
            case 9:

                messageTime++;
                if (messageTime < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 240 + 70, GameStrings.screenWidth, 20 + 30);
                    g.drawImage(imagePlayerAvatar, 10, 240 + 85, GameStrings.anchor);
                    FontRenderer.drawText(g, "Pick up the key to unlock the final door.", 10 + 30, 240 + 90, 0,
                            FontRenderer.fontImage2);
                } else {
                    messageId = 100;
                    messageTime = 0;
                }
                break;
        }
    }


    /**
     * Draws the keypad, then exactly one view: the pause bar, the map, the room, or a black screen
     * when sceneHidden is set. Then it draws the keypad again so the buttons sit on top. In the
     * room view, drawing order sets layering: background, floor, furniture, partition, shaft,
     * NPCs, baton, player, elevator cars, ceiling, key, panel, clock, message.
     */
    public final void paint(Graphics g) {
        // The button matching pressedIndex uses its pressed image only while pressed is true;
        // pointerReleased clears pressed.
        for (int i = 0; i < GMIDlet.instance.menuCanvas.keypadPressedImages.length; i++) {
            if (GMIDlet.instance.menuCanvas.pressed && GMIDlet.instance.menuCanvas.pressedIndex == i) {
                g.drawImage(GMIDlet.instance.menuCanvas.keypadPressedImages[i],
                        GMIDlet.instance.menuCanvas.buttonX[i],
                        GMIDlet.instance.menuCanvas.buttonY[i],
                        GameStrings.anchor);
            } else {
                g.drawImage(GMIDlet.instance.menuCanvas.keypadImages[i],
                        GMIDlet.instance.menuCanvas.buttonX[i],
                        GMIDlet.instance.menuCanvas.buttonY[i],
                        GameStrings.anchor);
            }
        }

        // Pause takes priority over the map and the room, so an open map stays hidden until the
        // game is unpaused.
        if (pause) {
            g.setColor(158, 158, 158);
            g.fillRect(5, GameStrings.centerY - 10, GameStrings.screenWidth - 10, 20);
            midlet.regularFont.drawText(g, GameStrings.pauseLabel, GameStrings.centerX, GameStrings.centerY, GameStrings.centerAnchor);

        } else if (mapOpen) {
            // Map cells are 18 pixels square on a 19-pixel grid. Each room's marker is filled at
            // the cell its id encodes; ids not listed get no marker.
            g.drawImage(imageMap, 15 + mapX, 65 + addY, GameStrings.anchor);
            // Mark the current room
            g.setColor(2333935);
            switch (roomId) {
                case 0:
                    g.fillRect(16 + mapX, 66 + addY, 3 * 6, 3 * 6);
                    break;
                case 1:
                    g.fillRect(35 + mapX, 66 + addY, 3 * 6, 3 * 6);
                    break;
                case 2:
                    g.fillRect(54 + mapX, 66 + addY, 3 * 6, 3 * 6);
                    break;
                case 3:
                    g.fillRect(73 + mapX, 66 + addY, 3 * 6, 3 * 6);
                    break;
                case 100:
                    g.fillRect(16 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 101:
                    g.fillRect(35 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 102:
                    g.fillRect(54 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 103:
                    g.fillRect(73 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 104:
                    g.fillRect(92 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 106:
                    g.fillRect(130 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 107:
                    g.fillRect(149 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 108:
                    g.fillRect(168 + mapX, 85 + addY, 3 * 6, 3 * 6);
                    break;
                case 200:
                    g.fillRect(16 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 201:
                    g.fillRect(35 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 202:
                    g.fillRect(54 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 203:
                    g.fillRect(73 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 204:
                    g.fillRect(92 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 205:
                    g.fillRect(111 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 206:
                    g.fillRect(130 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 207:
                    g.fillRect(149 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 208:
                    g.fillRect(168 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 209:
                    g.fillRect(187 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 210:
                    g.fillRect(206 + mapX, 104 + addY, 3 * 6, 3 * 6);
                    break;
                case 300:
                    g.fillRect(16 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 301:
                    g.fillRect(35 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 302:
                    g.fillRect(54 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 303:
                    g.fillRect(73 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 304:
                    g.fillRect(92 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 305:
                    g.fillRect(111 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 306:
                    g.fillRect(130 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 307:
                    g.fillRect(149 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 308:
                    g.fillRect(168 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 309:
                    g.fillRect(187 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 310:
                    g.fillRect(206 + mapX, 123 + addY, 3 * 6, 3 * 6);
                    break;
                case 400:
                    g.fillRect(16 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 401:
                    g.fillRect(35 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 402:
                    g.fillRect(54 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 403:
                    g.fillRect(73 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 404:
                    g.fillRect(92 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 405:
                    g.fillRect(111 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 406:
                    g.fillRect(130 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 407:
                    g.fillRect(149 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 408:
                    g.fillRect(168 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 409:
                    g.fillRect(187 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 410:
                    g.fillRect(206 + mapX, 142 + addY, 3 * 6, 3 * 6);
                    break;
                case 502:
                    g.fillRect(54 + mapX, 161 + addY, 3 * 6, 3 * 6);
                    break;
                case 602:
                    g.fillRect(54 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 603:
                    g.fillRect(73 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 604:
                    g.fillRect(92 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 605:
                    g.fillRect(111 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 606:
                    g.fillRect(130 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 607:
                    g.fillRect(149 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 608:
                    g.fillRect(168 + mapX, 180 + addY, 3 * 6, 3 * 6);
                    break;
                case 702:
                    g.fillRect(54 + mapX, 199 + addY, 3 * 6, 3 * 6);
                    break;
                case 703:
                    g.fillRect(73 + mapX, 199 + addY, 3 * 6, 3 * 6);
                    break;
                case 704:
                    g.fillRect(92 + mapX, 199 + addY, 3 * 6, 3 * 6);
                    break;
                case 705:
                    g.fillRect(111 + mapX, 199 + addY, 3 * 6, 3 * 6);
                    break;
                case 706:
                    g.fillRect(130 + mapX, 199 + addY, 3 * 6, 3 * 6);
                    break;
                case 707:
                    g.fillRect(149 + mapX, 199 + addY, 3 * 6, 3 * 6);
                    break;
            }
            // Grey out the sectors still locked
            if (lockRoomA != 0) {
                // Twenty cells are greyed while lockRoomA is nonzero, with a lock image at the
                // first greyed cell of the second row.
                g.setColor(102, 102, 102);
                g.fillRect(130 + mapX, 85 + addY, 3 * 6, 3 * 6);
                g.fillRect(149 + mapX, 85 + addY, 3 * 6, 3 * 6);
                g.fillRect(168 + mapX, 85 + addY, 3 * 6, 3 * 6);
                g.fillRect(130 + mapX, 104 + addY, 3 * 6, 3 * 6);
                g.fillRect(149 + mapX, 104 + addY, 3 * 6, 3 * 6);
                g.fillRect(168 + mapX, 104 + addY, 3 * 6, 3 * 6);
                g.fillRect(187 + mapX, 104 + addY, 3 * 6, 3 * 6);
                g.fillRect(206 + mapX, 104 + addY, 3 * 6, 3 * 6);
                g.fillRect(111 + mapX, 123 + addY, 3 * 6, 3 * 6);
                g.fillRect(130 + mapX, 123 + addY, 3 * 6, 3 * 6);
                g.fillRect(149 + mapX, 123 + addY, 3 * 6, 3 * 6);
                g.fillRect(168 + mapX, 123 + addY, 3 * 6, 3 * 6);
                g.fillRect(187 + mapX, 123 + addY, 3 * 6, 3 * 6);
                g.fillRect(206 + mapX, 123 + addY, 3 * 6, 3 * 6);
                g.fillRect(111 + mapX, 142 + addY, 3 * 6, 3 * 6);
                g.fillRect(130 + mapX, 142 + addY, 3 * 6, 3 * 6);
                g.fillRect(149 + mapX, 142 + addY, 3 * 6, 3 * 6);
                g.fillRect(168 + mapX, 142 + addY, 3 * 6, 3 * 6);
                g.fillRect(187 + mapX, 142 + addY, 3 * 6, 3 * 6);
                g.fillRect(206 + mapX, 142 + addY, 3 * 6, 3 * 6);
                g.drawImage(imageLock, 130 - 6 + mapX, 85 + 20 + addY, GameStrings.anchor);
            }
            if (lockRoomB != 0) {
                // Eleven cells in the two lowest rows are greyed while lockRoomB is nonzero, with
                // its lock drawn at y 181 + addY.
                g.setColor(102, 102, 102);
                g.fillRect(73 + mapX, 180 + addY, 3 * 6, 3 * 6);
                g.fillRect(92 + mapX, 180 + addY, 3 * 6, 3 * 6);
                g.fillRect(111 + mapX, 180 + addY, 3 * 6, 3 * 6);
                g.fillRect(130 + mapX, 180 + addY, 3 * 6, 3 * 6);
                g.fillRect(149 + mapX, 180 + addY, 3 * 6, 3 * 6);
                g.fillRect(54 + mapX, 199 + addY, 3 * 6, 3 * 6);
                g.fillRect(73 + mapX, 199 + addY, 3 * 6, 3 * 6);
                g.fillRect(92 + mapX, 199 + addY, 3 * 6, 3 * 6);
                g.fillRect(111 + mapX, 199 + addY, 3 * 6, 3 * 6);
                g.fillRect(130 + mapX, 199 + addY, 3 * 6, 3 * 6);
                g.fillRect(149 + mapX, 199 + addY, 3 * 6, 3 * 6);
                g.drawImage(imageLock, 67 + mapX, 85 + 20 + 76 + addY, GameStrings.anchor);
            }
            if (lockRoomC != 0) {
                // Only the cell for room 608 is greyed while lockRoomC is nonzero.
                g.setColor(102, 102, 102);
                g.fillRect(168 + mapX, 180 + addY, 3 * 6, 3 * 6);
                g.drawImage(imageLock, 162 + mapX, 85 + 20 + 76 + addY, GameStrings.anchor);
            }
            // Three hint images are drawn on every map view, whatever the lock state.
            g.drawImage(imageHint, 15 + mapX, 65 + 20 + 20 + addY, GameStrings.anchor);
            g.drawImage(imageHint, 146 + mapX, 65 + 20 + 20 + 2 + addY, GameStrings.anchor);
            g.drawImage(imageHint, 65 + 15 + mapX, 154 + addY, GameStrings.anchor);
        } else if (!sceneHidden) {

            // Draw the background
            int k = 0;
            // Background tiles start 30 pixels above the room's top so they reach under the
            // ceiling: three 240-pixel tiles for a 700-wide room.
            for (k = 0; k < width / 240 + 1; k++) {
                g.drawImage(imageRoomBg, k * 240 + cameraX, -30 + addY, GameStrings.anchor);
            }
            // Draw the floor
            for (k = 0; k < width / imageGround.getWidth() + 1; k++) {
                g.drawImage(imageGround, k * imageGround.getWidth() + cameraX,
                        groundY - imageGround.getHeight() + addY, GameStrings.anchor);
            }

            // Room furniture
            switch (roomId) {
                // Rooms share a handful of furniture layouts. An id missing from every group gets
                // only background, floor and the later layers.
                case 0:
                case 106:
                case 208:
                case 300:
                case 405:
                case 604:
                    g.drawImage(imageBgWall, 0 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 120 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 240 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 368 + cameraX, 30 + addY, GameStrings.anchor);
                    g.drawImage(imageVent2, 375 + cameraX, 203 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor, 469 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageVent, 581 + cameraX, 84 + addY, GameStrings.anchor);
                    break;
                case 1:
                case 107:
                case 209:
                case 301:
                case 404:
                case 406:
                case 605:
                    g.drawImage(imageHose, 26 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 54 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageVent, 88 + cameraX, 85 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor2, 193 + cameraX, 189 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 267 + cameraX, 32 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 587 + cameraX, 32 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 319 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 339 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor, 413 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageVent2, 558 + cameraX, 203 + addY, GameStrings.anchor);
                    break;
                case 2:
                case 108:
                case 210:
                case 302:
                case 407:
                case 606:
                    g.drawImage(imageBgWall, 0 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 120 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 564 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageVent, 270 + cameraX, 85 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 319 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 339 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor1, 398 + cameraX, 170 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 465 + cameraX, 32 + addY, GameStrings.anchor);
                    g.drawImage(imageVent2, 476 + cameraX, 218 + addY, GameStrings.anchor);
                    break;
                case 3:
                case 200:
                case 303:
                case 403:
                case 408:
                case 607:
                    g.drawImage(imageBgWall, 0 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 120 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 240 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 360 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 480 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 600 + cameraX, 74 + addY, GameStrings.anchor);
                    break;
                case 100:
                case 203:
                case 304:
                case 402:
                case 409:
                case 608:
                    g.drawImage(imageDoor1, 32 + cameraX, 170 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor, 137 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 242 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 362 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 501 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 530 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 627 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 649 + cameraX, 220 + addY, GameStrings.anchor);
                    break;
                case 101:
                case 204:
                case 305:
                case 401:
                case 410:
                case 702:
                case 706:
                    g.drawImage(imageDoor1, 18 + cameraX, 170 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 80 + cameraX, 32 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 578 + cameraX, 32 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 135 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 164 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageVent, 215 + cameraX, 91 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 282 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 302 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageVent2, 382 + cameraX, 218 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor2, 509 + cameraX, 189 + addY, GameStrings.anchor);
                    break;
                case 102:
                case 205:
                case 307:
                case 400:
                case 502:
                case 703:
                case 707:
                    g.drawImage(imageDoor, 0 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor, 459 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 105 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 565 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageVent, 273 + cameraX, 91 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 307 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 332 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageLightBox, 406 + cameraX, 32 + addY, GameStrings.anchor);
                    break;
                case 103:
                case 206:
                case 308:
                case 310:
                case 602:
                case 704:
                    g.drawImage(imageDoor, 0 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor, 346 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 105 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 228 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 452 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 569 + cameraX, 74 + addY, GameStrings.anchor);
                    break;
                case 104:
                case 207:
                case 306:
                case 309:
                case 603:
                case 705:
                    g.drawImage(imageBgWall, 0 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageBgWall, 569 + cameraX, 74 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 207 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageHose, 231 + cameraX, 33 + addY, GameStrings.anchor);
                    g.drawImage(imageDoor2, 303 + cameraX, 189 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 419 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageConduit, 441 + cameraX, 220 + addY, GameStrings.anchor);
                    g.drawImage(imageVent, 415 + cameraX, 91 + addY, GameStrings.anchor);
                    break;
            }
            // Partition at the right end of the room
            if (roomId != 3 && roomId != 104 && roomId != 200 && roomId != 203 && roomId != 108 && roomId != 210 && roomId != 304 && roomId != 310
                    && roomId != 404 && roomId != 410 && roomId != 502 && roomId != 602 && roomId != 603 && roomId != 608 && roomId != 707) {
                // Drawn at x 686 and 692, just inside the 700-pixel room width, in every room
                // except the fifteen listed.
                g.drawImage(imagePartition1, 686 + cameraX, -5 + addY, GameStrings.anchor);
                g.drawImage(imagePartition2, 692 + cameraX, 177 + addY, GameStrings.anchor);
            }
            // Elevator shafts behind the cars
            switch (roomId) {
                // Shaft backs are drawn here, before any character, while drawElevators runs after
                // the player. The x positions pair with the car positions there: 497 with 493, and
                // 322 with 318.
                case 2:
                case 204:
                case 210:
                case 603:
                case 605:
                    g.drawImage(imageElevator3, 497 + cameraX, 199 + addY - 22, GameStrings.anchor);
                    break;
                case 100:
                case 103:
                case 107:
                case 305:
                case 402:
                    g.drawImage(imageElevator3, 322 + cameraX, 199 + addY - 22, GameStrings.anchor);
                    break;
                case 102:
                case 304:
                case 310:
                case 404:
                case 410:
                case 703:
                case 705:
                    g.drawImage(imageElevator3, 497 + cameraX, 199 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageElevator3, 497 + cameraX, 101 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageElevator3, 497 + cameraX, 3 + addY - 22, GameStrings.anchor);
                    break;
                case 200:
                case 203:
                case 207:
                case 300:
                case 303:
                case 405:
                case 502:
                case 602:
                    g.drawImage(imageElevator3, 322 + cameraX, 199 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageElevator3, 322 + cameraX, 101 + addY - 22, GameStrings.anchor);
                    g.drawImage(imageElevator3, 322 + cameraX, 3 + addY - 22, GameStrings.anchor);
                    break;
                default:
                    break;
            }
            // NPCs are always drawn on the floor line y 205. stateTimer drives their walk frames
            // and firstShotTimer their shot step. Scene 51 draws the boss sprites with flag 1, so
            // its shots share npc1Info.
            switch (scene) {
                case 51:
                    drawCharacter(g, npc1Info.state, npc1Info.posX, 205, imageBoss, npc1Info.stateTimer, npc1Info.shooting,
                            npc1Info.firstShotTimer, 1);
                    if (npc1Info.shooting != 0) {
                        // drawCharacter stores the shot start when the timer equals 2, so the
                        // first shot is drawn only after that step.
                        if (npc1Info.firstShotTimer > 2) {
                            g.drawImage(imageFire, npc1Info.firstShotX + cameraX, npc1Info.shotY + addY, GameStrings.anchor);
                        }
                        if (npc1Info.secondShotTimer > 0) {
                            g.drawImage(imageFire, npc1Info.secondShotX + cameraX, npc1Info.shotY + addY, GameStrings.anchor);
                        }
                        if (npc1Info.thirdShotTimer > 0) {
                            g.drawImage(imageFire, npc1Info.thirdShotX + cameraX, npc1Info.shotY + addY, GameStrings.anchor);
                        }
                    }
                    break;
                case 52:
                    drawCharacter(g, npc1Info.state, npc1Info.posX, 205, imageNpc1, npc1Info.stateTimer, npc1Info.shooting,
                            npc1Info.firstShotTimer, 1);
                    drawCharacter(g, npc2Info.state, npc2Info.posX, 205, imageNpc2, npc2Info.stateTimer, npc2Info.shooting,
                            npc2Info.firstShotTimer, 2);
                    // Shots of the first NPC
                    if (npc1Info.shooting != 0 && !frozen) {
                        if (npc1Info.firstShotTimer > 2) {
                            g.drawImage(imageFire, npc1Info.firstShotX + cameraX, npc1Info.shotY + addY, GameStrings.anchor);
                        }
                        if (npc1Info.secondShotTimer > 0) {
                            g.drawImage(imageFire, npc1Info.secondShotX + cameraX, npc1Info.shotY + addY, GameStrings.anchor);
                        }
                        if (npc1Info.thirdShotTimer > 0) {
                            g.drawImage(imageFire, npc1Info.thirdShotX + cameraX, npc1Info.shotY + addY, GameStrings.anchor);
                        }
                    }
                    // Shots of the second NPC
                    if (npc2Info.shooting != 0 && !frozen) {
                        if (npc2Info.firstShotTimer > 2) {
                            g.drawImage(imageFire, npc2Info.firstShotX + cameraX, npc2Info.shotY + addY, GameStrings.anchor);
                        }
                        if (npc2Info.secondShotTimer > 0) {
                            g.drawImage(imageFire, npc2Info.secondShotX + cameraX, npc2Info.shotY + addY, GameStrings.anchor);
                        }
                        if (npc2Info.thirdShotTimer > 0) {
                            g.drawImage(imageFire, npc2Info.thirdShotX + cameraX, npc2Info.shotY + addY, GameStrings.anchor);
                        }
                    }
                    break;
                case 53:
                    // Scene 53 draws a single fixed sprite and shadow at room x 300, with no
                    // animation or shots.
                    g.drawImage(imageShadow, 325 + cameraX, 275 + addY, GameStrings.anchor);
                    g.drawImage(imagePwk, 300 + cameraX, 170 + addY, GameStrings.anchor);
                    break;
            }
            // The thrown baton
            if (attackActive != 0 && attackFrame > 2) {
                if (status == 0 || status == 1 || status == 2 || status == 3) {
                    drawBatonThrow(g, throwStartX, throwStartY);
                } else if (status == 5 || status == 6 || status == 7 || status == 8) {
                    drawLeftBatonThrow(g, throwStartX, throwStartY);
                }
            }
            // The player passes null as the sprite set because flag 0 draws only from this class's
            // own player images.
            drawCharacter(g, status, playerX, playerY, null, animationStep, attackActive, attackFrame, 0);
            // Drawn after the player, so the elevator car and its frames cover the player during a
            // ride.
            this.drawElevators(g, roomId);
            this.drawRoomTop(g);

            // At most one key shows, at room point 50, 244, in the room whose id matches a lock
            // value that is still nonzero.
            if ((roomId == lockRoomA) && lockRoomA != 0) {
                g.drawImage(imageKey, 50 + cameraX, 244 + addY, GameStrings.anchor);
            } else if ((roomId == lockRoomB) && lockRoomB != 0) {
                g.drawImage(imageKey, 50 + cameraX, 244 + addY, GameStrings.anchor);
            } else if ((roomId == lockRoomC) && lockRoomC != 0) {
                g.drawImage(imageKey, 50 + cameraX, 244 + addY, GameStrings.anchor);
            }
            // Bottom panel
            g.setColor(0, 0, 0);
            // Blacks out the area under the floor line before the panel, bar and clock are drawn
            // over it.
            g.fillRect(0, 288 + addY, GameStrings.screenWidth, 52);
            // Health bar
            g.drawImage(imagePanel, 0, GameStrings.screenHeight - imagePanel.getHeight(), GameStrings.anchor);
            // The clip makes the bar's visible width energy * 4: 50 gives 200 pixels, 25 gives
            // 100, and 0 hides it. The next line restores a full clip for the clock and message.
            g.setClip(25, 299 + addY + 9, energy * 4, 12);
            g.drawImage(imageBar, 25, 299 + addY + 9, GameStrings.anchor);
            g.setClip(0, 0, GameStrings.screenWidth, 640);
            // Remaining time
            midlet.numberFont.drawText(g, "0", 235, 295 + addY + 11, GameStrings.anchor);
            if (minutesLeft >= 0 && minutesLeft < 10) {
                midlet.numberFont.drawText(g, new StringBuffer().append(minutesLeft).toString(), 253, 295 + addY + 11, GameStrings.anchor);
                midlet.numberFont.drawText(g, ":", 277, 294 + addY + 11, GameStrings.anchor);
            }
            if (secondsLeft >= 0 && secondsLeft < 10) {
                midlet.numberFont.drawText(g, "0", 287, 295 + addY + 11, GameStrings.anchor);
                midlet.numberFont.drawText(g, new StringBuffer().append(secondsLeft).toString(), 306, 295 + addY + 11, GameStrings.anchor);
            } else if (secondsLeft >= 10 && secondsLeft < 100) {
                // Two-digit seconds are split into tens and ones at fixed x positions: 42 draws
                // "4" at 287 and "2" at 306.
                String str = new StringBuffer().append(secondsLeft).toString();
                midlet.numberFont.drawText(g, str.substring(0, 1), 287, 295 + addY + 11, GameStrings.anchor);
                midlet.numberFont.drawText(g, str.substring(1), 306, 295 + addY + 11, GameStrings.anchor);
            }
            // Drawn last so the message box covers the panel. This call is also what advances and
            // ends the message.
            drawMessage(g, messageId);
        } else {
            // While sceneHidden is set, the whole screen is black, with only the keypad drawn over
            // it.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
        }
        for (int i = 0; i < GMIDlet.instance.menuCanvas.keypadPressedImages.length; i++) {
            if (GMIDlet.instance.menuCanvas.pressed && GMIDlet.instance.menuCanvas.pressedIndex == i) {
                g.drawImage(GMIDlet.instance.menuCanvas.keypadPressedImages[i],
                        GMIDlet.instance.menuCanvas.buttonX[i],
                        GMIDlet.instance.menuCanvas.buttonY[i],
                        GameStrings.anchor);
            } else {
                g.drawImage(GMIDlet.instance.menuCanvas.keypadImages[i],
                        GMIDlet.instance.menuCanvas.buttonX[i],
                        GMIDlet.instance.menuCanvas.buttonY[i],
                        GameStrings.anchor);
            }
        }
    }

    /**
     * Ignores presses while energy is 0 or below or an elevator ride is underway. Buttons are
     * tested in a fixed order (7, 4, 3, 1, 6, 5, 0, 2) and the first hit wins. Each hit sets the
     * shared pressed highlight. The map button returns at once and also works while paused.
     */
    public final void pointerPressed(int x, int y) {
        if (energy <= 0 || actionStatus != 0) return;

        if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[7], GMIDlet.instance.menuCanvas.buttonY[7], 72, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 7;
            GMIDlet.instance.menuCanvas.pressed = true;
            mapOpen = !mapOpen; // Toggle map
            return;
        }
        // On cells 4 or 5, this turns walking, crouching or hit into the standing pose of the same
        // side and starts ride 2; on cell 7 it starts ride 4. Elsewhere it only raises a crouch to
        // standing.
        if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[4], GMIDlet.instance.menuCanvas.buttonY[4], 90, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 4;
            GMIDlet.instance.menuCanvas.pressed = true;
            if (currentCell == 5 || currentCell == 4)
            {
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                        status = 0;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        status = 5;
                        break;
                }
                actionStatus = 2;
            } else if (currentCell == 7) {
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                        status = 0;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        status = 5;
                        break;
                }
                actionStatus = 4;
            } else if (status == 2)
            {
                status = 0;
            } else if (status == 7) {
                status = 5;
            }
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[3], GMIDlet.instance.menuCanvas.buttonY[3], 90, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 3;
            GMIDlet.instance.menuCanvas.pressed = true;
            if (status != 3 && status != 4 && status != 8 && status != 9 && status != 11 && status != 10
                    && actionStatus == 0 && batonFrame == 0) {
                status = 6;
            }
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[1], GMIDlet.instance.menuCanvas.buttonY[1], 180, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 1;
            GMIDlet.instance.menuCanvas.pressed = true;
            if (actionStatus == 0 && attackActive == 0 && status != 3 && status != 4 && status != 8 && status != 9
                    && status != 2 && status != 7 && !pause) {
                throwStartX = playerX + cameraX;
                throwStartY = playerY;
                thirdThrowX = 0;
                secondThrowX = 0;
                firstThrowX = 0;
                attackActive = 1;
                attackFrame = 1;
            }
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[6], GMIDlet.instance.menuCanvas.buttonY[6], 90, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 6;
            GMIDlet.instance.menuCanvas.pressed = true;
            if (status != 3 && status != 4 && status != 8 && status != 9 && status != 11 && status != 10
                    && actionStatus == 0 && leftBatonFrame == 0) {
                status = 1;
            }
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[5], GMIDlet.instance.menuCanvas.buttonY[5], 90, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 5;
            GMIDlet.instance.menuCanvas.pressed = true;
            if (currentCell == 3 || currentCell == 5)
            {
                if (status == 1 || status == 2 || status == 3) {
                    status = 0;
                } else if (status == 6 || status == 7 || status == 8) {
                    status = 5;
                }
                actionStatus = 1;
            } else if (currentCell == 6) {
                if (status == 1 || status == 2 || status == 3) {
                    status = 0;
                } else if (status == 6 || status == 7 || status == 8) {
                    status = 5;
                }
                actionStatus = 3;
            } else if (status == 0 || status == 1) {
                status = 2;
            } else if (status == 5 || status == 6) {
                status = 7;
            }
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[0], GMIDlet.instance.menuCanvas.buttonY[0], 90, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 0;
            GMIDlet.instance.menuCanvas.pressed = true;
            exitRequested = true;
            pause = false;
            midlet.saveStore.room = roomId + 1;
            midlet.saveStore.energy = energy;
            midlet.saveStore.playerX = playerX;
            midlet.saveStore.minutesLeft = minutesLeft;
            midlet.saveStore.secondsLeft = secondsLeft;
            midlet.saveStore.subSecondsLeft = subSecondsLeft;
            midlet.saveStore.lockRoomA = lockRoomA;
            midlet.saveStore.lockRoomB = lockRoomB;
            midlet.saveStore.lockRoomC = lockRoomC;
            midlet.saveStore.cameraOffset = -cameraX;
            midlet.saveStore.restartPoint = restartPoint;
            // Once a game has been left this way, the first main-menu item reads as the continue
            // label.
            GameStrings.mainMenuItems[0] = GameStrings.continueGameLabel;
            midlet.menuCanvas.selectedIndex = 0;
            midlet.menuCanvas.state = 1003;
            midlet.tickTask.mode = 0;

            midlet.display.setCurrent(midlet.menuCanvas);
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[2], GMIDlet.instance.menuCanvas.buttonY[2], 90, 70)) {
            GMIDlet.instance.menuCanvas.pressedIndex = 2;
            GMIDlet.instance.menuCanvas.pressed = true;
            pause = !pause;
        }
    }

    /**
     * Clears the keypad highlight first, even when energy is gone. Releasing on the walk buttons
     * then sets the standing pose of that side (6 gives 0, 3 gives 5), whatever the current pose.
     */
    public final void pointerReleased(int x, int y) {
        GMIDlet.instance.menuCanvas.pressed = false;

        if (energy <= 0) return;

        if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[6], GMIDlet.instance.menuCanvas.buttonY[6], 90, 70)) {
            status = 0;
        } else if (GameCanvas2.hitTest(x, y, GMIDlet.instance.menuCanvas.buttonX[3], GMIDlet.instance.menuCanvas.buttonY[3], 90, 70)) {
            status = 5;
        }
    }
}
