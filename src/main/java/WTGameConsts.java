/**
 * Constants used in this game
 *
 * class WTGameConsts
 */
public interface WTGameConsts {

    final static int MAX_LIVES = 6;
    final static int MAX_BLOCKS_WIDE = 9;
    final static int MAX_BLOCKS_HIGH = 20;
    final static int MAX_EXPLOSIONS = 7;
    final static int TOT_BLOCK_TYPES = 24;
    final static int TOT_POWERUP_TYPES = 13;
    final static int TOT_POWERUP_FRAMES = 6;
    final static int TOT_HIT_STATES = 3;
    final static int TOT_GAME_SOUNDS = 16;

    /**
     * BLOCKHEIGHT equals the height WTBall reports.
     */
    final static float BLOCKWIDTH = 6.11f;
    final static float BLOCKHEIGHT = 1.4f;
    /**
     * The 3d play area spans x from LEFTWALL to RIGHTWALL (55.1 wide) and y from DOWNWALL to
     * UPWALL (55 high). WTBall maps these linearly onto the 2d pixel ranges LEFTWALL2D to
     * RIGHTWALL2D (430) and UPWALL2D to DOWNWALL2D (423), so a higher 3d y gives a smaller 2d y.
     */
    final static float UPWALL = 21.0f;
    final static float DOWNWALL = -34.0f;
    final static float UPWALL2D = 77.0f;
    final static float DOWNWALL2D = 500.0f;
    final static float LEFTWALL = -38.7500f;
    final static float RIGHTWALL = 16.3500f;
    final static float LEFTWALL2D = 19.0f;
    final static float RIGHTWALL2D = 449.0f;

    final static float SAFEWALL = -31.0f;

    final static float VELOCITY_CONST = 17.0f;

    final static boolean ONLINE = false;
    final static int TOT_ADS_POSSIBLE = 500;
    final static int TROUBLE = 1;
    final static int STREAMING_BANNER = 2;
    final static int DEFAULT_BANNER = 3;
    final static int BRAND = 4;
    final static int COBRAND = 5;
}
