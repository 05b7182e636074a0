/*
 * A game ball kept both as a 3d container on the stage and as a 2d drop on the main camera. Its
 * position lives in xPos, yPos and zPos. update moves it along the forward vector derived from
 * angle, by velocity times elapsed time, and copies the result to both views. The collision
 * methods flip one vector component and re-derive angle, so the next update keeps the new heading.
 * add, swap2d, swap3d and dead attach or detach the images according to the 3d mode and the live
 * flag.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;

/**
 *
 * class WTBall
 *
 * a ball with a 3d container and a 2d drop.
 */
public class WTBall implements WTGameConsts {
    private WTStageMgr wt_stageMgr;
    private WTContainer wt_ball;
    private WT wt_object;
    private WTCam wt_cam;
    private WTMath wt_math;

    private WTDrop wt_ballDrop;

    /**
     * Default cap on ballVelocity. start replaces it with a value from 30 to 50, and update clamps
     * ballVelocity to it.
     */
    private float moveSpeed = .5f;
    private float xPos = 0;
    private float yPos = -18;
    private float zPos = 0;
    private float gameScale;
    private float gameHeight;
    private float gameWidth;
    private float caughtX;
    private float height = 1.4f;
    private float width = 1.4f;
    private float maxVelocity = 75.0f;
    /**
     * Changed by setVelocity, speedUp, slowDown, collisionX(float) and the clamp in update; start
     * leaves it as it is.
     */
    private float ballVelocity;
    /**
     * Heading in degrees, measured from the +y axis toward +x as in WTMath.vectToAng; update
     * rebuilds the forward vector from it on each call.
     */
    private float angle;
    private float addAngle;
    private float caughtDist;
    private float xBoundLeft, xBoundRight;
    private float yBoundUp, yBoundDown;
    private boolean moving = false;
    private boolean flipX = false;
    private boolean flipY = false;
    private boolean error = false;
    private boolean caught = false;
    private boolean ballUp = false;
    private boolean ballRight = false;
    /**
     * live is true from add until dead, and swap2d and swap3d only touch the images while it
     * holds; modeState is true for 3d.
     */
    private boolean live = false;
    private boolean modeState = false;

        private float maxX;
        private float maxY;
        private float xForward, yForward;
        /**
         * Elapsed time of the last update, reused by getNextX and getNextY. It is zero until
         * update has run, so they then return the current position.
         */
        private float elapsedTime;

        /** set the x position of the 3d ball. */

        public void setX(float val)
        {
                   // Like setY, setZ and setPosition, this moves only the 3d container; the 2d
                   // drop keeps its old place until update, setPositionToPaddle or
                   // setPositionOffset runs.
                   xPos = val;
                wt_ball.setPosition(xPos, yPos, zPos);
        }

        public float getX() {
                   return xPos;
        }

        public void setState(boolean val) {
                   moving = val;
        }

        public boolean getRightState() {
                   return ballRight;
        }

        public boolean getUpState() {
                   return ballUp;
        }

        public boolean getState() {
                   return moving;
        }

        /** attach the ball image for the current 3d or 2d mode. */

        public void add(WTGame wt_game)
        {
            modeState = wt_game.get3dModeState();
            live = true;

            // In 3d mode only the container gets the image, and the drop detached by the
            // constructor stays detached.
            if (modeState)
            {
                wt_ball.attach(wt_game.getBall());
                      return;
            }

            wt_ballDrop.attach(wt_game.getBall2d());
        }

        /** set the position of the 3d ball and map it onto the 2d drop. */

        public void setPositionToPaddle(float x, float y, float z)
        {
                xPos = x;
                yPos = y;
                zPos = z;
                   wt_ball.setPosition(xPos, yPos, zPos);
                        // Maps each 3d wall range linearly onto its 2d pixel range, then subtracts
                        // 7, half the 14-pixel drop size. Example: xPos at LEFTWALL -38.75 gives
                        // 19 - 7 = 12, and at RIGHTWALL 16.35 gives 449 - 7 = 442; yPos at UPWALL
                        // 21 gives 77 - 7 = 70.
                        wt_ballDrop.setPosition((int)((xPos - LEFTWALL)/(RIGHTWALL - LEFTWALL) * (RIGHTWALL2D - LEFTWALL2D) + LEFTWALL2D) - 7, (int)((yPos - UPWALL)/(DOWNWALL - UPWALL) * (DOWNWALL2D - UPWALL2D) + UPWALL2D) - 7);
        }

        /** y position the ball would reach after another step of the last elapsed time. */

        public float getNextY() {
                   return (yPos + (yForward * (ballVelocity * elapsedTime))) ;
        }

        /** movement is scaled by the elapsed time rather than by cycle count. */

        public void update(float elapsedTime)
        {
                float tmpY = yPos;
                    float tmpX = xPos;

                // The vector is rebuilt from angle before moving, so an angle set by a collision
                // method takes effect here, truncated to whole degrees.
                setForwardVect(angle);
                // Both flags describe only this step and turn true only when the coordinate
                // strictly grew.
                ballUp = false;
                ballRight = false;
                this.elapsedTime = elapsedTime;

                // The clamp lowers ballVelocity permanently, not just for this step.
                if (ballVelocity > maxVelocity)
                       ballVelocity = maxVelocity;


                   xPos += xForward * (ballVelocity * elapsedTime);
                yPos += yForward * (ballVelocity * elapsedTime);
                wt_ball.setPosition(xPos, yPos, zPos);
                        wt_ballDrop.setPosition((int)((xPos - LEFTWALL)/(RIGHTWALL - LEFTWALL) * (RIGHTWALL2D - LEFTWALL2D) + LEFTWALL2D) - 7, (int)((yPos - UPWALL)/(DOWNWALL - UPWALL) * (DOWNWALL2D - UPWALL2D) + UPWALL2D) - 7);

                if (yPos > tmpY)
                       ballUp = true;

                if (xPos > tmpX)
                       ballRight = true;
        }

        /** start moving and set the maximum velocity from the start values, kept between 30 and 50. */

        public void start(float startSpeed, float startFactor)
        {
                   moving = true;
                caught = false;
                        // Example: startSpeed 40 with startFactor 2 gives 40; startSpeed 20 with
                        // factor 1 gives 10, which is raised to 30; anything above 50 is cut to
                        // 50.
                        maxVelocity = (((startSpeed/2.0f) * startFactor) < 30.0f) ? 30.0f : ((startSpeed/2.0f) * startFactor);

                if (maxVelocity > 50.0f)
                       maxVelocity = 50.0f;
        }

        public WTContainer getBall()
        {
                   return (wt_ball);
        }

        /** mark the ball as caught and remember the distance where it was caught. */

        public void setCaught(float dist)
        {
                   caughtDist = dist;
                   caught = true;
        }

        /** the distance stored when the ball was caught. */

        public float getCaughtDist() {
            return (caughtDist);
        }

        /** x position the ball would reach after another step of the last elapsed time. */

        public float getNextX() {
                   return (xPos + (xForward * (ballVelocity * elapsedTime)));
        }

        public boolean getCaught() {
                   return (caught) ;
        }

        public void speedUp() {
            ballVelocity += 2.5f;
        }

        public float getWidth() {
                   return (width) ;
        }

        public void setZ(float val)
        {
                   zPos = val;

                wt_ball.setPosition(xPos, yPos, zPos);
        }

        public float getZ() {
                   return(zPos);
        }

        /** direction vector from an angle in degrees */

        public void setForwardVect(float angle) {
                   xForward = wt_math.getXVect(angle);
                yForward = wt_math.getYVect(angle);
        }

        /** reverse the vertical direction. */

        public void collisionY() {
                   yForward = -yForward;
                // From forward (0, 1) the flip gives (0, -1), and atan2 yields angle 180, which
                // the next update turns back into that same vector.
                angle = wt_math.vectToAng(xForward, yForward);
        }

        public float getForwardY() {
            return (yForward);
        }

        public void setPositionOffset(float x, float y, float z) {
                xPos += x;
                yPos += y;
                zPos += z;
                wt_ball.setPosition(xPos, yPos, zPos);
                        wt_ballDrop.setPosition((int)((xPos - LEFTWALL)/(RIGHTWALL - LEFTWALL) * (RIGHTWALL2D - LEFTWALL2D) + LEFTWALL2D) - 7, (int)((yPos - UPWALL)/(DOWNWALL - UPWALL) * (DOWNWALL2D - UPWALL2D) + UPWALL2D) - 7);
        }

        public void dead() {
                   moving = false;
                live = false;
                setAngle(0);

                // In 3d the container is also stopped and moved to y -500; in 2d only the drop is
                // detached.
                if (modeState)
                {
                        wt_ball.detach();
                              wt_ball.setConstantRotation(0, 0, 0, 0);
                        wt_ball.setPosition(0, -500, 0);
                               return;
                }

                wt_ballDrop.detach();
        }

        public WTBall(WT wtObject, WTStageMgr stage, WTGame wt_game, WTCam wt_cam) {
                wt_object = wtObject;
                wt_stageMgr = stage;
                this.wt_cam = wt_cam;

                wt_math = new WTMath();
                gameScale = wt_game.getScale();
                gameHeight = wt_game.getHeight_2();
                gameWidth = wt_game.getWidth_2();

                wt_ball = wt_object.createContainer();
                wt_stageMgr.add(wt_ball);

                // The drop starts with the 2d ball image at 14 by 14 and stays detached until add
                // attaches it in 2d mode.
                wt_ballDrop = this.wt_cam.addBmp(wt_game.getBall2d());
                       wt_ballDrop.setSize(14, 14);
                wt_ballDrop.detach();

                setAngle(0);
        }

        public void swap2d(WTGame wt_game) {
                modeState = false;

                // While the ball is dead only modeState changes; add later attaches the image for
                // whichever mode the game reports.
                if (live)
                {
                wt_ballDrop.detach();
                       wt_ballDrop.attach(wt_game.getBall2d());
                wt_ball.detach();
                }
        }

        public void setAngleAdd(float angle) {
                   addAngle = angle;
        }

        public void setAngle(float angle) {
                   // setAngle(0) stores 0.005, which the whole-degree truncation in WTMath turns
                   // into forward (0, 1).
                   this.angle = (angle + .005f);
        }

        public void swap3d(WTGame wt_game)
        {
                modeState = true;

                if (live)
                {
                wt_ball.detach();
                wt_ball.attach(wt_game.getBall());
                wt_ballDrop.detach();
                }
        }

        /**
           reverse the horizontal direction and add to the velocity */

        public void collisionX(float ballSpeed) {

                   xForward = -xForward;
                // The extra speed applies from the next update, still subject to the maxVelocity
                // clamp.
                ballVelocity += ballSpeed;

                angle = wt_math.vectToAng(xForward, yForward);
        }

        public void collisionX()
        {
                   xForward = -xForward;
                angle = wt_math.vectToAng(xForward, yForward);
        }

        public float getForwardX()
        {
            return (xForward);
        }

        public float getAngle()
        {
                   return (angle);
        }

        public void setY(float y) {
                   yPos = y;

                wt_ball.setPosition(xPos, yPos, zPos);
        }

        public float getY() {
                   return (yPos);
        }

        public float getNextZ() {
                   return (zPos);
        }

        public void setPosition(float x, float y, float z) {
                   xPos = x;
                yPos = y;
                zPos = z;
                wt_ball.setPosition(x, y, z);
        }

        public void setVelocity(float vel) {
                   ballVelocity = vel;
        }

        public void slowDown() {
            ballVelocity -= 2.5f;

                // Any result below 5 becomes 4.5: 6 - 2.5 = 3.5 becomes 4.5, and so does 7 - 2.5 =
                // 4.5, so slowDown never leaves less than 4.5.
                if (ballVelocity < 5.0f)
                       ballVelocity = 4.5f;
        }

        public float getVelocity() {
            return ballVelocity;
        }

        public float getHeight() {
            return (height);
        }

} // end ball class
