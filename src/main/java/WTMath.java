/**
 *  class WTMath
 * math library class.
 */

public class WTMath {

    public float pointDistance(float x1, float y1, float z1, float x2, float y2, float z2)
    {
        return ((float)Math.sqrt( ((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)) + ((z1 - z2) * (z1 - z2)) ));
    }

    public float radToDeg(float rad) {
        return (float)(rad * (180.0f/Math.PI));
    }

    public float degToRad(float deg) {
        return (float)Math.PI * deg / 180.0f;
    }

    /**
     * Angles are degrees measured from +y toward +x: x is sin and y is cos, after truncating the
     * angle to whole degrees, so 45.9 acts as 45.
     */
    public float getXVect(float angle) {
        return ((float)Math.sin(degToRad((int)angle)));
    }

    /**
     * atan2(x, y) inverts getXVect and getYVect, giving -180 to 180 degrees.
     */
    public float vectToAng(float x, float y) {
        return (radToDeg((float)Math.atan2(x  , y)));
    }

    public float getYVect(float angle) {
        return ((float)Math.cos(degToRad((int)angle)));
    }

} // end WTMath
