import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTStage;

/**
 * class WTCam
 *
 * wraps the main scene camera.
 */
public class WTCam {
    private WTStageMgr wt_stageMgr;
    private WTStage wt_stage;
    private WTCamera wt_mainCam;
    private WTDrop wt_drop;

    private boolean guiEnabled = true;
    private boolean mainEnabled = true;

    /** delete a 2d drop */

    public void removeBmp(WTDrop bmp) {
        // Removes a drop created by addBmp.
        wt_mainCam.removeDrop(bmp);
    }

    /** set the view rectangle of the main camera */

    public void setViewRect(int xPos, int yPos, int wide, int high)
    {
        wt_mainCam.setViewRect(xPos, yPos, wide, high);
    }

    /** create the main camera on the stage and set its position */

    public WTCam(WTStageMgr wt_stageMgr)
    {
        wt_stage =  wt_stageMgr.getStage();
        wt_mainCam = wt_stage.createCamera();
        wt_mainCam.setName("MAIN");
        wt_mainCam.setPosition(0, 0, -83);
    }

    /** point it the proper direction as well, for best view states. */

    public void lookAt(WTContainer lookAtThis) {
            wt_mainCam.setLookAt(lookAtThis);
    }

    /** whether the main camera is enabled. */

    public boolean getCamState() {
        return mainEnabled;
    }

    /** add a bitmap as a 2d drop on the main camera. */

    public WTDrop addBmp(WTBitmap bmp) {
        return (wt_mainCam.addDrop(bmp, true));
    }

    /** resume the main camera. */

    public void enableCam() {
        mainEnabled = true;
        wt_mainCam.resume();
    }

    /** the main camera. */

    public WTCamera getCam() {
        return (wt_mainCam);
    }

    /** set the position of the main camera. */
    public void setPosition(float x, float y, float z) {
        wt_mainCam.setPosition(x, y, z);
    }

    /** suspend the main camera if it is enabled. */

    public void suspendCam() {
        // The flag makes repeated suspends do nothing; enableCam resumes without checking.
        if (mainEnabled)
        {
            mainEnabled = false;
            wt_mainCam.suspend(true);
        }
    }

} // end main cam
