package wildtangent.webdriver;

/**
 * Stand-in for the engine's event callback: what the engine hands its render, keyboard and mouse
 * events to.
 */
public interface WTEventCallback {
	void onRenderEvent(WTEvent event);

	void onKeyboardEvent(WTEvent event);

	void onMouseEvent(WTEvent event);
}
