package wildtangent.webdriver;

/**
 * Stand-in for the engine's sound clip: there is no speaker here, so start() prints a line
 * naming the clip.
 */
public class WTAudioClip extends WTObject {
	private final String path;

	WTAudioClip(String path) {
		this.path = path;
	}

	public void start() {
		System.out.println("sound: " + path);
	}
}
