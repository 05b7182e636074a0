import java.io.InputStreamReader;

import wildtangent.webdriver.WT;

/**
 * Stand-in for the web browser: it loads the game's applet into its page, hands it the engine as
 * the page does, and runs the engine's event loop on typed commands from standard input. When
 * the input ends it unloads the page, which calls the applet's cleanUp().
 */
public class Browser {
	public static void main(String[] args) {
		WTGame game = new WTGame();
		WT engine = new WT();
		game.init(engine);
		engine.run(new InputStreamReader(System.in));
		game.cleanUp();
		System.exit(0);
	}
}
