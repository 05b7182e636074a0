/*
 * Builds and drives the game's 2D interface: a loading bar, a side panel whose stats and option
 * bitmaps have score, level and button images copied into them, warning and high-score overlays, a
 * 3D backdrop container and, in demo mode, a hidden purchase plane. The constructor only sets the
 * camera view, so load must run before any drawing method, because load creates every bitmap the
 * others copy into. cleanUp later destroys the panel, digit and wall bitmaps. setMouse is the
 * per-input path: it redraws each button idle, overlays a hover or pressed frame for the region
 * under the cursor, records the pressed action in boolean flags and, on a click, forwards at most
 * one flagged action to WTGame. The game-over, congratulations and safe-wall images are shown and
 * hidden by moving their drops, not by detaching them.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class WTGui implements WTGameConsts {
    private WT wt_object;
    private WTCam wt_cam;
    private WTDrop wt_loader,wt_warning;
    /**
     * wt_bmpStats is the middle side-panel bitmap that score and level digits are drawn into, and
     * wt_bmpOption is the bottom panel that button frames are drawn into. Changes show because
     * both stay attached to camera drops.
     */
    private WTBitmap wt_bmpLoader,wt_bmpProgress,wt_bmpWarning,wt_bmpBuyFull,wt_bmpHighScore,wt_bmpCopyright,wt_bmpBrand,wt_bmpCoBrand,wt_bmpAd,wt_bmpBackDrop,wt_bmpBusters;
    /**
     * scoreNum holds eleven digit glyphs, indices 0 to 10. Index 10 is only reached when a score
     * place or the clamped level tens place equals 10.
     */
    private WTBitmap wt_bmpSafeWall,wt_bmpCongrats,wt_bmpGameOver,wt_bmpTitle,wt_bmpOption,wt_bmpStats,wt_bmpBlank,wt_bmpRCap,wt_bmpLCap,wt_bmpBrandHolder,scoreNum[];
    private WTDrop wt_safeWall,wt_congrats,wt_gameOver,wt_titleDrop,wt_statsDrop,wt_optionDrop,wt_adBanner,wt_brand,wt_coBrand,wt_brandDrop,wt_wallDropUp,wt_wallDropLeft,wt_wallDropRight,wt_highScore;
    /**
     * For the toggle buttons, setMouse uses frame 0 as idle, 1 as hover, 2 as pressed, 3 as idle
     * while on and 4 as hover while on. Help and quit use frames 0 to 2. wt_bmpDiff frame 0 is
     * unselected, and frames 1 to 3 mark the chosen difficulty.
     */
    private WTBitmap wt_wallUp,wt_wallLeft,wt_wallRight,wt_bmp3dmode[],wt_bmpScreen[],wt_bmpSound[],wt_bmpScore[],wt_bmpStart[],wt_bmpHelp[],wt_bmpQuit[],wt_bmpDiff[];
    private WTBitmap wt_bmpDiffRed[],wt_bmpDiffGreen[],wt_bmpDiffGold[];
    public WTGroup wt_grpBuyCon;
    private WTModel wt_backDropModel,wt_mdlBuyPlane,wt_fadeModel,wt_planetModel;
    private WTContainer wt_backDrop,wt_fade,wt_planet;
    private WTStageMgr wt_stageMgr;
    
    /**
     * The side panel starts at x 468, which is gameWidth 640 minus guiWidth 172. scorePlaces and
     * levelPlaces are the digit counts of the readouts. A difficulty of 0 leaves every difficulty
     * marker unselected.
     */
    private int gameWidth = 640,gameHeight = 480,guiWidth = 172, guiHeight = 480,scorePlaces = 6,levelPlaces = 2,difficulty = 0;
    private int mouseX,mouseY,clickX,clickY;
    /**
     * setMouse sets this to 25.0f when the score button is clicked in demo mode.
     */
    public float AnimBuy = -2.0f;
    
    // FLAGS
    private boolean warningOpen = false,faded = false,dead = false,quit = false,sound = false,full = false,mode = false,start = false;
    /**
     * The action flags (quit, sound, full, mode, start, help, score, diff1 to diff3) are set by
     * setMouse for a pressed region and cleared once their action runs. allLoaded ends the wait
     * loop in load.
     */
    private boolean help = false,score = false,level = false,diff1 = false,diff2 = false,diff3 = false,highOpen = false,allLoaded = false;
    
    public int getGameWidth() {return gameWidth;}
    
    /**
     * Splits the score into six decimal places and draws each as a 17x16 glyph at x 34 + 17*i, y
     * 27. Leading zeros are drawn blank. The last place is always drawn, so 0 shows a single "0".
     * For 4070 the places are 0,0,4,0,7,0: the first two cells are blank and the rest read 4070.
     * Scores from 1,000,000 to 1,099,999 give a first place of 10, which is glyph 10. Larger
     * scores give an index past the eleven glyphs.
     */
    public void setScore(int setScore) {
        int places[] = new int[scorePlaces];
        boolean digitsStarted = false;
        
        places[0] = setScore / 100000;
        places[1] = (setScore - places[0] * 100000) / 10000;
        places[2] = (setScore - places[0] * 100000 - places[1] * 10000) / 1000;
        places[3] = (setScore - places[0] * 100000 - places[1] * 10000 - places[2] * 1000) / 100;
        places[4] = (setScore - places[0] * 100000 - places[1] * 10000 - places[2] * 1000 - places[3]*100) / 10;
        places[5] = (setScore - places[0] * 100000 - places[1] * 10000 - places[2] * 1000 - places[3]*100 - places[4]*10) / 1;
        
        for (int i = 0; i < scorePlaces; i++) {
            if (places[i] != 0 || i == 5) digitsStarted = true;
            if (digitsStarted) {
                // The six cells span x 34 to 136, which fills the gap between the left cap ending
                // at 25+9 and the right cap at 136 that load draws.
                wt_bmpStats.copyRect(scoreNum[places[i]],0,0,0,17,16,(34 + 17*(i)),27,17,16);
            }
            else {
                wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(34 + 17*(i)),27,17,16);
            }
        }
    }
    
    /**
     * Uses the same digit split and blanking as setScore, but draws into the high-score row at y
     * 101.
     */
    public void setHighScore(int setScore) {
        int places[] = new int[scorePlaces];
        boolean digitsStarted = false;
        
        places[0] = setScore / 100000;
        places[1] = (setScore - places[0] * 100000) / 10000;
        places[2] = (setScore - places[0] * 100000 - places[1] * 10000) / 1000;
        places[3] = (setScore - places[0] * 100000 - places[1] * 10000 - places[2] * 1000) / 100;
        places[4] = (setScore - places[0] * 100000 - places[1] * 10000 - places[2] * 1000 - places[3]*100) / 10;
        places[5] = (setScore - places[0] * 100000 - places[1] * 10000 - places[2] * 1000 - places[3]*100 - places[4]*10) / 1;
        
        for (int i = 0; i < scorePlaces; i++) {
            if (places[i] != 0 || i == 5) digitsStarted = true;
            if (digitsStarted) {
                wt_bmpStats.copyRect(scoreNum[places[i]],0,0,0,17,16,(34 + 17*(i)),101,17,16);
            }
            else {
                 wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(34 + 17*(i)),101,17,16);
            }
        }
    }
    
    /**
     * Adds a new camera drop on every call and records it in highOpen, so closeHighScore can
     * detach it and restore the score button.
     */
    public void openHighScore() {
        highOpen = true;
        wt_highScore = wt_cam.addBmp(wt_bmpHighScore);
        wt_highScore.setPosition(18,78);
    }
    
    /**
     * Draws the 374x30 banner at (30,20). The 30-pixel margin matches the offset that
     * writeHighScore adds to text positions.
     */
    public void eraseHighScore() {
        wt_bmpHighScore.setColor(0,0,0);
        wt_bmpHighScore.copyRect(wt_bmpBusters,0,0,0,374,30,30,20,374,30);
    }
    
    public boolean getDead() {return dead;}
    
    /**
     * Loads every button frame from sidegui images, with magenta (255,0,255) as the transparent
     * key. Toggle buttons get five frames, start and difficulty four, help and quit three, and
     * each colored difficulty marker two (hover and pressed).
     */
    public void createClickButtons() {
        wt_bmp3dmode = new WTBitmap[5]; wt_bmpScreen = new WTBitmap[5]; wt_bmpSound = new WTBitmap[5]; wt_bmpScore = new WTBitmap[5]; wt_bmpStart = new WTBitmap[4];
        wt_bmpDiff = new WTBitmap[4]; wt_bmpQuit = new WTBitmap[3]; wt_bmpHelp = new WTBitmap[3]; wt_bmpDiffRed = new WTBitmap[2]; wt_bmpDiffGreen = new WTBitmap[2]; wt_bmpDiffGold = new WTBitmap[2];
        
        for (int i = 0;i < 5;i++) {
            wt_bmp3dmode[i] = wt_object.createBitmap("images/sidegui/3dmode" + i + ".wpg");
            wt_bmp3dmode[i].setColorKey(255,0,255);
            wt_bmpScreen[i] = wt_object.createBitmap("images/sidegui/screen" + i + ".wpg");
            wt_bmpScreen[i].setColorKey(255,0,255);
            wt_bmpSound[i] = wt_object.createBitmap("images/sidegui/sound" + i + ".wpg");
            wt_bmpSound[i].setColorKey(255,0,255);
            wt_bmpScore[i] = wt_object.createBitmap("images/sidegui/score" + i + ".wpg");
            wt_bmpScore[i].setColorKey(255,0,255);
        }
        
        for (int i = 0;i < 4;i++) {
            wt_bmpStart[i] = wt_object.createBitmap("images/sidegui/start" + i + ".wpg");
            wt_bmpStart[i].setColorKey(255,0,255);
            wt_bmpDiff[i] = wt_object.createBitmap("images/sidegui/diff" + i + ".wpg");
            wt_bmpDiff[i].setColorKey(255,0,255);
        }
        
        for (int i = 0;i < 3;i++) {
            wt_bmpHelp[i] = wt_object.createBitmap("images/sidegui/help" + i + ".wpg");
            wt_bmpHelp[i].setColorKey(255,0,255); 
            wt_bmpQuit[i] = wt_object.createBitmap("images/sidegui/quit" + i + ".wpg");
            wt_bmpQuit[i].setColorKey(255,0,255);
        }
        for (int i = 0;i < 2;i++) {
            wt_bmpDiffRed[i] = wt_object.createBitmap("images/sidegui/red" + i + ".wpg");
            wt_bmpDiffRed[i].setColorKey(255,0,255);
            wt_bmpDiffGreen[i] = wt_object.createBitmap("images/sidegui/green" + i + ".wpg");
            wt_bmpDiffGreen[i].setColorKey(255,0,255);
            wt_bmpDiffGold[i] = wt_object.createBitmap("images/sidegui/gold" + i + ".wpg");
            wt_bmpDiffGold[i].setColorKey(255,0,255);
        }
    }
    
    /**
     * wt_backDrop is created near the end of load, so this must not be called before load has
     * reached that point.
     */
    public void enableBackGround(boolean setting) {
        if (setting) wt_backDrop.attach(wt_backDropModel);
        else wt_backDrop.detach();
    }
    
    public void load(WTGame game) {
        // The loader and progress bitmaps are polled every 100 ms until both are loaded, because
        // progress copies from one into the other and must not run before then.
        wt_bmpLoader = wt_object.createBitmap("images/load/load.wpg");
        wt_bmpProgress = wt_object.createBitmap("images/load/loadprog.wpg");
        
        while (!wt_bmpLoader.isLoaded() || !wt_bmpProgress.isLoaded()) wt_object.sleep(100);
        
        wt_loader = wt_cam.addBmp(wt_bmpLoader);
        wt_loader.setPosition(255,160);
        
        progress(1);
        
        wt_bmpBusters = wt_object.createBitmap("images/maingui/buster.wpg");
        wt_bmpBusters.setColorKey(255,0,255);
        
        // Uses black as both fill and color key, so only the white 8-pixel text from
        // setWarning32Bit is visible.
        wt_bmpWarning = wt_object.createBlankBitmap(300,400);
        wt_bmpWarning.setColor(0,0,0);
        wt_bmpWarning.setColorKey(0,0,0);
        wt_bmpWarning.setTextBkColor(0,0,0);
        wt_bmpWarning.setTextColor(255,255,255);
        wt_bmpWarning.setTextHeight(8);
        
        wt_bmpAd = wt_object.createBitmap("images/ads/ad.wjp");
        // In demo mode a 1 x 0.58 plane is textured with the buy image, turned 180 degrees about
        // Y, placed at z -20 and added to the stage hidden. The image's own opacity mask is
        // applied to it.
        if (game.DemoMode) {
            wt_bmpBrand = wt_object.createBitmap("images/ads/brand.wpg"); 
            wt_bmpCoBrand = wt_object.createBitmap("images/ads/cobrand.wpg"); 
            wt_bmpBuyFull = wt_object.createBitmap("images/ads/BuyFull.wpg"); 
            
            wt_mdlBuyPlane = wt_object.createPlane(1f,0.58f,false);
            wt_grpBuyCon = wt_object.createGroup();
            wt_grpBuyCon.attach(wt_mdlBuyPlane);
            wt_grpBuyCon.setRotation(0.0f,1.0f,0.0f,180f);
            wt_grpBuyCon.setPosition(0.0f,0.0f,-20f);
            wt_grpBuyCon.setVisible(false);
            wt_bmpBuyFull.setTextureOpacityMask(wt_bmpBuyFull,0);
            wt_mdlBuyPlane.setTexture(wt_bmpBuyFull);
            
            wt_stageMgr.add(wt_grpBuyCon);
        }
        
        wt_bmpCopyright = wt_object.createBitmap("images/ads/copyright.wpg"); 
        wt_bmpCopyright.setColorKey( 255, 0, 255);
        
        wt_bmpBackDrop = wt_object.createBitmap("images/maingui/backdrop.wpg");
        
        wt_wallUp = wt_object.createBitmap("images/maingui/roof.wpg");wt_wallUp.setColorKey(0,0,0);
        wt_wallLeft = wt_object.createBitmap("images/maingui/lwall.wpg");wt_wallLeft.setColorKey(0,0,0);
        wt_wallRight = wt_object.createBitmap("images/maingui/rwall.wpg");wt_wallRight.setColorKey(0,0,0);
        
        wt_bmpGameOver = wt_object.createBitmap("images/maingui/gameover.wpg");wt_bmpGameOver.setColorKey(255,0,255);
        wt_bmpCongrats = wt_object.createBitmap("images/maingui/congrats.wpg");wt_bmpCongrats.setColorKey(255,0,255);
        
        wt_bmpSafeWall = wt_object.createBitmap("images/maingui/safewall.wpg");wt_bmpSafeWall.setColorKey(255,0,255);
        // The safe wall starts parked at (500,500) until setWallPosition moves it.
        wt_safeWall = wt_cam.addBmp(wt_bmpSafeWall);wt_safeWall.setPosition(500,500);
        
        // WT_MODELS
        wt_backDropModel = wt_object.createPlane(160,160,true);
        // The backdrop plane is textured here but stays detached until enableBackGround or swap3d
        // attaches it.
        wt_backDropModel.setTexture(wt_bmpBackDrop);
        wt_backDropModel.setTextureRect("",0,0,25,43); 
        
        createClickButtons();
        
        // GUI
        scoreNum = new WTBitmap[11];for (int m = 0; m < scoreNum.length;m++) {scoreNum[m] = wt_object.createBitmap("images/sidegui/numbers/"+ m +".WPG");scoreNum[m].setColorKey( 255, 0, 255);}
        wt_bmpLCap = wt_object.createBitmap("images/sidegui/lcap.wpg");wt_bmpLCap.setColorKey( 255, 0, 255);
        wt_bmpRCap = wt_object.createBitmap("images/sidegui/rcap.wpg");wt_bmpRCap.setColorKey( 255, 0, 255);
        wt_bmpBlank = wt_object.createBitmap("images/misc/blank.wpg"); wt_bmpBlank.setColorKey( 255, 0, 255);
        
        // Demo and full modes swap which image fills the brand holder and title panels, and only
        // demo mode composites brand logos later.
        if (game.DemoMode) {
            // TOP
            wt_bmpTitle = wt_object.createBitmap("images/sidegui/Buy.wjp");
            wt_bmpBrandHolder = wt_object.createBitmap("images/sidegui/panel0.wpg");  
        }
        else {
            wt_bmpBrandHolder = wt_object.createBitmap("images/sidegui/noads.wjp");
            wt_bmpTitle = wt_object.createBitmap("images/sidegui/panel1.wjp");
        }
        
        wt_bmpTitle.setColorKey( 255, 0, 255);
        
        // MID
        wt_bmpStats = wt_object.createBitmap("images/sidegui/panel2.wpg"); wt_bmpStats.setColorKey( 255, 0, 255);
        
        // BOTTOM
        wt_bmpOption = wt_object.createBitmap("images/sidegui/panel3.wpg"); wt_bmpOption.setColorKey( 255, 0, 255);
        
        // In demo mode the high-score overlay is a fixed image. Otherwise it is a blank 431x400
        // canvas keyed on black, with white 12-pixel text that writeHighScore draws onto.
        if (game.DemoMode) wt_bmpHighScore = wt_object.createBitmap("images/ads/UpSale.wjp");
        else {
            wt_bmpHighScore = wt_object.createBlankBitmap(431,400);
            wt_bmpHighScore.setColor(0,0,0);
            wt_bmpHighScore.setColorKey(0,0,0);
            wt_bmpHighScore.setTextBkColor(0,0,0);
            wt_bmpHighScore.setTextColor(255,255,255);
            wt_bmpHighScore.setTextHeight(12);
        }
        
        progress(2);
        
        // Only the seven panel bitmaps are polled here, every 60 ms, and the bar advances as each
        // one finishes.
        while (!allLoaded) {
            int total = 0,loaded = 0;
            
            total+=1;if (wt_bmpLCap.isLoaded()) loaded++;
            total+=1;if (wt_bmpRCap.isLoaded()) loaded++;
            total+=1;if (wt_bmpBlank.isLoaded()) loaded++;
            total+=1;if (wt_bmpBrandHolder.isLoaded()) loaded++;
            total+=1;if (wt_bmpTitle.isLoaded()) loaded++;
            total+=1;if (wt_bmpStats.isLoaded()) loaded++;
            total+=1;if (wt_bmpOption.isLoaded()) loaded++;
            
            
            // total is 7, so the bar index is loaded + 3. That gives 3 when none has loaded and
            // 10, the full 54-pixel bar, when all seven have.
            progress(loaded + (10-total));
            
            if (loaded == total) allLoaded = true;
            
            wt_object.sleep(60);
        }
        
        // Container
        wt_backDrop = wt_object.createContainer();
        // The container is created only after the wait loop and is added to the stage without the
        // backdrop model attached.
        wt_backDrop.setRotation(0.0f,-180.0f,0.0f,0.0f);
        wt_backDrop.setPosition(0.0f,0.0f,50.0f);
        wt_stageMgr.add(wt_backDrop);
        
        // 2D COMPONENTS
        wt_cam.removeBmp(wt_loader);
        // The loader bitmap is destroyed here, so progress only works during load.
        wt_loader.detach();wt_loader = null;
        wt_bmpLoader.destroy();
        // The roof sits at y 60 below the ad banner at the top. The walls start at y 78, and the
        // right wall at x 451, framing the play area left of the side panel.
        wt_wallDropUp = wt_cam.addBmp(wt_wallUp);wt_wallDropUp.setPosition(0,60);
        wt_wallDropLeft = wt_cam.addBmp(wt_wallLeft);wt_wallDropLeft.setPosition(0,78);
        wt_wallDropRight = wt_cam.addBmp(wt_wallRight);wt_wallDropRight.setPosition(451,78);
        
        wt_adBanner = wt_cam.addBmp(wt_bmpAd);wt_adBanner.setPosition(0,0);
        // Side panels are stacked at x 468: brand at y 0, title at 60, stats at 113 and options at
        // 270.
        wt_brandDrop = wt_cam.addBmp(wt_bmpBrandHolder);wt_brandDrop.setPosition(468,0);
        wt_titleDrop = wt_cam.addBmp(wt_bmpTitle);wt_titleDrop.setPosition(468,60);
        wt_statsDrop = wt_cam.addBmp(wt_bmpStats);wt_statsDrop.setPosition(468,113);
        wt_optionDrop = wt_cam.addBmp(wt_bmpOption);wt_optionDrop.setPosition(468,270);
        // The game-over and congratulations drops start parked at (500,500). win, lose, startGame
        // and removeGameOver move them later.
        wt_gameOver = wt_cam.addBmp(wt_bmpGameOver);wt_gameOver.setPosition(500,500);
        wt_congrats = wt_cam.addBmp(wt_bmpCongrats);wt_congrats.setPosition(500,500);
        
        // Each 9-pixel cap pair brackets a digit field. The score row runs from the left cap
        // ending at 34 to the right cap at 136, which is 34 + 6*17. The level row runs from the
        // left cap ending at 69 to the right cap at 103, which is 69 + 2*17. The create* calls
        // blank the cells in between.
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,25,27,9,16);wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,136,27,9,16);createScore();
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,60,60,9,16);wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,103,60,9,16);createLevel();
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,25,101,9,16);wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,136,101,9,16);createHighScore();
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,60,134,9,16);wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,103,134,9,16);createHighLevel();
        if (game.DemoMode) {
            // Places the co-brand and brand logos side by side as 80x52 tiles at x 4 and x 88
            // inside the brand holder.
            wt_bmpBrandHolder.copyRect(wt_bmpCoBrand,0,0,0,80,52,4,4,80,52);
            wt_bmpBrandHolder.copyRect(wt_bmpBrand,0,0,0,80,52,88,4,80,52);
        }
        
        // Each drawing offset here plus the option panel origin (468,270) gives a hit box in
        // setMouse. For example, the first difficulty marker at (52,47) becomes screen x 520 to
        // 536 and y 317 to 334.
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,52,47,16,17);
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,79,36,16,17);
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,106,47,16,17);
        
        wt_bmpOption.copyRect(wt_bmpStart[0],0,0,0,41,41,66,59,41,41);
        
        wt_bmpOption.copyRect(wt_bmp3dmode[0],0,0,0,75,18,7,125,75,18);
        wt_bmpOption.copyRect(wt_bmpScreen[0],0,0,0,75,18,90,125,75,18);
        	
        wt_bmpOption.copyRect(wt_bmpSound[0],0,0,0,75,18,7,148,75,18);
        wt_bmpOption.copyRect(wt_bmpScore[0],0,0,0,75,18,90,148,75,18);

        wt_bmpOption.copyRect(wt_bmpHelp[0],0,0,0,75,18,7,171,75,18);
        wt_bmpOption.copyRect(wt_bmpQuit[0],0,0,0,75,18,90,171,75,18);
        
        wt_bmpOption.copyRect(wt_bmpCopyright,0,0,0,118,18,27,191,118,18);
    }
    
    /**
     * wt_grpBuyCon and wt_bmpBuyFull are created only when load ran with DemoMode, so they are
     * released only when they exist. The stats, option and digit bitmaps are destroyed here, so
     * the set* drawing methods cannot be used afterwards.
     */
    public void cleanUp() {
        if (wt_bmpBuyFull != null) {
            wt_stageMgr.remove(wt_grpBuyCon);
            wt_bmpBuyFull.destroy();wt_bmpBuyFull = null;
        }
        wt_mdlBuyPlane = null;
        wt_grpBuyCon = null;
        
        wt_wallDropUp = null;wt_wallDropLeft = null;wt_wallDropRight = null;
        wt_titleDrop = null;wt_statsDrop = null;wt_optionDrop = null;
        
        wt_backDropModel = null;
        wt_bmpBackDrop.destroy();wt_bmpBackDrop = null;
        wt_wallUp.destroy();wt_wallUp = null;wt_wallLeft.destroy();wt_wallLeft = null;wt_wallRight.destroy();wt_wallRight = null;
        wt_bmpLCap.destroy();wt_bmpLCap = null;wt_bmpRCap.destroy();wt_bmpRCap = null;wt_bmpBlank.destroy();wt_bmpBlank = null;
        wt_bmpTitle.destroy();wt_bmpTitle = null;wt_bmpStats.destroy();wt_bmpStats = null;wt_bmpOption.destroy();wt_bmpOption = null;
        
        // Each digit glyph is destroyed and its slot nulled, so setScore, setLevel and the other
        // digit methods cannot draw afterwards.
        for (int m = 0; m < scoreNum.length;m++) {
            scoreNum[m].destroy();scoreNum[m] = null;
        }
        
    }
    
    /**
     * Clears the dead flag, then picks the ending. lose runs only when no levels remain and the
     * current level is below 100. Reaching level 100 or more, or still having levels left, shows
     * the win image.
     */
    public void gameOver(WTGame game) {
        dead = false;
        
        if (!game.getLevelsRemain())
            if (game.getCurrentLevel() >= 100) win();
            else lose();
        else win();
    }
    
    /**
     * Moves only the game-over image away. The congratulations image keeps its position.
     */
    public void removeGameOver() {wt_gameOver.setPosition(-400,-400);}
    
    /**
     * Moves both end-of-game images away before marking the game running and starting it.
     */
    private void startGame(WTGame game) {
        wt_gameOver.setPosition(-100,-100);wt_congrats.setPosition(-100,-100);
        game.setGameState(true);
        game.startGame();
    }
    
    /**
     * Toggles the warning overlay. The first call adds it and draws the four text lines, the next
     * call detaches it, and the call after that adds and draws it again.
     */
    public void setWarning32Bit() {
        if (!warningOpen) {
             warningOpen = true;
             wt_warning = wt_cam.addBmp(wt_bmpWarning);wt_warning.setPosition(90,200);
             wt_bmpWarning.drawText(10,10,"You are currently in a 24 or 32 bit color depth.");
             wt_bmpWarning.drawText(10,45,"If you experience poor performance please check");
             wt_bmpWarning.drawText(10,60,"our instructions from the help page on how to ");
             wt_bmpWarning.drawText(60,75,"change your color depth.");
        }
        else {
            warningOpen = false;
            wt_warning.detach();wt_warning = null;
        }
    }
    
    /**
     * Splits the level into tens and units and draws them at x 69 and 86, y 60. Unlike the score,
     * no cell is forced, so level 0 leaves both cells blank, 5 shows blank then 5, and 37 shows 3
     * and 7. Levels from 110 up are clamped to places 10 and 9, while 100 to 109 draw glyph 10
     * followed by the units.
     */
    public void setLevel(int setLevel) {
        int places[] = new int[levelPlaces];
        boolean digitsStarted = false;
        
        places[0] = setLevel / 10;
        if (places[0] > 10) {places[0] = 10;places[1] = 9;}
        else {
            places[1] = (setLevel - places[0] * 10);
        }
        
        for (int i = 0; i < levelPlaces; i++) {
            if (places[i] != 0) digitsStarted = true;
            if (digitsStarted) {
                wt_bmpStats.copyRect(scoreNum[places[i]],0,0,0,17,16,(69 + 17*(i)),60,17,16);
            }
            else {
                wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(69 + 17*(i)),60,17,16);
            }
        }
    }
    
    /**
     * Uses the same split and clamp as setLevel but draws into the high-level row at y 134.
     */
    public void setHighLevel(int setLevel) {
        int places[] = new int[levelPlaces];
        boolean digitsStarted = false;
        
        places[0] = setLevel / 10;
        if (places[0] > 10) {places[0] = 10;places[1] = 9;}
        else {
            places[1] = (setLevel - places[0] * 10);
        }
        
        for (int i = 0; i < levelPlaces; i++) {
            if (places[i] != 0) digitsStarted = true;
            if (digitsStarted) {
                wt_bmpStats.copyRect(scoreNum[places[i]],0,0,0,17,16,(69 + 17*(i)),134,17,16);
            }
            else {
                wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(69 + 17*(i)),134,17,16);
            }
        }
    }
    
    public int getGuiWidth() {return guiWidth;}
    
    /**
     * Both level-row blanking helpers are called once from load, so the rows start empty between
     * their caps.
     */
    private void createLevel() {for (int i = 0; i < levelPlaces;i++)wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(69 + 17*(i)),60,17,16);}
    private void createHighLevel() {for (int i = 0; i < levelPlaces;i++)wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(69 + 17*(i)),134,17,16);}
    /**
     * Does nothing unless openHighScore ran. Otherwise it restores the score button's idle frame
     * and detaches the overlay drop.
     */
    public void closeHighScore() {
        if (highOpen) {
            highOpen = false;
            wt_bmpOption.copyRect(wt_bmpScore[0],0,0,0,75,18,90,148,75,18);
            wt_highScore.detach();wt_highScore = null;
        }
    }
    
    public int getGameHeight() {return gameHeight;}
    
    /**
     * Only sets the flag that getDead reports. gameOver clears it.
     */
    public void dead() {dead = true;}
    
    /**
     * Stores the shared engine objects and sets the 640x480 camera view. No bitmaps exist until
     * load runs.
     */
    public WTGui(WTCam inputCam,WTStageMgr stageMgr,WT object,WTGame game) {
        wt_object = object;
        wt_cam = inputCam; 
        wt_stageMgr = stageMgr;
        wt_cam.setViewRect(0,0,gameWidth,gameHeight);
    }
    
    public void swap2d() {wt_backDrop.detach();}
    
    /**
     * Calls setFullScreen first when getScreenState reports true, then launches help.
     */
    public void help(WTGame game) {
        if (game.getScreenState()) game.setFullScreen();
        game.launchHelp();
    }
    
    private void createScore() {for (int i = 0; i < scorePlaces;i++)wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(34 + 17*(i)),27,17,16);}
    
    private void createHighScore() {for (int i = 0; i < scorePlaces;i++)wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,(34 + 17*(i)),101,17,16);}
    
    public void levelOver() {level = false;}
    
    /**
     * Redraws all three markers unselected, then draws the selected frame for settings 1 to 3. Any
     * other value leaves all three unselected. The setting is always forwarded to the game,
     * including on every setMouse call, which passes the current difficulty.
     */
    public void setDifficulty(WTGame game,int setting) {
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,52,47,16,17);
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,79,36,16,17);
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,106,47,16,17);
        
        difficulty = setting;
        
        switch(difficulty) {
            case 1: wt_bmpOption.copyRect(wt_bmpDiff[difficulty],0,0,0,16,17,52,47,16,17); break;
            case 2: wt_bmpOption.copyRect(wt_bmpDiff[difficulty],0,0,0,16,17,79,36,16,17); break;
            case 3: wt_bmpOption.copyRect(wt_bmpDiff[difficulty],0,0,0,16,17,106,47,16,17); break;
        }
        
        game.setDifficulty(setting);
        
    }
    
    public void setMouse(WTGame game,int inputX,int inputY,boolean click) {
        // These locals record whether each toggle is on, so a hover can choose frame 4 (on) over
        // frame 1 (off).
        int screen = 0,soundOn = 0,threeD = 0,highList = 0;
        
        mouseX = inputX;mouseY = inputY;
        
        // Every call first redraws all buttons in their idle or on frames, which erases the
        // previous call's hover or pressed frame before the new one is drawn.
        if (game.getScreenState()) {screen = 1; wt_bmpOption.copyRect(wt_bmpScreen[3],0,0,0,75,18,90,125,75,18);}
        else wt_bmpOption.copyRect(wt_bmpScreen[0],0,0,0,75,18,90,125,75,18);
        
        if (game.get3dModeState()) {threeD = 1; wt_bmpOption.copyRect(wt_bmp3dmode[3],0,0,0,75,18,7,125,75,18);}
        else wt_bmpOption.copyRect(wt_bmp3dmode[0],0,0,0,75,18,7,125,75,18);
        
        if (game.getSoundState()) {soundOn = 1; wt_bmpOption.copyRect(wt_bmpSound[3],0,0,0,75,18,7,148,75,18);}
        else wt_bmpOption.copyRect(wt_bmpSound[0],0,0,0,75,18,7,148,75,18);
        
        if (game.getHighListState()) {highList = 1; wt_bmpOption.copyRect(wt_bmpScore[3],0,0,0,75,18,90,148,75,18);}
        else wt_bmpOption.copyRect(wt_bmpScore[0],0,0,0,75,18,90,148,75,18);
        
        setDifficulty(game,difficulty);
        
        wt_bmpOption.copyRect(wt_bmpStart[0],0,0,0,41,41,66,59,41,41);
        
        wt_bmpOption.copyRect(wt_bmpHelp[0],0,0,0,75,18,7,171,75,18);
        wt_bmpOption.copyRect(wt_bmpQuit[0],0,0,0,75,18,90,171,75,18);
        
        // The difficulty press flags are cleared on every call, while the other flags are only
        // cleared in the final else branch.
        diff1 = false;diff2 = false;diff3 = false;
        
        // Difficulty buttons
        if (mouseX >= 520 && mouseY > 317 && mouseX <= 536 && mouseY < 334) {
            if (!click) wt_bmpOption.copyRect(wt_bmpDiffGreen[0],0,0,0,16,17,52,47,16,17);
            else {wt_bmpOption.copyRect(wt_bmpDiffGreen[1],0,0,0,16,17,52,47,16,17);diff1 = true;}
        }
        if (mouseX >= 547 && mouseY > 306 && mouseX <= 563 && mouseY < 323) {
            if (!click) wt_bmpOption.copyRect(wt_bmpDiffGold[0],0,0,0,16,17,79,36,16,17);
            else {wt_bmpOption.copyRect(wt_bmpDiffGold[1],0,0,0,16,17,79,36,16,17);diff2 = true;}
        }
        if (mouseX >= 574 && mouseY > 317 && mouseX <= 590 && mouseY < 334) {
            if (!click) wt_bmpOption.copyRect(wt_bmpDiffRed[0],0,0,0,16,17,106,47,16,17);
            else {wt_bmpOption.copyRect(wt_bmpDiffRed[1],0,0,0,16,17,106,47,16,17);diff3 = true;}
        }
        
        // Start Button
        if (mouseX >= 534 && mouseY > 329 && mouseX <= 569 && mouseY < 370) {
            if (!click) wt_bmpOption.copyRect(wt_bmpStart[1],0,0,0,41,41,66,59,41,41);
            else {wt_bmpOption.copyRect(wt_bmpStart[2],0,0,0,41,41,66,59,41,41);start = true;}
        }
        
        // The rest
        else if (mouseX > 475 && mouseY > 395 && mouseX < 550 && mouseY < 413) {
            // Inside the else-if chain only the first matching region gets a hover or pressed
            // frame and a flag. A press sets the flag and the click block below consumes it in the
            // same call.
            if (!click) {if (threeD != 0) wt_bmpOption.copyRect(wt_bmp3dmode[4],0,0,0,75,18,7,125,75,18);else wt_bmpOption.copyRect(wt_bmp3dmode[1],0,0,0,75,18,7,125,75,18);}
            else {wt_bmpOption.copyRect(wt_bmp3dmode[2],0,0,0,75,18,7,125,75,18);mode = true;}
        }
        else if (mouseX > 558 && mouseY > 395 && mouseX < 633 && mouseY < 413) {
            if (!click) {if (screen != 0) wt_bmpOption.copyRect(wt_bmpScreen[4],0,0,0,75,18,90,125,75,18);else wt_bmpOption.copyRect(wt_bmpScreen[1],0,0,0,75,18,90,125,75,18);}
            else {wt_bmpOption.copyRect(wt_bmpScreen[2],0,0,0,75,18,90,125,75,18);full = true;}
        }
        else if (mouseX > 475 && mouseY > 418 && mouseX < 550 && mouseY < 436) {
            if (!click) {if (soundOn != 0) wt_bmpOption.copyRect(wt_bmpSound[4],0,0,0,75,18,7,148,75,18);else wt_bmpOption.copyRect(wt_bmpSound[1],0,0,0,75,18,7,148,75,18);}
            else {wt_bmpOption.copyRect(wt_bmpSound[2],0,0,0,75,18,7,148,75,18);sound = true;}
        }
        else if (mouseX > 558 && mouseY > 418 && mouseX < 633 && mouseY < 436) {
            // The score button reacts to hover and click only while game.getState() is true.
            if (game.getState()) {
                if (!click) {if (highList != 0) wt_bmpOption.copyRect(wt_bmpScore[4],0,0,0,75,18,90,148,75,18);else wt_bmpOption.copyRect(wt_bmpScore[1],0,0,0,75,18,90,148,75,18);}
                else {wt_bmpOption.copyRect(wt_bmpScore[2],0,0,0,75,18,90,148,75,18);score = true;}
            }
        }
        else if (mouseX > 475 && mouseY > 445 && mouseX < 550 && mouseY < 463) {
            if (!click) wt_bmpOption.copyRect(wt_bmpHelp[1],0,0,0,75,18,7,171,75,18);
            else {wt_bmpOption.copyRect(wt_bmpHelp[2],0,0,0,75,18,7,171,75,18);help = true;}
        }
        else if (mouseX > 558 && mouseY > 445 && mouseX < 633 && mouseY < 463) {
            if (!click) wt_bmpOption.copyRect(wt_bmpQuit[1],0,0,0,75,18,90,171,75,18);
            else {wt_bmpOption.copyRect(wt_bmpQuit[2],0,0,0,75,18,90,171,75,18);quit = true;}
        }
        
        // Co-Brand
        else if (mouseX > 472 && mouseX < 635 && mouseY > 56 && mouseY < 112 && game.DemoMode) {
            if (click) {
                if (game.getScreenState()) game.setFullScreen();
                game.launchCoBrand();
            }
        }
        else {score = false;full = false;quit = false;sound = false;start = false;mode = false;help = false;}
        
        // A click in the play area, left of x 468 and below the 60-pixel banner, calls startBall
        // whether or not a button flag is also set.
        if (click && mouseX > 0 && mouseX < 468 && mouseY > 60 && mouseY < 480) game.startBall();
        
        // At most one action runs per click, in this priority order: full screen, 3D mode, quit,
        // sound, score, start, help, then difficulty 1 to 3. Each flag is cleared once its action
        // runs.
        if (click) {
            if (full) {game.setFullScreen();full = false;}
            else if (mode) {game.set3dModeState();mode = false;}
            else if (quit) {endGame(game);quit = false;}
            else if (sound) {game.setSoundState();sound = false;}
            else if (score) {if(game.DemoMode)AnimBuy = 25.0f;else {removeGameOver();game.launchHighScoreList();}score = false;}
            else if (start) {startGame(game);start = false;}
            else if (help) {help(game);help = false;}
            else if (diff1) {setDifficulty(game,1);diff1 = false;}
            else if (diff2) {setDifficulty(game,2);diff2 = false;}
            else if (diff3) {setDifficulty(game,3);diff3 = false;}
        }
    }
    
    public void swap3d() {wt_backDrop.attach(wt_backDropModel);}
    
    public void win() {wt_congrats.setPosition(60,250);}
    
    /**
     * Swaps the bitmap shown by the existing ad drop without moving the drop.
     */
    public void changeAd(WTBitmap bitmap) {wt_adBanner.detach();wt_adBanner.attach(bitmap);}
    
    /**
     * Sets the text height on every call and shifts the position by 30 on both axes, matching the
     * banner margin that eraseHighScore uses.
     */
    public void writeHighScore(int x,int y,String text,int ht) {wt_bmpHighScore.setTextHeight(ht);wt_bmpHighScore.drawText(x + 30,y + 30,text);}
    
    /**
     * Moves the safe wall drop that load parked at (500,500).
     */
    public void setWallPosition(int wallX,int wallY) {wt_safeWall.setPosition(wallX,wallY);}
    
    public void lose() {wt_gameOver.setPosition(100,250);}
    
    public int getGuiHeight() {return guiHeight;}
    
    /**
     * Copies a strip of the progress image 5 pixels tall and 54 * loadTo / 10 pixels wide to
     * (37,120) of the loader. loadTo 5 gives 27 pixels and loadTo 10 gives the full 54.
     */
    public void progress(int loadTo) {wt_bmpLoader.copyRect(wt_bmpProgress,0,0,0,(int)(54 * (loadTo*0.1)),5,37,120,(int)(54 * (loadTo*0.1)),5);}
    
    /**
     * Marks the game stopped before ending it, mirroring the order used in startGame.
     */
    private void endGame(WTGame game) {game.setGameState(false);game.endGame();}
}
