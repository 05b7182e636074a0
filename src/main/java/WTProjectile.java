/*
 * Drives one 2d projectile drop that rises up the screen, cycling through fire images, until it
 * reaches a height limit. The order of calls is fixed: construct it with the height limit, call
 * add() to create the drop, call fire() to set the start point and mark it live, then call
 * update() each frame. Once the drop passes maxHeight, update() calls dead(), which detaches and
 * nulls the drop, so add() has to run again before the next update().
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTModel;

public class WTProjectile implements WTGameConsts
{
	private WT wt_object;
	private WTModel wt_projectileModel;
	private WTDrop wt_projectile;
	private WTBitmap wt_bmpProjectile;
	private WTCam wt_cam;
	/**
	 * The last values hold the position from before the latest update() step, so a caller can test
	 * the path swept during one frame.
	 */
	private float xPos, yPos, zPos, lastX, lastY, lastZ;//starting value at each frame following update
	private float width;
	private float gameWidth, gameHeight,gameScale;
	private float timeKeeper = 0;
	private int imageCounter;
	private float velocity = 30;
	private float maxHeight;
	boolean moving = false;
	boolean live = false;
	
	public float getLastZ(){return lastZ;}
	public float getLastX(){return lastX;}
	public float getX(){return xPos;}
	public boolean getState(){return live;}
	/**
	 * This acts only while live, so a second call does nothing and does not touch the already
	 * nulled drop.
	 */
	public void dead(){if(live){ live = false; timeKeeper = 0; imageCounter = 0;wt_projectile.detach();wt_projectile = null;}
	}
	
	public WTProjectile(WT wt, WTCam cam,WTGame game, float height)
	{
		wt_object = wt;
		wt_cam = cam;
		gameWidth = game.getWidth_2();
		gameScale = game.getScale();
		gameHeight = game.getHeight_2();
		this.maxHeight = height;
	}
	
	public void add(WTGame game)
	{
		wt_projectile = wt_cam.addBmp(game.getFire(0));
		wt_projectile.setSize(15,40);
	}
	
	public void update(WTGame game, float delta)
	{
		//vertical displacement
		timeKeeper += delta;
		lastY = yPos;
		// For example, with velocity 30 and a frame delta of 0.02 seconds, the projectile rises
		// 0.6 units.
		yPos += velocity*delta;
		
		if(timeKeeper >= .1)
		{
			imageCounter++;
			swapImage(game);
			timeKeeper = 0;
		}
		
		//map world coordinates onto the 2d screen, centering the 15x40 drop
		wt_projectile.setPosition((int)((xPos-LEFTWALL)/55.1f*430+LEFTWALL2D)-7, (int)((yPos-UPWALL)/55f*-423+UPWALL2D)-20);
		if(yPos >= maxHeight)
			dead();//let dead organize
	}
	
	public float getLastY(){return lastY;}
	public float getY(){return yPos;}
	
	public void swapImage(WTGame game)
	{
		wt_projectile.detach();
		
		//loop because there are a repeating number of images
		if(imageCounter > 6)
			imageCounter = 0;
		
		wt_projectile.attach(game.getFire(imageCounter));
	}
	
	public float getHeight(){return .5f;}
	
	public void fire(float x, float y)
	{
		live = true;
		this.xPos = x;
		this.yPos = y;
		this.lastX = x;
		this.lastY = y;
		zPos = 0;
	}
}
