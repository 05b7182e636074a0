/*
 * Builds the wildtangent setup in a fixed order: a debug wrapper whose window follows DEBUG_STATE,
 * a stage manager with one directional light, the main camera on that stage, and an event manager.
 * The WT object is then told to send render, keyboard and mouse events to that manager, at most 35
 * frames per second. The getters hand these parts to the game, and cleanUp releases the stage
 * manager and drops the event manager's game reference.
 */
import wildtangent.webdriver.WT;

/**
 * class WTMain
 *
 * sets up debug output, stage, camera and event handling.
 **/
public class WTMain implements WTConsts {
        private WTDebug wt_debug;
        private WTIoMgr wt_ioMgr;
        private WTStageMgr wt_stageMgr;
        private WTCam wt_cam;

        public WTMain(WT wt_object, WTGame wt_gameIn) {
                // init the debug stuff
                wt_debug = new WTDebug(wt_object);
                wt_debug.setDebugState(DEBUG_STATE);

                // setup the main wt stage
                wt_stageMgr = new WTStageMgr(wt_object);
                wt_stageMgr.addDirLight(240, 220, 225);

                // setup the main scene camera
                wt_cam = new WTCam(wt_stageMgr);

                // setup main messge/event state
                wt_ioMgr = new WTIoMgr(wt_object, wt_gameIn);
                wt_object.setOnRenderEvent(wt_ioMgr);
                wt_object.setNotifyRenderEvent(true);

                wt_object.setOnKeyboardEvent(wt_ioMgr);
                wt_object.setNotifyKeyboardEvent(true);

                wt_object.setOnMouseEvent(wt_ioMgr);
                wt_object.setNotifyMouseEvent(1);
                wt_object.setMaxFramesPerSecond(35);
        }

        public void cleanUp() {
                wt_stageMgr.cleanUp();
                wt_ioMgr.cleanUp();
                System.gc();
        }

        public WTCam getCam() {
            return (wt_cam);
        }

        public WTDebug getDebug() {
            return (wt_debug);
        }

        public WTStageMgr getStageMgr() {
            return (wt_stageMgr);
        }

        public WTIoMgr getIoMgr() {
            return (wt_ioMgr);
        }

} // end WTMain
