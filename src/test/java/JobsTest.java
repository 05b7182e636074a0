import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job the game offers, through the game as the browser stand-in joins it. */
class JobsTest {
	/**
	 * Holds Control (17) and Shift (16) down; a following key then acts with both held, and the
	 * tests release them with "up 16,up 17" when the order matters.
	 */
	static final String CTRL_SHIFT = "down 17,down 16";
	/**
	 * Ten entries of 99999, each far above any score or level these tests reach.
	 */
	static final String HIGH = list(99999, 99999, 99999, 99999, 99999, 99999, 99999, 99999, 99999, 99999);
	/**
	 * Null until a test assigns it; tests that loop over several games close each one before
	 * replacing it.
	 */
	Play p;

	/**
	 * Runs even when a test fails early, hence the null check; closing a Play twice only restores
	 * System.out again.
	 */
	@AfterEach
	void close() {
		if (p != null)
			p.close();
	}

	/** a page list of names and values in the form setHighScore parses. */
	static String list(int... values) {
		// Example: list(900, 800) gives "AAA_900_AAA_800", since only entries after the first get
		// a leading underscore.
		StringBuilder s = new StringBuilder();
		for (int v : values)
			s.append(s.length() == 0 ? "" : "_").append("AAA_").append(v);
		return s.toString();
	}

	void keys(String keys) {
		// Splits a comma-joined string so constants such as CTRL_SHIFT can be prefixed to further
		// commands.
		p.cmd(keys.split(","));
	}

	@Test
	void loadShowsTheDemoPanelAndTakesThePageSettings() {
		// The scripts run on the page before init, so the game reads these stored settings while
		// it loads.
		p = new Play("setAudio( false );", "setVidMode( false );", "setDifficutly( 3 );",
				"setScore('" + list(900, 800, 700, 600, 500, 400, 300, 200, 100, 0) + "');");
		assertTrue(p.game.DemoMode);
		assertTrue(p.printed().contains("page: SaveStats([DownLoad,DemoMode=true"));
		assertTrue(p.printed().contains("page: AppletInitComplete();"));
		assertNotNull(p.line("drop images/sidegui/Buy.wjp at 468,60"));
		assertNotNull(p.line("drop images/sidegui/panel3.wpg at 468,270"));
		// The six digits at x 34, y 101 hold the top entry of the score list, here 900.
		assertEquals(900, p.panelNumber(34, 6, 101));
		assertFalse(p.game.getSoundState());
		assertFalse(p.game.get3dModeState());
		assertTrue(p.line("panel3.wpg").contains("106,47 images/sidegui/diff3.wpg"));
	}

	@Test
	void startLaysOutTheLivesTheMapAndTheWaitingBall() {
		p = Play.started();
		assertFalse(p.game.getState());
		// Waiting lives are the small paddles in the panel row at y -29.
		assertEquals(3, p.livesWaiting());
		assertEquals(24, p.lines("models/brick.wt").size());
		assertNotNull(p.line("texture images/brick/brick0.wpg at -35.69,16.50,0.00"));
		float[] ball = p.ball(), paddle = p.paddle();
		// A waiting ball sits 1.4 units above the paddle, the same rest height RulesTest uses.
		assertEquals(paddle[1] + 1.4f, ball[1], 0.01f);
		p.cmd("wait 500");
		// Without a launch, frames go by and the ball doesn't move.
		assertArrayEquals(ball, p.ball());
	}

	@Test
	void spaceOrAClickInThePlayFieldLaunchesTheBall() {
		for (String launch : new String[] {"key 32", "click 200 300"}) {
			// Each launch gets a fresh game, which is closed at the end of the loop body because p
			// is overwritten.
			p = Play.started().cmd("move 200 300", "wait 56");
			float y = p.ball()[1];
			p.cmd(launch, "wait 300");
			// After 300 ms the ball must have risen more than 3 units.
			assertTrue(p.ball()[1] > y + 3, launch);
			p.close();
		}
	}

	@Test
	void arrowKeysAndTheMouseMoveThePaddle() {
		p = Play.started();
		float x = p.paddle()[0];
		// 37 and 39 are the left and right arrow key codes.
		p.cmd("down 37", "wait 300", "up 37");
		float left = p.paddle()[0];
		assertTrue(left < x - 5);
		p.cmd("wait 300");
		// Once the key is up the paddle stays where it stopped.
		assertEquals(left, p.paddle()[0]);
		p.cmd("down 39", "wait 300", "up 39");
		assertTrue(p.paddle()[0] > left + 5);
		p.cmd("move 100 300");
		// The mouse maps linearly onto the paddle: x 100 gives -38.75 + 55.1 * (100 - 30) / 408,
		// about -29.30, the inverse of Play.moveTo.
		assertEquals(-38.75f + 55.1f * 70 / 408, p.paddle()[0], 0.01f);
	}

	@Test
	void theBallBreaksBricksScoresAndComesBack() {
		p = Play.started();
		p.cmd("key 32");
		// Polls in 28 ms steps, at most 200 of them (5.6 s), until the first score appears.
		for (int i = 0; i < 200 && p.score() == 0; i++)
			p.cmd("wait 28");
		assertTrue(p.score() >= 25);
		float y = p.ball()[1];
		p.cmd("wait 200");
		// After a hit the ball heads back down, so its y falls.
		assertTrue(p.ball()[1] < y);
	}

	@Test
	void everyBrickTypeTakesItsHitsAndScores() {
		p = Play.started();
		// The block gets its own stage and camera, apart from the map's bricks.
		WTStageMgr stage = new WTStageMgr(p.wt);
		WTCam cam = new WTCam(stage);
		// hits to break (0: never) and the points for each type 0-27
		int[] hits = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 0, 1, 1, 1, 1, 1, 0, 1, 0, 2, 1, 1, 0, 0, 0, 0};
		int[] points = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 50, 75, 0, 75, 50, 300, 100, 50, 0, 50, 0, 25, 35, 65, 0, 0, 0, 0};
		for (int type = 0; type < 28; type++) {
			// A fresh block for each type, so no hits carry over between types.
			WTBlock block = new WTBlock(p.wt, p.game, stage, cam, 10, 4);
			block.add(p.game, type);
			// Only types below 24 report a check state.
			assertEquals(type < 24, block.getCheckState(), "type " + type);
			int before = p.score(), n = 0;
			// Hits until the score moves, four at most; type 11 scores on the third hit (n = 3,
			// +75), while type 12 never scores and is recorded as 0.
			while (p.score() == before && n < 4) {
				block.setHit();
				block.update(p.game, 0.03f);
				n++;
			}
			assertEquals(hits[type], p.score() == before ? 0 : n, "type " + type);
			assertEquals(points[type], p.score() - before, "type " + type);
			// Type 14 starts falling once it breaks.
			if (type == 14)
				assertTrue(block.getFalling());
		}
	}

	@Test
	void thePaddleCatchesAFallingPowerup() {
		p = Play.started();
		// the looks of the level 1 powerups that change the paddle: magnet, whip and paddle shot
		String[] looks = {"", "", "paddle2", "", "paddle1", "paddle4", ""};
		int caught = -1;
		float aim = 0, ballY = 0;
		// Plays until powerup 5 is caught, or until 400000 frames have passed.
		for (int frame = 0; frame < 400000 && caught != 5; frame++) {
			// Every 60 frames the paddle shifts by a new random offset of -3 to 3, so the ball
			// leaves at other angles and reaches other bricks.
			if (frame % 60 == 0)
				aim = (float) (Math.random() * 6 - 3);
			// When a game has ended, a click on the start area and a wait begin a new one.
			if (p.game.getState())
				p.cmd("click 550 350", "wait 1500");
			// the next map drops other powerups: its lives are spent for a new game
			if (p.game.getCurrentLevel() > 1) {
				dodge();
				continue;
			}
			List<String> falling = p.lines("drop images/powerup/pow_r");
			String ball = p.line("models/wt_ball.wt");
			// With no ball in play the paddle is sent to x -11.
			float y = ball != null ? Play.at(ball)[1] : 0, x = ball != null ? Play.at(ball)[0] + aim : -11;
			float[] at = falling.isEmpty() ? null : Play.at(falling.get(0));
			// the paddle goes under the powerup unless a falling ball is lower; shots are fired only
			// when none falls, so none is shot down
			if (at == null)
				p.cmd("key 32");
			else if (ball == null || y > ballY || 21 - (at[1] + 12 - 77) / 423 * 55 < y)
				x = (at[0] + 12 - 19) / 430 * 55.1f - 38.75f;
			// Kept so the next frame can tell a rising ball from a falling one.
			ballY = y;
			p.cmd(Play.moveTo(x), "wait 28");
			// a lone powerup gone at the paddle, with a ball still in play, was caught this frame or
			// the last, and nothing has reset the paddle since
			if (falling.size() == 1 && at[1] > 400 && at[1] < 450 && p.line("drop images/powerup/pow_r") == null
					&& p.line("models/wt_ball.wt") != null) {
				// Takes the powerup's number from its file name.
				caught = Integer.parseInt(falling.get(0).replaceAll(".*pow_r(\\d+)_.*", "$1"));
				assertTrue(p.livePaddleTexture().endsWith(looks[caught] + ".wpg"), "powerup " + caught);
			}
		}
		assertEquals(5, caught);
	}

	/** keeps the paddle away from the ball for a frame, and launches a waiting ball. */
	void dodge() {
		String ball = p.line("models/wt_ball.wt");
		// A ball right of -11 sends the mouse to x 40, otherwise to x 440, keeping the paddle on
		// the far side; key 32 launches any waiting ball.
		p.cmd("key 32", "move " + (ball != null && Play.at(ball)[0] > -11 ? 40 : 440) + " 300", "wait 28");
	}

	@Test
	void aLostBallCostsALifeUntilTheGameIsOver() {
		p = Play.started("setScore('" + HIGH + "');", "setLevel('" + HIGH + "');");
		boolean exploded = false;
		// Runs until a life is spent, watching each frame for an explosion texture.
		for (int i = 0; i < 5000 && p.livesWaiting() >= 3; i++) {
			dodge();
			exploded |= p.line("texture images/explode/") != null;
		}
		assertTrue(exploded);
		assertEquals(2, p.livesWaiting());
		// The new paddle stands at y -26.5.
		assertEquals(-26.5f, p.paddle()[1]);
		// the next paddle, placed at the mouse by a side wall, stands inside the walls at full width
		float x = p.paddle()[0];
		// A half width of 3.5 must fit between the walls at -38.75 and 16.35.
		assertTrue(x - 3.5f >= -38.75f && x + 3.5f <= 16.35f, "paddle at " + x);
		p.game.addScore(10000);
		// Adding 10000 points gives back a waiting life.
		assertEquals(3, p.livesWaiting());
		// Loses the remaining lives until getState reports the game over.
		for (int i = 0; i < 30000 && !p.game.getState(); i++)
			dodge();
		assertNotNull(p.line("drop images/maingui/gameover.wpg at 100,250"));
	}

	@Test
	void aClearedLevelLoadsTheNextMapAndNoNextMapIsAWin() {
		p = Play.started("setScore('" + HIGH + "');", "setLevel('" + HIGH + "');");
		keys(CTRL_SHIFT + ",key 76,wait 1500");
		assertEquals(2, p.level());
		assertEquals(32, p.lines("models/brick.wt").size());
		// Control and Shift are still held from the line above, so this key 76 clears level 2.
		// There is no third map, so the game ends as a win with the level still 2.
		keys("key 76,wait 100");
		assertTrue(p.game.getState());
		assertTrue(p.game.getLevelsRemain());
		assertEquals(2, p.level());
		assertNotNull(p.line("drop images/maingui/congrats.wpg at 60,250"));
	}

	@Test
	void aPlaceInTheListsOpensTheDemoUpsellAndEnterSendsTheListsOn() {
		p = Play.started();
		// Two cleared levels end the game; with the page's empty lists the result places, so the
		// demo shows the upsell.
		keys(CTRL_SHIFT + ",key 76,key 76,up 16,up 17");
		assertNotNull(p.line("drop images/ads/UpSale.wjp at 18,78"));
		// The lists go to the page only after Enter (13).
		assertFalse(p.printed().contains("page: setLevel"));
		p.cmd("key 13");
		assertNull(p.line("UpSale.wjp"));
		// The new entry, level 2, heads the list ahead of the empty "---_0" entries.
		assertTrue(p.printed().contains("page: setLevel('..._2_---_0_"));
		assertEquals(2, p.panelNumber(69, 2, 134));
	}

	@Test
	void aResultThatBeatsOnlyTheTenthEntryTakesTheTenthPlace() {
		p = Play.started("setScore('" + list(900, 800, 700, 600, 500, 400, 300, 200, 150, 10) + "');",
				"setLevel('" + list(10, 9, 8, 7, 6, 5, 4, 3, 3, 1) + "');");
		p.cmd("key 32");
		// Polls until a first score, so the result has points to enter in the score list.
		for (int i = 0; i < 500 && p.score() == 0; i++)
			p.cmd("wait 28");
		keys(CTRL_SHIFT + ",key 76,key 76,up 16,up 17,key 13");
		// The score beats only the tenth entry, 10, which is dropped; the nine above it keep their
		// places.
		assertTrue(p.printed().contains("page: setScore('AAA_900_AAA_800_AAA_700_AAA_600_AAA_500_AAA_400_AAA_300_AAA_200_AAA_150_..._" + p.score() + "');"));
		// Level 2 beats only the tenth level, 1.
		assertTrue(p.printed().contains("page: setLevel('AAA_10_AAA_9_AAA_8_AAA_7_AAA_6_AAA_5_AAA_4_AAA_3_AAA_3_..._2');"));
	}

	@Test
	void theScoreButtonZoomsTheBuyPanelInAndOutInTheDemo() {
		// An unstarted game, so it runs in the demo.
		p = new Play();
		p.cmd("click 590 427", "wait 300");
		assertNotNull(p.line("texture images/ads/BuyFull.wpg"));
		// About 3 s later the buy panel has zoomed out again.
		p.cmd("wait 3000");
		assertNull(p.line("texture images/ads/BuyFull.wpg"));
	}

	@Test
	void the3d2dButtonSwapsEveryLookAndTellsThePage() {
		p = Play.started();
		p.cmd("click 510 404");
		assertFalse(p.game.get3dModeState());
		assertTrue(p.printed().contains("page: setVidMode( false );"));
		assertTrue(p.lines("models/").isEmpty());
		assertEquals(24, p.lines("drop images/brick/").size());
		assertNotNull(p.line("drop images/ball/wt_ball2d.wpg"));
		assertEquals(4, p.lines("drop images/maingui/paddle2d_0.wpg").size());
		p.cmd("click 510 404");
		assertTrue(p.printed().contains("page: setVidMode( true );"));
		assertTrue(p.lines("drop images/brick/").isEmpty());
		assertEquals(24, p.lines("models/brick.wt").size());
		assertNotNull(p.line("models/wt_ball.wt"));
		assertEquals(4, p.lines("models/paddle.wt").size());
	}

	@Test
	void theSoundButtonSilencesTheGameAndTellsThePage() {
		p = new Play();
		p.cmd("click 510 427");
		assertFalse(p.game.getSoundState());
		assertTrue(p.printed().contains("page: setAudio( false );"));
		// Counts the pieces around "sound: " so that any new sound would raise the count.
		int sounds = p.printed().split("sound: ").length;
		p.cmd("click 550 350", "wait 1500");
		assertEquals(sounds, p.printed().split("sound: ").length);
		p.cmd("click 510 427");
		assertTrue(p.printed().contains("page: setAudio( true );"));
	}

	@Test
	void theFullScreenButtonSwitchesTheResolutionAndBack() {
		p = new Play();
		p.cmd("click 590 404", "wait 28");
		assertTrue(p.game.getScreenState());
		p.cmd("click 590 404", "wait 28");
		assertFalse(p.game.getScreenState());
	}

	@Test
	void theDifficultyButtonsSetTheIndicatorThePageAndTheLives() {
		String[] buttons = {"click 528 325", "click 555 314", "click 577 325"};
		for (int d = 1; d <= 3; d++) {
			p = new Play();
			// The move after each click takes the mouse off the button.
			p.cmd(buttons[d - 1], "move 300 300");
			assertTrue(p.line("panel3.wpg").contains("images/sidegui/diff" + d + ".wpg"));
			assertTrue(p.printed().contains("page: setDifficutly( " + d + " );"));
			p.cmd("click 550 350");
			// Lives follow the difficulty: 4 at difficulty 1, 2 at difficulty 3.
			assertEquals(5 - d, p.livesWaiting());
			p.close();
		}
	}

	@Test
	void helpAndTheDemoCoBrandAreaOpenThePagesWindows() throws InterruptedException {
		p = new Play();
		p.cmd("click 510 454");
		// launchHTML is printed from another thread, so the test polls for it.
		assertTrue(p.printedSoon("page: launchHTML(1);"));
		p.cmd("click 550 80");
		assertTrue(p.printedSoon("page: launchHTML(5);"));
	}

	@Test
	void quitTellsThePageAndPausesTheGame() {
		p = Play.started();
		p.cmd("key 32", "wait 100", "click 590 454");
		assertTrue(p.printed().contains("page: self.status = \"QUIT NOW\""));
		float[] ball = p.ball();
		p.cmd("wait 300");
		// After quit, frames go by and the ball stays put.
		assertArrayEquals(ball, p.ball());
	}

	@Test
	void controlShiftKeysGiveALifeAndChooseTheTestPowerup() {
		p = Play.started();
		// Without Control and Shift held, key 80 adds no life.
		p.cmd("key 80");
		assertEquals(3, p.livesWaiting());
		keys(CTRL_SHIFT + ",key 80");
		assertEquals(4, p.livesWaiting());
		// Keys 66 then 53, chosen while Control and Shift are held, make powerup(1) give the
		// paddle4 look instead of a life.
		keys("key 66,key 53,up 16,up 17");
		p.game.powerup(1);
		assertEquals(4, p.livesWaiting());
		assertTrue(p.livePaddleTexture().endsWith("paddle4.wpg"));
		// in test mode a brick hit by the ball hands out nothing, whatever lies beside it in its row
		p.close();
		// Placed at x -27 before the test powerup is chosen and the ball launched.
		p = Play.started().cmd(Play.moveTo(-27), "wait 56");
		keys(CTRL_SHIFT + ",key 66,key 50,up 16,up 17,key 32");
		for (int i = 0; i < 300 && p.score() == 0; i++)
			p.cmd("wait 28");
		// The first hit scores a plain 25, and no powerup reaches the paddle, which keeps paddle0.
		assertEquals(25, p.score());
		assertTrue(p.livePaddleTexture().endsWith("paddle0.wpg"));
	}

	@Test
	void thePageCallsPauseWarnLaunchAndShutDown() throws InterruptedException {
		p = Play.started();
		p.cmd("key 32", "wait 100");
		p.game.SetAnnoying();
		assertTrue(p.printed().contains("page: SetAnnoy();"));
		float[] ball = p.ball();
		p.cmd("wait 300");
		// While the page's annoy call is in force, frames go by and the ball stays put.
		assertArrayEquals(ball, p.ball());
		p.game.SetBackFromAnnoy();
		p.cmd("wait 100");
		assertNotEquals(ball[1], p.ball()[1]);
		p.game.launchWarning();
		// The first call shows the warning and the second removes it.
		assertTrue(p.line("drop blank 300x400 at 90,200").contains("'change your color depth.'"));
		p.game.launchWarning();
		assertNull(p.line("drop blank 300x400"));
		p.game.launchBrand();
		assertTrue(p.printedSoon("page: launchHTML(4);"));
		p.game.launchAdMain();
		assertTrue(p.printedSoon("page: launchHTML(3);"));
		p.game.focus();
		p.game.setProductID("product");
		p.game.cleanUp();
		// A run that reads only "show" prints the screen after cleanUp, which no longer holds the
		// side panel.
		p.wt.run(new StringReader("show\n"));
		assertFalse(p.printed().contains("drop images/sidegui/panel3.wpg"));
	}

	@Test
	void aStreamedAdShowsItsFramesInTheBanner(@TempDir Path dir) throws Exception {
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		// Eight colours for a 4x2 image, few enough for the GIF palette to keep each one.
		int[] pixels = {0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0, 0xff0000, 0x00ff00, 0x0000ff};
		image.setRGB(0, 0, 4, 2, pixels, 0, 4);
		File gif = dir.resolve("ad.gif").toFile();
		ImageIO.write(image, "gif", gif);
		p = new Play();
		p.game.setAdvertisement(gif.getPath());
		// Read back from the image rather than taken from the array, so the values carry the same
		// alpha bits the drop reports.
		int[] expected = image.getRGB(0, 0, 4, 2, null, 0, 4);
		// The ad's frames arrive from another thread, so each frame step is followed by a real
		// sleep, up to 100 tries.
		for (int i = 0; i < 100 && p.line("drop blank 4x2 at 0,0") == null; i++) {
			p.cmd("wait 28");
			Thread.sleep(20);
		}
		// The drop line ends with a hash of its pixels, which must match the hash of the image's
		// own pixels.
		assertTrue(p.line("drop blank 4x2 at 0,0").endsWith("pixels " + Integer.toHexString(Arrays.hashCode(expected))));
	}

	@Test
	void theIntegrityCheckFindsTheEngine() {
		assertTrue(new WTCheck().CheckIntegrity());
	}
}
