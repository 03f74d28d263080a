/**
 * An opponent whose state machine walks it back and forth and, while it is shooting, strikes the
 * player with its shots or on contact.
 */
public final class PlayerSprite
{
	private GMIDlet game;
	
	private boolean resting;
	private int restTimer;
	
	private static int hitCooldown;
	
	private int tick;
	
	private int patrolDistance;
	
	int posX, shotY, stateTimer, health;
	int state;
	
	int firstShotTimer,
		secondShotTimer,
		secondShotX,
		thirdShotTimer,
		thirdShotX,
		firstShotX, facing, shooting;
	
	public PlayerSprite(GMIDlet game)
	{
		this.game = game;
	}

	final void reset()
	{
		shooting = 0;
		state = 1;
		
		resting = false;
		restTimer = 0;
	}
	
	final void update()
	{		
		// While not shooting, a player within 100 px on either side starts an attack unless this
		// opponent is already knocked down or recovering (states 3, 4, 8, 9).
		if (shooting == 0)
		{
			if ((state != 4 && state != 9 && state != 8 && state != 3) && !resting && game.gameCanvas.actionStatus == 0) {
				if ((posX-game.gameCanvas.playerX) > 0 && (posX-game.gameCanvas.playerX) <100)
				{
					// In room 608 the state changes but the opponent never starts shooting, so no
					// attack timers run there.
					if(game.gameCanvas.roomId != 608){
							shooting = 1;
					}
					if (state == 2)
					{
						state = 7;
					} else {
						if (state != 7)
						{
							state = 5;
						}
					}
					firstShotTimer=1;
					
				} else {
					if ((posX-game.gameCanvas.playerX) > -100 && (posX-game.gameCanvas.playerX) < 0)
					{
						if(game.gameCanvas.roomId != 608){
							shooting = 1;
						}
						
						if (state == 7)
						{
							state = 2;
						} else {
							if (state != 2)
							{
								state = 0;
							}
						}
						firstShotTimer=1;
					}
				}
			}
		}
		
		if (resting)
		{
			restTimer++;
			if (restTimer == 15)
			{
				restTimer = 0;
				resting = false;
			}
		} 
		else 
		{
			// The timers chain: firstShotTimer reaching 4 starts secondShotTimer, secondShotTimer
			// reaching 3 starts thirdShotTimer, and thirdShotTimer reaching 10 ends the attack and
			// starts the opponent's rest.
			if (shooting != 0)
			{
				if (thirdShotTimer > 0)
				{
					thirdShotTimer++;	
				
					if (facing == 0)
					{
						thirdShotX += 10;								
					} else {
						thirdShotX -= 10;						
					}

					if (thirdShotTimer == 10)
					{
						thirdShotTimer = 0;
						shooting = 0;
						resting = true;
						thirdShotX = 0;
					}
				}

				if (secondShotTimer > 0)
				{
					secondShotTimer++;															
					if (secondShotTimer == 3){
						thirdShotTimer++;
					}
					if (facing == 0)
					{
						secondShotX += 10;								
					} else {
						secondShotX -= 10;
					}

					if (secondShotTimer == 10)
					{
						secondShotTimer = 0;
						secondShotX = 0;
					}
				}
				if (firstShotTimer > 0)
				{
					firstShotTimer++;
					if (firstShotTimer == 4){
						secondShotTimer++;
					}
					if (facing == 0)
					{
						firstShotX += 10;								
					} else {
						firstShotX -= 10;					
					}
					// player states 4 and 9 ignore the collision
					if(game.gameCanvas.status == 4 || game.gameCanvas.status == 9){
					}
					else if(Math.abs(game.gameCanvas.playerX - posX) < 30){								
						// hitCooldown is static and shared by all instances; it cycles 0..6, so
						// contact registers at most once every 7 ticks.
						hitCooldown++;
						if (hitCooldown > 6)
						{
							hitCooldown = 0;
						}
						//hit detection
						if(hitCooldown == 0){
							if (game.gameCanvas.status == 2 || game.gameCanvas.status == 7){
								// A player in state 2 or 7 is hit only by variants 242, 244 and
								// 245.
								if (shotY == 245 || shotY == 242 || shotY == 244){
									game.gameCanvas.energy--;
									if(facing == 0){
										game.gameCanvas.status = 8;
										game.gameCanvas.animationStep=0;
									}else{
										game.gameCanvas.status = 3;
										game.gameCanvas.animationStep=0;
									}
									hitCooldown = 0;
								}
							}else{
								game.gameCanvas.energy--;
								if(facing == 0){
									game.gameCanvas.status = 8;
									game.gameCanvas.animationStep=0;
								}else{
									game.gameCanvas.status = 3;
									game.gameCanvas.animationStep=0;
								}
							}								
						}
					}
					else if( ((firstShotX +1) > game.gameCanvas.playerX) && ((firstShotX +8) < (game.gameCanvas.playerX + 30))){							
						// firstShotX is the first shot's x in the room, set by drawCharacter at
						// the opponent's x plus 35 (or less 9 facing left) and moved 10 px a tick.
						if(game.gameCanvas.status != 4 && game.gameCanvas.status != 9 && game.gameCanvas.status !=8 && game.gameCanvas.status !=3){
							if (game.gameCanvas.status == 2 || game.gameCanvas.status == 7){
								if (shotY == 245 || shotY == 242 || shotY == 244){
									game.gameCanvas.energy--;
									if(facing == 0){
										game.gameCanvas.status = 8;
										game.gameCanvas.animationStep=0;
									}else{
										game.gameCanvas.status = 3;
										game.gameCanvas.animationStep=0;
									}
									hitCooldown = 0;
								}
							}else{
								game.gameCanvas.energy--;
								if(facing == 0){
									game.gameCanvas.status = 8;
									game.gameCanvas.animationStep=0;
								}else{
									game.gameCanvas.status = 3;
									game.gameCanvas.animationStep=0;
								}
							}
						}
					}					
					
					// End Hit detection
					if (firstShotTimer == 10)
					{
						firstShotTimer = 0;
						firstShotX = 0;
					}
				}
			}
		}
		
		tick++;
		
		if (tick == 10)
		{
			if (resting)
			{
				// While resting, every 10 ticks there is an even chance of switching to state
				// 2 or 7.
				if (Math.abs(game.gameCanvas.random.nextInt() % 2) == 0)
				{
					if (state == 0 || state == 1)
					{
						state = 2;	
					} else {
						if (state == 5 || state == 6)
						{
							state = 7;
						}
					}
				}
			}
			
			tick = 0;
		}
				
		if (game.gameCanvas.roomId == 608)
		{
			if (game.gameCanvas.playerX > 220)
				game.gameCanvas.gameWon = true;
		} else {
			// States 1 and 6 patrol: 16 steps of 5 px, 80 px in total, in one direction before
			// turning.
			if (state == 1 || state == 6)
			{
				stateTimer++;
				if (stateTimer == 12)
					stateTimer = 0;
				if (state == 6)
				{
					posX -= 5;
					patrolDistance += 5;
					if (patrolDistance == 80)
					{
						state = 1;
						patrolDistance = 0;
					}
				} else {
					posX += 5;
					patrolDistance += 5;
					if (patrolDistance == 80)
					{
						state = 6;
						patrolDistance = 0;
					}
				}
			} else {
				if (state == 3 || state == 8)
				{
					stateTimer++;
					if (stateTimer == 5)
					{	
						// Once stateTimer reaches 5 in state 3 or 8, the opponent goes down (4 or
						// 9) unless health is positive.
						if(health <= 0){
							if(state == 3){
								state = 4;
							}else{
								state = 9;
							}							
						}
						else{
							if(state == 2)
							{
								state = 7;
							} else {
								if (state != 7)
								{
									state = 5;
								}
							}
						}
						stateTimer = 0;
					}
				}
			}
		}
	}
}
