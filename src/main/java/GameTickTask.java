/*
 * Advances the game by one step each time a timer calls run, and redraws whichever screen the mode
 * field selects. In game mode it updates many public fields of GameCanvas directly: the countdown
 * clock, the door locks, a three-stage thrown projectile with its hits on NPCs, vertical and
 * horizontal room changes, walking with camera scroll, and the freeze sequence that either
 * restarts the player or ends play. The midlet links this task, the menu and game canvases, the
 * display and its save store. When play ends, the code switches the midlet's tickTask back to mode
 * 0 and shows the menu canvas.
 */
import java.util.TimerTask;

public final class GameTickTask extends TimerTask
{
  /**
   * Source of every canvas, the display and the save store that run touches; run dereferences it
   * on every call.
   */
  private GMIDlet midlet;
  /**
   * Package-private so other classes can switch screens by setting it; an int field starts at 0,
   * so a new task drives the menu until this changes.
   */
  int mode;

  /**
   * Only stores the midlet; nothing is read from it until the first run.
   */
  public GameTickTask(GMIDlet midlet)
  {
    this.midlet = midlet;
  }

  /**
   * One call is one tick, and every counter in game mode counts these calls. The branch order
   * gives priority: pause first, then frozen, then gameWon, then the open map, which suppresses
   * all updates but still repaints.
   */
  public final void run()
  {
    // mode selects which screen is being driven: 0 menu, 1 game, 2 high scores
    switch (this.mode)
    {
    case 0:
      this.midlet.menuCanvas.repaint();
      break;
    case 1:
      // Local alias for the game canvas whose fields the rest of this case reads and writes.
      GameCanvas canvas = this.midlet.gameCanvas;
      // While paused, no state changes, but the canvas is still repainted after the if chain.
      if (!canvas.pause)
        if (canvas.frozen)
        {
          // frozen stops normal play. Twenty ticks pass before the game either restarts the
          // player or ends.
          canvas.freezeTimer += 1;
          // The action fires only on the tick the counter equals 20; if play ends, the mode switch
          // stops further game ticks, so the counter is not reset here.
          if (canvas.freezeTimer == 20)
          {
            // Only an exactly empty clock ends play at once; any other remaining time goes on to
            // the penalty test below.
            if ((canvas.minutesLeft == 0) && (canvas.secondsLeft == 0) && (canvas.subSecondsLeft == 0))
            {
              // On every path back to the menu, the first menu item gets the start label again and
              // the menu state is set to 1012.
              GameStrings.mainMenuItems[0] = GameStrings.startGameLabel;
              canvas.midlet.menuCanvas.state = 1012;
              canvas.midlet.tickTask.mode = 0;
              // From the next tick on, mode 0 makes run only repaint the menu canvas.
              canvas.midlet.display.setCurrent(canvas.midlet.menuCanvas);
            }
            else
            {
              // The first two tests together mean any full minute remains; otherwise at least 10
              // seconds and a nonzero sub-second count must remain. For example, 0:10:05 allows a
              // restart and becomes 0:00:05, while 0:10:00 goes to the menu.
              if (((canvas.secondsLeft < 10) && (canvas.minutesLeft != 0)) || ((canvas.secondsLeft >= 10) && (canvas.minutesLeft != 0)) || ((canvas.secondsLeft >= 10) && (canvas.subSecondsLeft != 0)))
              {
                // A ten-second penalty borrows a minute when fewer than 10 seconds remain: 1:05
                // becomes 0:55, and sub-seconds are left alone.
                if ((canvas.secondsLeft < 10) && (canvas.minutesLeft != 0))
                {
                  canvas.minutesLeft -= 1;
                  canvas.secondsLeft += 50;
                }
                else
                {
                  // With 10 or more seconds and no borrow needed, 0:25 becomes 0:15.
                  canvas.secondsLeft -= 10;
                }
                // Resetting both fields returns to normal play, and a later freeze waits the
                // full 20 ticks again.
                canvas.frozen = false;
                canvas.freezeTimer = 0;
              }
              else
              {
                // Too little time for the penalty, so play ends here; unlike the time-out path,
                // this also resets the menu's subMode to 0.
                GameStrings.mainMenuItems[0] = GameStrings.startGameLabel;
                canvas.midlet.menuCanvas.subMode = 0;
                canvas.midlet.menuCanvas.state = 1012;
                canvas.midlet.tickTask.mode = 0;
                canvas.midlet.display.setCurrent(canvas.midlet.menuCanvas);
              }
              // restartPoint was last recorded on a room change. Case 0 restarts
              // at the right edge of room 104, facing state 5. Cases 1 and 2 restart at the left
              // edge of room 106 or 702, facing state 0.
              switch (canvas.restartPoint)
              {
              case 0:
                canvas.roomId = 104;
                canvas.playerX = 620;
                // The same camera offset used when entering a room from its right side, so the
                // view shows the room's right end where the player stands.
                canvas.cameraX = (GameStrings.screenWidth - canvas.width);
                canvas.playerY = 205;
                // Called after roomId is set, matching the call made when a room change's hidden
                // period ends.
                canvas.updateNpcStates();
                // A restart refills energy, cancels any attack and shows message 1, with hintTimer
                // reset so no random hint follows at once.
                canvas.energy = canvas.maxEnergy;
                canvas.attackActive = 0;
                canvas.status = 5;
                canvas.messageId = 1;
                canvas.messageTime = 0;
                canvas.hintTimer = 0;
                break;
              case 1:
                canvas.roomId = 106;
                canvas.playerX = 20;
                canvas.cameraX = 0;
                canvas.playerY = 205;
                canvas.updateNpcStates();
                canvas.energy = canvas.maxEnergy;
                canvas.attackActive = 0;
                canvas.status = 0;
                canvas.messageId = 1;
                canvas.messageTime = 0;
                canvas.hintTimer = 0;
                break;
              case 2:
                canvas.roomId = 702;
                canvas.playerX = 20;
                canvas.cameraX = 0;
                canvas.playerY = 205;
                canvas.updateNpcStates();
                canvas.energy = canvas.maxEnergy;
                canvas.attackActive = 0;
                canvas.status = 0;
                canvas.messageId = 1;
                canvas.messageTime = 0;
                canvas.hintTimer = 0;
              }
              // Cells are 35 px wide, so x 620 gives column 17 and x 20 gives column 0; the result
              // drives the edge and exit tests during walking.
              canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
            }
          }
        }
        else if (canvas.gameWon)
        {
          // remaining time is converted into bonus points
          canvas.score = (canvas.minutesLeft * 1000 + canvas.secondsLeft * 20 + (canvas.subSecondsLeft << 1));
          // The score just set gives, for 2 minutes, 30 seconds and 10 sub-seconds, 2000 + 600 +
          // 20 = 2620, since the shift doubles subSecondsLeft.
          GameStrings.mainMenuItems[0] = GameStrings.startGameLabel;
          canvas.midlet.menuCanvas.state = 1012;
          canvas.midlet.tickTask.mode = 0;
          canvas.midlet.display.setCurrent(canvas.midlet.menuCanvas);
        }
        else if (!canvas.mapOpen)
        {
          // Room changes set sceneHidden. For the next 6 ticks nothing else in play runs, so the
          // clock, movement and NPCs all wait until updateNpcStates is called and play resumes.
          if (canvas.sceneHidden)
          {
            canvas.sceneHiddenTimer += 1;
            if (canvas.sceneHiddenTimer == 6)
            {
              canvas.updateNpcStates();
              canvas.sceneHiddenTimer = 0;
              canvas.sceneHidden = false;
            }
          }
          else
          {
            // hintTimer counts idle ticks and is reset whenever certain messages appear, so a hint
            // comes only after 601 ticks without one.
            canvas.hintTimer += 1;
            if (canvas.hintTimer > 600)
            {
              canvas.hintTimer = 0;
              // The remainder of nextInt by 3 lies between -2 and 2, so abs gives 0, 1 or 2; 0
              // shows nothing, 1 shows message 5 and 2 shows message 6.
              switch (Math.abs(canvas.random.nextInt() % 3))
              {
              case 1:
                canvas.messageId = 5;
                canvas.messageTime = 0;
                break;
              case 2:
                canvas.messageId = 6;
                canvas.messageTime = 0;
              }
            }
            // every 10 ticks the countdown clock loses one unit
            canvas.clockTicks += 1;
            if (canvas.clockTicks == 10)
            {
              // subSecondsLeft counts down 59..0 below each second. When it is exhausted it borrows
              // a second, and when seconds are also zero it borrows a minute.
              if (canvas.subSecondsLeft == 0)
              {
                // With seconds and sub-seconds both 0, a minute is borrowed: 1:00:00 becomes
                // 0:59:59.
                if (canvas.secondsLeft == 0)
                {
                  canvas.minutesLeft -= 1;
                  canvas.secondsLeft = 59;
                  canvas.subSecondsLeft = 59;
                }
                else
                {
                  canvas.secondsLeft -= 1;
                  canvas.subSecondsLeft = 59;
                }
              }
              else
                canvas.subSecondsLeft -= 1;
              // Reaching 0:00:00 sets frozen; twenty ticks later the exact-zero test sends the
              // game to the menu.
              if ((canvas.minutesLeft <= 0) && (canvas.secondsLeft <= 0) && (canvas.subSecondsLeft <= 0))
                canvas.frozen = true;
              canvas.clockTicks = 0;
            }
            // Standing at x 30 to 50 in a lock room opens it. Setting the lock field to 0 also
            // silences the locked-room messages, which require it to be nonzero, and the two
            // setCell calls change columns 19 and 20 of the matching room (205, 602 or 607).
            if (canvas.roomId == canvas.lockRoomA)
            {
              if ((canvas.playerX >= 30) && (canvas.playerX <= 50))
              {
                canvas.lockRoomA = 0;
                canvas.messageId = 3;
                canvas.messageTime = 0;
                canvas.levelData.setCell(205, 19, 0);
                canvas.levelData.setCell(205, 20, 1);
              }
            }
            else if (canvas.roomId == canvas.lockRoomB)
            {
              if ((canvas.playerX >= 30) && (canvas.playerX <= 50))
              {
                canvas.lockRoomB = 0;
                canvas.messageId = 3;
                canvas.messageTime = 0;
                canvas.levelData.setCell(602, 19, 0);
                canvas.levelData.setCell(602, 20, 1);
              }
            }
            else if ((canvas.roomId == canvas.lockRoomC) && (canvas.playerX >= 30) && (canvas.playerX <= 50))
            {
              canvas.lockRoomC = 0;
              canvas.messageId = 7;
              canvas.messageTime = 0;
              canvas.levelData.setCell(607, 19, 0);
              canvas.levelData.setCell(607, 20, 1);
            }
            // The whole projectile update needs attackActive nonzero, so clearing it anywhere
            // halts all three stages where they are.
            if ((canvas.attackActive != 0) && ((canvas.leftBatonThrowing) || (canvas.batonThrowing)))
            {
              // Three chained stages each move 10 px per tick in the direction given by hitSide.
              // attackFrame reaching 4 starts secondThrowFrame, secondThrowFrame reaching 3 starts
              // thirdThrowFrame, and each stage resets at 10.
              if (canvas.thirdThrowFrame > 0)
              {
                canvas.thirdThrowFrame += 1;
                if (canvas.hitSide == 0)
                  canvas.thirdThrowX += 10;
                else
                  canvas.thirdThrowX -= 10;
                // Stage three lasts 9 moves, from 1 to 10, covering 90 px before it resets.
                if (canvas.thirdThrowFrame == 10)
                {
                  canvas.thirdThrowFrame = 0;
                  canvas.thirdThrowX = 0;
                }
              }
              if (canvas.secondThrowFrame > 0)
              {
                canvas.secondThrowFrame += 1;
                // The start of stage three is only triggered when stage two's counter passes
                // exactly 3.
                if (canvas.secondThrowFrame == 3)
                  canvas.thirdThrowFrame += 1;
                if (canvas.hitSide == 0)
                  canvas.secondThrowX += 10;
                else
                  canvas.secondThrowX -= 10;
                if (canvas.secondThrowFrame == 10)
                {
                  canvas.secondThrowFrame = 0;
                  canvas.secondThrowX = 0;
                }
              }
              if (canvas.attackFrame > 0)
              {
                canvas.attackFrame += 1;
                // Stage two starts when attackFrame reaches exactly 4; its counter goes from 0 to
                // 1 and moves from the next tick on.
                if (canvas.attackFrame == 4)
                  canvas.secondThrowFrame += 1;
                if (canvas.hitSide == 0)
                  canvas.firstThrowX += 10;
                else
                  canvas.firstThrowX -= 10;
                // Scenes 51 and 53 have one NPC and scene 52 has two; other scenes have no hit
                // tests, but the projectile still moves.
                switch (canvas.scene)
                {
                case 51:
                case 53:
                  // NPCs in state 4 or 9 take no hits. The projectile and the nearby-player test
                  // below are separate ifs, so both can pass in one tick and take 2 health.
                  if ((canvas.npc1Info.state != 4) && (canvas.npc1Info.state != 9))
                  {
                    // The projectile hits when firstThrowX lies strictly between npc.x - 1 and
                    // npc.x + 22. For x 100, that is firstThrowX 100..121.
                    if ((canvas.firstThrowX + 1 > canvas.npc1Info.posX) && (canvas.firstThrowX + 8 < canvas.npc1Info.posX + 30) && (canvas.npc1Info.state != 4) && (canvas.npc1Info.state != 9))
                    {
                      // A hit cancels both throws and their frames, then sets the NPC state by
                      // hitSide: 8 for side 0, otherwise 3, and restarts its stateTimer.
                      canvas.npc1Info.health -= 1;
                      canvas.midlet.gameCanvas.leftBatonThrowing = false;
                      canvas.midlet.gameCanvas.batonThrowing = false;
                      canvas.midlet.gameCanvas.leftBatonFrame = 0;
                      canvas.midlet.gameCanvas.batonFrame = 0;
                      canvas.midlet.gameCanvas.leftThrowFrame = 0;
                      canvas.midlet.gameCanvas.rightThrowFrame = 0;
                      canvas.midlet.gameCanvas.attackActive = 0;
                      canvas.npc1Info.stateTimer = 0;
                      if (canvas.hitSide == 0)
                        canvas.npc1Info.state = 8;
                      else
                        canvas.npc1Info.state = 3;
                    }
                    // Close range also hits: a horizontal gap under 36 px, so player x 100 against
                    // NPC x 135 counts, but 136 does not.
                    if (Math.abs(canvas.midlet.gameCanvas.playerX - canvas.npc1Info.posX) < 36)
                    {
                      canvas.npc1Info.health -= 1;
                      canvas.midlet.gameCanvas.leftBatonThrowing = false;
                      canvas.midlet.gameCanvas.batonThrowing = false;
                      canvas.midlet.gameCanvas.leftBatonFrame = 0;
                      canvas.midlet.gameCanvas.batonFrame = 0;
                      canvas.midlet.gameCanvas.leftThrowFrame = 0;
                      canvas.midlet.gameCanvas.rightThrowFrame = 0;
                      canvas.midlet.gameCanvas.attackActive = 0;
                      canvas.npc1Info.stateTimer = 0;
                      if (canvas.hitSide == 0)
                        canvas.npc1Info.state = 8;
                      else
                        canvas.npc1Info.state = 3;
                    }
                  }
                  break;
                case 52:
                  // In this scene the else-if means a projectile damages at most one NPC per tick,
                  // with npc1Info checked first.
                  if ((canvas.firstThrowX + 1 > canvas.npc1Info.posX) && (canvas.firstThrowX + 8 < canvas.npc1Info.posX + 30) && (canvas.npc1Info.state != 4) && (canvas.npc1Info.state != 9))
                  {
                    canvas.npc1Info.health -= 1;
                    canvas.midlet.gameCanvas.leftBatonThrowing = false;
                    canvas.midlet.gameCanvas.batonThrowing = false;
                    canvas.midlet.gameCanvas.leftBatonFrame = 0;
                    canvas.midlet.gameCanvas.batonFrame = 0;
                    canvas.midlet.gameCanvas.leftThrowFrame = 0;
                    canvas.midlet.gameCanvas.rightThrowFrame = 0;
                    canvas.midlet.gameCanvas.attackActive = 0;
                    canvas.npc1Info.stateTimer = 0;
                    if (canvas.hitSide == 0)
                      canvas.npc1Info.state = 8;
                    else
                      canvas.npc1Info.state = 3;
                  }
                  else if ((canvas.firstThrowX + 1 > canvas.npc2Info.posX) && (canvas.firstThrowX + 8 < canvas.npc2Info.posX + 30) && (canvas.npc2Info.state != 4) && (canvas.npc2Info.state != 9))
                  {
                    canvas.npc2Info.health -= 1;
                    canvas.midlet.gameCanvas.leftBatonThrowing = false;
                    canvas.midlet.gameCanvas.batonThrowing = false;
                    canvas.midlet.gameCanvas.leftBatonFrame = 0;
                    canvas.midlet.gameCanvas.batonFrame = 0;
                    canvas.midlet.gameCanvas.leftThrowFrame = 0;
                    canvas.midlet.gameCanvas.rightThrowFrame = 0;
                    canvas.midlet.gameCanvas.attackActive = 0;
                    canvas.npc2Info.stateTimer = 0;
                    if (canvas.hitSide == 0)
                      canvas.npc2Info.state = 8;
                    else
                      canvas.npc2Info.state = 3;
                  }
                  // These close-range tests check each NPC's state again, and a projectile hit
                  // just set it to 3 or 8, so the same NPC can still lose a second point this
                  // tick.
                  if ((canvas.npc1Info.state != 4) && (canvas.npc1Info.state != 9) && (Math.abs(canvas.midlet.gameCanvas.playerX - canvas.npc1Info.posX) < 36))
                  {
                    canvas.npc1Info.health -= 1;
                    canvas.midlet.gameCanvas.leftBatonThrowing = false;
                    canvas.midlet.gameCanvas.batonThrowing = false;
                    canvas.midlet.gameCanvas.leftBatonFrame = 0;
                    canvas.midlet.gameCanvas.batonFrame = 0;
                    canvas.midlet.gameCanvas.leftThrowFrame = 0;
                    canvas.midlet.gameCanvas.rightThrowFrame = 0;
                    canvas.midlet.gameCanvas.attackActive = 0;
                    canvas.npc1Info.stateTimer = 0;
                    if (canvas.hitSide == 0)
                      canvas.npc1Info.state = 8;
                    else
                      canvas.npc1Info.state = 3;
                  }
                  if ((canvas.npc2Info.state != 4) && (canvas.npc2Info.state != 9) && (Math.abs(canvas.midlet.gameCanvas.playerX - canvas.npc2Info.posX) < 36))
                  {
                    canvas.npc2Info.health -= 1;
                    canvas.leftBatonThrowing = false;
                    canvas.batonThrowing = false;
                    canvas.leftBatonFrame = 0;
                    canvas.batonFrame = 0;
                    canvas.leftThrowFrame = 0;
                    canvas.rightThrowFrame = 0;
                    canvas.attackActive = 0;
                    canvas.npc2Info.stateTimer = 0;
                    if (canvas.hitSide == 0)
                      canvas.npc2Info.state = 8;
                    else
                      canvas.npc2Info.state = 3;
                  }
                }
                // After 9 moves (90 px), the first stage ends and clears attackActive, which ends
                // the whole attack.
                if (canvas.attackFrame == 10)
                {
                  canvas.attackFrame = 0;
                  canvas.firstThrowX = 0;
                  canvas.attackActive = 0;
                }
              }
            }
            // NPC updates run after this tick's hit tests, so a state set by a hit is seen by
            // update at once.
            switch (canvas.scene)
            {
            case 51:
            case 53:
              canvas.npc1Info.update();
              break;
            case 52:
              canvas.npc1Info.update();
              canvas.npc2Info.update();
            }
            // A nonzero actionStatus moves the player vertically through stacked rooms, 5 px per
            // tick; room ids differ by 100 per level, and horizontal walking is skipped meanwhile.
            if (canvas.actionStatus != 0)
            {
              switch (canvas.actionStatus)
              {
              case 1:
                // Going down, y wraps from 300 to -70 in the room below, and the move ends exactly
                // at y 205: 55 ticks from -70. The stop test needs playerY to stay on the 5 px
                // grid that includes 205.
                canvas.playerY += 5;
                if (canvas.playerY >= 300)
                {
                  canvas.roomId += 100;
                  canvas.playerY = -70;
                  canvas.sceneHidden = true;
                  canvas.sceneHiddenTimer = 0;
                }
                if (canvas.playerY != 205)
                  break;
                canvas.actionStatus = 0;
                canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
                // The arrival messages are: 4 when entering 205, 602 or 607 while its lock is set,
                // 2 in the lock-A or lock-B room, and 9 in the lock-C room. Horizontal room
                // changes repeat these checks.
                if (((canvas.roomId == 205) && (canvas.lockRoomA != 0)) || ((canvas.roomId == 602) && (canvas.lockRoomB != 0)) || ((canvas.roomId == 607) && (canvas.lockRoomC != 0)))
                {
                  canvas.messageId = 4;
                  canvas.messageTime = 0;
                  canvas.hintTimer = 0;
                }
                else if (((canvas.roomId == canvas.lockRoomA) && (canvas.lockRoomA != 0)) || ((canvas.roomId == canvas.lockRoomB) && (canvas.lockRoomB != 0)))
                {
                  canvas.messageId = 2;
                  canvas.messageTime = 0;
                  canvas.hintTimer = 0;
                }
                else if ((canvas.roomId == canvas.lockRoomC) && (canvas.lockRoomC != 0))
                {
                  canvas.messageId = 9;
                  canvas.messageTime = 0;
                  canvas.hintTimer = 0;
                }
                break;
              case 2:
                // Going up, y wraps from -80 to 300 in the room above; 300 down to 205 is 19
                // ticks.
                canvas.playerY -= 5;
                if (canvas.playerY <= -80)
                {
                  canvas.roomId -= 100;
                  canvas.playerY = 300;
                  canvas.sceneHidden = true;
                  canvas.sceneHiddenTimer = 0;
                }
                if (canvas.playerY != 205)
                  break;
                canvas.actionStatus = 0;
                canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
                if (((canvas.roomId == 205) && (canvas.lockRoomA != 0)) || ((canvas.roomId == 602) && (canvas.lockRoomB != 0)) || ((canvas.roomId == 607) && (canvas.lockRoomC != 0)))
                {
                  canvas.messageId = 4;
                  canvas.messageTime = 0;
                  canvas.hintTimer = 0;
                }
                else if (((canvas.roomId == canvas.lockRoomA) && (canvas.lockRoomA != 0)) || ((canvas.roomId == canvas.lockRoomB) && (canvas.lockRoomB != 0)))
                {
                  canvas.messageId = 2;
                  canvas.messageTime = 0;
                  canvas.hintTimer = 0;
                }
                else if ((canvas.roomId == canvas.lockRoomC) && (canvas.lockRoomC != 0))
                {
                  canvas.messageId = 9;
                  canvas.messageTime = 0;
                  canvas.hintTimer = 0;
                }
                break;
              case 3:
                // Unlike case 1, a room change here also cancels any throw. On reaching 205,
                // control passes to case 1, which keeps descending, so starting at y 205 the
                // player passes down two rooms (roomId + 200) before stopping.
                canvas.playerY += 5;
                if (canvas.playerY >= 300)
                {
                  canvas.roomId += 100;
                  canvas.leftBatonThrowing = false;
                  canvas.batonThrowing = false;
                  canvas.leftBatonFrame = 0;
                  canvas.batonFrame = 0;
                  canvas.leftThrowFrame = 0;
                  canvas.rightThrowFrame = 0;
                  canvas.attackActive = 0;
                  canvas.playerY = -70;
                  canvas.sceneHidden = true;
                  canvas.sceneHiddenTimer = 0;
                }
                if (canvas.playerY != 205)
                  break;
                canvas.actionStatus = 1;
                break;
              case 4:
                // The upward counterpart: on reaching 205 after one wrap, case 2 carries the
                // player up one more room.
                canvas.playerY -= 5;
                if (canvas.playerY <= -80)
                {
                  canvas.roomId -= 100;
                  canvas.leftBatonThrowing = false;
                  canvas.batonThrowing = false;
                  canvas.leftBatonFrame = 0;
                  canvas.batonFrame = 0;
                  canvas.leftThrowFrame = 0;
                  canvas.rightThrowFrame = 0;
                  canvas.attackActive = 0;
                  canvas.playerY = 300;
                  canvas.sceneHidden = true;
                  canvas.sceneHiddenTimer = 0;
                }
                if (canvas.playerY != 205)
                  break;
                canvas.actionStatus = 2;
              }
              // During a vertical move, status 3 and status 8 return at once to 0 and 5, skipping
              // the 5-tick countdown used otherwise.
              if (canvas.status == 3)
                canvas.status = 0;
              if (canvas.status == 8)
                canvas.status = 5;
            }
            else
            {
              // Throw frames stay held at 6 until the matching baton throw ends, then reset to 0.
              if ((canvas.rightThrowFrame == 6) && (!canvas.batonThrowing))
                canvas.rightThrowFrame = 0;
              if ((canvas.leftThrowFrame == 6) && (!canvas.leftBatonThrowing))
                canvas.leftThrowFrame = 0;
              if (canvas.attackActive != 0)
              {
                // Statuses 0 to 3 use the right-hand throw frame and 5 to 8 the left, each
                // counting up to 6 while an attack is active.
                if ((canvas.status == 0) || (canvas.status == 1) || (canvas.status == 2) || (canvas.status == 3))
                  if (canvas.rightThrowFrame < 6)
                    canvas.rightThrowFrame += 1;
                  else
                    canvas.rightThrowFrame = 6;
                if ((canvas.status == 5) || (canvas.status == 6) || (canvas.status == 7) || (canvas.status == 8))
                  if (canvas.leftThrowFrame < 6)
                    canvas.leftThrowFrame += 1;
                  else
                    canvas.leftThrowFrame = 6;
              }
              // Statuses 1 and 6 are walking right and left. Statuses 3 and 8 run for 5 ticks, and
              // 4 and 9 run the fall; all others leave the player still.
              if ((canvas.status != 1) && (canvas.status != 6))
              {
                if ((canvas.status == 3) || (canvas.status == 8))
                {
                  canvas.leftThrowFrame = 0;
                  canvas.rightThrowFrame = 0;
                  canvas.animationStep += 1;
                  if (canvas.animationStep == 5)
                  {
                    // After the 5 ticks, no energy left turns 3 into 4 and 8 into 9, starting the
                    // fall; otherwise the player returns to standing status 0 or 5.
                    if (canvas.energy <= 0)
                    {
                      if (canvas.status == 3)
                        canvas.status = 4;
                      else
                        canvas.status = 9;
                    }
                    else if (canvas.status == 3)
                      canvas.status = 0;
                    else
                      canvas.status = 5;
                    canvas.animationStep = 0;
                  }
                }
                else if ((canvas.status == 4) || (canvas.status == 9))
                {
                  // The fall sound starts only on the tick fallTimer is 1. After 40 ticks it
                  // stops and frozen starts the restart-or-end countdown.
                  if (canvas.fallTimer == 1)
                    canvas.midlet.menuCanvas.playFallSound(canvas.midlet.saveStore.soundOff);
                  // The fall lasts 40 ticks, then frozen takes over for 20 more before the
                  // restart-or-end decision.
                  canvas.fallTimer += 1;
                  if (canvas.fallTimer == 40)
                  {
                    canvas.midlet.menuCanvas.stopFallSound();
                    canvas.frozen = true;
                    canvas.fallTimer = 0;
                  }
                }
              }
              else
              {
                // The walk animation cycles animationStep through 0 to 9.
                canvas.animationStep += 1;
                if (canvas.animationStep == 10)
                  canvas.animationStep = 0;
                if (canvas.status == 1)
                {
                  // currentCell -2 marks the right end, where walking continues only up to x 600.
                  // Likewise, -1 marks the left end, where walking continues only down to x 5.
                  if (canvas.currentCell != -2)
                  {
                    canvas.playerX += 5;
                    canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
                    // The camera moves opposite to the player only while playerX lies in
                    // (scrollMinX, scrollMaxX]; outside that window the player moves across the
                    // screen and the view stays put.
                    if ((canvas.playerX > canvas.scrollMinX) && (canvas.playerX <= canvas.scrollMaxX))
                      canvas.cameraX -= 5;
                  }
                  else if (canvas.playerX < 600)
                  {
                    canvas.playerX += 5;
                    canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
                    if ((canvas.playerX > canvas.scrollMinX) && (canvas.playerX <= canvas.scrollMaxX))
                      canvas.cameraX -= 5;
                  }
                }
                else if (canvas.currentCell != -1)
                {
                  canvas.playerX -= 5;
                  canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
                  // Walking left uses its own window, [scrollX, scrollTargetX), and shifts the
                  // camera the other way.
                  if ((canvas.playerX >= canvas.scrollX) && (canvas.playerX < canvas.scrollTargetX))
                    canvas.cameraX += 5;
                }
                else if (canvas.playerX > 5)
                {
                  canvas.playerX -= 5;
                  canvas.currentCell = canvas.levelData.findCell(canvas.roomId, canvas.playerX / 35);
                  if ((canvas.playerX >= canvas.scrollX) && (canvas.playerX < canvas.scrollTargetX))
                    canvas.cameraX += 5;
                }
              }
              // Values 1 and 2 from findCell mark exits to the next and the previous room id,
              // taken once the player passes the level edge.
              switch (canvas.currentCell)
              {
              case 1:
                // An exit is taken only after playerX passes the room width. The player then
                // enters the next room at x 20 with the camera at 0, hidden for the 6-tick change.
                if (canvas.playerX > canvas.width)
                {
                  canvas.roomId += 1;
                  canvas.leftBatonThrowing = false;
                  canvas.batonThrowing = false;
                  canvas.leftBatonFrame = 0;
                  canvas.batonFrame = 0;
                  canvas.leftThrowFrame = 0;
                  canvas.rightThrowFrame = 0;
                  canvas.attackActive = 0;
                  // Any throw is cancelled first, then the same lock messages as for vertical
                  // arrivals are chosen for the new room.
                  if (((canvas.roomId == 205) && (canvas.lockRoomA != 0)) || ((canvas.roomId == 602) && (canvas.lockRoomB != 0)) || ((canvas.roomId == 607) && (canvas.lockRoomC != 0)))
                  {
                    canvas.messageId = 4;
                    canvas.messageTime = 0;
                    canvas.hintTimer = 0;
                  }
                  else if (((canvas.roomId == canvas.lockRoomA) && (canvas.lockRoomA != 0)) || ((canvas.roomId == canvas.lockRoomB) && (canvas.lockRoomB != 0)))
                  {
                    canvas.messageId = 2;
                    canvas.messageTime = 0;
                    canvas.hintTimer = 0;
                  }
                  else if ((canvas.roomId == canvas.lockRoomC) && (canvas.lockRoomC != 0))
                  {
                    canvas.messageId = 9;
                    canvas.messageTime = 0;
                    canvas.hintTimer = 0;
                  }
                  canvas.playerX = 20;
                  canvas.cameraX = 0;
                  canvas.sceneHidden = true;
                  canvas.sceneHiddenTimer = 0;
                  // Entering rooms 206 or 603 records the restart point in restartPoint.
                  // Entering 205 or 602 from the right sets it back to 0.
                  if (canvas.roomId == 206)
                  {
                    canvas.restartPoint = 1;
                    break;
                  }
                  if (canvas.roomId != 603)
                    break;
                  canvas.restartPoint = 2;
                }
                break;
              case 2:
                // Leaving past x 0 enters the previous room at x 620 with the camera at its
                // right-end offset.
                if (canvas.playerX < 0)
                {
                  canvas.roomId -= 1;
                  canvas.leftBatonThrowing = false;
                  canvas.batonThrowing = false;
                  canvas.leftBatonFrame = 0;
                  canvas.batonFrame = 0;
                  canvas.leftThrowFrame = 0;
                  canvas.rightThrowFrame = 0;
                  canvas.attackActive = 0;
                  if (((canvas.roomId == 205) && (canvas.lockRoomA != 0)) || ((canvas.roomId == 602) && (canvas.lockRoomB != 0)) || ((canvas.roomId == 607) && (canvas.lockRoomC != 0)))
                  {
                    canvas.messageId = 4;
                    canvas.messageTime = 0;
                    canvas.hintTimer = 0;
                  }
                  else if (((canvas.roomId == canvas.lockRoomA) && (canvas.lockRoomA != 0)) || ((canvas.roomId == canvas.lockRoomB) && (canvas.lockRoomB != 0)))
                  {
                    canvas.messageId = 2;
                    canvas.messageTime = 0;
                    canvas.hintTimer = 0;
                  }
                  else if ((canvas.roomId == canvas.lockRoomC) && (canvas.lockRoomC != 0))
                  {
                    canvas.messageId = 9;
                    canvas.messageTime = 0;
                    canvas.hintTimer = 0;
                  }
                  canvas.playerX = 620;
                  canvas.cameraX = (GameStrings.screenWidth - canvas.width);
                  canvas.sceneHidden = true;
                  canvas.sceneHiddenTimer = 0;
                  // Walking left into 205 or 602 sets the restart point back to room 104.
                  if (canvas.roomId == 205)
                  {
                    canvas.restartPoint = 0;
                    break;
                  }
                  if (canvas.roomId != 602)
                    break;
                  canvas.restartPoint = 0;
                }
                break;
              }
            }
          }
        }
      // Runs on every game-mode tick, including paused and map-open ticks.
      canvas.repaint();
      break;
    case 2:
      // The high score canvas is reached through a static field of the midlet class, not through
      // the stored midlet.
      GMIDlet.highScoreCanvas.repaint();
      break;
    }
  }
}
