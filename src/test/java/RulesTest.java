import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: powerups, the paddle's bounce, brick collisions, chained bricks. */
class RulesTest {
	Play p;

	@AfterEach
	void close() {
		if (p != null)
			p.close();
	}

	/** a started game with the ball in flight. */
	Play inFlight() {
		p = Play.started().cmd("key 32", "wait 300");
		return p;
	}

	float step() {
		float[] a = p.ball();
		p.cmd("wait 28");
		float[] b = p.ball();
		return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
	}

	@Test
	void eachPowerupHasItsEffect() {
		String[] looks = {null, null, "paddle2", null, "paddle1", "paddle4", null, null, "paddle5", "paddle3"};
		for (int type = 0; type <= 12; type++) {
			// the paddle at the right wall
			inFlight().cmd("move 450 300");
			float before = step();
			p.game.powerup(type);
			String because = "powerup " + type;
			if (type < looks.length && looks[type] != null)
				assertTrue(p.livePaddleTexture().endsWith(looks[type] + ".wpg"), because);
			switch (type) {
				case 0:
					p.cmd("wait 1500");
					assertTrue(p.game.getCurrentLevel() >= 2, because);
					break;
				case 1:
					assertEquals(4, p.livesWaiting(), because);
					break;
				case 3:
					assertEquals(3, p.lines("models/wt_ball.wt").size(), because);
					break;
				case 6:
					assertTrue(step() < before - 0.05f, because);
					break;
				case 7:
					assertTrue(step() > before + 0.05f, because);
					break;
				case 10:
				case 11:
					assertTrue(p.livePaddle().contains(" scale " + (type == 10 ? "0.50" : "2.00")), because);
					// it stays inside the wall
					assertTrue(p.paddle()[0] + (type == 10 ? 1.75f : 7) <= 16.36f, because);
					break;
				case 12:
					assertNotNull(p.line("drop images/maingui/safewall.wpg at 17,470"), because);
					break;
			}
			p.close();
		}
	}

	/**
	 * Three balls, the magnet from the 150th frame on and the paddle under the lowest free ball: a
	 * ball that rests on the paddle stays there while a free one hits the bricks, and a powerup
	 * caught meanwhile sounds once. Tried until a lone free ball hits one with a ball resting; a
	 * frame is one step from the first rest on.
	 */
	@Test
	void aBallHeldByTheMagnetStaysOnThePaddleWhileAnotherHitsTheBricks() {
		int hits = 0;
		for (int run = 0; run < 10 && hits == 0; run++) {
			inFlight().game.powerup(3);
			int[] rested = new int[3];
			for (int frame = 0, held = 0, count = 3; frame < 600; frame++) {
				if (frame == 150)
					p.game.powerup(2);
				float rest = p.paddle()[1] + 1.4f, low = 99, x = 0;
				for (String l : p.lines("models/wt_ball.wt")) {
					float[] b = Play.at(l);
					if (b[1] < low && Math.abs(b[1] - rest) > 0.02f) {
						low = b[1];
						x = b[0];
					}
				}
				int from = p.printed().length();
				p.cmd(Play.moveTo(x));
				if (held > 0)
					p.wt.render(40);
				else
					p.cmd("wait 28");
				List<String> balls = p.lines("models/wt_ball.wt");
				if (balls.size() != count)
					rested = new int[3];
				count = balls.size();
				held = 0;
				int free = 0;
				float top = -99;
				for (int i = 0; i < count; i++) {
					float[] b = Play.at(balls.get(i));
					boolean at = Math.abs(b[1] - rest) < 0.02f;
					rested[i] = (rested[i] << 1 | (at ? 1 : 0)) & 15;
					// at rest two frames, away one and back
					assertNotEquals(0b1101, rested[i], "frame " + frame);
					if ((rested[i] & 3) == 3)
						held++;
					else if (!at) {
						free++;
						top = Math.max(top, b[1]);
					}
				}
				String sounds = p.printed().substring(from);
				// a caught powerup sounds once, however many balls are in play
				if (top < 5)
					assertTrue(sounds.split("sound13").length <= 2, "frame " + frame);
				if (held > 0 && free == 1 && top > 5 && sounds.matches("(?s).*sound(0|2|13)\\.wwv.*"))
					hits++;
			}
			p.close();
		}
		assertTrue(hits > 0);
	}

	/** the x the ball moves to in the frames after it meets the paddle at the given offset. */
	float bounce(float offset, boolean reverse) {
		inFlight();
		if (reverse)
			p.game.powerup(9);
		for (int i = 0; i < 1000 && (p.ball()[1] > -20 || !descending()); i++)
			p.cmd("wait 28");
		float[] ball = p.ball();
		float x = ball[0] - offset;
		p.cmd(Play.moveTo(x));
		for (int i = 0; i < 100 && descending(); i++)
			p.cmd("wait 28");
		float from = p.ball()[0];
		p.cmd("wait 200");
		p.close();
		return p.ball()[0] - from;
	}

	boolean descending() {
		float y = p.ball()[1];
		p.cmd("wait 28");
		return p.ball()[1] < y;
	}

	@Test
	void theBallLeavesThePaddleTowardTheSideItMetAndTheReversePaddleFlipsIt() {
		assertTrue(bounce(2.5f, false) > 1);
		assertTrue(bounce(-2.5f, false) < -1);
		assertTrue(bounce(2.5f, true) < -1);
	}

	@Test
	void aBrickReportsWhichSideTheBallCameThrough() {
		p = Play.started();
		WTStageMgr stage = new WTStageMgr(p.wt);
		WTCam cam = new WTCam(stage);
		WTBlock block = new WTBlock(p.wt, p.game, stage, cam, 10, 4);
		block.add(p.game, 0);
		block.setPosition(0, 0, 0);
		assertEquals(1, block.inRect(0, 1.2f, 0, 2.2f, 0.7f, p.game));
		assertEquals(1, block.inRect(0, -1.2f, 0, -2.2f, 0.7f, p.game));
		assertEquals(2, block.inRect(-3.5f, 0, -4.5f, 0, 0.7f, p.game));
		assertEquals(0, block.inRect(-6, 5, -7, 6, 0.7f, p.game));
		// rising from below, already under the brick's corner: its bottom is met first
		assertEquals(1, block.inRect(-3.0f, -0.5f, -3.5f, -2.0f, 0.7f, p.game));
		assertEquals(1.0f, block.getCollisionType());
		block.add(p.game, 16);
		block.setPosition(0, 0, 0);
		assertEquals(0, block.inRect(0, -1.2f, 0, -2.2f, 0.7f, p.game));
		assertEquals(1, block.inRect(0, 1.2f, 0, 2.2f, 0.7f, p.game));
		block.add(p.game, 17);
		block.setPosition(0, 0, 0);
		assertEquals(2, block.inRect(-3.5f, 0, -4.5f, 0, 0.7f, p.game));
		assertEquals(3.0f, block.getCollisionType());
		block.add(p.game, 24);
		assertEquals(0, block.inRect(0, 1.2f, 0, 2.2f, 0.7f, p.game));
	}

	@Test
	void anExplodingBrickBreaksItsNeighboursAndAChainBreaksItsLinks() {
		p = Play.started();
		p.cmd("down 17", "down 16", "key 76", "up 16", "up 17", "wait 1500");
		WTStageMgr stage = new WTStageMgr(p.wt);
		WTBlock block = new WTBlock(p.wt, p.game, stage, new WTCam(stage), 2, 2);
		block.add(p.game, 23);
		block.setHit();
		block.update(p.game, 0.03f);
		p.cmd("wait 100");
		// itself 65, above a sparkle 300, below and right plain 25 each, left a chain 35 linked to
		// another 35
		assertEquals(65 + 300 + 25 + 25 + 35 + 35, p.score());
	}
}
