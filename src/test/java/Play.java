import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;
import wildtangent.webdriver.WT;

/** The game in its page on the stand-in engine, as Browser joins them, with what it printed. */
class Play {
	static final PrintStream console = System.out;
	final WTGame game = new WTGame();
	final WT wt = new WT();
	final JSObject page = JSObject.getWindow(game);
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** a page whose stored settings are set by these scripts before the game loads. */
	Play(String... pageScripts) {
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				synchronized (printed) {
					printed.write(b);
				}
			}
		}, true));
		for (String script : pageScripts)
			page.eval(script);
		game.init(wt);
	}

	static Play started(String... pageScripts) {
		Play p = new Play(pageScripts);
		p.cmd("click 550 350", "wait 1500");
		return p;
	}

	Play cmd(String... commands) {
		for (String c : commands)
			wt.command(c);
		return this;
	}

	String printed() {
		synchronized (printed) {
			return printed.toString();
		}
	}

	/** waits up to two seconds for a line printed from another thread. */
	boolean printedSoon(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !printed().contains(text); i++)
			Thread.sleep(20);
		return printed().contains(text);
	}

	List<String> lines(String part) {
		List<String> found = new ArrayList<>();
		for (String line : wt.screen().split("\n"))
			if (line.contains(part))
				found.add(line);
		return found;
	}

	String line(String part) {
		List<String> found = lines(part);
		return found.isEmpty() ? null : found.get(0);
	}

	/** x and y of a model or drop line. */
	static float[] at(String line) {
		Matcher m = Pattern.compile(" at (-?[\\d.]+),(-?[\\d.]+)").matcher(line);
		m.find();
		return new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))};
	}

	/** the mouse move that puts the paddle's centre at x. */
	static String moveTo(float x) {
		return "move " + (int) (30 + (x + 38.75f) * 408 / 55.1f) + " 300";
	}

	float[] ball() {
		return at(line("models/wt_ball.wt"));
	}

	float[] paddle() {
		return at(livePaddle());
	}

	String livePaddle() {
		for (String l : lines("models/paddle.wt"))
			if (!l.contains(",-29.00,"))
				return l;
		return null;
	}

	String livePaddleTexture() {
		String l = livePaddle();
		return l == null ? "" : l.replaceAll(".* texture (\\S+) .*", "$1");
	}

	/** the lives waiting in the panel row as small paddles. */
	int livesWaiting() {
		int n = 0;
		for (String l : lines("models/paddle.wt"))
			if (l.contains(",-29.00,"))
				n++;
		return n;
	}

	/** the number in the side panel's digit field of n digits from x at y. */
	int panelNumber(int x, int n, int y) {
		String panel = line("images/sidegui/panel2.wpg");
		int value = 0;
		for (int i = 0; i < n; i++) {
			Matcher m = Pattern.compile(" \\| " + (x + 17 * i) + "," + y + " images/sidegui/numbers/(\\d+)").matcher(panel);
			value = value * 10 + (m.find() ? Integer.parseInt(m.group(1)) : 0);
		}
		return value;
	}

	int score() {
		return panelNumber(34, 6, 27);
	}

	int level() {
		return panelNumber(69, 2, 60);
	}

	void close() {
		System.setOut(console);
	}
}
