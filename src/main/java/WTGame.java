/*
 * Runs a brick-breaking game as an applet. init builds the bitmaps, models, blocks, paddles, balls
 * and sounds, then talks to the host page through a JSObject for settings, scores and stats. While
 * a game runs, each renderLoop call advances blocks, paddle and balls by the elapsed time and
 * calls checkCollisions for each ball; that call in turn drives powerups, block hits, scoring and
 * lives. Input comes in two steps: setEvent, setEventType, setEventState and setMousePos store
 * values, and processEvent acts on them. Most state lives in shared fields, so other methods
 * assume init has filled the arrays first.
 */
import java.applet.Applet;
import java.util.StringTokenizer;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.wt3dLib;

import wtgutils.com.gameutils;

/**
 * The constants used unqualified below (MAX_LIVES, LEFTWALL, RIGHTWALL, UPWALL, DOWNWALL,
 * SAFEWALL, BLOCKWIDTH and others) are not declared in this class, so they come from the two
 * implemented interfaces.
 */
public class WTGame extends Applet implements WTGameConsts, WTUsage 
{
	/**
	 * Window object of the host page, set in init. Each eval or call to the page below sits in a
	 * try block, so if the page object is missing only a stack trace or debug line results.
	 */
	private JSObject js_hostPage;
	/**
	 * When EASTEREGG is on, powerup replaces every type except 100 with EASTERINT. Ctrl+Shift+B in
	 * processEvent toggles it, and Ctrl+Shift plus digit keys 2, 3, 4, 5, 8 or 9 set EASTERINT to
	 * that digit.
	 */
	private boolean EASTEREGG=false;
	private int EASTERINT=9;
	//game models
	private WTModel[] wt_gamePaddle;
	private WTModel wt_ballModel;
	private WTModel wt_projectileModel;
	private WTModel wt_powerUpFrame;
	private WTModel wt_explodePlane;
	/**
	 * Indexed by block type (TOT_BLOCK_TYPES entries); wt_brickHit below is indexed by hit state
	 * (TOT_HIT_STATES entries). Both use the same brick model with different textures.
	 */
	private WTModel[] wt_brick;
	private WTModel[] wt_brickHit;
	private WTModel[] wt_powerUp;

	//game bitmaps
	private WTBitmap wt_ballTexture;
	/**
	 * wt_blankTexture is a 0 by 0 bitmap made in createBricks, colored black with black as its
	 * color key.
	 */
	private WTBitmap wt_blankTexture,wt_ball2d,wt_powerUpFrameTexture;
	private WTBitmap[] wt_paddle2d;
	private WTBitmap[] wt_brickTexture,wt_brickHitTexture;
	/**
	 * Explosion frames and their alpha masks (MAX_EXPLOSIONS each), sparkle frames and masks (18
	 * each), and 7 projectile frames.
	 */
	private WTBitmap[] wt_bmpExplode,wt_bmpSparkle,wt_bmpExplodeAlpha,wt_bmpSparkleAlpha,wt_bmpProjectile;
	private WTBitmap[] wt_gamePaddleTexture;
	/**
	 * Indexed as [powerup type][frame], TOT_POWERUP_TYPES by TOT_POWERUP_FRAMES.
	 */
	private WTBitmap[][] wt_powerUpTexture;


	//strings
	private String inputString,strAdvertisement;

	//game objects
	private WT wt_object;
	private WTMain wt_main;
	private WTDebug wt_debug;

	private WTStageMgr wt_stageMgr;
	private WTCam wt_cam;
	private WTGui wt_gui;
	private WTAsync wt_async;
	private WTMath wt_math;
	/**
	 * Reused for both files of a level: first the block map, then the powerup list.
	 */
	private WTFile wt_mapFile;
	private WTAdStream wt_adStream; 
	/**
	 * Indexed by the sound number that playSound receives.
	 */
	private WTAudioClip[] wt_sound;

	//game classes
	private WTBlock[] wt_block;
	/**
	 * Three balls, each paired by index with the projectile at the same index in wt_fire.
	 */
	private WTBall[] wt_ball;
	private WTProjectile[] wt_fire;
	/**
	 * One paddle per life slot (MAX_LIVES); the one at currentPaddle is in play and the rest sit
	 * in the reserve row.
	 */
	private WTPaddle[] wt_paddle;
	/**
	 * Allocated at MAX_BLOCKS_HIGH by MAX_BLOCKS_WIDE; a level uses only the top-left mapHeight by
	 * mapWidth cells.
	 */
	private WTBlock[][] blockLayout;

	//boolean states
	private boolean LEFT=false;
	private boolean RIGHT=false;
	/**
	 * Starts true, so renderLoop does no game work until startGame clears it.
	 */
	private boolean GAME_OVER=true;
	private boolean collide=false;
	/**
	 * False while the blocks of a freshly loaded map move into place. renderLoop sets it once
	 * every used cell reports loaded, and startBall and block collisions wait for it.
	 */
	private boolean mapLoaded=false;
	private boolean superBall=false;
	/**
	 * Set by the whip powerup: while a ball is moving up it is shifted by the same amount the
	 * paddle moves.
	 */
	private boolean ballControl=false;
	private boolean ballAlive=false;
	/**
	 * Set by the paddle-shot powerup: a paddle hit fires the ball's paired projectile.
	 */
	private boolean paddleShot=false;
	/**
	 * Set by the reverse-paddle powerup: checkCollisions negates ballAngle on paddle bounces.
	 */
	private boolean reversePaddle=false;
	private boolean collideX=false;
	private boolean collideY=false;
	private boolean doublePaddle=false;
	private boolean safetyWall=false;
	private boolean gameState=false;
	private boolean levelComplete=false;
	private boolean mouseMain=false;
	private boolean mouseGui=false;
	private boolean bonusOne=false;
	private boolean bonusTwo=false;
	private boolean bonusThree=false;
	/**
	 * Set when the last life is lost. renderLoop then stops adding paddles, and its
	 * all-blocks-broken check sets GAME_OVER instead of calling levelUp.
	 */
	private boolean endingGame=false;
	/**
	 * Set when loadMap finds no further level; it blocks the Ctrl+Shift keys and is reported by
	 * getLevelsRemain.
	 */
	private boolean endLevels=false;
	private boolean bumper=false;
	/**
	 * True while initials are being entered for a new high score or level; processEvent then
	 * collects key presses into inputChar.
	 */
	private boolean inputOpen=false;
	private boolean keyPressed=false;
	private boolean backPressed=false;
	private boolean madeScore=false;
	private boolean madeLevel=false;
	private boolean scoreTrack=false;
	private boolean warning=false;
	/**
	 * Tracks whether launchHighScoreList is currently showing the list, so the next call closes
	 * it.
	 */
	private boolean highScoreOn=false;
	private boolean paddleCreated=false;
	/**
	 * Recomputed on each renderLoop call; true when any block is falling, which holds back paddle
	 * respawn.
	 */
	private boolean falling=false;
	private boolean shiftPressed=false;
	private boolean controlPressed=false;
	/**
	 * Ensures the paddle's death runs only once per life, whether the cause is the last ball
	 * dropping or a harmful drop.
	 */
	private boolean paddleDead=false;
	/**
	 * Per ball, true while the magnet holds that ball on the paddle; startBall releases every
	 * caught ball.
	 */
	private boolean[] caught;
	
	/**
	 * Mirrors the mouse cursor state so setMouseCursorState is called only when the state changes.
	 */
	private boolean MouseVisible    = true;

	/**
	 * Decided in init. It selects the maps/Demo files, suppresses drawing during initials entry,
	 * and enables the ad timer and the buy animation in renderLoop.
	 */
	public boolean DemoMode = false;
	/**
	 * While true, renderLoop returns at once. SetAnnoying and endGame set it; SetBackFromAnnoy
	 * clears it.
	 */
	public boolean GamePaused = false;
	/**
	 * Cleared by startGame so that the first map load plays sound 10; after that, levels load
	 * silently until SetBackFromAnnoy replays the sound.
	 */
	private boolean LoadNoise = false;

    //GAME STATE VARIABLES
    private boolean BALL;
    private boolean PADDLE;
    private boolean FULLSCREEN;
	/**
	 * BALLUP and BALLRIGHT are cleared on each renderLoop call and set from the ball being
	 * processed, right before checkCollisions reads them.
	 */
	private boolean BALLUP;	
    private boolean BALLRIGHT;
    private boolean SOUND;
    private boolean MODE3D;
    /**
     * Also serves as the index of the next paddle: addPaddle pre-decrements it and uses the result
     * as currentPaddle.
     */
    private int GAME_LIVES;
    /**
     * startGame handles only the values 1 to 3; the speed-up interval is 24 divided by this value.
     */
    private int DIFFICULTY;
    private int levelPlace;
    private int scorePlace;
	private int currentAd;
	/**
	 * Adds up frame milliseconds in demo mode; once past 20000 it triggers System.gc and starts
	 * again from 0.
	 */
	private int adTimer;
    private int totalAdCounter;
	private int loopCounter;
	private int doInterstitial		 = 0;

	private int[] explodeX;
	private int[] explodeY;

	private String[] highScoreName;
	private String[] highLevelName;
    private String nameScoreHolder;
    private String nameLevelHolder;
	private String BrowserName;
	private String BrowserVersion;
	private String BrowserInfo;

	private String product,version;


    //GAME VALUE HOLDERS
    private int[] highScore;
    private int[] highLevel;

	/**
	 * The powerup types listed by the level's powerup file; only the first numPowerUpsAvail
	 * entries are valid, and clearMap sets all of them to -1.
	 */
	private int[] powerUpsAvail;

	private int numPowerUpsAvail;

	private int placeCounter;
	/**
	 * ioEvent 0 is keyboard and 1 is mouse. For the keyboard, ioEventState 0 is handled as a press
	 * and 1 as a release. ioEventType holds the key code or the mouse event code.
	 */
	private int ioEvent;
	private int ioEventState;
	private int ioEventType;
	private int mapHeight;
	private int mapWidth;
	private int current_level;
	private int score;
	private int hScore;
	private int hLevel;
	private int mouseX;
	private int mouseY;
	private int ballChecking;
  	private int buyAnimMillis = 0;
	/**
	 * Paddle look set by powerups: 0 plain, 1 whip, 2 magnet, 3 reverse, 4 shot, 5 super ball.
	 */
	private int currentPaddleType=0;
	private int inputCounter=0;
	/**
	 * Score thresholds set by startGame; each one grants a single extra paddle per game.
	 */
	private int bonus1=0;
	private int bonus2=0;
	private int bonus3=0;
	private int numPaddles=0;
	/**
	 * Number of balls in play. Zero means the ball waits on the paddle for startBall.
	 */
	private int numBalls=0;
	private int currentPowerup=0;
	private int currentBall=0;
	private int currentCam=0;
	/**
	 * currentCol and currentRow are set by checkCollisions to the cell being checked, so block
	 * code called from there can read them.
	 */
	private int currentCol=0;
	private int currentRow=0;
	private int currentPaddle=0;
	private int counter=0;

    private int totalTime           = 0;
    /**
     * Counts roughly one tick per 1000 ms of play; balls speed up once it reaches 24/DIFFICULTY.
     */
    private int gameTicks;
    private int timerTicks;

	/**
	 * Launch speed for the level: current_level*0.05+VELOCITY_CONST.
	 */
	private float velocity;
	private float blockWidth;
	private float blockHeight;
	/**
	 * Angle per unit of horizontal offset between paddle center and ball, set from paddle size by
	 * updateBallAngle.
	 */
	private float ballAngle;
	private float scale;
	private float[] rowVal;
	private float[] colVal;
	private float oldPaddleX;
	/**
	 * Ball position before and after the current update; checkCollisions tests the segment between
	 * them.
	 */
	private float lastBallX;
	private float lastBallY;
	private float currentBallX;
	private float currentBallY;

	/**
	 * Three initials; '.' marks an empty slot and is also what gets shown.
	 */
	private char[] inputChar;
	private char inputTempChar;

	/**
	 * Set at the end of init; renderLoop and startGame do nothing until then.
	 */
	private boolean ALL_LOADED   = false;
	
	public void destroyBlocks()
	{
		// Clears each used cell and then the array, so later calls that walk blockLayout
		// (renderLoop, clearMap, loadMap) cannot run afterward.
		for (int i=0;i<mapHeight;i++)
		{
			for (int j=0;j<mapWidth;j++)
			{
				blockLayout[i][j]=null;
			}
		}
		blockLayout=null;
	}
	
	private void checkHighScoreState()
	{
		// If checkHighScore or checkHighLevel reserved a place, the initials screen opens;
		// otherwise the game-over screen shows and initials entry closes.
		if (madeScore||madeLevel)
		{
			clearInputBuffer();
			launchHighScoreInput();
		}
		else
		{
			wt_gui.gameOver(this);
			inputOpen=false;
		}

		
	}
	
	public void setSoundState()
	{
		// Toggles SOUND and reports the new value to the page, e.g. "setAudio( true );". playSound
		// reads SOUND on every call.
		if (SOUND==false) 
		{
			SOUND=true;
		}
		else 
		{
			SOUND=false;
		}
		// Communicate with host page
		try {
			js_hostPage.eval("setAudio( " + SOUND + " );");
		}catch (Exception e) {
			e.printStackTrace();
		}
	
		return;
	}
	
	
	public void set3dModeState()
	{
		// With MODE3D false this calls change3d2d, which ends with MODE3D=true, and hides the
		// background; otherwise change2d3d and the background comes back. The page then receives
		// the new MODE3D value.
		if (MODE3D==false)
		{
			wt_gui.enableBackGround(false);
			change3d2d();
		}
		else
		{
			wt_gui.enableBackGround(true);
			change2d3d();
		}
		// Communicate with host page
		try{
			js_hostPage.eval("setVidMode( " + MODE3D +" );");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	public boolean getSoundState()
	{
		return SOUND;
	}
	
	public boolean get3dModeState()
	{
		return MODE3D;
	}


	public boolean getHighListState()
	{
		return highScoreOn;
	}
	
	public void setHighScore(String hi)
	{
		// Reads alternating name and score tokens split on '_', filling from index 0;
		// "AAA_500_BBB_300" gives names AAA, BBB and scores 500, 300. The string must have an even
		// number of tokens, numeric scores and at most ten pairs. writeScores produces this
		// format.
		StringTokenizer st = new StringTokenizer(hi,"_",false);
		int i=0;
		while (st.hasMoreTokens())
		{
			highScoreName[i]=st.nextToken();
			highScore[i]=Integer.parseInt(st.nextToken());
			i++;
		}
		wt_debug.out("STORED SCORE: "+hi);
		
		
	}
	
	//gets the state of the game
	public boolean getState()
	{
		// True from construction until startGame, and again after the game ends.
		return GAME_OVER;
	}
	//render loop
	public void renderLoop (int currentTime) {
        // Receives the milliseconds since the previous call. Order: ad frame, demo buy animation,
        // ad timer, per-call flag reset, then, during a game, the block pass, paddle respawn and
        // movement, the level-complete check and the ball pass.
        float curTimeMillis=0;

        if (GamePaused)
          return;

		if (ALL_LOADED) {
		
		// The streamed ad shows each new frame in the ad banner.
		if (wt_adStream != null && wt_adStream.updateImage(this))
			wt_gui.changeAd(wt_adStream.getBitmap());

        if (DemoMode)
          {
       		// While AnimBuy is positive, each 45 ms step sets the scale to AnimBuy*0.75+6 (24
       		// gives 24, 0 gives 6) and lowers AnimBuy by 0.4. A value at or above 24 is first
       		// clamped to 24 and makes the graphic visible.
       		if (wt_gui.AnimBuy > 0)
       	      {
      	       // buyAnimMillis keeps the leftover milliseconds, so the shrink step runs once per 45 ms
      	       // however the frames are spaced.
      	       buyAnimMillis += currentTime;
               if (buyAnimMillis>45)
                 {
                  if (wt_gui.AnimBuy >= 24.0f)
                    {
                     wt_gui.wt_grpBuyCon.setVisible(true);
                     wt_gui.AnimBuy=24;
                    }
                
                  wt_gui.wt_grpBuyCon.setAbsoluteScale(wt_gui.AnimBuy * 0.75f + 6.0f);

                  wt_gui.AnimBuy -= 0.4f;
      	          buyAnimMillis = buyAnimMillis - 45;
                 }
      	      }
      	     else if (wt_gui.AnimBuy <= 0.00f && wt_gui.AnimBuy >= -1.0f)
      	      {
      	       wt_gui.wt_grpBuyCon.setVisible(false);
      	       wt_gui.AnimBuy = -2;
      	      }
          }

        // The frame time in milliseconds. Every update below receives it divided by 1000 as
        // seconds, e.g. 33 ms gives 0.033.
        curTimeMillis=currentTime;
		
		//increase adTimer
		if (DemoMode)
			adTimer=adTimer + currentTime;
			
		//if ad timer is greater than 20000, do a garbage cleanup
		if (adTimer>20000)
		{
			System.gc();
			adTimer=0;
		}
		
		// Reset here so a value left from the previous call cannot leak; the block and ball passes
		// below set them again.
		falling=false;
		BALLUP=false;
	    BALLRIGHT=false;
	    
	    // Reread on each call from init status 5; setFullScreen and getScreenState rely on this
	    // value.
	    FULLSCREEN = wt_object.getInitStatus(5);

            if (!GAME_OVER) {
                // Any remainder is dropped at each tick: 990+33 = 1023 makes one tick and the
                // extra 23 ms is lost.
                totalTime=totalTime+currentTime;
                if (totalTime>=1000) {
                    totalTime=0;
                    gameTicks++;
                }

                int j=0;
                ballAlive=false;
                int blocksBroke=0;
				int loadedBlocks=0;
				// Until every used cell reports loaded, cells not yet loaded keep moving toward
				// their origin. Once the count reaches mapHeight*mapWidth (e.g. 8*10 = 80), block
				// updates and collisions start.
				if (mapLoaded==false)
				{
                	for (int row=0;row<mapHeight;row++) {//checks rows
                		for (int col=0;col<mapWidth;col++) {//checks columns
							if (blockLayout[row][col].getLoaded())
								loadedBlocks++;
							else 
								blockLayout[row][col].moveToOrigin(curTimeMillis/1000);
						}
                	}
					if (loadedBlocks==mapHeight*mapWidth)
						mapLoaded=true;
					
				}
            	else
            	{
            		// blocksBroke counts cells whose getState is true; when it equals every used
            		// cell, the level is over.
            		for (int row=0;row<mapHeight;row++) {//checks rows
            			for (int col=0;col<mapWidth;col++) {//checks columns
            				blockLayout[row][col].update(this,curTimeMillis/1000);
            				if (blockLayout[row][col].getState()) {
            					blocksBroke++;
            				}
            				if (blockLayout[row][col].getFalling()) {
            					falling=true;
            				}
            			}
            		}
            	}
                
                // Taken before the paddle moves so the whip branch below can shift a rising ball
                // by the paddle's movement.
                oldPaddleX=wt_paddle[currentPaddle].getX();
                // When the current paddle's getState is true and no drop is still falling, the
                // next paddle is brought in (unless the game is ending), and ball 0 is placed once
                // paddleCreated is set.
                if (wt_paddle[currentPaddle].getState()&&!falling) {
                    if (!endingGame) {
                        addPaddle();
                    } 
                	if (paddleCreated==true) {
                		addBall(0);
                	}
                }
                if (LEFT&&!wt_paddle[currentPaddle].getState()) {
                    wt_paddle[currentPaddle].left(curTimeMillis/1000);
                }
                if (RIGHT&&!wt_paddle[currentPaddle].getState()) {
                    wt_paddle[currentPaddle].right(curTimeMillis/1000);
                }
				if (!wt_paddle[currentPaddle].getState())
					wt_paddle[currentPaddle].update(this,curTimeMillis/1000);

                // After the last life, animateMap takes the blocks away, and this check is what
                // finally sets GAME_OVER.
                if (blocksBroke==(mapHeight*mapWidth)) {
                    if (!endingGame) {
                        levelUp();
                    }
					else
					{
						endingGame=false;
						GAME_OVER=true;
					}
                }
                while(j<wt_ball.length) {//handles ball movement and fire movement
					if (wt_ball[j].getState() && !wt_ball[j].getCaught()) {
						int ball_difficulty = DIFFICULTY;	//speeds up ball for every difficulty setting in slower mode
						currentBall=j;
						BALLUP=wt_ball[j].getUpState();
						// A ball slower than 15 uses divisor 3, so it speeds up from 24/3 = 8
						// ticks. Otherwise the threshold is 24/DIFFICULTY: 24 ticks at difficulty
						// 1, 12 at 2. speedUp is called on each call while gameTicks stays at or
						// above the threshold; the reset below happens only at 24/DIFFICULTY.
						if (wt_ball[j].getVelocity()<15)
							ball_difficulty=3;
						if (gameTicks>=24/ball_difficulty) {
							wt_ball[j].speedUp();
						}
						if (wt_fire[j].getState())
							wt_fire[j].update(this, curTimeMillis/1000);
						if (ballControl&&BALLUP) {//if whip powerup is attached move the ball over as well
							// Ball x becomes x-(old-new): a paddle moving from 3 to 5 moves the
							// ball from x to x+2.
							wt_ball[j].setX(wt_ball[j].getX()-(oldPaddleX-wt_paddle[currentPaddle].getX()));
						}
						// The positions are recorded on both sides of update so checkCollisions
						// can sweep the path the ball took in this step.
						lastBallX=wt_ball[j].getX();
						lastBallY=wt_ball[j].getY();
						wt_ball[j].update(curTimeMillis/1000);
						currentBallX=wt_ball[j].getX();
						currentBallY=wt_ball[j].getY();
						if (currentBallX>lastBallX) {
							BALLRIGHT=true;
						}
						checkCollisions(j);
					}
					else if (wt_ball[j].getCaught()) {
						// A caught ball is pinned at paddle x plus its caught distance, resting on
						// top of the paddle (half ball height plus half paddle height), and is
						// still run through checkCollisions.
						lastBallX=wt_ball[j].getX();
						lastBallY=wt_ball[j].getY();
						wt_ball[j].setPositionToPaddle(wt_paddle[currentPaddle].getX()+wt_ball[j].getCaughtDist(),wt_paddle[currentPaddle].getY()+wt_ball[j].getHeight()/2f+wt_paddle[currentPaddle].getHeight()/2f, wt_paddle[currentPaddle].getZ());
						currentBallX=wt_ball[j].getX();
						currentBallY=wt_ball[j].getY();
						checkCollisions(j);
					}
					else {
						// With no ball in play, currentBall waits on the paddle at x plus a
						// quarter of the paddle's half width. gameTicks is held at 0 so waiting
						// time does not count toward speed-up.
						if (numBalls==0 && !GAME_OVER)
						{
							gameTicks=0;
							wt_ball[currentBall].setPositionToPaddle(wt_paddle[currentPaddle].getX()+wt_paddle[currentPaddle].getWidth()/8,wt_paddle[currentPaddle].getY()+wt_ball[currentBall].getHeight()/2f+wt_paddle[currentPaddle].getHeight()/2f, wt_paddle[currentPaddle].getZ());
						}
					}
					j++;
                }
                // Resets the tick count once the full interval has elapsed, which starts the
                // speed-up cycle again.
                if (gameTicks>=24/DIFFICULTY) {
                	gameTicks=0;
                }
            }

        }
    }

	public void extraPaddle() {
		// Adds a life. If a slot is free, the paddle at index GAME_LIVES takes the current
		// paddle's position, scale, width, size and magnet state. The old paddle is reset, shrunk
		// and parked in the reserve row, and the new one becomes current with the active paddle
		// type. At MAX_LIVES or more, only the count changes.
		GAME_LIVES=GAME_LIVES+1;
		wt_debug.out("GAME LIVES: "+GAME_LIVES);
		wt_debug.out("CURRENT PADDLE: "+currentPaddle);
		if (GAME_LIVES<MAX_LIVES) {
			wt_paddle[GAME_LIVES].setPosition(wt_paddle[currentPaddle].getX(), wt_paddle[currentPaddle].getY(), wt_paddle[currentPaddle].getZ());
			wt_paddle[GAME_LIVES].setScale(wt_paddle[currentPaddle].getXScale(), wt_paddle[currentPaddle].getYScale(), wt_paddle[currentPaddle].getZScale());
			wt_paddle[GAME_LIVES].setWidth(wt_paddle[currentPaddle].getWidth());
			wt_paddle[GAME_LIVES].setSize(wt_paddle[currentPaddle].getSize());
			wt_paddle[GAME_LIVES].setMagnetState(wt_paddle[currentPaddle].getMagnetState());
			wt_paddle[currentPaddle].resetPaddle();
			wt_paddle[currentPaddle].shrink();
			wt_paddle[currentPaddle].setPaddle(this,0);
			// Same reserve-row formula as createPaddleHolder: slot i sits at RIGHTWALL-(i*w+w/2),
			// y -29.
			wt_paddle[currentPaddle].setPosition(RIGHTWALL-(currentPaddle*wt_paddle[currentPaddle].getWidth()+wt_paddle[currentPaddle].getWidth()/2) , -29f, 0);
			wt_paddle[GAME_LIVES].add(this);
			wt_paddle[GAME_LIVES].setActive();
			if (GAME_LIVES>MAX_LIVES) {
				currentPaddle=MAX_LIVES;
			}
			else
			{
				currentPaddle=GAME_LIVES;
			}
			wt_paddle[currentPaddle].setPaddle(this, currentPaddleType);
		}
	}
	
	public void focus()
	{
		wt_debug.out("GETTING WINDOW FOCUS");
		wt_object.focus();
	}

	private void createExplosion() {
		// Loads each explode<i>.wjp frame with its explode_a<i>.wpg mask and polls isLoaded,
		// calling sleep(20) between checks, so init blocks until each pair is ready. Only then is
		// translucency enabled and the mask attached.
		wt_bmpExplode=new WTBitmap[MAX_EXPLOSIONS];
		wt_bmpExplodeAlpha=new WTBitmap[MAX_EXPLOSIONS];
        for (int i=0;i<wt_bmpExplode.length;i++) {
			wt_bmpExplode[i]=wt_object.createBitmap(new StringBuffer("images/explode/explode").append(i).append(".wjp").toString());
			wt_bmpExplodeAlpha[i]=wt_object.createBitmap(new StringBuffer("images/explode/explode_a").append(i).append(".wpg").toString());
			while (wt_bmpExplode[i].isLoaded()==false || wt_bmpExplodeAlpha[i].isLoaded()==false)
				wt_object.sleep(20);
			wt_bmpExplode[i].enableTextureTranslucency(true);
			wt_bmpExplode[i].setTextureOpacityMask(wt_bmpExplodeAlpha[i]);
		}
	}
	
	public void launchHighScoreList()
	{
		// Acts only after the game has ended with no initials entry open. Successive calls
		// alternate between drawing the list and closing it through setHighScoreOver. A pending
		// warning is shown first.
		if (GAME_OVER && !inputOpen)
		{
			if (warning)
			{
				wt_debug.out("LAUNCHING WARNING: "+warning);
				warning=false;
				wt_gui.setWarning32Bit();
			}
			if (highScoreOn==false)
			{
				clearInputBuffer();
				wt_gui.removeGameOver();
				wt_gui.openHighScore();
				wt_gui.eraseHighScore();
				wt_gui.writeHighScore(30,70,"Name:",10);
			    wt_gui.writeHighScore(110,70,"Score:",10);
			    wt_gui.writeHighScore(220,70,"Name:",10);
			    wt_gui.writeHighScore(300,70,"Level:",10);
			    // Rows are drawn at y = 90+20*i, so entries 0 to 9 span y 90 to 270; scores go in
			    // the left pair of columns and levels in the right.
			    for (int i=0;i<highScore.length;i++)
			    {
			    	wt_gui.writeHighScore(30,20*i+90,highScoreName[i],8);
			    	wt_gui.writeHighScore(110,20*i+90,""+highScore[i],8);
			    }
				for (int i=0;i<highLevel.length;i++)
			    {
			    	wt_gui.writeHighScore(220,20*i+90,highLevelName[i],8);
			    	wt_gui.writeHighScore(300,20*i+90,""+highLevel[i],8);
			    }
			    wt_debug.out("DONE WITH WRITING");
				highScoreOn=true;
			}
			else if (highScoreOn==true)
			{
				setHighScoreOver();
				highScoreOn=false;
			}
		}
	}
	
	public void setAdvertisement(String strAdvert)
    {
		strAdvertisement = strAdvert;
		// renderLoop asks this stream for new frames and hands each new bitmap to the gui as the
		// ad.
		wt_adStream = new WTAdStream(wt_object, strAdvertisement);
    }    
	
	public void setFullScreen()
	{
		// Uses FULLSCREEN as last read by renderLoop: when not full screen it switches to 640x480
		// at 16 bits, otherwise it restores the resolution, then refocuses.
		if (FULLSCREEN == false)
			wt_object.setResolution(640,480,16);
		else
			wt_object.restoreResolution();
		wt_object.focus();
	}

	public void levelUp() {
		// Extra balls and powerups are cleared before ball 0 is placed and the next map loads.
		// Velocity for level n is n*0.05+VELOCITY_CONST, so level 3 adds 0.15.
		removeExtraBalls();
		powerup(100);
		addBall(0);
		removeSafetyWall();
		current_level++;
		velocity=current_level*.05f+VELOCITY_CONST;
		wt_gui.setLevel(current_level);
		loadMap(current_level);
		playSound(10);
	}
	
	public WTBitmap getBlankTexture()
	{
		return wt_blankTexture;
	}
	
	public void createSafetyWall() {
		// Moves the gui wall to y 470; removeSafetyWall moves it back to 600. checkCollisions
		// bounces a ball off it once.
		wt_gui.setWallPosition(17,470);
		safetyWall=true;
	}

	public void removeSafetyWall() {
		if (safetyWall) {
			safetyWall=false;
			wt_gui.setWallPosition(17,600);
		}
	}
	
	//function to set the high score to the new value when you die
	private void setHighScoreOver()
	{
		// Writes the entered initials, together with the score or level, into the place that
		// checkHighScore or checkHighLevel reserved, then pushes the table to the page. One entry
		// can update both tables.
		if (madeScore)
		{
			highScore[scorePlace]=score;
			highScoreName[scorePlace]=inputString;
			writeScores();
		}
		if (madeLevel)
		{
			highLevel[levelPlace]=current_level;
			highLevelName[levelPlace]=inputString;
			writeLevels();
		}
		inputOpen=false;
		clearInputBuffer();
		wt_gui.closeHighScore();
	}
	
	
	public void startBall()
	{
		float tempPlacement=0;
		// Launching needs a loaded map, a running game, a live gui state and an active created
		// paddle.
		if (mapLoaded&&!GAME_OVER&&!wt_gui.getDead()&&paddleCreated&&wt_paddle[currentPaddle].getActive()) {
		
			if (numBalls==0) {
				numBalls++;
				caught[0]=false;
				wt_ball[currentBall].setVelocity(velocity);
				// With no ball in play, the launch angle is -15 times the paddle-to-ball offset: a
				// ball 0.5 right of paddle center gives (-0.5)*-15 = 7.5.
				tempPlacement=(wt_paddle[currentPaddle].getX()-wt_ball[0].getX())*-15;
				wt_debug.out(tempPlacement);
				wt_debug.out("Setting angle from start ball launch");
				wt_ball[currentBall].setAngle(tempPlacement);
				wt_debug.out(" LAUNCH ANGLE: "+wt_ball[0].getAngle());
				wt_ball[currentBall].start(current_level, DIFFICULTY);
			}
			else {
				// Otherwise each magnet-caught ball is released with ballAngle times its offset,
				// the same formula as a paddle bounce.
				for (int i=0;i<wt_ball.length;i++) {
					if (caught[i]) {
						caught[i]=false;
						wt_ball[i].setAngle((wt_paddle[currentPaddle].getX()-wt_ball[i].getX())*ballAngle);
						wt_debug.out(" LAUNCH ANGLE: "+wt_ball[i].getAngle());
						wt_ball[i].start(current_level, DIFFICULTY);
					}
				}
			}
		}
	}
	
	public WTModel getBall() {
		return wt_ballModel;
	}
	
	private void clearInputBuffer()
	{
		// inputCounter is left as it is here; startGame and backspace are what move it.
		for (int i=0;i<inputChar.length;i++)
		{
			inputChar[i]='.';
		}
		
	}
	
	public WTModel getPowerup(int theType) {
		return wt_powerUp[theType];
	}
	
	public WTModel getBrick(int theBrick) {
		return wt_brick[theBrick];
	}
	
	public WTModel getMultiBrick(int theBrick) {
		return wt_brickHit[theBrick];
	}

	public void setHighLevel(String hi)
	{
		StringTokenizer st = new StringTokenizer(hi,"_",false);
		int i=0;
		while (st.hasMoreTokens())
		{
			highLevelName[i]=st.nextToken();
			highLevel[i]=Integer.parseInt(st.nextToken());
			i++;
		}
		wt_debug.out("STORED LEVEL: "+hi);
	} 
	
	public int getPowerupVal(int powerupType) {
		// Swaps the entry at powerupType with the last valid entry and returns the value now in
		// the last slot, which is the one originally at powerupType. For [3,7,9] with 3 valid,
		// index 0 gives [9,7,3] and returns 3. numPowerUpsAvail must be at least 1.
		int temp=powerUpsAvail[powerupType];
		powerUpsAvail[powerupType]=powerUpsAvail[numPowerUpsAvail-1];
		powerUpsAvail[numPowerUpsAvail-1]=temp;
		return powerUpsAvail[numPowerUpsAvail-1];
	}

	public void launchWarning()
	{
		wt_gui.setWarning32Bit();
	}

	public void removeExtraBalls() {
		// Every ball, the main one included, is marked dead along with its projectile; callers
		// such as levelUp and startGame then re-add ball 0.
		numBalls=0;
		for (int i=0;i<wt_ball.length;i++) {
			wt_ball[i].dead();
			wt_fire[i].dead();
		}
	}

	public void explode(int currentRow, int currentCol) {
                // Hits each of the four orthogonal neighbors whose getState is false. The bounds
                // are the array's full size, not the level's, since the grid is allocated at
                // maximum size.
                if (currentRow+1<MAX_BLOCKS_HIGH) {
			if (blockLayout[currentRow+1][currentCol].getState()!=true) {
				blockLayout[currentRow+1][currentCol].setHit();
			}
		}
		if (currentRow-1>=0) {
			if (blockLayout[currentRow-1][currentCol].getState()!=true) {
				blockLayout[currentRow-1][currentCol].setHit();
			}
		}
		if (currentCol-1>=0) {
			if (blockLayout[currentRow][currentCol-1].getState()!=true) {
				blockLayout[currentRow][currentCol-1].setHit();
			}
		}
		if (currentCol+1<MAX_BLOCKS_WIDE) {
			if (blockLayout[currentRow][currentCol+1].getState()!=true) {
				blockLayout[currentRow][currentCol+1].setHit();
			}
		}
        playSound(8);
	}
	
	public void change3d2d()
	{
        // Switches the gui, the used block cells, all three balls and every paddle slot, then
        // records MODE3D=true.
        wt_gui.swap3d();
		for (int i=0;i<mapHeight;i++)
		{
			for (int j=0;j<mapWidth;j++)
			{
				blockLayout[i][j].swap3d(this);
			}
		}
		wt_debug.out("made it through block swap 3d");
        for (int i=0;i<wt_ball.length;i++)
		{
        	wt_ball[i].swap3d(this);
		}
		wt_debug.out("made it through ball swap 3d");
        for (int i=0;i<wt_paddle.length;i++)
		{
        	wt_paddle[i].swap3d(this);
		}
		wt_debug.out("made it through paddle swap 3d");
        MODE3D=true;
	}
	
		public int getTotPowerUpsForLevel() {
		// One less than the count when more than one is available: 4 gives 3, 1 gives 1, 0 gives
		// 0.
		if (numPowerUpsAvail>1)
			return numPowerUpsAvail-1;
		
		return numPowerUpsAvail;
	}
	
	public WTBitmap getPaddle2d(int theType) {
		return wt_paddle2d[theType];
	}
	
	public WTBitmap getExplode(int i) {
		return wt_bmpExplode[i];
	}
	
	public void setGameState(boolean state) {
		gameState=state;
	}
	
	public boolean getGameState() {
		return gameState;
	}
	
	public WTModel getExplodePlane() {
		return wt_explodePlane;
	}

	public WTBitmap getPowerup2d(int theType, int color) {
		return wt_powerUpTexture[theType][color];
	}

	public void createBricks() {
		wt_brick = new WTModel[TOT_BLOCK_TYPES];
		wt_brickHit = new WTModel[TOT_HIT_STATES];
		wt_brickTexture = new WTBitmap[TOT_BLOCK_TYPES];
		wt_brickHitTexture = new WTBitmap[TOT_HIT_STATES];
		// Shared by block code through getBlankTexture.
		wt_blankTexture=wt_object.createBlankBitmap(0, 0);
		wt_blankTexture.setColor(0, 0, 0);
		wt_blankTexture.setColorKey(0, 0, 0);
		int i=0;
		// These do-while loops run their body before testing the count, so TOT_BLOCK_TYPES and
		// TOT_HIT_STATES must be at least 1.
		do {
			wt_brickTexture[i]=wt_object.createBitmap(new StringBuffer("images/brick/brick").append(i).append(".wpg").toString());
			wt_brick[i]=wt_object.createModel("models/brick.wt");
			wt_brick[i].setAbsoluteScale(6.11f, 6.11f, 12.22f);
			wt_brick[i].setTexture(wt_brickTexture[i]);
			i++;
		} while(i<TOT_BLOCK_TYPES);
		i=0;
		do {
			wt_brickHitTexture[i]=wt_object.createBitmap(new StringBuffer("images/brick/brickhit").append(i).append(".wpg").toString());
			wt_brickHit[i]=wt_object.createModel("models/brick.wt");
			wt_brickHit[i].setAbsoluteScale(6.11f, 6.11f, 12.22f);
			wt_brickHit[i].setTexture(wt_brickHitTexture[i]);
			i++;
		} while(i<TOT_HIT_STATES);
	}
	
	public float getScale() {
		return scale;
	}
	
	public WTModel getPowerupFrame() {
		return wt_powerUpFrame;
	}
	
	public void setDifficulty(int diff)
	{
		// Unlike setDiff, this reports the value to the host page and leaves the gui alone.
		DIFFICULTY = diff;
		// Communicate with host page
		try {
			js_hostPage.eval("setDifficutly( " + DIFFICULTY +" );");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void createSounds() {
		wt_sound=new WTAudioClip[TOT_GAME_SOUNDS];
		int i=0;
		do {
			// Files sound0.wwv onward map directly to the numbers passed to playSound.
			wt_sound[i]=wt_object.createAudioClip(new StringBuffer("sounds/sound").append(i).append(".wwv").toString());
			i++;
		} while(i<TOT_GAME_SOUNDS);
	}
	
	public void writeLevels()
	{
		wt_debug.out("TRYING TO WRITE LEVELS");
		// Builds "name_level_..._name_level" with no trailing separator, the format setHighLevel
		// parses, sends it to the page's setLevel function and shows the top level in the gui.
		String tempString=new String();
	    try
	    {
	        for (int i = 0; i < highScore.length; i++)
	        {
	            if((i+1) == highScore.length)
	            {
	                tempString = tempString + highLevelName[i]+"_"+ String.valueOf(highLevel[i]);
	            }
	            else 
	            {
	                tempString = tempString + highLevelName[i]+"_"+ String.valueOf(highLevel[i]) + "_" ;
	            }
	        }
	    	wt_debug.out(tempString);
	   		// Communicate with host page
	   		js_hostPage.eval("setLevel('" + tempString +"');");
			wt_gui.setHighLevel(highLevel[0]);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        wt_debug.out(e.toString());
	        wt_debug.out("ERROR IN WRITING SCORES");
	    }
	}

	public void addPaddle() {
		
		// Three paths. With lives left below MAX_LIVES, the next reserve paddle comes in. With 0
		// lives, the game ends. At MAX_LIVES or more, the count drops and the current paddle is
		// reused.
		if (GAME_LIVES<MAX_LIVES) {
			if (GAME_LIVES==0)
			{
				// Game end: the high-score checks reserve places, the blocks are animated away,
				// and either the game-over screen shows and the tables are sent, or initials entry
				// starts if a place was earned.
				paddleCreated=false;
				endingGame=true;
				playSound(15);
				checkHighScore();
				checkHighLevel();
				setGameState(false);
				animateMap();
				if (!inputOpen)
				{
					wt_gui.gameOver(this);
					writeScores();
					writeLevels();
				}
				else
				{
					clearInputBuffer();
					checkHighScoreState();
					

				}
			}
			else
			{
				paddleCreated=true;
				paddleDead=false;
				// Mouse x maps onto the field as LEFTWALL+55.1*(mouseX-30)/408: mouseX 30 gives
				// LEFTWALL and 438 gives LEFTWALL+55.1. At 460 or beyond, the paddle starts at the
				// center, LEFTWALL+27.55.
				if (mouseX<460)
					wt_paddle[--GAME_LIVES].setPosition(LEFTWALL+55.1f*(mouseX-30)/408,-26.5f,0);
				else
					wt_paddle[--GAME_LIVES].setPosition(LEFTWALL+55.1f/2,-26.5f,0);
				wt_paddle[GAME_LIVES].resetScale();
				updateBallAngle();
				currentPaddle=GAME_LIVES;
			}
		}
		else {
			GAME_LIVES--;
			wt_debug.out("ADDING A PADDLE AND HAVE WAY TO MANY LIVES");
			paddleCreated=true;
			paddleDead=false;
			wt_paddle[currentPaddle].setPosition(LEFTWALL+55.1f*(mouseX-30)/408,-26.5f,0);
			wt_paddle[currentPaddle].add(this);
		}
	}

    //writes the current score into the high score list at the given place,
    //shifting the lower entries down
    public void adjustHighScore(int place)
    {

		wt_debug.out("ADJUSTING SCORE WITH PLACE VALUE: "+place);

		// Shifts from the bottom up so each entry is copied before it is overwritten; the last
		// entry falls off. For place 8, [9] takes [8], then [8] takes the new score. place must be
		// 0 to 9.
		for (int i=highScore.length-1;i>place;i--){
		  highScore[i]=highScore[i-1];
		  highScoreName[i]=highScoreName[i-1];
	   }
	   
	  	highScore[place]=score;
	  	highScoreName[place]=inputString;

        
    }

    public void createPaddleHolder() {
          int i=0;
          
          do {
            // Removes all MAX_LIVES paddles first so none from the previous game remains in view.
            wt_paddle[i].remove(this);
            i++;
          } while (i<MAX_LIVES);
          wt_debug.out("REMOVED PADDLES");

          // Lays out GAME_LIVES reserve paddles leftward from RIGHTWALL: with width 4, slot 0 is
          // centered at RIGHTWALL-2 and slot 1 at RIGHTWALL-6. addPaddle then takes the highest
          // slot into play.
          for (int j=0; j<GAME_LIVES; j++) {
            wt_paddle[j].setActive();
			wt_paddle[j].resetPaddle();
			wt_paddle[j].shrink();
            wt_paddle[j].setPosition(RIGHTWALL-(j*wt_paddle[j].getWidth()+wt_paddle[j].getWidth()/2) , -29f, 0);
            wt_paddle[j].add(this);
          }
          wt_debug.out("ADDED PADDLES");
    }
    
    /**
     * Assumes highScore is ordered highest first. placeCounter counts the entries the score beats,
     * and the score lands at index 10 - placeCounter. It is recorded only when that index is below
     * 10. Example: beating all 10 gives place 0, beating 2 gives place 8, and beating 1 gives 9.
     */
    public void checkHighScore()
    {
        placeCounter=0;
        for (int i=0;i<highScore.length;i++)
        {
            if (score>highScore[i])
            {
                placeCounter++;
            }
        }
        // When nothing is beaten, placeCounter is 0 and 10-0 is not below 10, so no place is
        // reserved; an equal score does not count as beaten.
        if (10-placeCounter<10)
        {
            madeScore=true;
            inputOpen=true;
            scorePlace=10-placeCounter;
            adjustHighScore(scorePlace);
        }
    }
    

	public void createBall() {
		
		wt_debug.out("TRYING TO MAKE BALLS");
		wt_ball2d=wt_object.createBitmap("images/ball/wt_ball2d.wpg");
		// 255,0,255 is used as the color key here and for the bullet frames.
		wt_ball2d.setColorKey(255,0,255);
		wt_bmpProjectile=new WTBitmap[7];
		wt_ballModel=wt_object.createModel("models/wt_ball.wt");
		wt_ballTexture=wt_object.createBitmap("images/ball/wt_ball.wpg");
		wt_ballModel.setTexture(wt_ballTexture);
		wt_ballModel.setAbsoluteScale(1.4f, 1.4f, 1.4f);
		// Three balls and three projectiles, paired by index; caught has the same length.
		wt_ball=new WTBall[3];
		wt_fire=new WTProjectile[3];
			
		
		int i=0;
		do {
			wt_fire[i]=new WTProjectile(wt_object, wt_cam, this, UPWALL);
			wt_ball[i]=new WTBall(wt_object, wt_stageMgr, this,wt_cam);
			i++;
		} while(i<wt_ball.length);
		i=0;
		do {
			wt_bmpProjectile[i]=wt_object.createBitmap(new StringBuffer("images/projectile/bullet").append(i).append(".wpg").toString());
			wt_bmpProjectile[i].setColorKey(255,0,255);
			i++;
		}while (i<7);
		wt_debug.out(" FINISHED MAKING BALLS");
	}
	
	public void setProductID(String product_in)
    {
		this.product = product_in;
	
	}

    public void addScore(int theScore) {
        // Scores only during a game. One large add can cross several thresholds at once: at
        // difficulty 1, going from 4900 to 10100 grants both the 5000 and the 10000 bonus.
        if (!GAME_OVER) {
            score+=theScore;

            wt_gui.setScore(score);
            if (score>=bonus1&&bonusOne==false) {
                extraPaddle();
                playSound(13);
                bonusOne=true;
            }

            if (score>=bonus2&&bonusTwo==false) {
                extraPaddle();
                playSound(13);
                bonusTwo=true;
            }

            if (score>=bonus3&&bonusThree==false) {
                extraPaddle();
                playSound(13);
                bonusThree=true;
            }
        }
    }

	public float getHeight_2() {
		return wt_gui.getGameHeight();
	}

	public void powerup(int theType) {
		// Type 100, the reset, is never replaced, so dying and level changes still clear powerups.
		if (EASTEREGG && theType!=100)
			theType=EASTERINT;
		switch (theType){
			case 0:		// level warp
				wt_debug.out("LEVEL WARP");
				// (int)(Math.random()*3) adds 0, 1 or 2 to the level before the map is cleared.
				current_level+=(int)(Math.random()*3);
				clearMap();
				break;
			case 1:		// extra paddle
				extraPaddle();
				break;
			case 2:		// magnet
				// Each paddle powerup first calls resetPowerups(false), so only one of magnet,
				// whip, shot, super ball and reverse is active, while paddle size and the safety
				// wall stay.
				resetPowerups(false);
				currentPaddleType=2;
				wt_paddle[currentPaddle].setPaddle(this, 2);
				wt_paddle[currentPaddle].setMagnetState(true);
				break;
			case 3:		// extra balls
				startBall();
				wt_debug.out("MULTIBALL");
				releaseBalls();
				break;
			case 4:		// whip
				startBall();
				resetPowerups(false);
				currentPaddleType=1;
				wt_paddle[currentPaddle].setPaddle(this, 1);
				ballControl=true;
				break;
			case 5:		// paddle shot
				startBall();
				resetPowerups(false);
				currentPaddleType=4;
				wt_paddle[currentPaddle].setPaddle(this, 4);
				wt_debug.out("PADDLE SHOT");
				paddleShot=true;
				break;
			case 6:		// slow ball
				for (int i=0;i<wt_ball.length;i++)
					if (wt_ball[i].getState()){
						wt_ball[i].slowDown();
						wt_ball[i].slowDown();
					}
				break;
			case 7:		// fast ball
				for (int i=0;i<wt_ball.length;i++)
					if (wt_ball[i].getState()) {
						wt_ball[i].speedUp();
						wt_ball[i].speedUp();
					}
				break;
			case 8:		// super ball
				startBall();
				resetPowerups(false);
				currentPaddleType=5;
				wt_paddle[currentPaddle].setPaddle(this, 5);
				wt_debug.out("SUPER BALL ON");
				superBall=true;
				break;
			case 9:		// reverse paddle
				startBall();
				resetPowerups(false);
				currentPaddleType=3;
				reversePaddle=true;
				wt_paddle[currentPaddle].setPaddle(this, 3);
				wt_debug.out("REVERSE PADDLE");
				break;
			case 10:	// small paddle
				startBall();
				wt_debug.out("TINY PADDLE");
				wt_paddle[currentPaddle].shrink();
				updateBallAngle();
				break;
			case 11:	// big paddle
				startBall();
				wt_debug.out("HUGE PADDLE");
				wt_paddle[currentPaddle].grow();
				updateBallAngle();
				break;
			case 12:	// safety wall
				createSafetyWall();
				wt_debug.out("SAFETY WALL ENABLED");
				break;
			case 21:	// bumper
				bumper();
				break;
			case 100:	// reset
				resetPowerups(true);
				break;
		}
		// Remembers the last type applied, including the reset.
		if (theType!=currentPowerup) {
			currentPowerup=theType;
		}
	}
	public void init(Object host) {
		product = new String();
		version = new String("1.0");
		// Three initials.
		inputChar=new char[3];
		wt_object=wt3dLib.getWT(host);

		//initialize our "browser" variables
		try
		{
			js_hostPage = JSObject.getWindow(this);
			JSObject  myNav; 
			myNav = (JSObject)(js_hostPage.getMember("navigator"));

			// BrowserName is chosen by whether appVersion contains MSIE, and BrowserVersion is
			// appVersion up to its first space.
			BrowserInfo = (String)(myNav.getMember("appVersion"));

			// Determine Browser Name
			if (BrowserInfo.indexOf("MSIE") == -1)
				BrowserName = "Netscape";
			else
				BrowserName = "MSIE";

			// Determine Browser Version
			int iLoc = BrowserInfo.indexOf(" ");
			BrowserVersion = BrowserInfo.substring(0, iLoc);
		}
		catch(JSException jse)
		{
			jse.printStackTrace();
		}

		String strProductID = "00000000-0000-0000-0000-000000000000";

		try
		{
		  // DemoMode stays false only when the named class loads and can be instantiated; a null
		  // result or any Error or Exception turns it on.
		  gameutils.setProduct( "{" + strProductID + "}", null, wt_object );

		  Class cls = gameutils.loadClass( "AtraBBWildProps_8312k1", "AtraBBWildProps_8312k1");

		  if (cls != null)
		  {

			Object obj = cls.newInstance();
			
			DemoMode = false;
			obj=null;
			cls=null;

		  }
		  else
		  {
			DemoMode = true;   // not legitimate
		  }
		}
		catch(Error z)																						
		{
			DemoMode = true;   // not legitimate
		}			
		catch(Exception e)
		{
			DemoMode = true;   // not legitimate
		}			

		// Reports the load and the DemoMode value to the page's SaveStats function with the
		// product id.
		Object[] params = {"DownLoad,DemoMode=" + (DemoMode ? "true" : "false"), "No Data", strProductID};
		try {
			js_hostPage.call("SaveStats", params);
		}catch (Exception e) {
			e.printStackTrace();
		}

        try
        {
   		  js_hostPage.eval("start_product();");
        }
        catch (Exception e)
        {
        }
		wt_async = new WTAsync(js_hostPage);
		// starting game in 2d
		if (wt_object.getInitStatus(2))
		{
			// Player is forced to 2D, so set applet to 2D.
			try
			{
			  js_hostPage.eval("force2d();");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// WTMain supplies the debug, stage manager and camera objects; the gui needs the camera
		// and stage manager, so it is created after them.
		wt_main = new WTMain(wt_object, this);

		wt_debug = wt_main.getDebug();

		wt_stageMgr = wt_main.getStageMgr();

		wt_cam = wt_main.getCam();

		wt_gui = new WTGui(wt_cam, wt_stageMgr, wt_object, this);

		wt_math = new WTMath();
		
		// Arrays are sized before the create calls and loadMap, which fill and index them.
		explodeX=new int[MAX_EXPLOSIONS];
		explodeY=new int[MAX_EXPLOSIONS];
		rowVal=new float[MAX_BLOCKS_HIGH];
		colVal=new float[MAX_BLOCKS_WIDE];
		highScoreName=new String[10];
		highLevelName=new String[10];//new array for levels
		highScore=new int[10];
		highLevel=new int[10];
		caught=new boolean[3];
		powerUpsAvail=new int[TOT_POWERUP_TYPES];
    	inputString=new String();
		//set up game settings
		wt_debug.out("GOT SETTINGS");
		
		// Asset creation runs in this order before the object's start call and gui load;
		// createExplosion and createSparkles block until their bitmaps are loaded.
		createBricks();
		wt_debug.out("CREATE BRICKS");
		createExplosion();
		createSparkles();
		createPowerups();
		createBlocks();
		createPaddles();
		createBall();
		createSounds();
		wt_object.start();
		wt_gui.load(this);
		try {      
			js_hostPage.eval("AppletInitComplete();");
		}catch (Exception e) {
			e.printStackTrace();
		}

		// From here renderLoop and startGame are active.
		ALL_LOADED =true;
		if (wt_object.getInitStatus(7))
		{
			wt_debug.out("GETSTATUS 7: WARNING ON");
			launchWarning();
		}
		// Status 8 also sets warning, so the warning is shown again at the next startGame or
		// high-score list.
		if (wt_object.getInitStatus(8))
		{
			wt_debug.out("GETSTATUS 8: WARNING ON");
			warning = true;
			launchWarning();
		}

		// Runs last because it reads highScore[0] and highLevel[0] after asking the page for
		// stored settings.
		getSettings();
	}//end init function
	
	private void launchHighScoreInput()
	{
	    // In demo mode only the screen opens; the table and the typed initials are not drawn.
	    clearInputBuffer();
		wt_gui.openHighScore();
		if (!DemoMode)
		{
		wt_gui.eraseHighScore();
		wt_gui.writeHighScore(85,25,"Congratulations, Please enter your initials.",8);
		wt_gui.writeHighScore(30,70,"Name:",10);
	    wt_gui.writeHighScore(110,70,"Score:",10);
	    wt_gui.writeHighScore(200,70,"Name:",10);
	    wt_gui.writeHighScore(280,70,"Level:",10);
	    for (int i=0;i<highScore.length;i++)
	    {
	    	wt_debug.out(current_level+""+score);
			wt_gui.writeHighScore(165,40,"...",20);
	        // The reserved row shows "..." and the new score or level in place of the stored
	        // entry.
	        if (i==scorePlace)
		    {          
	   	        wt_gui.writeHighScore(30,20*i+90,"...",8);
		    	wt_gui.writeHighScore(110,20*i+90,""+score,8);
		    }
		    else
		    {
	    		wt_gui.writeHighScore(30,20*i+90,highScoreName[i],8);
				wt_gui.writeHighScore(110,20*i+90,""+highScore[i],8);
		   	}
	    }
		for (int i=0;i<highLevel.length;i++)
	    {
		  	wt_debug.out(current_level+""+score);
		   	if (i==levelPlace)
		    { 
	    	   	wt_gui.writeHighScore(220,20*i+90,"...",8);
	 	    	wt_gui.writeHighScore(300,20*i+90,""+current_level,8);
		    }
	    	else
		    {
		      	wt_gui.writeHighScore(220,20*i+90,highLevelName[i],8);
		     	wt_gui.writeHighScore(300,20*i+90,""+highLevel[i],8);
		   	}
	    }
	    }
	    wt_debug.out("DONE WITH WRITING");
	}
	
	public void setEvent(int event) {
		// focus is requested on each event so keys keep reaching the game.
		ioEvent=event;
		wt_object.focus();
	}
	
	public void setSound(boolean state) {
		SOUND=state;
	}
	
	public void launchBrand()
	{
		wt_debug.out("START BRAND");
		wt_async.start(4);
		wt_debug.out("END HELP");
	}

	public void launchHelp()
	{
		wt_debug.out("START HELP");
		wt_async.start(1);
		wt_debug.out("END HELP");
	}

	public WTBitmap getMultiBrick2d(int i) {
		return wt_brickHitTexture[i];
	}
	
	public void bumper() {
		// Speeds up the current ball and arms the bumper flag. On the next Y bounce off a block,
		// checkCollisions redirects the angle; an X bounce clears the flag.
		wt_ball[currentBall].speedUp();
		bumper=true;
	}
	
	public void createPaddles() {
		// One WTPaddle per life slot, plus six paddle looks, each with a 2D bitmap, a texture and
		// a model.
		wt_paddle = new WTPaddle[MAX_LIVES];
		wt_paddle2d = new WTBitmap[6];

		wt_gamePaddleTexture = new WTBitmap[6];
		wt_gamePaddle = new WTModel[6];
		int i=0;
		do {
			wt_paddle2d[i]=wt_object.createBitmap(new StringBuffer("images/maingui/paddle2d_").append(i).append(".wpg").toString());
			wt_paddle2d[i].setColorKey(255, 0, 255);
			wt_gamePaddleTexture[i]=wt_object.createBitmap(new StringBuffer("images/maingui/paddle").append(i).append(".wpg").toString());
			wt_gamePaddleTexture[i].setDrawColor(240,220,240);
			wt_gamePaddle[i]=wt_object.createModel("models/paddle.wt");
			wt_gamePaddle[i].setTexture(wt_gamePaddleTexture[i]);
			wt_gamePaddle[i].setAbsoluteScale(6f, 3.5f, 3.5f);
			i++;
		} while (i<6);
		wt_debug.out("MADE IT THROUGH PADDLE CREATION");
		i=0;
		do {
			wt_paddle[i]=new WTPaddle(wt_object, wt_stageMgr,this, wt_cam);
			i++;
		} while(i<MAX_LIVES);
	}
	
	public void setDiff(int diff) {
		// Updates the gui; unlike setDifficulty, the page is not told.
		DIFFICULTY=diff;
		wt_gui.setDifficulty(this, DIFFICULTY);
		wt_debug.out ("DIFFICULTY: "+DIFFICULTY);
	}

	public void processEvent() {
		// Acts on the stored ioEvent, ioEventState and ioEventType. After the switch, an open
		// initials entry appends the pending character and redraws.
		switch (ioEvent) {
			case 0:		// keyboard
				switch (ioEventState) {
					case 0:
						if (inputOpen && !DemoMode)
						{
							keyPressed=true;
							// Key codes 48 to 90 span the digit and upper-case letter codes; any
							// other key enters a space.
							if (ioEventType>=48 && ioEventType<=90)
								inputTempChar=(char)ioEventType;
							else
								inputTempChar=' ';
						}
						if (ioEventType==16)
							shiftPressed = true;
							
						if (ioEventType==17 )
						{
							controlPressed = true;
						}
						
						wt_debug.out (ioEventType);
						switch (ioEventType) 
						{
							case 8://backspace
								if (inputOpen)
								{
									// Steps back one slot and marks it '.', and clears keyPressed
									// so the append after the switch does not add a character.
									inputTempChar='.';
									if (inputCounter>0)
									{
										inputCounter--;
										inputChar[inputCounter]=inputTempChar;
									}
									else
										clearInputBuffer();
									keyPressed=false;
								}
								break;
							case 27://escape
								wt_debug.out("ESCAPE KEY HIT");
								break;
							case 13://enter
	
								// Commits the initials and shows the game-over screen.
								if (inputOpen)
								{
									setHighScoreOver();
									wt_gui.gameOver(this);
									keyPressed=false;
								}
								
								break;
							case 32://space
								startBall();
								break;
							case 37://left arrow
								LEFT=true;
								RIGHT=false;
								break;
							case 39://right arrow
								RIGHT=true;
								LEFT=false;
								break;
							//Basic easter keys...
							case 76: 	// Level Up!
								// The cheat keys need Ctrl and Shift held, tracked by the press
								// and release cases, and work only mid-game.
								if (controlPressed &&shiftPressed) {
									if (GAME_OVER==false && !endingGame && !endLevels && !paddleDead)
									{
										clearMap();
										levelUp();
									}
								}
								break;
								
							case 80: 	// Extra Paddle
								if (controlPressed && shiftPressed) {
									if (GAME_OVER==false && !endingGame && !endLevels && !paddleDead)
									{
										extraPaddle();
									}
								}
								break;
							case 66:		// Easter Box
								if (controlPressed && shiftPressed) {
									if (GAME_OVER==false && !endingGame && !endLevels && !paddleDead)
										EASTEREGG=!EASTEREGG;
								}
								break;
							case 50:
							case 51:
							case 52:
							case 53:
							case 56:
							case 57:
							//while in alt mode, can change easter type
								if (controlPressed && shiftPressed) {
									if (GAME_OVER==false && !endingGame && !endLevels && !paddleDead)
										EASTERINT=ioEventType-48;
								}
								break;

						}
	
						break;
					case 1:
	   					switch (ioEventType) 
	   					{
	   						case 37://left arrow
								LEFT=false;
								break;
							case 39://right arrow
								RIGHT=false;
								break;
							case 38://up key
								setGameState(true);
								break;
	   						case 17://control
	   							controlPressed = false;
	   							break;
	   						case 16://shift
	   							shiftPressed = false;
	   							break;
						}
						break;
				}
				break;
			case 1:		// mouse
				switch (ioEventType) {
					case 2:
                        wt_gui.setMouse(this, mouseX, mouseY, false);
                        if (!GAME_OVER && !wt_gui.getDead()) {
							oldPaddleX=wt_paddle[currentPaddle].getX();
							// The paddle follows the mouse only inside x 18 to 459 and y 61 to
							// 479, with the cursor hidden there and shown again outside.
							if (mouseX < 460&&mouseX>17&&mouseY>60&&mouseY<480) {
								if ( MouseVisible == true) {
									wt_object.setMouseCursorState(0);
									MouseVisible = false;
								}
								wt_paddle[currentPaddle].setX(LEFTWALL+55.1f*(mouseX-30)/408);
							}
							else {
								// display the mouse cursor...
								if (MouseVisible == false) {
									wt_object.setMouseCursorState(1);
									MouseVisible = true;
								}

							}
							// With the whip active, each rising ball shifts by the same amount as
							// the paddle.
							if (ballControl) {
								for (int i=0;i<wt_ball.length;i++) {
									if (wt_ball[i].getState()&&wt_ball[i].getUpState()) {
										wt_ball[i].setX(wt_ball[i].getX()-(oldPaddleX-wt_paddle[currentPaddle].getX()));
									}
								}
							}
						}
						else {
							if ( MouseVisible == false) {
								wt_object.setMouseCursorState(1);
								MouseVisible = true;
							}
						}
						break;
					case 6:
						// Mouse codes 6 and 7 pass true and false respectively to the gui's
						// setMouse.
						wt_gui.setMouse(this, mouseX, mouseY, true);
						break;
					case 7:
						wt_gui.setMouse(this, mouseX, mouseY, false);
						break;
				}
		}//end switch (ioEvent)
		
		if (inputOpen)
		{
	 		inputString="";
	 		// At most three characters are taken; further keys are ignored until backspace frees a
	 		// slot.
	 		if (keyPressed && inputCounter<3)
	 		{
	 			inputChar[inputCounter]=inputTempChar;
	 			inputCounter++;
	 		}
	 		for (int i=0;i<inputChar.length;i++)
	 		{
	 			inputString=inputString+String.valueOf(inputChar[i]);
	 		}
	 		if (!DemoMode)
	 		{
				// Each text spot is overwritten with spaces before the new initials are drawn, so
				// shorter text leaves no leftovers.
				wt_gui.writeHighScore(165,40,"                   ",20);
	 			wt_gui.writeHighScore(165,40,inputString,20);
	 			if (madeScore)
            	{
				    wt_gui.writeHighScore(30,20*scorePlace+90,"                   ",8);
	 				wt_gui.writeHighScore(30,20*scorePlace+90,inputString,8);
	 			}
     			if (madeLevel)
       		    {
		           	wt_gui.writeHighScore(220,20*levelPlace+90,"                   ",8);
	 		       	wt_gui.writeHighScore(220,20*levelPlace+90,inputString,8);
		        }
	        }            
	 		keyPressed=false;
	 	}
	}

	public void launchAdMain()
	{
		wt_async.start(3);
	}

	public void launchCoBrand()
	{
		wt_async.start(5);
	}

    //high level adjusted same as the high score
    public void adjustHighLevel(int place)
    {

		wt_debug.out("ADJUSTING LEVEL WITH PLACE VALUE: "+place);

        // Same bottom-up shift as adjustHighScore, storing current_level instead of the score.
        for (int i=highLevel.length-1;i>place;i--){
       	  highLevel[i]=highLevel[i-1];
       	  highLevelName[i]=highLevelName[i-1];
	    }
       	  highLevel[place]=current_level;
       	  highLevelName[place]=inputString;
    }

    public void checkHighLevel() {
       // Same placement rule as checkHighScore, using current_level against highLevel and sharing
       // placeCounter.
       placeCounter=0;
       for (int i=0;i<highScore.length;i++) {
            if (current_level>highLevel[i]) {
                placeCounter++;
            }
        }
        if (10-placeCounter<10) {
            madeLevel=true;
            inputOpen=true;
            levelPlace=10-placeCounter;
            adjustHighLevel(levelPlace);
        }
    }

	public void destroyBalls() {
		wt_ball2d.destroy();
		wt_ball2d=null;
		wt_projectileModel=null;
		wt_ballModel=null;
		wt_ballTexture.destroy();
		wt_ballTexture=null;
		for (int i=0; i<wt_ball.length; i++) {
			wt_fire[i]=null;
			wt_ball[i]=null;
		}
		wt_fire=null;
		wt_ball=null;
	}

    public void releaseBalls() {
        // Each idle ball starts where the previously launched ball is, with the same velocity and
        // its angle plus 5 to 10. activeBall then moves on, so a 30 angle gives about 35 to 40 for
        // the next ball and 40 to 50 for the one after.
        int activeBall=currentBall;
        for (int i=0;i<wt_ball.length;i++) {
            if (!wt_ball[i].getState()) {
                numBalls+=1;
                wt_ball[i].add(this);
                wt_ball[i].setPosition(wt_ball[activeBall].getX(), wt_ball[activeBall].getY(), wt_ball[activeBall].getZ());
                wt_ball[i].setAngle(wt_ball[activeBall].getAngle()+(float)(Math.random()*5)+5);
                wt_ball[i].setVelocity(wt_ball[activeBall].getVelocity());
                wt_ball[i].start(current_level, DIFFICULTY);
                activeBall=i;
            }
        }
	}
	
	public WTBitmap getFire(int theFrame)
	{
		return wt_bmpProjectile[theFrame];
	}

	public void setMousePos(int x, int y)
	{
		mouseX=x;
		mouseY=y;
	}


	public void SetAnnoying()
	{
		// Pauses renderLoop and calls the page's SetAnnoy; SetBackFromAnnoy undoes the pause.
		GamePaused = true;
		try {			
			js_hostPage.eval("SetAnnoy();");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WTBitmap getSparkle(int theFrame)
	{
		return wt_bmpSparkle[theFrame];
	}

	public void checkCollisions(int checkBall) {
		// Order per ball: paddle test (only when not rising), a block sweep keeping the earliest
		// hit, walls, the floor and safety wall, then the X or Y bounce.
		if (wt_ball[checkBall].getState()) {
		    boolean fireState=wt_fire[checkBall].getState();
                    float offset=wt_ball[checkBall].getWidth()/2;

		    int fireHit=0;

		    // row and column of the nearest block hit, -1 when none
		    int hitRow=-1, hitCol=-1;

		    int blocktype=0;

 		    // movePercent is the fraction of this step's path at which a hit happens; the block
 		    // with the smallest fraction wins, so between hits at 0.7 and 0.4 the 0.4 block is
 		    // chosen.
 		    float movePercent = 1;
			int collideType = 0;

			collideX=false;
			collideY=false;
			ballChecking=checkBall;

			// ball is going up then no point checking for paddle collisions
			if (BALLUP==false)
				collideType=wt_paddle[currentPaddle].inRect(currentBallX, currentBallY, lastBallX, lastBallY, wt_ball[checkBall].getWidth()/2);

			if (collideType!=0) {
				// A shot fires only when this ball's paired projectile is not already in flight.
				if (paddleShot&&!fireState) {
					wt_fire[checkBall].add(this);
					playSound(7);
					wt_fire[checkBall].fire(wt_paddle[currentPaddle].getX(), wt_paddle[currentPaddle].getY() + wt_paddle[currentPaddle].getHeight()/2);
				}
				if (wt_paddle[currentPaddle].getMagnetState()) {
					if (!caught[checkBall]) {
						caught[checkBall]=true;
						playSound(9);
						wt_ball[checkBall].setCaught(wt_ball[checkBall].getX()-wt_paddle[currentPaddle].getX());
					}
				}
				else {
					// Moves the ball back to the contact point, last+(current-last)*movePercent: y
					// -20 to -24 at 0.5 gives -22. The angle then follows the offset, so a ball 2
					// units left of center with ballAngle -15 gets 2*-15 = -30, with the sign
					// flipped by the reverse paddle.
					wt_ball[checkBall].setPosition((currentBallX-lastBallX)*wt_paddle[currentPaddle].getMovePercent()+lastBallX, (currentBallY-lastBallY)*wt_paddle[currentPaddle].getMovePercent()+lastBallY,0);
					wt_ball[checkBall].collisionY();
					wt_ball[checkBall].setAngle((wt_paddle[currentPaddle].getX()-currentBallX)*(reversePaddle?ballAngle*-1:ballAngle));
					playSound(1);
				}
                collideType=0;
			}
			if (mapLoaded) {
				try {
                    for (int row=0;row<mapHeight;row++) {//checks rows
                        for (int col=0;col<mapWidth;col++) {//checks columns
                            // a hit counts for its own cell only
                            int ballHit=0;
                            fireHit=0;
                            // Only cells whose getCheckState is true take part.
                            if (blockLayout[row][col].getCheckState()) {
                                currentRow=row;
                                currentCol=col;
                                if (fireState) {
                                    fireHit=blockLayout[row][col].inRect(wt_fire[checkBall].getX(),wt_fire[checkBall].getY(), wt_fire[checkBall].getLastX(), wt_fire[checkBall].getLastY(), wt_fire[checkBall].getHeight(), this);
                                    blockLayout[row][col].resetCollisionType();
                                }
                                if (fireHit!=0) {
                                    wt_fire[checkBall].dead();
                                    blockLayout[row][col].setHit();
                                    playSound(8);
                                }
                                // A falling drop is tested against the paddle as a point of width
                                // 1 moving down from its last y.
                                if (blockLayout[row][col].getFalling()) {
                                	collideType=wt_paddle[currentPaddle].inRect(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getX(), blockLayout[row][col].getLastY(), 1);
                                }
                                if (collideType!=0) {
                                    // Value 500 is a harmful drop: it kills the paddle once and
                                    // resets all powerups. Any other value is applied as a
                                    // powerup. The drop is hit at once, so the checks of the
                                    // other balls in play do not catch it again.
                                    if (blockLayout[row][col].getPowerup()!=500) {
                                        powerup(blockLayout[row][col].getPowerup());
                                        blockLayout[row][col].hit(this);
                                        playSound(13);
                                        collideType=0;
                                    }
                                    else {
                                        blockLayout[row][col].hit(this);
                                        removeExtraBalls();
                                        if (paddleDead==false)
  	                                       	wt_paddle[currentPaddle].dead(wt_object, this);
  	                                    paddleDead = true;
                                        removeExtraBalls();
                                        powerup(100);
                                        playSound(14);
                                        collideType=0;
                                    }
                                }

                                // offset, half the ball width, lets the block test account for the
                                // ball's size.
                                ballHit=blockLayout[row][col].inRect(currentBallX, currentBallY, lastBallX, lastBallY, offset, this);
                                if (ballHit!=0) {
                                    if (blockLayout[row][col].getMovePercent()<movePercent) {
										hitRow=row;
										hitCol=col;
                                        movePercent=blockLayout[row][col].getMovePercent();
                                    }
                                    if (blockLayout[row][col].getState())
                                        blocktype = blockLayout[row][col].getBlockType();
                                }
                            }
                            // A hit on a cell whose getState is true applies that cell's powerup
                            // value.
                            if ((ballHit!=0||fireHit!=0)&&blockLayout[row][col].getState())
                                powerup(blockLayout[row][col].getPowerup());
                        }
					}
                }
				catch (Exception e) {
				}
				
                // hitRow/hitCol stay -1 when no block was hit, so the whole block response is
                // skipped.
                if (hitRow!=-1) {

                    // Collision type 1 flips Y and 2 or more flips X. With super ball, the ball
                    // keeps its course except on block types 20, 18 and 12; the block is hit in
                    // every case.
                    if ( blockLayout[hitRow][hitCol].getCollisionType()==1 )  {
						blockLayout[hitRow][hitCol].setHit();
	                  if (!superBall || blockLayout[hitRow][hitCol].getBlockType()==20 || blockLayout[hitRow][hitCol].getBlockType()==18 || blockLayout[hitRow][hitCol].getBlockType()==12)
		                 collideY=true;
                    }
                    else if (blockLayout[hitRow][hitCol].getCollisionType()>=2) {
						blockLayout[hitRow][hitCol].setHit();
		                if (!superBall || blockLayout[hitRow][hitCol].getBlockType()==20 || blockLayout[hitRow][hitCol].getBlockType()==18 || blockLayout[hitRow][hitCol].getBlockType()==12)
		                  collideX=true;

                    }

					if(blocktype>=0 && blocktype<9) {
						if(blockLayout[hitRow][hitCol].getMulti())
							playSound(13);
						else
							playSound(0);
					}

					if (blocktype==20 || blocktype==18) {
						playSound(3);
					}
					if (blockLayout[hitRow][hitCol].getPlague()) {
						playSound(4);
					}
					if (blocktype==13) {
						playSound(12);
					}
					if (blocktype==12) {
						playSound(14);
					}

					// Same rewind to the contact point as for the paddle, using the chosen block's
					// fraction.
					wt_ball[checkBall].setPosition((currentBallX-lastBallX)*blockLayout[hitRow][hitCol].getMovePercent()+lastBallX, (currentBallY-lastBallY)*blockLayout[hitRow][hitCol].getMovePercent()+lastBallY,0);
                }
            }//end map collisions
            // Each wall clamps the ball inside by at least its radius; the side walls use 1.01
            // times the radius.
            if (currentBallY+offset>=UPWALL) {
                wt_ball[checkBall].setY(UPWALL-offset);

                collideY=true;
                // A wall hit clears hitRow/hitCol so the bumper deflection below is never based on
                // a block.
                hitRow=-1;
                hitCol=-1;
                playSound(2);
            }
            if (currentBallX-offset<=LEFTWALL) {
                wt_ball[checkBall].setX(LEFTWALL+offset*1.01f);
                collideX=true;
                hitRow=-1;
                hitCol=-1;
                playSound(2);
            }
            if (currentBallX+offset>=RIGHTWALL) {
                wt_ball[checkBall].setX(RIGHTWALL-offset*1.01f);
                collideX=true;
                hitRow=-1;
                hitCol=-1;
                playSound(2);
            }
			// Below y -28 the safety wall, if present, bounces the ball once and is removed. A
			// ball past DOWNWALL is lost, and losing the last one kills the paddle once, plays a
			// sound and resets powerups.
			if (wt_ball[checkBall].getY()<-28) {
				if (safetyWall&&currentBallY-wt_ball[checkBall].getHeight()<=SAFEWALL) {
                    removeSafetyWall();
                    safetyWall=false;
                    collideY=true;
                    hitRow=-1;
                    hitCol=-1;
                }
				if (currentBallY-wt_ball[checkBall].getHeight()<=DOWNWALL) {
					numBalls-=1;
                    wt_debug.out("NumBalls:"+numBalls);
                    wt_ball[checkBall].dead();
                    wt_fire[checkBall].dead();
                    if (numBalls==0) {
  	                    if (paddleDead==false)
					   	   wt_paddle[currentPaddle].dead(wt_object, this);
					    paddleDead=true;
                        playSound(8);
                        powerup(100);
                    }
				}
			}
            if (collideX) {
				bumper=false;
				// An X bounce clears any armed bumper.
				wt_ball[checkBall].collisionX();
			}
            if (collideY) {
				wt_ball[checkBall].collisionY();
				// the bumper deflection needs the block that was hit
				if (bumper && hitRow!=-1) {
					float tempAngle=(float)(Math.random()*9)-5;
					// The bumper sets an angle from the block's x offset times 15, with a random
					// -5 to 4 added, and adds 180 when the ball is moving up.
					float blockOffsetX=blockLayout[hitRow][hitCol].getX()-wt_ball[checkBall].getX();
					bumper=false;
					if (BALLUP)
						wt_ball[checkBall].setAngle(blockOffsetX*15+180+tempAngle);
					else
						wt_ball[checkBall].setAngle(blockOffsetX*-15+tempAngle);
				}
				// An angle whose integer part is 179 to 181 is pushed to 181 if above 180,
				// otherwise to 179; exactly 180 becomes 179.
				if ((int)wt_ball[checkBall].getAngle()>=179&&(int)wt_ball[checkBall].getAngle()<=181) {
					wt_ball[checkBall].setAngle(wt_ball[checkBall].getAngle()>180?181:179);
				}
			}
		}
	}

	public void setEventType(int type) {
		ioEventType=type;
	}

	public void cleanUp() {

		// display the mouse cursor...
		wt_object.setMouseCursorState(1);
		wt_async.stop();
		wt_main.cleanUp();
		wt_object.shutdown();
        System.gc();
	}
	
	public void setCam(int cam) {
		currentCam=cam;
	}
	
	public void createBlocks() {
		// Built once at maximum size; loadMap reuses the cells for each level.
		int yM=MAX_BLOCKS_HIGH,xM=MAX_BLOCKS_WIDE,row=0,col=0;
		blockLayout=new WTBlock[yM][xM];
		do {
			col=0;
			do {
				blockLayout[row][col]=new WTBlock(wt_object, this, wt_stageMgr, wt_cam, row, col);
				col++;
			} while (col<xM);
			row++;
		} while (row<yM);
	}

	public void startGame() {
		if (ALL_LOADED)
		{
		// Lives are 5, 4 or 3 for difficulty 1, 2 or 3; other values keep the previous count.
		switch (DIFFICULTY)
		{
			case 1:
				GAME_LIVES=5;
				break;
			case 2:
				GAME_LIVES=4;
				break;
			case 3:
				GAME_LIVES=3;
				break;
		}
		//reset bonuses.
		wt_debug.out(GAME_LIVES);
		bonusOne=false;
		bonusTwo=false;
		bonusThree=false;
		// Bonuses scale with difficulty: at 2 they are 10000, 20000 and 40000.
		bonus1=DIFFICULTY*5000;
		bonus2=DIFFICULTY*10000;
		bonus3=DIFFICULTY*20000;
		// Any open initials entry is committed before the reset wipes the place markers.
		if (inputOpen)
			setHighScoreOver();
		resetPowerups(true);
		for (int i=0;i<wt_paddle.length;i++) {
			wt_paddle[i].remove(this);
		}
		scorePlace=0;
		levelPlace=0;
		madeScore=false;
		madeLevel=false;
		highScoreOn=false;
		wt_gui.closeHighScore();
		inputCounter=0;
		clearInputBuffer();
	    if (warning) {
			wt_debug.out("LAUNCHING WARNING: "+warning);
			warning = false;
		    wt_gui.setWarning32Bit();
	    }
		wt_debug.out("MADE IT PAST WARNING");
		GAME_OVER=false;
        endLevels=false;
        endingGame=false;
		score=0;
		current_level=1;
		velocity=current_level*.05f+VELOCITY_CONST;

		wt_gui.setScore(score);
		wt_debug.out("PADDLE HOLDER");
		// The reserve row is laid out before addPaddle takes the top slot into play, and before
		// ball 0 is placed.
		createPaddleHolder();
		wt_debug.out("MADE IT PAST PADDLE HOLDER");
		
		addPaddle();
		wt_debug.out("ADD PADDLE");
		removeExtraBalls();
		wt_debug.out("SET BALLS TO ONE");
		addBall(0);
		wt_debug.out("ADD SINGLE BALL TO PADDLE");
		updateBallAngle();
		wt_debug.out("RE-ADDED GAME COMPONENTS");
		LoadNoise = false;
        wt_gui.setLevel(current_level);
  		wt_debug.out("MADE IT TO LOAD MAP");
		loadMap(current_level);
		}
	}
	
	public void forceEndOfGame()
	{
		// Same end sequence as addPaddle's zero-lives path, but first removes every paddle and
		// ball. loadMap calls it when no further level exists.
		for (int i=0;i<wt_paddle.length;i++) {
			wt_paddle[i].remove(this);
		}
		removeExtraBalls();
		paddleCreated=false;
		checkHighScore();
		checkHighLevel();
		setGameState(false);
		animateMap();
		if (!inputOpen)
		{
			wt_gui.gameOver(this);
			writeScores();
			writeLevels();
		}
		else
		{
			clearInputBuffer();
			checkHighScoreState();

		}
	}
	
	public float getWidth_2() {
		return wt_gui.getGameWidth();
	}

	public void plague2(int theRow, int theCol) {
		// The bounce axis sets the area. A Y bounce adds the row below (moving down) or above, and
		// the columns on both sides. An X bounce adds the column in the direction of travel and
		// the rows on both sides. Bounds are clamped to the map: a downward Y bounce at (2,3)
		// covers rows 2 to 3 and columns 2 to 4.
		int top, bottom, right, left;
		top=bottom=theRow;
		left=right=theCol;
		if (collideY) {
			if (!wt_ball[ballChecking].getUpState()) {
				bottom=(theRow+1<mapHeight?theRow+1:mapHeight-1);
			}
			else {
				top=(theRow-1>=0?theRow-1:0);
			}
			left=(theCol-1>=0?theCol-1:0);
			right=(theCol+1<mapWidth?theCol+1:mapWidth-1);
		}
		else if (collideX) {
			if (wt_ball[ballChecking].getRightState()) {
				right=(theCol+1<mapWidth?theCol+1:mapWidth-1);
			}
			else {
				left=(theCol-1>=0?theCol-1:0);
			}
			bottom=(theRow+1<mapHeight?theRow+1:mapHeight-1);
			top=(theRow-1>=0?theRow-1:0);
		}
		for (int c=left;c<=right;c++) {
			for (int r=top;r<=bottom;r++) {
				// Each other cell in the area with type 24 or getState true is reset, moved to the
				// source block, fixed there, re-added with type 0 and marked plagued.
				if (!(c==theCol&&r==theRow)&&
						(blockLayout[r][c].getBlockType()==24||blockLayout[r][c].getState())) {
					blockLayout[r][c].resetBlock();
					blockLayout[r][c].setPosition(blockLayout[theRow][theCol].getX(), blockLayout[theRow][theCol].getY(), blockLayout[theRow][theCol].getZ());
					blockLayout[r][c].setStaticPosition();
					blockLayout[r][c].add(this, 0);
					blockLayout[r][c].setPlagued();
				}
			}
		}
	}

	public WTModel getPaddle(int paddleNum) {
		return wt_gamePaddle[paddleNum];
	}

	public void addBall(int ballNum) {
		// Places the ball at (0,-20,0) and adds it; renderLoop moves it onto the paddle while
		// numBalls is 0.
		currentBall=ballNum;
		wt_ball[currentBall].setPosition(0,-20,0);
		wt_ball[currentBall].add(this);

	}

    public void getSettings()
    {
        try
        {
            //Basic Defaults
            js_hostPage.eval("setDefaults()");
		    wt_debug.out("GOT SETTINGS DEFAULTS");
 		    js_hostPage.eval("getAudio()");
		    wt_debug.out("GOT SETTINGS AUDIO");
 		    js_hostPage.eval("getVidMode()");
		    wt_debug.out("GOT SETTINGS VIDEO");
 		    js_hostPage.eval("getDiff()");
		    wt_debug.out("GOT SETTINGS DIFFICULTY");
        }
        catch (Exception e)
        {
            wt_debug.out(e.toString());
            e.printStackTrace();
        }
	    wt_gui.setHighScore(highScore[0]);
		wt_gui.setHighLevel(highLevel[0]);
    }
	
	public void setMode3d(boolean state) {
		// Sets the flag and background only; it does not swap any objects.
		MODE3D=state;
		wt_gui.enableBackGround(MODE3D);
	}

	public void clearMap() {
		// Resets all cells of the full grid, not just the used area, and marks each powerup slot
		// -1.
		for (int row=0;row<MAX_BLOCKS_HIGH;row++) {
			for (int col=0;col<MAX_BLOCKS_WIDE;col++) {
				blockLayout[row][col].resetBlock();
			}
		}
		for (int i=0; i<powerUpsAvail.length;i++) {
			powerUpsAvail[i]=-1;
		}
	}

	public void animateMap() {
		for (int row=0;row<MAX_BLOCKS_HIGH;row++) {
			for (int col=0;col<MAX_BLOCKS_WIDE;col++) {
				blockLayout[row][col].remove();
			}
		}
	}
	
	public void loadMap(int mapNum) {
		// Map file format: a width byte and a height byte, then one block type byte per cell, row
		// by row. A width or height of -1 means there is no such level, so the level is stepped
		// back and the game ends.
		mapLoaded=false;

		numPowerUpsAvail=0;

		clearMap();
		int tempSize=0;
		if (DemoMode)
		   wt_mapFile=wt_object.readFile(new StringBuffer().append("maps/Demo/map").append(mapNum).append(".wtb").toString());
		else
		   wt_mapFile=wt_object.readFile(new StringBuffer().append("maps/map").append(mapNum).append(".wtb").toString());
		
		wt_debug.out("LOADING MAP FILE");

		while (wt_mapFile.isLoaded()==false)
			wt_object.sleep(20);

		mapWidth=wt_mapFile.readByte();
		mapHeight=wt_mapFile.readByte();
		if (mapWidth==-1||mapHeight==-1) {
		    endLevels=true;
		    GAME_OVER=true;
		    playSound(15);
		    wt_gui.setLevel(--current_level);
		    forceEndOfGame();
		}
		else {
			wt_debug.out("MAPWIDTH: "+mapWidth);
			wt_debug.out("MAPHEIGHT: "+mapHeight);
			for (int row=0;row<mapHeight;row++) {//checks rows
				for (int col=0;col<mapWidth;col++) {//checks columns
					
					byte tempType = wt_mapFile.readByte();
					blockLayout[row][col].remove();
					blockLayout[row][col].resetBlock();
					blockLayout[row][col].add(this, tempType);

					// Blocks start at a random x in -45 to 0 and y in -35 to 0 at z -55, and
					// renderLoop moves them to their static spot: x LEFTWALL+col*BLOCKWIDTH+3.055,
					// y 16.5-row*BLOCKHEIGHT*1.25.
					blockLayout[row][col].setPosition((float)(Math.random()*-45), (float)(Math.random()*-35), -55);

					blockLayout[row][col].setStaticPosition(LEFTWALL+(col*BLOCKWIDTH+3.055f), 16.5f-row*BLOCKHEIGHT*1.25f, 0);

				}
			}
			if (!LoadNoise)
				playSound(10);
				
			LoadNoise = true;
			
			wt_mapFile.close();
			wt_debug.out("MAP LOADED");
			if (DemoMode)
			   wt_mapFile=wt_object.readFile(new StringBuffer().append("maps/Demo/map").append(mapNum).append("_p.wtp").toString());
			else
			   wt_mapFile=wt_object.readFile(new StringBuffer().append("maps/map").append(mapNum).append("_p.wtp").toString());
			wt_debug.out("LOADING POWERUP FILE");

			while (wt_mapFile.isLoaded()==false)
				wt_object.sleep(20);
				
			// The powerup file's first byte is only logged. Up to powerUpsAvail.length bytes
			// follow, and each value other than -1 is appended: 5,-1,7 gives [5,7] with a count of
			// 2.
			byte tempType = wt_mapFile.readByte();
			wt_debug.out(tempType);
			for (int row=0;row<powerUpsAvail.length;row++) {
				byte tempPow=wt_mapFile.readByte();
				if (tempPow!=-1) {
					wt_debug.out(tempPow);
					powerUpsAvail[numPowerUpsAvail]=tempPow;
					numPowerUpsAvail++;
				}
			}
			wt_debug.out("LOADED POWERUP FILE");
			wt_mapFile.close();
		}
	}

	public void playSound(int sound) {
		if (SOUND) {
			try {
				// Failures are logged only; nothing plays when SOUND is off.
				wt_sound[sound].start();
			}
			catch (Exception e) {
				wt_debug.out(e.toString());
			}
		}
	}

	public void change2d3d()
	{
		// Mirror of change3d2d, ending with MODE3D=false.
		wt_gui.swap2d();
		for (int i=0;i<mapHeight;i++)
		{
			for (int j=0;j<mapWidth;j++)
			{
				blockLayout[i][j].swap2d(this);
			}
		}
		wt_debug.out("made it through block swap 2d");
        for (int i=0;i<wt_ball.length;i++)
		{
        	wt_ball[i].swap2d(this);
		}
		wt_debug.out("made it through ball swap 2d");
        for (int i=0;i<wt_paddle.length;i++)
		{
        	wt_paddle[i].swap2d(this);
		}
		wt_debug.out("made it through paddle swap 2d");
        MODE3D = false;
	}

    public void chain(int chainRow, int chainCol) {
        // Hits each of the four orthogonal neighbors of block type 22, bounded by the full grid
        // size.
        if (chainRow+1<MAX_BLOCKS_HIGH) {
            if (blockLayout[chainRow+1][chainCol].getBlockType()==22) {
                blockLayout[chainRow+1][chainCol].setHit();
            }
        }
        if (chainRow-1>=0) {
            if (blockLayout[chainRow-1][chainCol].getBlockType()==22) {
                blockLayout[chainRow-1][chainCol].setHit();
            }
        }
        if (chainCol-1>=0) {
            if (blockLayout[chainRow][chainCol-1].getBlockType()==22) {
                blockLayout[chainRow][chainCol-1].setHit();
            }
        }
        if (chainCol+1<MAX_BLOCKS_WIDE) {
            if (blockLayout[chainRow][chainCol+1].getBlockType()==22) {
                blockLayout[chainRow][chainCol+1].setHit();
            }
		}
        playSound(8);
	}

	public boolean getLevelsRemain() {
		return endLevels;
		}

	public WTBitmap getPaddleTexture(int theTexture) {
		return wt_gamePaddleTexture[theTexture];
	}
	
	public WTBitmap getBrickTexture(int theTexture) {
		return wt_brickTexture[theTexture];
	}

	public WTBitmap getBrickHitTexture(int theTexture) {
		return wt_brickHitTexture[theTexture];
	}

	private void createSparkles() {
		wt_bmpSparkle=new WTBitmap[18];
		wt_bmpSparkleAlpha=new WTBitmap[18];
		for (int i=0;i<wt_bmpSparkle.length;i++) {
			wt_bmpSparkle[i]=wt_object.createBitmap(new StringBuffer("images/sparkle/sparkle").append(i).append(".wpg").toString());
			wt_bmpSparkleAlpha[i]=wt_object.createBitmap(new StringBuffer("images/sparkle/sparkle_a").append(i).append(".wpg").toString());													

			while (wt_bmpSparkle[i].isLoaded()==false || wt_bmpSparkleAlpha[i].isLoaded()==false)
				wt_object.sleep(20);
			wt_bmpSparkle[i].enableTextureTranslucency(true);
			wt_bmpSparkle[i].setTextureOpacityMask(wt_bmpSparkleAlpha[i]);
		}
	}
	
	public void writeScores()
    {
		wt_debug.out("TRYING TO WRITE SCORES");
        String tempString=new String();
        try
        {
            for (int i = 0; i < highScore.length; i++)
            {
                if((i+1) == highScore.length)
                {
                    tempString = tempString + highScoreName[i]+"_"+ String.valueOf(highScore[i]);
                }
                else 
                {
                    tempString = tempString + highScoreName[i]+"_"+ String.valueOf(highScore[i]) + "_" ;
                }
            }
            wt_debug.out(tempString);
   		    // Pass the new scores to the host page
   		 	js_hostPage.eval("setScore('" + tempString +"');");
			wt_gui.setHighScore(highScore[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            wt_debug.out(e.toString());
            wt_debug.out("ERROR IN WRITING SCORES");
        }
    }
    
    public int getCurrentLevel()
    {
    	return current_level;
    }
    
    // Called to restore game state after being "annoyed"
    public void SetBackFromAnnoy()
    {
	  GamePaused = false;

	  if (LoadNoise)
	  {
        playSound(10);
	  }
      
    }

    public void updateBallAngle() {
        // Paddle sizes 0, 1 and 2 give -22.5, -15 and -7.5 per unit of offset, so one unit off
        // center bounces at 22.5 on size 0; any other size keeps the previous value.
        switch (wt_paddle[currentPaddle].getSize()) {
                case 0:
                    ballAngle=-22.5f;
                    break;
                case 1:
                    ballAngle=-15f;
                    break;
                case 2:
                    ballAngle=-7.5f;
                    break;
        }
    }

	public void destroyBricks() {
        // Releases the brick models and textures; the hit-state arrays are left in place.
        for (int i=0; i<wt_brickTexture.length; i++) {
			wt_brick[i]=null;
			wt_brickTexture[i].destroy();
			wt_brickTexture[i]=null;
		}
		wt_brick=null;
		wt_brickTexture=null;
	}

	public void setEventState(int theState) {
		ioEventState=theState;
	}

    public boolean getScreenState()
    {
    	return FULLSCREEN;
	}

    public void resetPowerups(boolean resetPaddle) {
        // With resetPaddle true, the safety wall is also removed and the paddle scale restored;
        // with false, size and wall stay.
        currentPaddleType=0;

        // RESET ALL POWERUPS
        if (resetPaddle) {
                removeSafetyWall();
        }

    	wt_paddle[currentPaddle].setPaddle(this, 0);
		wt_paddle[currentPaddle].setMagnetState(false);
		wt_paddle[currentPaddle].resetPaddle();

		if (resetPaddle)
			wt_paddle[currentPaddle].resetScale();

        updateBallAngle();
        paddleShot=false;
        superBall=false;
        ballControl=false;
        reversePaddle=false;
    }
    
	public WTBitmap getBall2d() {
		return wt_ball2d;
	}
	
	public void createPowerups() {
		wt_powerUpTexture=new WTBitmap[TOT_POWERUP_TYPES][TOT_POWERUP_FRAMES];//using 2d bitmaps
		wt_debug.out("TOTAL POWERUP TYPES: " + TOT_POWERUP_TYPES);
		wt_debug.out(TOT_POWERUP_TYPES);

		int row=0,col=0;
		do {	// for all different powerups...
			col=0;
			do { // for all different powerup colors.
				// File names number columns from 1, so frame 0 of type 2 loads pow_r2_c1.wpg.
				wt_powerUpTexture[row][col]=wt_object.createBitmap(new StringBuffer("images/powerup/").append("pow_r").append(row).append("_c").append(col+1).append(".wpg").toString());
				wt_powerUpTexture[row][col].setColorKey(255, 0, 255);
				col++;
			} while (col<TOT_POWERUP_FRAMES);
			row++;
		} while (row<TOT_POWERUP_TYPES);
	}
	
	public void endGame()
	{
		try {
 		   // Sets the browser status text, and GamePaused is set only if that eval did not throw.
 		   js_hostPage.eval("self.status = \"QUIT NOW\"");
           GamePaused = true;
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
