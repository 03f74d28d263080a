/**
 * An opponent whose state machine walks it back and forth and, while it is sliding, strikes the
 * player on contact.
 */
public final class PlayerSprite
{
	private GMIDlet game;
	
	private boolean invulnerable;
	private int blinkTimer;
	
	private static int hitCooldown;
	
	private int tick;
	
	private int jumpProgress;
	
	int posX, jumpDirection, stateTimer, airTime;
	int state;
	
	int slideTimer,
		recoilTimer,
		recoilOffset,
		dropCounter,
		fallOffset,
		bounceOffset, status, airborne;
	
	public PlayerSprite(GMIDlet game)
	{
		this.game = game;
	}

	final void reset()
	{
		airborne = 0;
		state = 1;
		
		invulnerable = false;
		blinkTimer = 0;
	}
	
	final void update()
	{		
		// On the ground, a player within 100 px on either side triggers a slide attack unless this
		// opponent is already knocked down or recovering (states 3, 4, 8, 9).
		if (airborne == 0)
		{
			if ((state != 4 && state != 9 && state != 8 && state != 3) && !invulnerable && game.gameCanvas.actionStatus == 0) {
				if ((posX-game.gameCanvas.playerX) > 0 && (posX-game.gameCanvas.playerX) <100)
				{
					// In room 608 the state changes but the opponent never becomes airborne, so no
					// attack timers run there.
					if(game.gameCanvas.roomId != 608){
							airborne = 1;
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
					slideTimer=1;
					
				} else {
					if ((posX-game.gameCanvas.playerX) > -100 && (posX-game.gameCanvas.playerX) < 0)
					{
						if(game.gameCanvas.roomId != 608){
							airborne = 1;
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
						slideTimer=1;
					}
				}
			}
		}
		
		if (invulnerable)
		{
			blinkTimer++;
			if (blinkTimer == 15)
			{
				blinkTimer = 0;
				invulnerable = false;
			}
		} 
		else 
		{
			// The timers chain: slideTimer reaching 4 starts recoilTimer, recoilTimer reaching 3
			// starts dropCounter, and dropCounter reaching 10 lands the opponent as invulnerable.
			if (airborne != 0)
			{
				if (dropCounter > 0)
				{
					dropCounter++;	
				
					if (status == 0)
					{
						fallOffset += 10;								
					} else {
						fallOffset -= 10;						
					}

					if (dropCounter == 10)
					{
						dropCounter = 0;
						airborne = 0;
						invulnerable = true;
						fallOffset = 0;
					}
				}

				if (recoilTimer > 0)
				{
					recoilTimer++;															
					if (recoilTimer == 3){
						dropCounter++;
					}
					if (status == 0)
					{
						recoilOffset += 10;								
					} else {
						recoilOffset -= 10;
					}

					if (recoilTimer == 10)
					{
						recoilTimer = 0;
						recoilOffset = 0;
					}
				}
				if (slideTimer > 0)
				{
					slideTimer++;
					if (slideTimer == 4){
						recoilTimer++;
					}
					if (status == 0)
					{
						bounceOffset += 10;								
					} else {
						bounceOffset -= 10;					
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
								if (jumpDirection == 245 || jumpDirection == 242 || jumpDirection == 244){
									game.gameCanvas.energy--;
									if(status == 0){
										game.gameCanvas.status = 8;
										game.gameCanvas.throwStep=0;
									}else{
										game.gameCanvas.status = 3;
										game.gameCanvas.throwStep=0;
									}
									hitCooldown = 0;
								}
							}else{
								game.gameCanvas.energy--;
								if(status == 0){
									game.gameCanvas.status = 8;
									game.gameCanvas.throwStep=0;
								}else{
									game.gameCanvas.status = 3;
									game.gameCanvas.throwStep=0;
								}
							}								
						}
					}
					else if( ((bounceOffset +1) > game.gameCanvas.playerX) && ((bounceOffset +8) < (game.gameCanvas.playerX + 30))){							
						// bounceOffset is the first shot's x in the room, set by drawCharacter at
						// the opponent's x plus 35 (or less 9 facing left) and moved 10 px a tick.
						if(game.gameCanvas.status != 4 && game.gameCanvas.status != 9 && game.gameCanvas.status !=8 && game.gameCanvas.status !=3){
							if (game.gameCanvas.status == 2 || game.gameCanvas.status == 7){
								if (jumpDirection == 245 || jumpDirection == 242 || jumpDirection == 244){
									game.gameCanvas.energy--;
									if(status == 0){
										game.gameCanvas.status = 8;
										game.gameCanvas.throwStep=0;
									}else{
										game.gameCanvas.status = 3;
										game.gameCanvas.throwStep=0;
									}
									hitCooldown = 0;
								}
							}else{
								game.gameCanvas.energy--;
								if(status == 0){
									game.gameCanvas.status = 8;
									game.gameCanvas.throwStep=0;
								}else{
									game.gameCanvas.status = 3;
									game.gameCanvas.throwStep=0;
								}
							}
						}
					}					
					
					// End Hit detection
					if (slideTimer == 10)
					{
						slideTimer = 0;
						bounceOffset = 0;
					}
				}
			}
		}
		
		tick++;
		
		if (tick == 10)
		{
			if (invulnerable)
			{
				// While invulnerable, every 10 ticks there is an even chance of switching to state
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
					jumpProgress += 5;
					if (jumpProgress == 80)
					{
						state = 1;
						jumpProgress = 0;
					}
				} else {
					posX += 5;
					jumpProgress += 5;
					if (jumpProgress == 80)
					{
						state = 6;
						jumpProgress = 0;
					}
				}
			} else {
				if (state == 3 || state == 8)
				{
					stateTimer++;
					if (stateTimer == 5)
					{	
						// Once stateTimer reaches 5 in state 3 or 8, the opponent goes down (4 or
						// 9) unless airTime is positive.
						if(airTime <= 0){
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
