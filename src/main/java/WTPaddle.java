import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTModel;

/**
 * Holds the paddle as both a 3d container and a 2d drop; only the one for the current mode is
 * attached. Movement, collision planes and the screen position are kept in step for both.
 */
public class WTPaddle implements WTGameConsts
{
	private WT wt_object;
	private WTContainer wt_paddle; //3d
	private WTContainer wt_explode;
	private WTDrop wt_paddleDrop; //2d
	private WTDrop wt_explodeDrop;
	private WTModel wt_explodePlane;
	private WTStageMgr wt_stageMgr;
	private WTCam wt_cam;
	private boolean moveLeft, moveRight, magnet, modeState;
	private boolean active;
	private boolean explode = false;
	private boolean animate = false;
	private boolean reverseMode = false;
	private boolean dead = true;
	private float xPos, yPos, zPos; 
	private float deadX, deadY, deadZ;
	private float mPercent;
	private boolean dead3d = false;
	private int timer = 0;
	private int explodeCount = 0;
	private int currentSize = 1;
	private int paddleState = 0;
	private final float MOVESPEED = 40.0f; //units per second
	private float upPlane, bottomPlane, leftPlane, rightPlane;
	private float xVel, yVel, zVel;
	private float timeKeeper = 0;
	private float width = 7;
	private float height = 1.4f;
	private int width2d = 58;
	private int height2d = 12;
	private int opacityValue = 0;
	private int scaleX2d;
	private float gameScale, gameHeight, gameWidth;
	private float scaleX = 1.0f, scaleY = 1.0f, scaleZ = 1.0f;
	
	public void setX(float x)
	{
		// The x is clamped so the paddle's edges stay within -38.75 and 16.35. With width 7 the
		// centre ends up between -35.25 and 12.85.
		this.xPos = x;

	    //do some checking, make sure we're not going outside the visible surface
	    if(xPos-width/2 < LEFTWALL)
	    	xPos = LEFTWALL+width/2;
	    else if((xPos + width/2) > RIGHTWALL)
	    	xPos = RIGHTWALL-width/2;	
	    
	   updatePosition();
	}
	public float getX(){return xPos;}
	public float getMovePercent(){return mPercent;}
	public boolean getState(){return dead;}
	/**
	 * The explosion frame counter is reset here, so the next dead() explosion starts at frame 0.
	 */
	public void add(WTGame game)
	{
		explodeCount = 0;
		
		//add a paddle to the stage, 2d or 3d depending on user options
		modeState = game.get3dModeState();
		animate = false;
		dead = false;
		active = true;
		
		// In 3d mode both forms are detached before the 3d model is attached, so only one shows.
		if(modeState)
		{
			wt_paddleDrop.detach();
			wt_paddle.detach();
			wt_paddle.attach(game.getPaddle(0));
		}
		else
		{
			wt_paddle.detach();
			wt_paddleDrop.attach(game.getPaddle2d(0));
		}
	}
	
	public void update(WTGame game, float delta)
	{
		timeKeeper += delta;
		
		if(animate)
			moveToDeath(game, delta);
		
		if(explode && (timeKeeper >= .06)) //advance the explosion at most once every 60 milliseconds
		{
			explodeAni(game);
			timeKeeper = 0;
		}
	}
	
	public void setPaddleState(int i){paddleState = i;}
	public float getBottomPlane(){return this.bottomPlane;} 
	/**
	 * The paddle references are nulled, so no method that touches the paddle may be called after
	 * this.
	 */
	public void cleanUp()
	{
		wt_paddle.detach();
		wt_paddleDrop.detach();
		
		wt_paddle = null;
		wt_paddleDrop = null;
	}
	
	public void moveToDeath(WTGame game, float delta)
	{
		  // yVel starts at 0.5 from dead() and drops by 1 per second, so the paddle rises briefly
		  // and then falls. z keeps drifting at a constant rate.
		  yVel -= 1.0f* delta;
		  yPos += yVel;
		  zPos += zVel;
		  
		  if(yPos < -40)//until it's off screen
		  {
			  animate = false;
			  active = false;
			  dead = true;
			  remove(game);
		  }
		
		  updatePosition();
	}
	
	//only use this to get scale, to change it use the special setScale(...) operation
	public float getYScale(){return scaleY;}
	public float getZScale(){return scaleZ;}
	
	public void right(float delta)
	{
		// If a full step would pass the right wall, the paddle snaps flush against it instead.
		if((xPos+(width/2))+MOVESPEED*delta < RIGHTWALL)
			xPos += MOVESPEED*delta;
		else
			xPos = (RIGHTWALL-width/2); //cap
		
		updatePosition();
	}
	public void setSize(int i){currentSize = i;}
	public int getSize(){return currentSize;} //0 for small, 1 for medium, 2 for large
	public void setWidth(float w){width = w;}
	public float getWidth(){return width;}
	public void remove(WTGame game)
	{
		active = false;
		wt_paddle.detach();
		wt_paddleDrop.detach();
		
		// The explosion detached here is the form dead() chose, which dead3d records.
		if(explode)
		{
			if(dead3d)
				wt_explode.detach();
			else
				wt_explodeDrop.detach();
		}
		
		explode = false;
		dead3d = false;
	}

	public void setPaddle(WTGame game, int state)
	{
		this.paddleState = state;
		
		//change based on type
		if(game.get3dModeState())
		{
			wt_paddle.detach();
			wt_paddle.attach(game.getPaddle(paddleState));
		}
		else
		{
			wt_paddleDrop.detach();
			wt_paddleDrop.attach(game.getPaddle2d(paddleState));
		}
	}
	
	public void resetPaddle()
	{
		reverseMode = false;
		wt_paddle.setOrientation(0,0,0,0);
		wt_paddle.setConstantRotation(0,0,0,0);
		magnet = false;
		paddleState = 0;//reset
	}
	public void setActive(){explode = false;animate=false; active = true;}
	public void setZ(float z)
	{
		this.zPos = z;
		updatePosition();
	}
	
	public void updateScale()
	{
		wt_paddleDrop.setSize(scaleX2d, height2d);
		wt_paddle.setAbsoluteScale(scaleX, scaleY, scaleZ);
	}

	//collision test of a round object against the paddle's bounding planes
	public int inRect(float x, float y, float height, float width, float radius)
	{
		int collide = 0;
		
		//radius 1 means a box 2 units by 2 units
		if(
			(x-radius < rightPlane)&&(x+radius > leftPlane)&&
			(y+radius > bottomPlane)&&(y-radius < upPlane))
		{
			collide = 1;
		}
		
		//calculate where we hit self for effects
		if(collide != 0)
		{
			//take as a percentage of the total width
			mPercent = Math.abs((x-leftPlane)/this.width);
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Must run after every change to position or width, because inRect and the plane getters read
	 * these cached planes. The 2d mapping sends x -38.75 to 19 and 16.35 to 449 pixels, y 21 to 77
	 * and -34 to 500.
	 */
	private void updatePosition()
	{
		upPlane = yPos+height/2;
		leftPlane = xPos-width/2; 
		rightPlane = xPos+width/2; 
		bottomPlane = yPos-height/2; 

		wt_paddle.setPosition(xPos, yPos, zPos);
		//map world coordinates onto the 2d screen, centering the drop
		wt_paddleDrop.setPosition
		(
			(int)((xPos-LEFTWALL)/55.1f*430+LEFTWALL2D)-scaleX2d/2, 
			(int)((yPos-UPWALL)/55f*-423+UPWALL2D)-height2d/2
		);
	}
	
	public float getZ(){return zPos;}
	public boolean getActive(){return active;}
	/**
	 * Keeps the death point, builds the explosion for the current mode, then starts the fall.
	 * active goes false at once, so inRect callers and swap2d or swap3d treat the paddle as out of
	 * play.
	 */
	public void dead(WT wt, WTGame game)
	{
		//1. setup the explosion animation in which ever form is required
		deadX = xPos;
		deadY = yPos;
		deadZ = zPos;
	
		if(game.get3dModeState())
		{
			dead3d = true;
			wt_explodePlane = wt_object.createPlane(10.0f, 10.0f, true);
			wt_explodePlane.setTexture(game.getExplode(0));
			wt_explode = wt.createContainer();
			wt_explode.attach(wt_explodePlane);
			wt_explode.setPosition(deadX, deadY, deadZ);
			wt_stageMgr.add(wt_explode);
		}
		else
		{
			dead3d = false;
			
			wt_explodeDrop = wt_cam.addBmp(game.getExplode(0));
			wt_explodeDrop.setSize(60, 60);
			wt_explodeDrop.detach(); //doesn't need to be added to par stage/container yet(obviously) but once it attaches it's automatically added.
		}	
		
		//2. give it a cool jump down animation
		//The motion is a combination of z velocity, which doesn't change, and y velocity, which does
		yVel = .5f;
		zVel = .5f;
		explode = true;
		
		//3. when it gets off screen return to intial state as a dead paddle
		animate = true;
		
		//4. the paddle no longer takes part in play while it falls
		active = false;
	}

	public WTPaddle(WT wt, WTStageMgr wt_mgr, WTGame game, WTCam cam)
	{
		this.wt_object= wt;
		this.wt_stageMgr = wt_mgr;
		this.wt_cam = cam;
		
		gameScale = game.getScale();
		gameHeight = game.getHeight_2();
		gameWidth = game.getWidth_2();
		
		//3d paddle
		wt_paddle = wt_object.createContainer();
		wt_stageMgr.add(wt_paddle);
		
		//2d paddle
		wt_paddleDrop = wt_cam.addBmp(game.getPaddle2d(0));
		// The drop starts detached and only shows once add() or swap2d attaches an image.
		wt_paddleDrop.setSize(width2d, height2d);
		wt_paddleDrop.detach(); //doesn't need to be added to par stage/container yet(obviously) but once it attaches it's automatically added.
	
		scaleX2d = width2d;
	}
	
	/**
	 * Advances one explosion frame per call, frames 0 to 6. After the seventh call the explosion
	 * is torn down and explode is cleared. The 60x60 drop is centred by subtracting 30 and sits 4
	 * units below the paddle.
	 */
	public void explodeAni(WTGame game)
	{
		//bomb stuff
		if(dead3d)
		{
			wt_explodePlane.setTexture(game.getExplode(explodeCount));
			wt_explode.setPosition(xPos, yPos, zPos-10);
		}
		else
		{
			wt_explodeDrop.detach(); //detach first
			wt_explodeDrop.attach(game.getExplode(explodeCount));
			wt_explodeDrop.setPosition
			(
				(int)((xPos-LEFTWALL)/55.1f*430+LEFTWALL2D)-30, 
				(int)((yPos-4-UPWALL)/55f*-423+UPWALL2D)-30
			);
		}
		explodeCount++;
		
		if(explodeCount == 7)
		{
			explode = false;
			if(dead3d)
			{
				wt_stageMgr.remove(wt_explode);
				wt_explode.detach();
				wt_explode = null;
				wt_explodePlane = null;
			}
			else
			{
				wt_explodeDrop.detach();
				wt_explodeDrop = null;
			}
		}
	}
	
	public void swap2d(WTGame game)
	{
		//2d mode
		if(active)
		{
			wt_paddle.detach();
			wt_paddleDrop.attach(game.getPaddle2d(paddleState));
			modeState = false;
		}
	}
	
	public void setMagnetState(boolean b){magnet = b;} 
	public boolean getMagnetState(){return magnet;}
	public float getUpPlane(){return upPlane;}
	
	public void resetScale()
	{
		scaleX = 1.0f;
		scaleX2d = (int)(width2d * scaleX);
		currentSize = 1;
		width = 7;
		left(.001f);//adjust so we won't slide off the wall
		right(.001f);
		updateScale();
		updatePosition();
	}
	
	public void setScale(float x, float y, float z)
	{
		scaleX = x;
		scaleY = y;
		scaleZ = z;
		updateScale();
	}
	public float getLeftPlane(){return leftPlane;}
	public float getRightPlane(){return rightPlane;}

	public float getXScale(){return scaleX;}
	public void swap3d(WTGame game)
	{
		//3d mode
		if(active)
		{
			wt_paddleDrop.detach();
			wt_paddle.attach(game.getPaddle(paddleState));
			modeState = true;
		}
	}
	
	public void left(float delta)
	{
		if((xPos-(width/2))-MOVESPEED*delta > LEFTWALL)
			xPos -= MOVESPEED*delta;
		else
			xPos = LEFTWALL+width/2; //cap
		
		updatePosition();
	}
	
	public void setY(float i)
	{
		this.yPos = i;
		updatePosition();
	}
	
	public float getY(){return yPos;}
	
	public void setPosition(float x, float y, float z)
	{
		this.xPos = x;
		this.yPos = y;
		this.zPos = z;
		updatePosition();
	}
	public float getHeight(){return height;}

	public void grow()
	{
		//get the size back to original
		resetScale();
		//grow
		scaleX = 2;
		scaleX2d = (int)(width2d * scaleX);
		currentSize = 2; // 2 is larger than 1, so increase
		//update paddle status
		width = width*2; //larger for game
		left(.001f);//adjust so we won't slide off the wall
		right(.001f);
		updateScale();
		updatePosition();
	}
	public void shrink()
	{
		//getting smaller to original
		resetScale();
		//setting smaller to half original size
		scaleX = .5f;
		scaleX2d = (int)(width2d * scaleX);
		currentSize = 0; //0 is smaller than 1 default, so decrease
		//update paddle status
		left(.001f);//adjust so we won't slide off the wall
		right(.001f);
		width = width * .5f; //smaller for game
		updateScale();
		updatePosition();
	}
	
	/**
	 * Both directions may be set together; they then cancel unless one is capped by a wall.
	 */
	public void setMove(boolean l, boolean r, float delta)
	{
		moveLeft = l;
		if(moveLeft)
			left(delta);
		
		moveRight = r;
		if(moveRight)
			right(delta);
	}
}
