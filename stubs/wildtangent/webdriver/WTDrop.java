package wildtangent.webdriver;

/**
 * Stand-in for the engine's camera drop: a bitmap shown on the screen at a pixel position and
 * size. attach shows a bitmap, detach() takes it off.
 */
public class WTDrop extends WTObject {
	WTBitmap bitmap;
	int x, y, width, height;

	WTDrop(WTBitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.width;
		height = bitmap.height;
	}

	public void attach(WTBitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void detach() {
		bitmap = null;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
