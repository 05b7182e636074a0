package wildtangent.webdriver;

/**
 * Stand-in for the engine's event: a render interval, a key and its state, or a mouse event with
 * its type, button state and position. A state is nonzero for a press and 0 for a release.
 */
public class WTEvent {
	private final int type, key, state, x, y, interval;

	WTEvent(int type, int key, int state, int x, int y, int interval) {
		this.type = type;
		this.key = key;
		this.state = state;
		this.x = x;
		this.y = y;
		this.interval = interval;
	}

	public int getType() {
		return type;
	}

	public int getKey() {
		return key;
	}

	public int getKeyState() {
		return state;
	}

	public int getButtonState() {
		return state;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getInterval() {
		return interval;
	}
}
