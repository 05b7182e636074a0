import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTEventCallback;

/**
 * class WTIoMgr
 *
 * passes wildtangent render, keyboard and mouse events on to the game.
 */
public class WTIoMgr implements WTEventCallback {
    private final int frWIDTH = 60;
    private final int frHEIGHT = 30;
    private final int KEY = 0;
    private final int MOUSE = 1;
    private final int EVENTDOWN = 0;
    private final int EVENTUP = 1;
    private int wtHeight;
    private int wtWidth;

    private WTGame wt_game;

    public void onExceptionEvent(WTEvent exceptionEvent) {
    }

    public WTIoMgr(WT wt_object, WTGame wt_gameIn) {
        wt_game = wt_gameIn;
    }

    /** pass keyboard events on to the game. */

    public void onKeyboardEvent(WTEvent wtEvent) {
        wt_game.setEvent(KEY);
        // The game receives EVENTUP (1) when getKeyState() is 0 and EVENTDOWN (0) otherwise; mouse
        // buttons follow the same rule.
        wt_game.setEventState((wtEvent.getKeyState() == EVENTDOWN) ? EVENTUP : EVENTDOWN);
        wt_game.setEventType(wtEvent.getKey());
        wt_game.processEvent();
    }

    /** release the game reference. */

    public void cleanUp() {
        wt_game = null;
    }

    /** caps the interval at 100 ms and runs it as two half steps when the
        frame rate is above 25 fps. */

    public void onRenderEvent(WTEvent wtEvent) {
        int interval = wtEvent.getInterval();

        // Capping the step keeps a long stall from moving the ball more than 100 ms worth at once.
        if (interval > 100)
            interval = 100;

        // True when the interval is under 40 ms, e.g. 30 ms runs two steps of 15; a 33 ms interval
        // runs two of 16 because of the shift.
        if ((1000.0f/interval) > 25.0f)
        {
            wt_game.renderLoop(interval >> 1);
            wt_game.renderLoop(interval >> 1);

            return;
        }

        // At 40 ms or more (25 fps or less) one full step is run.
        wt_game.renderLoop(interval);
    }

    /** pass mouse events and the mouse position on to the game. */

    public void onMouseEvent(WTEvent wtEvent) {
        wt_game.setEvent(MOUSE);
        wt_game.setEventState((wtEvent.getButtonState() == EVENTDOWN) ? EVENTUP : EVENTDOWN);
        wt_game.setEventType(wtEvent.getType());
        wt_game.setMousePos(wtEvent.getX(), wtEvent.getY());
        wt_game.processEvent();
    }

} // end class mgr
