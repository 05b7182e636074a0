package wildtangent.webdriver;

/**
 * Stand-in for the engine's light. Lighting belongs to the renderer, so its colour is not kept.
 */
public class WTLight extends WTContainer {
	public void setColor(int r, int g, int b) {
	}
}
