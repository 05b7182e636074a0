/*
 * Represents one brick in a grid that a ball hits. It is drawn either as a 3D model in a container
 * or as a textured 2D drop, and both views are kept at the same position. After construction, the
 * block is placed with setPosition and setStaticPosition, and add() configures it from a type
 * code. Each frame, update() then handles queued hits, falling pickups, pulsing, sliding,
 * explosion and sparkle frames, bump and dodge offsets, the move back home and the death tumble.
 * updatePosition recomputes the collision planes that both inRect overloads test against, and
 * setDead decides what a block turns into when its hit points run out.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class WTBlock implements WTGameConsts {

	/**
	 * Side bit flags that the first inRect combines in its reject mask. BELOW is 4 and ABOVE is 8,
	 * so the bits do not follow the order of declaration.
	 */
	final int TOLEFT = 0x0001;
	final int TORIGHT = 0x0002;
	final int ABOVE = 0x0008;
	final int BELOW = 0x0004;

	private WT wt_object;
	private WTContainer wt_block;
	private WTContainer wt_frame;

	private WTGroup wt_blockGroup;
	private WTDrop wt_blockDrop;

	private WTStageMgr wt_stageMgr;
	private WTCam wt_cam;
	private WTMath wt_math;

	private WTModel wt_explode;

	private float xPos, yPos, zPos, totLength;
	private float timeTracker, xVel, yVel, zVel;
	/**
	 * The Orig fields hold the home position that bump, dodge and moveToOrigin return to. lastX
	 * and lastY hold the position before the latest fall step.
	 */
	private float xPosOrig, yPosOrig, zPosOrig, lastX, lastY;
	private float width = BLOCKWIDTH, height = BLOCKHEIGHT, depth = 2.0f;
	private int blockType, hitPoints, score, block_column, block_row;
	/**
	 * powerUp is 500 when the block carries no pickup. The swap methods treat any value below 20
	 * as a falling pickup image, so 500 and the bumper's 21 both count as no pickup.
	 */
	private int powerWide, powerHigh, width2d, height2d, powerUp = 0;
	private int explodeCount, sparkleCount;
	private float timeToMove;
	private float timeKeeper;
	private int frameCounter;

	/**
	 * Fraction of the tested path at which the last collision occurred. It is set by whichever
	 * inRect ran most recently.
	 */
	private float mPercent;
	public float MOVESPEED = 16.0f;
	/**
	 * The value is negative, so fall() lowers yPos. At a delta of 0.1 s the block drops 1.5 units.
	 */
	private float FALLSPEED = -15.0f; // PowerUp Fall Speed.
	private boolean destructable, dead;
	private boolean add;
	public boolean rightMax = false, leftMax = false;

	private boolean plagued = false, power = false, falling = false;
	private boolean largeScale = true, dodge = false, smallScale = false;
	private boolean checkOn = false, ballCheckOn = false, pulse = false, slider = false;
	private boolean dodger = false;
	private boolean powerDropper = false, deathDropper = false;
	private boolean explode = false, exploded = false;
	private boolean chain = false, chainGo = false, multi = false, visible = true;
	/**
	 * When true, the next update() applies one hit and then clears the flag. add() clears it so
	 * that a fresh block does not take a hit at once.
	 */
	private boolean hitState = true;
	private boolean plague = false, modeState = false, created = false, animate = false;
	private boolean loaded = false, bumper = false;
	private boolean sparkle = false, sparkled = false, bump = false;

	private boolean dropped = false;

	private float bottomPlane, upPlane, leftPlane, rightPlane, gameScale;
	private float gameWidth, gameHeight, leftMove, rightMove, ltest;
	private float scaleX2d, scaleX, collisionType;

	/**
	 * Recomputes the vector from the current position to the stored home. moveToOrigin applies
	 * that vector in delta/timeToMove slices.
	 */
	public void setStaticPosition() {
		xVel = xPosOrig - xPos;
		yVel = yPosOrig - yPos;
		zVel = zPosOrig - zPos;
	}

	/**
	 * Oscillates scaleX between 0.25 and 1.0 in steps of 0.01, and the 2D width in steps of 0.5
	 * pixels. Starting at 1.0 with largeScale set, it takes about 75 calls to reach 0.25 and flip
	 * direction. The collision width follows as scaleX times 7, so the hit area narrows and widens
	 * with the image.
	 */
	public void pulse() {
		if (smallScale) {
			scaleX2d += 0.5f;
			scaleX += 0.01f;
		}
		if (largeScale) {
			scaleX2d -= 0.5f;
			scaleX -= 0.01f;
		}
		if (scaleX <= 0.25f) {
			largeScale = false;
			smallScale = true;
		}
		if (scaleX >= 1.0f) {
			largeScale = true;
			smallScale = false;
		}
		// A dead pulsing block still advances its scale counters but no longer changes size or
		// position.
		if (!dead) {
			width = scaleX * 7;
			wt_blockDrop.setSize((int) scaleX2d, 14);
			wt_block.setAbsoluteScale(scaleX, 1, 1);
			updatePosition(0.0f);
		}
	}

	public float getX() {
		return xPos;
	}

	public void powerUpAni(WTGame wt_game) {

		// update() increments frameCounter before calling here, so frames run 0 to 5 and the value
		// 6 wraps to 0.
		if (frameCounter > 5)
			frameCounter = 0;

		wt_blockDrop.attach(wt_game.getPowerup2d(powerUp, frameCounter));
	}

	public boolean getState() {
		return dead;
	}

	public float getMovePercent() {
		return mPercent;
	}

	// Get the depth of this block
	public float getDepth() {
		return depth;
	}

	/**
	 * Each accepted hit removes one hit point and reaches setDead at zero. A hidden type-21 block
	 * starts with 2 points: the first hit reveals it as a type-0 brick, and the second kills it.
	 * Multi bricks show the image for hitPoints - 1, so type 11 goes from 3 points to 2 and shows
	 * image 1.
	 */
	public void hit(WTGame wt_game) {
		if (destructable) {

			hitPoints--;

			if (hitPoints == 0) {

				setDead(wt_game);

			} else if (!visible) {

				add = true;
				visible = true;
				blockType = 0;

				if (modeState)
					wt_block.attach(wt_game.getBrick(blockType));
				else {
					wt_blockDrop.attach(wt_game.getBrickTexture(blockType));
					wt_blockDrop.setSize(width2d, height2d);
				}
			}

			else if (multi) {

				if (modeState) {
					wt_block.detach();
					wt_block.attach(wt_game.getMultiBrick(hitPoints - 1));
				} else {
					wt_blockDrop.detach();
					wt_blockDrop.attach(wt_game.getMultiBrick2d(hitPoints - 1));
				}
			}
		}
	}

	/**
	 * Resets every behaviour flag before the switch so that a reused block drops the traits of its
	 * previous type. modeState is read from the game here and decides which view receives the
	 * image.
	 */
	public void add(WTGame wt_game, int blockType) {

		modeState = wt_game.get3dModeState();

		leftMax = false;
		timeToMove = 1.0f;
		this.blockType = blockType;

		multi = false;
		powerDropper = false;
		deathDropper = false;
		hitState = false;
		pulse = false;
		slider = false;
		dead = false;
		checkOn = true;
		explode = false;
		chain = false;
		ballCheckOn = true;
		add = true;
		falling = false;
		destructable = true;
		dodger = false;
		visible = true;
		plague = false;
		bumper = false;
		sparkle = false;

		explodeCount = 0;
		sparkleCount = 0;

		// Indestructible types keep 0 hit points. hit() returns early for them because
		// destructable is false.
		hitPoints = 0;
		powerUp = 500;

		width = BLOCKWIDTH;
		height = BLOCKHEIGHT;
		depth = 2.0f;

		width2d = 47;
		height2d = 12;

		switch (this.blockType) {
			case 0:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 1:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 2:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 3:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 4:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 5:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 6:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 7:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 8:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			case 9:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;

			// Types 10 and 11 are rewritten to 1 and 2, and that number is then used as the
			// multi-brick image index when the image is attached.
			case 10:
				multi = true;
				this.blockType = 1;
				hitPoints = 2;
				score = 50;
				break;
			case 11:
				multi = true;
				this.blockType = 2;
				hitPoints = 3;
				score = 75;
				break;
			// A bumper never dies. Its powerUp of 21 stays above the pickup threshold, and inRect
			// only sets bump on it.
			case 12:
				bumper = true;
				powerUp = 21;
				dead = true;
				destructable = false;
				break;
			case 13:
				pulse = true;
				hitPoints = 1;
				score = 75;
				break;
			case 14:
				deathDropper = true;
				hitPoints = 1;
				score = 50;
				break;
			case 15:
				sparkle = true;
				hitPoints = 1;
				score = 300;
				break;
			case 16:
				dodger = true;
				hitPoints = 1;
				score = 100;
				break;
			case 17:
				slider = true;
				hitPoints = 1;
				score = 50;
				break;
			case 18:
				slider = true;
				score = 0;
				dead = true;
				destructable = false;
				break;

			case 19:
				plague = true;
				hitPoints = 1;
				score = 50;
				break;
			case 20:
				score = 0;
				dead = true;
				destructable = false;
				break;

			// A hidden brick attaches no image (add is false) but still has hit points, so hit()
			// can reveal it.
			case 21:
				visible = false;
				add = false;
				hitPoints = 2;
				score = 25;
				break;
			case 22:
				chain = true;
				hitPoints = 1;
				score = 35;
				break;
			case 23:
				explode = true;
				hitPoints = 1;
				score = 65;
				break;

			// Types 24 to 27 are empty cells. Both collision flags are off and no image is
			// attached.
			case 24:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;
				break;

			case 25:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;
				break;

			case 26:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;
				break;

			case 27:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;
				break;
		}

		// Images are attached only for blocks whose add flag survived the switch. 3D mode uses the
		// container, and 2D mode uses the drop, resized for multi bricks.
		if (modeState) { // 3d
			if (add) {
				if (!multi)
					wt_block.attach(wt_game.getBrick(this.blockType));
				else if (multi)
					wt_block.attach(wt_game.getMultiBrick(this.blockType));
			}
		} else {
			created = true;
			if (add) {
				if (!multi)
					wt_blockDrop.attach(wt_game.getBrickTexture(this.blockType));
				else if (multi) {
					wt_blockDrop.attach(wt_game.getBrickHitTexture(this.blockType));
					wt_blockDrop.setSize(width2d, height2d);
				}
			}
		}
		// wt_block is added to the group even when no model was attached to it.
		wt_blockGroup.addObject(wt_block);
	}

	/**
	 * Does nothing structural unless add is set. The first matching trait in this if-chain decides
	 * the outcome, so a block with several traits follows only the earliest one. The score is
	 * added on every call, including calls that change nothing.
	 */
	public void setDead(WTGame wt_game) {
		if (add) {
			// Math.random() * 100 lies in [0, 100), so a value of 10 or less gives roughly a 10%
			// chance of turning into a pickup.
			double rand = Math.random() * 100;
			if (powerDropper) {
				if (rand <= 10) {
					powerDropper = false;
					power = true;
					falling = true;
					ballCheckOn = false;
					// The falling pickup keeps checkOn but drops ballCheckOn, so getCheckState is
					// true while getBallCheck is false and both inRect overloads return 0 for it.
					checkOn = true;
					// Picks a random index below the level's pickup count and swaps the brick
					// image for frame 0 of that pickup, sized to powerWide by powerHigh.
					powerUp = wt_game.getPowerupVal((int)(Math.random() * wt_game.getTotPowerUpsForLevel()));
					hitPoints = 1;
					blockType = 80;
					wt_block.detach();
					wt_blockDrop.detach();
					wt_blockDrop.attach(wt_game.getPowerup2d(this.powerUp, 0));
					width2d = this.powerWide;
					height2d = this.powerHigh;

					wt_blockDrop.setSize(powerWide, powerHigh);

				} else {
					add = false;
					checkOn = false;
					ballCheckOn = false;
					animate = true;
				}
			} else if (multi) {

				multi = false;
				checkOn = false;
				ballCheckOn = false;
				animate = true;

			} else if (deathDropper) {

				// A death dropper becomes type 81, rotates 90 degrees about x and falls like a
				// pickup, with its collision state set the same way.
				blockType = 81;
				wt_block.setRotation(1, 0, 0, 90);
				deathDropper = false;
				falling = true;
				checkOn = true;
				ballCheckOn = false;
				hitPoints = 1;

			} else if (explode) {

				// Exploding and chaining blocks pass their grid row and column to the game. They
				// then create a 10 by 10 plane that explodeAni textures frame by frame.
				blockType = 24;
				wt_game.explode(block_row, block_column);
				checkOn = false;
				ballCheckOn = false;
				explode = false;
				exploded = true;
				wt_explode = wt_object.createPlane(10, 10, true);

			} else if (chain) {

				blockType = 24;
				wt_game.chain(block_row, block_column);
				checkOn = false;
				ballCheckOn = false;
				chain = false;
				exploded = true;
				wt_explode = wt_object.createPlane(10, 10, true);
			} else if (plague) {

				blockType = 24;
				wt_game.plague2(block_row, block_column);
				dead = true;
				checkOn = false;
				ballCheckOn = false;
				plague = false;
				animate = true;
			} else if (slider) {

				blockType = 24;
				dead = true;
				checkOn = false;
				ballCheckOn = false;
				slider = false;
				animate = true;
			} else if (sparkle) {

				checkOn = false;
				ballCheckOn = false;
				sparkle = false;
				sparkled = true;
				wt_explode = wt_object.createPlane(7, 7, true);
			} else if (power) {

				wt_blockDrop.detach();
				power = false;
				falling = false;
				checkOn = false;
				ballCheckOn = false;
				sparkled = true;
				wt_explode = wt_object.createPlane(7, 7, true);
			} else {
				remove();
				blockType = 24;
				dead = true;
				checkOn = false;
				ballCheckOn = false;
			}

		}
		// animate can also be left over from an earlier call, and in that case the death velocity
		// is drawn again here.
		if (animate) {
			setDeathVel();
		}

		wt_game.addScore(score);

	}

	public boolean getLoaded() {
		return loaded;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Once yPos reaches DOWNWALL the block is removed, but this call still moves it one more step.
	 * lastX and lastY are saved first so that callers can compare positions before and after the
	 * step.
	 */
	public void fall(float delta) {
		if (yPos <= DOWNWALL) {
			dead = true;
			powerDropper = false;
			falling = false;
			remove();
		}

		lastY = yPos;
		lastX = xPos;

		yPos += FALLSPEED * delta;

		updatePosition(0.0f);
	}

	public int getBlockType() {
		return blockType;
	}

	public boolean getPlague() {
		return plague;
	}

	public void update(WTGame wt_game, float delta) {

		// One timer is shared by the pickup, explosion, sparkle, bump and dodge animations. Each
		// resets it when it fires, so they pace one another when several are active.
		timeKeeper += delta; // Animation timer

		if (hitState) {
			hitState = false;
			hit(wt_game);
		}

		if (falling) {
			fall(delta);
			if (power)
				if (timeKeeper >= 0.1f) {
					frameCounter++;
					powerUpAni(wt_game);
					timeKeeper = 0.0f;
				}
		}

		if (pulse)
			pulse();

		if (slider) {
			move(delta);
		}

		if (exploded) {
			// Explosion frames advance every 0.06 s and sparkle frames every 0.1 s.
			if (timeKeeper >= .06) {
				explodeAni(wt_game);
				timeKeeper = 0.0f;
			}
		}

		if (sparkled) {
			if (timeKeeper >= .100) {
				sparkleAni(wt_game);
				timeKeeper = 0.0f;
			}
		}

		// Bump and dodge hold their offset for 0.5 s of accumulated time and then snap the block
		// back to its home position.
		if (bump) {
			if (timeKeeper >= 0.5f) {
				xPos = xPosOrig;
				yPos = yPosOrig;
				zPos = zPosOrig;
				bump = false;
				timeKeeper = 0.0f;
			}
			updatePosition(0.0f);
		}

		if (dodge) {
			if (timeKeeper >= 0.5f) {
				xPos = xPosOrig;
				yPos = yPosOrig;
				zPos = zPosOrig;
				dodge = false;
				timeKeeper = 0.0f;
			}
			updatePosition(0.0f);
		}

		if (plagued) {
			moveToOrigin(delta);
		}

		if (animate) {
			deathUpdate(delta);
		}

	}

	/**
	 * Moves the block down 0.25 units per frame. In 3D the plane's texture is swapped; in 2D the
	 * drop image is swapped and drawn 40 pixels wide. After 18 frames (counts 0 to 17) the block
	 * is removed.
	 */
	public void sparkleAni(WTGame wt_game) {

		yPos -= 0.25;

		if (wt_game.get3dModeState()) {

			wt_block.detach();
			wt_block.attach(wt_explode);
			wt_explode.setTexture(wt_game.getSparkle(sparkleCount));
		} else {

			wt_blockDrop.detach();
			wt_blockDrop.attach(wt_game.getSparkle(sparkleCount));
			width2d = 40;
			scaleX2d = 40;
		}
		sparkleCount++;

		if (sparkleCount == 18) {
			sparkled = false;
			remove();
		}
		updatePosition(0.0f);
	}

	public boolean getCheckState() {

		return checkOn;

	}

	public float getBottomPlane() {

		return bottomPlane;

	}

	public float getLastY() {

		return lastY;

	}

	/**
	 * Steps right by MOVESPEED * delta. If the right edge passes RIGHTWALL, the overshoot is
	 * mirrored: an edge 0.3 past the wall moves back 0.6 and ends 0.3 inside it. The distance
	 * moved widens the collision planes so that a fast ball cannot slip past.
	 */
	public void right(float delta) {
		float localX = xPos;

		xPos += MOVESPEED * delta;

		if (xPos + width / 2 > RIGHTWALL) {

			xPos -= ((xPos + width / 2) - RIGHTWALL) * 2;
			leftMax = false;
			rightMax = true;

		}

		updatePosition(Math.abs(localX - xPos));
	}

	private void setPowerup(int powerUp) {
		this.powerUp = powerUp;
	}

	public int getPowerup() {
		return powerUp;
	}

	public void setExploded() {
		exploded = true;
	}

	public boolean getFalling() {
		return falling;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Draws x velocity from [-0.2, 0.3), y from [0.5, 1.5) and z from (-0.5, 0]. deathUpdate adds
	 * these per call, not per second, and the block spins constantly about z.
	 */
	public void setDeathVel() {

		xVel = (float) (Math.random() * 0.5) - 0.2f;
		yVel = 0.5f + (float) Math.random() * 1.0f;
		zVel = (float) (Math.random() * -0.5);

		wt_block.setConstantRotation(0, 0, 1, 100);
	}

	/**
	 * leftMax is set when the left wall is reached, and right() clears it at the right wall, so
	 * the block travels back and forth.
	 */
	public void move(float delta) {

		if (leftMax)
			right(delta);
		else
			left(delta);
	}

	/**
	 * Puts the block into its empty state: type 24, powerUp 500, dead. It then takes both views
	 * off screen and removes both containers from the group.
	 */
	public void remove() {

		powerUp = 500;
		blockType = 24;
		add = false;
		falling = false;
		multi = false;
		explode = false;
		sparkle = false;
		dead = true;
		animate = false;
		power = false;

		wt_block.detach();
		wt_blockDrop.detach();
		wt_blockGroup.removeObject(wt_frame);
		wt_blockGroup.removeObject(wt_block);

	}

	public float getZ() {
		return this.zPos;
	}

	/**
	 * Tests a ball of the given radius against the block. The end point is mirrored through pt1,
	 * so the tested segment runs from pt1 away from pt2: pt1 (10,5) and pt2 (9,4) give p2 (11,6).
	 * It returns 2 for a hit on a vertical side, 1 for a top or bottom hit, 3 for the slider cases
	 * and 0 for a miss.
	 */
	public int inRect(float pt1X, float pt1Y, float pt2X, float pt2Y, float BALLRADIUS) {
		int hit = 0;

		float p1x;
		float p1y;
		float p2x;
		float p2y;

		// Returns early only when checkOn is set and ballCheckOn is clear, as it is for a falling
		// pickup.
		if (!ballCheckOn && checkOn) {
			return hit;
		}

		p1x = pt1X;
		p1y = pt1Y;

		//Must repopulate values so the push works properly.
		p2x = pt1X + (pt1X - pt2X);
		p2y = pt1Y + (pt1Y - pt2Y);

		// Broad test: the box around the mirrored end point must overlap the block's planes.
		if ((p2x - BALLRADIUS <= rightPlane) &&
			(p2x + BALLRADIUS >= leftPlane) &&
			(p2y + BALLRADIUS >= bottomPlane) &&
			(p2y - BALLRADIUS <= upPlane)) {
			hit = 1;
		}

		collisionType = 0;

		if (hit != 0) {
			int reject = 0;
			boolean right = true;
			boolean down = true;
			float lineStartX, lineStartY, lineEndX, lineEndY;
			float pathLengthSq, da, dc;
			// right is true when x does not decrease, and down is true when y does not decrease.
			// The segment is then shifted by the radius to the ball's leading corner in that
			// direction.
			if (p2x < p1x) {
				right = false;
			}
			if (p2y < p1y) {
				down = false;
			}

			if (right) {
				if (down) {
					lineStartX = p1x + BALLRADIUS;
					lineStartY = p1y + BALLRADIUS;
					lineEndX = p2x + BALLRADIUS;
					lineEndY = p2y + BALLRADIUS;
					// reject records which sides the leading corner starts outside of. These are
					// the only sides the segment can enter through.
					if (lineStartX < leftPlane) {
						reject |= TOLEFT;
					}
					if (lineStartY < bottomPlane) {
						reject |= BELOW;
					}
				} else {
					lineStartX = p1x + BALLRADIUS;
					lineStartY = p1y - BALLRADIUS;
					lineEndX = p2x + BALLRADIUS;
					lineEndY = p2y - BALLRADIUS;
					if (lineStartX < leftPlane) {
						reject |= TOLEFT;
					}
					if (lineStartY > upPlane) {
						reject |= ABOVE;
					}
				}
			} else {
				if (down) {
					lineStartX = p1x - BALLRADIUS;
					lineStartY = p1y + BALLRADIUS;
					lineEndX = p2x - BALLRADIUS;
					lineEndY = p2y + BALLRADIUS;
					if (lineStartX > rightPlane) {
						reject |= TORIGHT;
					}
					if (lineStartY < bottomPlane) {
						reject |= BELOW;
					}
				} else {
					lineStartX = p1x - BALLRADIUS;
					lineStartY = p1y - BALLRADIUS;
					lineEndX = p2x - BALLRADIUS;
					lineEndY = p2y - BALLRADIUS;
					if (lineStartX > rightPlane) {
						reject |= TORIGHT;
					}
					if (lineStartY > upPlane) {
						reject |= ABOVE;
					}
				}
			}

			pathLengthSq = (lineEndX - lineStartX) * (lineEndX - lineStartX) + (lineEndY - lineStartY) * (lineEndY - lineStartY);
			// da: squared distance to the vertical side, dc: to the horizontal side
			da = 0.0f;
			dc = 0.0f;

			// If the corner starts inside both slabs, both sides facing the motion are assumed
			// possible.
			if (reject == 0) {
				if (down)
					reject |= BELOW;
				else
					reject |= ABOVE;

				if (right)
					reject |= TOLEFT;
				else
					reject |= TORIGHT;
			}

			// Each branch intersects the segment with the chosen side's line and stores the
			// squared distance from the start to that crossing.
			if ((reject & TOLEFT) > 0) {
				float x_intercept = leftPlane;
				float y_intercept = lineStartY + (x_intercept - lineStartX) * (lineEndY - lineStartY) / (lineEndX - lineStartX);
				da = ((x_intercept - lineStartX) * (x_intercept - lineStartX)) + ((y_intercept - lineStartY) * (y_intercept - lineStartY));
			} else if ((reject & TORIGHT) > 0) {
				float x_intercept = rightPlane;
				float y_intercept = lineStartY + (x_intercept - lineStartX) * (lineEndY - lineStartY) / (lineEndX - lineStartX);
				da = ((x_intercept - lineStartX) * (x_intercept - lineStartX)) + ((y_intercept - lineStartY) * (y_intercept - lineStartY));
			}

			if ((reject & ABOVE) > 0) {
				float y_intercept = upPlane;
				float x_intercept = lineStartX + (y_intercept - lineStartY) * (lineEndX - lineStartX) / (lineEndY - lineStartY);
				dc = ((x_intercept - lineStartX) * (x_intercept - lineStartX)) + ((y_intercept - lineStartY) * (y_intercept - lineStartY));
			} else if ((reject & BELOW) > 0) {
				float y_intercept = bottomPlane;
				float x_intercept = lineStartX + (y_intercept - lineStartY) * (lineEndX - lineStartX) / (lineEndY - lineStartY);
				dc = ((x_intercept - lineStartX) * (x_intercept - lineStartX)) + ((y_intercept - lineStartY) * (y_intercept - lineStartY));
			}

			if (bumper) {
				bump = true;
				timeKeeper = 0.0f;
			}

			// The side crossed later is the one actually entered, since a segment enters a
			// rectangle only after passing both slabs. A larger da therefore means a side hit.
			if (da > dc) {
				// mPercent is a ratio of squared lengths, so it is the square of the fraction
				// travelled. For example, da 9 and pathLengthSq 36 give 0.25, which is halfway
				// along the segment.
				mPercent = da / pathLengthSq;

				// A slider reports 3 when the ball moves in +x while the slider is not heading
				// right, or in -x while it is.
				if (slider) {
					if (right && !leftMax) {
						collisionType = 3;
						return 3;
					} else if (!right && leftMax) {
						collisionType = 3;
						return 3;
					}
				}
				collisionType = 2;
				return 2;

			} else {
				// A dodger ignores top and bottom hits from a ball moving in +y. It starts its
				// dodge offset and reports a miss, leaving collisionType at 0.
				if (down && dodger) {
					dodge = true;
					timeKeeper = 0.0f;
					return 0;
				}
				collisionType = 1;
				mPercent = dc / pathLengthSq;
				return 1;
			}
		}

		return 0;
	}

	// Swept collision test of a moving square against the block's planes

	public int inRect(float pt1X, float pt1Y, float pt2X, float pt2Y, float rectWidth, WTGame wt_game) {

		// Both collision flags must be on. A pickup, which has only checkOn set, is therefore
		// never hit here.
		if (!ballCheckOn || !checkOn)
			return 0;

		int rtn = 0;
		boolean down = false, right = false;
		boolean horMiss = true, verMiss = true;

		float newX1, newY1;
		float dcX1, dcX2, dcY1, dcY2;

		// In this overload pt2 is the earlier point: right and down mean motion from pt2 toward
		// pt1 in +x and -y. The square is offset by rectWidth on the side given by each flag.
		if (pt2X < pt1X)
			right = true;

		if (pt2Y < pt1Y)
			down = true;

		if (down) {
			dcY1 = pt2Y + rectWidth;
			dcY2 = pt1Y + rectWidth;
		} else {
			dcY1 = pt2Y - rectWidth;
			dcY2 = pt1Y - rectWidth;
		}

		if (right) {
			dcX1 = pt2X + rectWidth;
			dcX2 = pt1X + rectWidth;
		} else {
			dcX1 = pt2X - rectWidth;
			dcX2 = pt1X - rectWidth;
		}

		// dcX2 and dcY2 become the travel along each axis, so the leading edge follows dcX1 + t *
		// dcX2 for t from 0 to 1.
		dcX2 = dcX2 - dcX1;
		dcY2 = dcY2 - dcY1;

		// Determine which side of block ball is hitting
		float checkX = rightPlane;
		float checkY = upPlane;
		// 100 stands in for no crossing when there is no travel along that axis, because it can
		// never pass the t <= 1 test.
		float horT = 100;
		float verT = 100;

		if (right)
			checkX = leftPlane;
		if (down)
			checkY = bottomPlane;

		// horT is when the leading edge reaches the facing vertical plane; verT is the same for
		// the horizontal plane. With dcX1 8, travel 4 and a facing plane at 10, horT is 0.5.
		if (dcX2 != 0)
			horT = (checkX - dcX1) / dcX2;

		if (dcY2 != 0)
			verT = (checkY - dcY1) / dcY2;

		horT = Math.abs(horT);
		verT = Math.abs(verT);

		// A side crossing counts if the square's y at that moment lies within the block's span.
		// The opposite edge, 2 * rectWidth back, is also checked so that a square overlapping a
		// corner is not missed.
		if (horT <= 1.0) {
			newY1 = dcY1 + horT * dcY2;
			if ((newY1 >= bottomPlane) && (newY1 <= upPlane))
				horMiss = false;
			else {
				if (down) {
					if ((newY1 - (2 * rectWidth) >= bottomPlane) && (newY1 - (2 * rectWidth) <= upPlane))
						horMiss = false;
				} else {
					if ((newY1 + (2 * rectWidth) >= bottomPlane) && (newY1 + (2 * rectWidth) <= upPlane))
						horMiss = false;
				}
			}
		}

		if (verT <= 1.0) {
			newX1 = dcX1 + verT * dcX2;
			if ((newX1 >= leftPlane) && (newX1 <= rightPlane))
				verMiss = false;
			else {
				if (right) {
					if ((newX1 - (2 * rectWidth) >= leftPlane) && (newX1 - (2 * rectWidth) <= rightPlane))
						verMiss = false;
				} else {
					if ((newX1 + (2 * rectWidth) >= leftPlane) && (newX1 + (2 * rectWidth) <= rightPlane))
						verMiss = false;
				}
			}
		}

		if (ballCheckOn) {
			// A slider only ever takes side hits from this test.
			if (slider && !horMiss)
				verMiss = true;
			if (!horMiss) {
				if (!verMiss) {
					rtn = 2;
					collisionType = 2;
					// When both crossings land, a larger horT gives a top or bottom result with
					// mPercent verT; otherwise a side result with mPercent horT.
					if (horT > verT) {
						if (down && dodger) {
							dodge = true;
							timeKeeper = 0.0f;
							return 0;
						}
						if (bumper) {
							bump = true;
							timeKeeper = 0.0f;
						}
						rtn = 1;
						collisionType = 1;
						mPercent = verT;
					} else
						mPercent = horT;
				} else {
					rtn = 2;
					if (bumper) {
						bump = true;
						timeKeeper = 0.0f;
					}
					collisionType = 2;
					if (slider)
						collisionType = 3;
					mPercent = horT;
				}
			} else if (!verMiss) {
				if (down && dodger) {
					dodge = true;
					timeKeeper = 0.0f;
					return 0;
				}
				if (bumper) {
					bump = true;
					timeKeeper = 0.0f;
				}
				rtn = 1;
				collisionType = 1;
				mPercent = verT;
			}
		}

		return rtn;
	}

	/**
	 * Runs after every position change. savePos is the distance moved this frame and widens the
	 * left and right planes: xPos 10, width 7 and savePos 0.5 give planes at 6 and 14.
	 */
	private void updatePosition(float savePos) {

		// 2D sizing applies only to a loaded, non-dying block. A pulsing block keeps the size that
		// pulse() set.
		if (!animate) {
			if (loaded) {
				// A dodge halves the 2D size and nudges the block on every call, so the offset
				// grows until update() snaps it back after 0.5 s.
				if (dodge) {
					scaleX2d = (width2d / 2);
					wt_blockDrop.setSize((int) scaleX2d, height2d / 2);
					xPos -= 0.075f;
					yPos -= 0.075f;
					zPos += 0.25f;
				} else if (bump) {
					scaleX2d = width2d + 4;
					wt_blockDrop.setSize((int) scaleX2d, height2d + 4);
					zPos = -2.5f;
				} else if (!pulse) {
					scaleX2d = width2d;
					wt_blockDrop.setSize(width2d, height2d);
					zPos = 0;
				}
			}
		}
		// Collision planes, widened horizontally by the distance moved this frame
		upPlane = yPos + (height / 2.0f);
		leftPlane = xPos - ((width / 2.0f) + savePos);
		rightPlane = xPos + ((width / 2.0f) + savePos);
		bottomPlane = yPos - (height / 2.0f);

		// Both containers move together because they share this group.
		wt_blockGroup.setPosition(xPos, yPos, zPos);

		// Map world coordinates to 2D screen pixels
		wt_blockDrop.setPosition((int)((xPos - LEFTWALL) / 55.1f * 430.0f + LEFTWALL2D) - (int)(scaleX2d / 2.0f), (int)((yPos - UPWALL) / 55.0f * -423.0f + UPWALL2D) - (height2d / 2));
	}

	public float getLastX() {
		return lastX;
	}

	/**
	 * Returns the block to its unloaded state with default scale and orientation, then removes it.
	 * Only moveToOrigin sets loaded to true again.
	 */
	public void resetBlock() {
		loaded = false;
		add = false;
		checkOn = false;
		dead = true;
		explode = false;
		sparkled = false;
		smallScale = false;
		largeScale = true;

		width2d = 47;
		height2d = 12;
		scaleX2d = width2d;
		scaleX = 1.0f;

		wt_block.setAbsoluteScale(1.0f, 1.0f, 1.0f);
		wt_block.setOrientation(0, 0, 0, 0);
		wt_frame.setOrientation(0, 0, 0, 0);
		wt_block.setConstantRotation(0, 0, 0, 0);
		wt_frame.setConstantRotation(0, 0, 0, 0);

		remove();
		created = false;
	}

	/**
	 * The hit is deferred: update() applies it on its next call.
	 */
	public void setHit() {
		hitState = true;

	}

	/**
	 * The block travels home in 0.25 s instead of the 1 s that add() sets. setStaticPosition must
	 * already have set the velocity.
	 */
	public void setPlagued() {
		plagued = true;
		timeToMove = 0.25f;
	}

	public boolean getMulti() {
		return multi;
	}

	public boolean getMoving() {
		return slider;
	}

	/**
	 * CONSTRUCTOR WTBlock Takes:
	 *
	 * @param wt_object
	 *            - references WildTangent engine
	 * @param wt_game
	 *            - reference to game class for 2D textures, etc.
	 * @param wt_stageMgr
	 *            - reference to WildTangent stage mgr
	 * @param wt_cam
	 *            - 2D camera
	 */

	public WTBlock(WT wt_object, WTGame wt_game, WTStageMgr wt_stageMgr, WTCam wt_cam,
			int block_row, int block_column) {

		this.block_row = block_row;
		this.block_column = block_column;
		this.wt_object = wt_object;
		this.wt_stageMgr = wt_stageMgr;
		this.wt_cam = wt_cam;
		this.wt_math = new WTMath();

		// Pickups are drawn 25 by 25 pixels in 2D.
		powerWide = 25;
		powerHigh = 25;

		gameScale = wt_game.getScale();
		gameHeight = wt_game.getHeight_2();
		gameWidth = wt_game.getWidth_2();

		scaleX2d = width2d;
		scaleX = 1.0f;

		//Create brick model, brick frame model, frame group and add brick model to
		// group
		wt_block = this.wt_object.createContainer();
		wt_frame = this.wt_object.createContainer();

		wt_blockGroup = this.wt_object.createGroup();
		wt_blockGroup.addObject(wt_block);
		wt_blockGroup.addObject(wt_frame);

		//Add entire group to stage manager
		this.wt_stageMgr.add(wt_blockGroup);

		//Create WildTangent drop object used to convert
		// 2D textures to 3D
		wt_blockDrop = this.wt_cam.addBmp(wt_game.getBlankTexture());
		wt_blockDrop.setSize(width2d, height2d);

		wt_blockDrop.detach();

		return;
	}

	//Moves a dying block along its death trajectory until it drops off screen.
	public void deathUpdate(float delta) {

		// In 3D the death tumble applies gravity of 1 unit per second to yVel, moves the block by
		// its velocities on each call, and removes it once y reaches -45. In 2D the block is
		// removed immediately.
		if (modeState) {
			yVel -= 1.0f * delta;
			dead = true;

			if (yPos <= -45) {
				animate = false;
				remove();

			} else {

				xPos += xVel;
				yPos += yVel;
				zPos += zVel;
			}
		} else {
			animate = false;
			remove();
		}
		updatePosition(0.0f);

	}

	//Swaps from 3D object to 2D object
	public void swap2d(WTGame wt_game) {

		// Any death tumble is ended first, because the 2D view does not animate it.
		if (animate) {
			animate = false;
			remove();
		}
		wt_block.detach();

		// A falling pickup shows frame 0 of its image and drops the frame container. Other live
		// blocks show their brick image, or for a multi brick the image for hitPoints - 1.
		if (powerUp < 20) {
			frameCounter = 0;
			wt_blockDrop.attach(wt_game.getPowerup2d(this.powerUp, 0));
			wt_blockDrop.setSize(powerWide, powerHigh);
			wt_frame.detach();
			wt_blockGroup.removeObject(wt_frame);
		} else if (add) {
			if (!multi)
				wt_blockDrop.attach(wt_game.getBrickTexture(blockType));
			else if (multi)
				wt_blockDrop.attach(wt_game.getMultiBrick2d(hitPoints - 1));
		}
		modeState = false;
	}

	//Advances the explosion animation by one frame
	public void explodeAni(WTGame wt_game) {

		// Pushes the block back 1 unit of z per frame. After 7 frames (counts 0 to 6) the block is
		// removed.
		zPos -= 1.0f;

		if (wt_game.get3dModeState()) {

			wt_block.detach();
			wt_block.attach(wt_explode);
			wt_explode.setTexture(wt_game.getExplode(explodeCount));
		} else {

			wt_blockDrop.detach();
			wt_blockDrop.attach(wt_game.getExplode(explodeCount));
			width2d = 60;
			scaleX2d = 60;
		}
		explodeCount++;

		if (explodeCount >= 7) {
			exploded = false;
			remove();
		}
		updatePosition(0.0f);
	}

	public float getUpPlane() {
		return upPlane;
	}

	public float getLeftPlane() {
		return leftPlane;
	}

	public void resetCollisionType() {
		collisionType = 0;
	}

	public float getRightPlane() {

		return rightPlane;
	}

	public float getCollisionType() {

		return collisionType;

	}

	public boolean getBallCheck() {

		return ballCheckOn;
	}

	public void moveToOrigin(float delta) {

		// Each call covers delta/timeToMove of the stored vector. With timeToMove 0.25 and delta
		// 0.05, each step covers 20%. The block then snaps exactly to home, which absorbs any
		// rounding, and is marked loaded.
		xPos += xVel * (delta / timeToMove);
		yPos += yVel * (delta / timeToMove);
		zPos += zVel * (delta / timeToMove);

		timeTracker += delta;

		if (timeTracker >= timeToMove) {
			loaded = true;
			plagued = false;
			xPos = xPosOrig;
			yPos = yPosOrig;
			zPos = zPosOrig;
			timeTracker = 0.0f;
		}
		updatePosition(0.0f);

	}

	//Swaps from 2D object to 3D object
	public void swap3d(WTGame wt_game) {

		wt_blockDrop.detach();
		// A falling pickup keeps its 2D drop image even in 3D mode.
		if (powerUp < 20)
			wt_blockDrop.attach(wt_game.getPowerup2d(this.powerUp, 0));
		else if (add) {
			if (!multi)
				wt_block.attach(wt_game.getBrick(blockType));
			else if (multi)
				wt_block.attach(wt_game.getMultiBrick(hitPoints - 1));
		}
		modeState = true;
	}

	/**
	 * Mirror of right(): an edge 0.3 past LEFTWALL moves the block forward 0.6 units, and leftMax
	 * is set so that move() turns it around.
	 */
	public void left(float delta) {

		float localX = xPos;

		xPos -= MOVESPEED * delta;

		if (xPos - width / 2 < LEFTWALL) {
			xPos -= ((xPos - width / 2) - LEFTWALL) * 2;
			rightMax = false;
			leftMax = true;
		}
		updatePosition(Math.abs(localX - xPos));
	}

	public float getY() {
		return yPos;
	}

	public void setPosition(float xPos, float yPos, float zPos) {
		this.xPos = xPos;
		this.yPos = yPos;
		this.zPos = zPos;
		updatePosition(0.0f);
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Starts the death tumble without going through setDead.
	 */
	public void animate() {
		setDeathVel();
		animate = true;
	}

	/**
	 * Stores the home position and the vector from the current position to it. It should be called
	 * after setPosition so that the vector starts from the placed position.
	 */
	public void setStaticPosition(float xPosOrig, float yPosOrig, float zPosOrig) {
		this.xPosOrig = xPosOrig;
		this.yPosOrig = yPosOrig;
		this.zPosOrig = zPosOrig;

		xVel = this.xPosOrig - xPos;
		yVel = this.yPosOrig - yPos;
		zVel = this.zPosOrig - zPos;
	}

}
