package wildtangent.webdriver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engine's bitmap. Art belongs to the renderer, which is not rebuilt: a bitmap
 * keeps its path and, for each spot drawn on, what was drawn there last (the source bitmap of a
 * copyRect, the text of a drawText), and the pixels that copyRectFromIntArray gave it.
 */
public class WTBitmap extends WTObject {
	private final String path;
	final int width, height;
	final Map<String, String> drawn = new LinkedHashMap<>();
	private int[] pixels;

	WTBitmap(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	/** fills the bitmap, covering all that was drawn. */
	public void setColor(int r, int g, int b) {
		drawn.clear();
		pixels = null;
	}

	public void setColorKey(int r, int g, int b) {
	}

	public void setDrawColor(int r, int g, int b) {
	}

	public void setTextColor(int r, int g, int b) {
	}

	public void setTextBkColor(int r, int g, int b) {
	}

	public void setTextHeight(int height) {
	}

	public void enableTextureTranslucency(boolean on) {
	}

	public void setTextureOpacityMask(WTBitmap mask) {
	}

	public void setTextureOpacityMask(WTBitmap mask, int channel) {
	}

	public void copyRect(WTBitmap src, int mode, int srcX, int srcY, int srcW, int srcH, int x, int y, int w, int h) {
		drawn.put(x + "," + y, src + " " + w + "x" + h);
	}

	public void drawText(int x, int y, String text) {
		drawn.put(x + "," + y, "'" + text + "'");
	}

	public void copyRectFromIntArray(int[] pixels) {
		this.pixels = pixels.clone();
	}

	public void destroy() {
	}

	public String toString() {
		return path != null ? path : "blank " + width + "x" + height;
	}

	/** what was drawn into it, as the screen shows it. */
	String content() {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : drawn.entrySet())
			s.append(" | ").append(e.getKey()).append(' ').append(e.getValue());
		if (pixels != null)
			s.append(" | pixels ").append(Integer.toHexString(Arrays.hashCode(pixels)));
		return s.toString();
	}
}
