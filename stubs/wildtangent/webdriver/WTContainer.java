package wildtangent.webdriver;

/**
 * Stand-in for the engine's scene container: a position, a scale, a visible flag and the model
 * attached to it. Rotations only turn the picture, which the renderer draws, so they are not
 * kept.
 */
public class WTContainer extends WTObject {
	float x, y, z, scaleX = 1, scaleY = 1, scaleZ = 1;
	boolean visible = true;
	WTModel model;

	public void setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void attach(WTModel model) {
		this.model = model;
	}

	public void detach() {
		model = null;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setAbsoluteScale(float scale) {
		setAbsoluteScale(scale, scale, scale);
	}

	public void setAbsoluteScale(float x, float y, float z) {
		scaleX = x;
		scaleY = y;
		scaleZ = z;
	}

	public void setLookAt(WTContainer target) {
	}

	public void setRotation(float x, float y, float z, float angle) {
	}

	public void setOrientation(float x, float y, float z, float angle) {
	}

	public void setConstantRotation(float x, float y, float z, float speed) {
	}
}
