/**
 * class WTConsts
 *
 * game constants
 */
public interface WTConsts {
    /**
     * Passed to setDebugState in WTMain; false keeps the debug window hidden.
     */
    final static boolean DEBUG_STATE = false;

    final static boolean AMBIENT_STATE = true;
}
