package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's stage: the objects in the scene and the cameras that view it.
 */
public class WTStage extends WTObject {
	final List<WTObject> objects = new ArrayList<>();
	final List<WTCamera> cameras = new ArrayList<>();

	public void addObject(WTObject object) {
		objects.add(object);
	}

	public void removeObject(WTObject object) {
		objects.remove(object);
	}

	public WTCamera createCamera() {
		WTCamera camera = new WTCamera();
		cameras.add(camera);
		return camera;
	}
}
