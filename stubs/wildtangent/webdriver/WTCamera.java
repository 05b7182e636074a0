package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's camera: the 2d drops laid over its view, in the order they were
 * added.
 */
public class WTCamera extends WTContainer {
	final List<WTDrop> drops = new ArrayList<>();

	public WTDrop addDrop(WTBitmap bitmap, boolean front) {
		WTDrop drop = new WTDrop(bitmap);
		drops.add(drop);
		return drop;
	}

	public void removeDrop(WTDrop drop) {
		drops.remove(drop);
	}

	public void setViewRect(int x, int y, int width, int height) {
	}

	public void suspend(boolean suspend) {
	}

	public void resume() {
	}
}
