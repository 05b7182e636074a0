package wildtangent.webdriver;

/**
 * Stand-in for the engine's 3d model: its path and texture. The mesh belongs to the renderer,
 * which is not rebuilt, so no file is read.
 */
public class WTModel extends WTObject {
	final String path;
	WTBitmap texture;

	WTModel(String path) {
		this.path = path;
	}

	public void setTexture(WTBitmap texture) {
		this.texture = texture;
	}

	public void setAbsoluteScale(float x, float y, float z) {
	}

	public void setTextureRect(String name, int x, int y, int w, int h) {
	}
}
