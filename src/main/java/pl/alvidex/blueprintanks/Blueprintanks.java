/*
 * Runs a two-tank artillery game as a screen state machine that libGDX drives through render once
 * per frame. preRender clears the screen, samples the pointer and clock, and opens the sprite
 * batch; the branch for the current state then draws and reads input, and render closes the batch.
 * During play, drawInterface checks for a winner, runs the power gauge and handles firing and
 * movement or the computer's moves. drawTanks then advances the bullets and may pass the turn, and
 * drawObjects tests obstacles against the bullet in flight. The player flag, state and
 * lastShotTime are shared by all of these and steer the flow.
 */
package pl.alvidex.blueprintanks;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Date;
import java.util.Random;

public class Blueprintanks extends ApplicationAdapter 
{
	String versionName = "Blueprint Tanks 1.0 compiled 14-01-2014 by Adam 'Falcon' Wrona";
	SpriteBatch batch;
	Texture tank1;
	Texture tank2;
	Texture logo;
	Texture logo2;
	Texture logoS;
	Texture screenMask;
	Texture line;
	Texture linePattern;
	Texture marker;
	Texture leftSEL;
	Texture rightSEL;
	Texture left;
	Texture right;
	Texture bullet;
	Texture bullet2;
	Texture star;
	Texture starEmpty;
	Texture arrowTop;
	Texture arrowBottom;
	Texture edgeLeft;
	Texture edgeRight;
	Texture playerIcon;
	Texture computerIcon;
	Texture[] obstacleTextures;
	/**
	 * True for two human players; false pits the player (Tank1) against the computer (Tank2).
	 */
	boolean PvP;
	/**
	 * True while it is Tank1's turn; drawTanks and drawObjects flip it when a shot ends.
	 */
	boolean player = true;
	int touchX;
	int touchY;
	/**
	 * Set to 1 or 2 just before state becomes 4; only the game-over screen reads it.
	 */
	int winner;
	int shotX;
	int shotY;
	int targetX;
	/**
	 * Gauge value drawn as a marker offset along the power line; shot strength is derived from it
	 * as shotPower/12+1.
	 */
	int shotPower = 1;
	int numObjects = 12;
	boolean powerIncreasing = true;
	/**
	 * Whether the computer has already picked a spot for this turn; it is cleared after its shot
	 * goes out.
	 */
	boolean targetChosen;
	int resX;
	int resY;
	int state = 3;
	// 0 - game
	// 1 - logo
	// 2 - setup
	// 3 - intro
	// 4 - game over
	// 5 - menu
	// 6 - setup PvE
	// 7 - credits
	long lastShotTime;
	long currentTime;
	Random generator;
	tank Tank1;
	tank Tank2;
	object[] obj;
	BitmapFont font;
	Sound fireWAV;
	/**
	 * Hit test against a rectangle centred on (x, y) with open bounds, using the pointer position
	 * sampled in preRender in top-down screen coordinates. With touched set, the screen must also
	 * be pressed right now. Example: button(40, resY/2, 64, 128, true) accepts touchX from 9 to 71
	 * only.
	 */
	public boolean button(int x, int y, int sizeX, int sizeY, boolean touched)
	{
		if (touched)
		{
			if (touchX > x-(sizeX/2) && touchX < ((sizeX)/2)+x	&&  touchY > y-(sizeY/2) && touchY < ((sizeY)/2)+y &&  Gdx.input.isTouched()) return true;
		}
		else
		{
			if (touchX > x-(sizeX/2) && touchX < ((sizeX)/2)+x	&&  touchY > y-(sizeY/2) && touchY < ((sizeY)/2)+y) return true;
		}
		return false;
	}
	/**
	 * Loads the sound, textures and font, then places the tanks and obstacles relative to the
	 * screen width read here, so the layout does not follow later size changes.
	 */
	@Override
	public void create () 
	{
		targetChosen = false;
		batch = new SpriteBatch();
		fireWAV = Gdx.audio.newSound( Gdx.files.internal( "fire.wav" ) );
		arrowTop = new Texture("U.png"); // loading variables
		arrowBottom = new Texture("D.png");
		edgeLeft = new Texture("L.png");
		edgeRight = new Texture("R.png");
		obstacleTextures = new Texture[2];
		playerIcon = new Texture("player.png");
		computerIcon = new Texture("computer.png");
		logo = new Texture("logo.png");
		logoS = new Texture("logoS.png");
		logo2 = new Texture("logo2.png");
		obstacleTextures[0] =new Texture("barrer.png");
		obstacleTextures[1] = new Texture("crate.png");
		screenMask = new Texture("screenMask.png");
		marker = new Texture("marker.png");
		line = new Texture("line.png");
		linePattern = new Texture("linePattern.png");
		tank1 = new Texture("tank1.png");
		tank2 = new Texture("tank2.png");
		left = new Texture("left.png");
		right = new Texture("right.png");
		leftSEL = new Texture("leftSEL.png");
		rightSEL = new Texture("rightSEL.png");
		bullet = new Texture("bullet.png");
		bullet2 = new Texture("bullet2.png");
		star = new Texture("star.png");
		starEmpty = new Texture("starEmpty.png");
		resX = Gdx.graphics.getWidth();
		resY = Gdx.graphics.getHeight();
		Tank1 = new tank(30,5);
		// Both tanks start 30 px in from their edges; the same 144 is subtracted again in the
		// computer's target range.
		Tank2 = new tank(resX-30-144,5);
		font = new BitmapFont();
		font.setColor(1.0f,1.0f,1.0f,1.0f);
		obj = new object[numObjects];
		// Objects 0 and 1 are solid barriers (texture 0, not destroyable) 96 px either side of
		// centre; objects 2 to 11 are destroyable crates (texture 1) stacked in rows between them.
		// The first argument indexes obstacleTextures.
		obj[0] = new object(0,(resX/2)-96-32,(resX/2)-96,91,155,false,true);
		obj[1] = new object(0,(resX/2)+96,(resX/2)+96+32,91,155,false,true);
		obj[2] = new object(1,(resX/2)-16,(resX/2)+16,189,221,true,true);
		obj[6] = new object(1,(resX/2)-16-16,(resX/2)+16-16,156,188,true,true);
		obj[7] = new object(1,(resX/2)-16+16,(resX/2)+16+16,156,188,true,true);
		obj[3] = new object(1,(resX/2)-16-33,(resX/2)+16-33,124,155,true,true);
		obj[4] = new object(1,(resX/2)-16+33,(resX/2)+16+33,124,155,true,true);
		obj[5] = new object(1,(resX/2)-16,(resX/2)+16,124,155,true,true);
		obj[8] = new object(1,(resX/2)-16-16-32,(resX/2)+16-16-32,91,107,true,true);
		obj[9] = new object(1,(resX/2)-16+16-32,(resX/2)+16+16-32,91,107,true,true);
		obj[10] = new object(1,(resX/2)-16-16+32,(resX/2)+16-16+32,91,107,true,true);
		obj[11] = new object(1,(resX/2)-16+16+32,(resX/2)+16+16+32,91,107,true,true);
	}
	/**
	 * Must run before any draw because it opens the batch that render closes; currentTime is
	 * wall-clock milliseconds, used for shot timing and the tap delay.
	 */
	public void preRender()
	{
		Gdx.gl.glClearColor(0.4f,0.4f,0.8f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		touchX = Gdx.input.getX();
		touchY = Gdx.input.getY();
		currentTime = new Date().getTime();
		batch.begin();
	}
	public void drawInterface()
	{
		// Tank1 is checked first, so if both tanks reach 0 HP in the same frame, player 2 wins;
		// nothing else is drawn that frame.
		if (Tank1.HP<=0) 
		{
			winner = 2;
			state = 4;
		}
		else if (Tank2.HP>0)
		{
		// Five stars per tank; slot n is filled while HP is at least n, so HP 3 shows three full
		// stars and two empty ones.
		for (int loop=1;loop<=5;loop++)
		{
			if (Tank1.HP < loop) batch.draw(starEmpty,5+(loop*35),37);
			else batch.draw(star,5+(loop*35),37);
		}
		for (int loop=1;loop<=5;loop++)
		{
			if (Tank2.HP < loop) batch.draw(starEmpty,resX-245+5+(loop*35),37);
			else batch.draw(star,resX-245+5+(loop*35),37);
		}
		if (PvP || player)
		{
			for (int loop=0; loop < resY; loop += 256)
			{
				batch.draw(linePattern, resX/2-96, loop);
				batch.draw(linePattern, resX/2+86, loop);
			}
		}
		batch.draw(line, resX/2-128 , resY-30);
		batch.draw(marker, resX/2-128+shotPower-8 , resY-30+8);
		// The direction flips before each step, so from 1 the gauge climbs by 10 to 251, falls
		// back through 1 to -9, then flips again. Strength shotPower/12+1 therefore runs from 1
		// (at -9, 1 or 11) to 21 (at 251).
		if (shotPower>=250||shotPower<=0) powerIncreasing=!powerIncreasing;
		if (powerIncreasing) shotPower += 10;
		else shotPower -= 10;
		
		for (int loop=0; loop < resX; loop += 254)
		{
			batch.draw(line, loop , 75);
		}
		
		if (PvP || player)
		{
			// The firing zone is the 192 px central column over the full height. The touch y is
			// flipped with resY-touchY into y-up coordinates; only a true return from shot plays
			// the sound and stamps lastShotTime.
			if (button(resX/2,resY/2,192,resY,true))
			{
				if (player)
				{
					if (Tank1.shot(touchX,resY-touchY,player,currentTime,lastShotTime,(shotPower/12)+1))
					{
						fireWAV.play();
						lastShotTime = currentTime;
					}
				}
				else
				{
					if (Tank2.shot(touchX,resY-touchY,player,currentTime,lastShotTime,(shotPower/12)+1))
					{
						fireWAV.play();
						lastShotTime = currentTime;
					}
				}
			}
			// The arrow buttons move the current side's tank 1 px per frame for as long as they
			// are held.
			if (button(40,resY/2,64,128,true))
			{
				batch.draw(leftSEL,8,resY/2-64);
				if (player) Tank1.x --;
				else Tank2.x --;
			}
			else batch.draw(left,8,resY/2-64);
			if (button(resX-8-32,resY/2,64,128,true))
			{
				batch.draw(rightSEL,resX-8-64,resY/2-64);
				if (player) Tank1.x ++;
				else Tank2.x ++;
			}
			else batch.draw(right,resX-8-64,resY/2-64);
		}
		else
		{
			if (!targetChosen)
			{
				// On the computer's turn, a target x is picked once from [resX/2+192, resX-144).
				// With resX 800 this is nextInt(64)+592, so a value from 592 to 655.
				generator = new Random();
				targetChosen = true;
				targetX = generator.nextInt(resX-144-((resX/2)+96+96))+(resX/2)+96+96;
			}
			// Tank2 moves 1 px per frame toward the target and aims only once it stands exactly on
			// it.
			if (targetX > Tank2.x) Tank2.x++;
			else if (targetX < Tank2.x) Tank2.x--;
			else if (targetX==Tank2.x)
			{
				// shotX is 0..191. shotY starts at 0 and is re-rolled from [resY/2, resY*3/2) only
				// while resY-shotY lies strictly between 350 and 450, so with resY 480 the loop
				// never runs and the aim y is 480.
				shotX = generator.nextInt(192);
				shotY = 0;
				while (resY-shotY<450&&resY-shotY>350)
				{
					shotY  = generator.nextInt(resY)+(resY/2);
				}
				
				// The computer fires only on gauge values of 161 and up, giving strength 14 to 21;
				// otherwise it waits on the spot for the gauge to rise.
				if (shotPower>150)
				{
					if (Tank2.shot(shotX,resY-shotY,player,currentTime,lastShotTime,(shotPower/12)+1))
					{
						lastShotTime = currentTime;
						targetChosen = false;
						fireWAV.play();
					}
				}
			}
			
			if (Gdx.input.isKeyPressed(Keys.SOFT_LEFT))
			{
				font.draw(batch, "Left softkey pressed", 8, resY-55);
			}
			font.draw(batch, "You", 8, resY-5);
			font.draw(batch, "Android", resX-74, resY-5);
			if (!player)
			{
				font.draw(batch, "Android's turn!", 0, resY-27, resX, Align.center, true);
			}
		}
		// Labels and turn banners for human turns; the computer's labels are drawn in the branch
		// above.
		if (PvP || player)
		{
			if (!PvP)
			{
				if (player) font.draw(batch, "Your turn!", 0, resY-27, resX, Align.center, true);
				font.draw(batch, "You", 8, resY-5);
				font.draw(batch, "Android", resX-74, resY-5);
			}
			if (PvP)
			{
				font.draw(batch, "Player 1", 8, resY-5);
				font.draw(batch, "Player 2", resX-64, resY-5);
				if (!player)
				{
					font.draw(batch, "Player 2 turn!", 0, resY-27, resX, Align.center, true);
				}
				else font.draw(batch, "Player 1 turn!", 0, resY-27, resX, Align.center, true);
			}
		}
		// The frame overlay, arrows and edges are drawn last, so they sit above the play field and
		// the gauge.
		for (int loop=0; loop < resX; loop += 512)
		{
			batch.draw(screenMask, loop, 0);
			batch.draw(screenMask, loop , 512);
		}
		for (int loop=0; loop < resX; loop += 256)
		{
			batch.draw(arrowTop, loop, resY-32);
			batch.draw(arrowBottom, loop, 0);
		}
		for (int loop=0; loop < resY; loop += 256)
		{
			batch.draw(edgeLeft, 0, loop);
			batch.draw(edgeRight, resX-32, loop);
		}
		}
		else
		{
			winner = 1;
			state = 4;
		}
	}
	public void drawTanks()
	{
		// Tank1 steps with 0.5 and Tank2 with -0.5. Because || short-circuits, Tank2.calculate is
		// skipped in any frame where Tank1's returns true. Either result passes the turn once all
		// drawing is done.
		boolean endOfTurn = false;
		if (Tank1.bullet) 
		{
			// Each bullet is drawn as a head plus three trailing points.
			batch.draw(bullet, Tank1.bX, Tank1.bY);
			batch.draw(bullet2, Tank1.bX1, Tank1.bY1);
			batch.draw(bullet2, Tank1.bX2, Tank1.bY2);
			batch.draw(bullet2, Tank1.bX3, Tank1.bY3);
		}
		if (Tank1.calculate(0.5f,resX,false,Tank1,Tank2) || Tank2.calculate(-0.5f,resX,true,Tank1,Tank2)) endOfTurn = true;
		// Draw order is Tank2, then its bullets, then Tank1, so Tank1 covers Tank2's bullets where
		// they overlap.
		batch.draw(tank2, Tank2.x, 89);
		if (Tank2.bullet) 
		{
			batch.draw(bullet, Tank2.bX, Tank2.bY);
			batch.draw(bullet2, Tank2.bX1, Tank2.bY1);
			batch.draw(bullet2, Tank2.bX2, Tank2.bY2);
			batch.draw(bullet2, Tank2.bX3, Tank2.bY3);
		}
		batch.draw(tank1, Tank1.x, 89);
		if (endOfTurn) player=!player;
	}
	public void drawObjects()
	{
		// A hit on any object passes the turn. Because a hit clears both bullets, later objects in
		// the same loop cannot register a second hit, and flip the turn back, in that frame.
		for (int loop=0;loop<numObjects;loop++)
		{
			if (obj[loop].draw(batch,obstacleTextures,player,Tank1,Tank2)) player = !player;
		}
	}
	@Override
	public void render () 
	{
		// Minimum gap in ms between accepted taps, measured from lastShotTime, so the press that
		// changes a screen is not read again by the next screen.
		final int touchDelay = 200;
		preRender();
		// Flow runs intro 3, credits 7, menu 5, setup 2 or 6, game 0, game over 4, then back to
		// menu 5; the logo screen 1 goes to intro without the delay check. Each non-game screen
		// clears to black over preRender's blue.
		switch (state)
		{
		case 0: // game
			drawInterface();
			drawTanks();
			drawObjects();
			break;
		case 1: // logo screen
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(logo, (resX/2)-160, (resY/2)-64);
			if (Gdx.input.isTouched()){
				lastShotTime = currentTime;
				state = 3;
			}
			break;
		case 2: // configuration of PvP mode (which player is first)
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(logo2, (resX/2)-160, resY/2-64);
			batch.draw(logoS, (resX/2)-80, (resY-64)-8);
			font.draw(batch, versionName, 0, 15, resX, Align.center, true);
			font.draw(batch, "If you want player 1 to start, please tap on the left half of the screen.", 0, resY/4*3, resX, Align.center, true);
			font.draw(batch, "For player 2 do the opposite.", 0, resY/4*3-15, resX, Align.center, true);
			// The left and right hit areas cover the middle half of the height. With resX 800,
			// their x ranges are 101..299 and 501..699.
			if(button(resX/4,resY/2,resX/4,resY/2, true))
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 0;
					player = true;
				}
			}
			if(button(resX/4*3,resY/2,resX/4,resY/2, true))
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 0;
					player = false;
				}
			}
			break;
		case 3: // intro
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(logo2, (resX/2)-160, (resY/2)-64);
			if (Gdx.input.isTouched())
			{
				if (currentTime > lastShotTime + touchDelay)
				{
				lastShotTime = currentTime;
				state = 7;
				}
			}
			break;
		case 4: // game over
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(logo2, (resX/2)-160, (resY/2)-64);
			batch.draw(logoS, (resX/2)-80, (resY-64)-8);
			font.draw(batch, versionName, 0, 15, resX, Align.center, true);
			if (!PvP) 
			{
				if (winner == 1) font.draw(batch,"You've won! Tap the screen to continue.",0,(resY/4)*3,resX,Align.center,true);
				else  font.draw(batch,"You've lost! Tap the screen to continue.",0,(resY/4)*3,resX,Align.center,true);
			}
			else font.draw(batch,"Player "+winner+" won! Tap the screen to continue.",0,(resY/4)*3,resX,Align.center,true);
			if (Gdx.input.isTouched())
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					// A restart resets both HP values to 5 and reactivates every obstacle; other
					// fields, such as tank positions and shotPower, keep their values.
					Tank1.HP = 5;
					Tank2.HP = 5;
					lastShotTime = currentTime;
					state = 5;
					for (int loop=0;loop<numObjects;loop++) obj[loop].isActive = true;
				}
			}
			break;
		case 5: // menu
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(playerIcon, (resX/4)-64, (resY/2)-64);
			batch.draw(computerIcon, (resX/4)*3-64, (resY/2)-64);
			batch.draw(logoS, (resX/2)-80, (resY-64)-8);
			font.draw(batch, "Select game mode:", 0, resY/4*3, resX, Align.center, true);
			font.draw(batch, versionName, 0, 15, resX, Align.center, true);
			font.draw(batch, "If you want to compete with another player tap on the left part of the screen.", 0, resY/4*3-15, resX, Align.center, true);
			font.draw(batch, "For single player mode do the opposite.", 0, resY/4*3-30, resX, Align.center, true);
			if(button(resX/4,resY/2,resX/4,resY/2, true))
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 2;
					PvP = true;
				}
			}
			if(button(resX/4*3,resY/2,resX/4,resY/2, true))
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 6;
					PvP = false;
				}
			}
			break;
		case 6: // configuration of PvE mode (who is first)
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(logo2, (resX/2)-160, resY/2-64);
			batch.draw(logoS, (resX/2)-80, (resY-64)-8);
			font.draw(batch, versionName, 0, 15, resX, Align.center, true);
			font.draw(batch, "If you want player to start, please tap on the left half of the screen.", 0, resY/4*3, resX, Align.center, true);
			font.draw(batch, "For Android do the opposite.", 0, resY/4*3-15, resX, Align.center, true);
			if(button(resX/4,resY/2,resX/4,resY/2, true))
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 0;
					player = true;
				}
			}
			if(button(resX/4*3,resY/2,resX/4,resY/2, true))
			{
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 0;
					player = false;
				}
			}
			break;
		case 7: // Credits
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			font.draw(batch, versionName, 0, 15, resX, Align.center, true);
			font.draw(batch, "Credits", 0, resY/4*3, resX, Align.center, true);
			font.draw(batch, "Programming and game design:", 0, resY/4*3-30, resX, Align.center, true);
			font.draw(batch, "Adam 'Falcon' Wrona", 0, resY/4*3-45, resX, Align.center, true);
			font.draw(batch, "2D Graphics:", 0, resY/4*3-75, resX, Align.center, true);
			font.draw(batch, "Adam 'Falcon' Wrona", 0, resY/4*3-90, resX, Align.center, true);
			font.draw(batch, "Marek 'Otter' Lis", 0, resY/4*3-105, resX, Align.center, true);
			font.draw(batch, "Special thanks for testing and advices to:", 0, resY/4*3-135, resX, Align.center, true);
			font.draw(batch, "Tomasz Brzoza", 0, resY/4*3-165, resX, Align.center, true);
			font.draw(batch, "Karol Wierzba", 0, resY/4*3-180, resX, Align.center, true);
			font.draw(batch, "Jakub Olcha", 0, resY/4*3-195, resX, Align.center, true);
			font.draw(batch, "Filip Jodla", 0, resY/4*3-210, resX, Align.center, true);
			batch.draw(logoS, (resX/2)-80, (resY-64)-8);
			if (Gdx.input.isTouched()){
				if (currentTime > lastShotTime + touchDelay)
				{
					lastShotTime = currentTime;
					state = 5;
				}
			}
			break;
		}
	// Closes the batch opened in preRender, whichever state branch ran.
	batch.end();
	}
}
