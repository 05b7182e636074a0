package wildtangent.webdriver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the WildTangent Web Driver engine, which can't be had here. It creates and keeps
 * the scene and draws nothing; its event loop turns typed commands into keyboard and mouse events
 * and sends render events in real time. The commands:
 * key C, down C, up C (a key as the game's switch reads it), move X Y, click X Y, wait MS, show.
 */
public class WT {
	private final List<WTStage> stages = new ArrayList<>();
	private WTEventCallback onRender, onKeyboard, onMouse;
	private boolean notifyRender, notifyKeyboard, started, fullScreen, running = true;
	private int notifyMouse, frameMs = 33;

	public void debugWindow(boolean show) {
	}

	/** there is no debug window: the line goes to standard output. */
	public void outDebugString(String line) {
		System.out.println(line);
	}

	public WTStage createStage() {
		WTStage stage = new WTStage();
		stages.add(stage);
		return stage;
	}

	public WTLight createLight(int type) {
		return new WTLight();
	}

	public WTContainer createContainer() {
		return new WTContainer();
	}

	public WTGroup createGroup() {
		return new WTGroup();
	}

	public WTBitmap createBitmap(String path) {
		return new WTBitmap(path, 0, 0);
	}

	public WTBitmap createBlankBitmap(int width, int height) {
		return new WTBitmap(null, width, height);
	}

	public WTModel createModel(String path) {
		return new WTModel(path);
	}

	public WTModel createPlane(float width, float height, boolean twoSided) {
		return new WTModel("plane(" + width + "," + height + ")");
	}

	public WTAudioClip createAudioClip(String path) {
		return new WTAudioClip(path);
	}

	public WTFile readFile(String path) {
		return new WTFile(path);
	}

	public WTFile readFile(String path, int mode) {
		return new WTFile(path);
	}

	/** status 5 is full screen; the others are never set here. */
	public boolean getInitStatus(int status) {
		return status == 5 && fullScreen;
	}

	public void setResolution(int width, int height, int bits) {
		fullScreen = true;
	}

	public void restoreResolution() {
		fullScreen = false;
	}

	public void setOnRenderEvent(WTEventCallback callback) {
		onRender = callback;
	}

	public void setOnKeyboardEvent(WTEventCallback callback) {
		onKeyboard = callback;
	}

	public void setOnMouseEvent(WTEventCallback callback) {
		onMouse = callback;
	}

	public void setNotifyRenderEvent(boolean on) {
		notifyRender = on;
	}

	public void setNotifyKeyboardEvent(boolean on) {
		notifyKeyboard = on;
	}

	public void setNotifyMouseEvent(int on) {
		notifyMouse = on;
	}

	public void setMaxFramesPerSecond(int fps) {
		frameMs = 1000 / fps;
	}

	public void setMouseCursorState(int state) {
	}

	public void focus() {
	}

	public void start() {
		started = true;
	}

	public void shutdown() {
		running = false;
	}

	public void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The event loop: a frame at the set rate, and between two frames one command from the input.
	 * It ends at the end of the input or at shutdown(). What a callback throws is printed and the
	 * loop goes on.
	 */
	public void run(Reader input) {
		final String end = new String("end");
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(input)) {
				for (String line; (line = in.readLine()) != null; )
					lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add(end);
		});
		reader.setDaemon(true);
		reader.start();
		long last = System.currentTimeMillis(), waitUntil = 0;
		while (running) {
			sleep(frameMs);
			long now = System.currentTimeMillis();
			int interval = (int) (now - last);
			last = now;
			try {
				render(interval);
				String line = now < waitUntil ? null : lines.poll();
				if (line == end)
					break;
				if (line != null && line.trim().startsWith("wait"))
					waitUntil = now + Integer.parseInt(line.trim().substring(4).trim());
				else if (line != null)
					command(line);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/** one render event, carrying the milliseconds since the last. */
	public void render(int ms) {
		if (started && notifyRender && onRender != null)
			onRender.onRenderEvent(new WTEvent(0, 0, 0, 0, 0, ms));
	}

	/** one typed command; wait runs its frames at once, outside the loop. */
	public void command(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "key":
				key(Integer.parseInt(w[1]), 1);
				key(Integer.parseInt(w[1]), 0);
				break;
			case "down":
				key(Integer.parseInt(w[1]), 1);
				break;
			case "up":
				key(Integer.parseInt(w[1]), 0);
				break;
			case "move":
				mouse(2, 0, w);
				break;
			case "click":
				mouse(2, 0, w);
				mouse(6, 1, w);
				mouse(7, 0, w);
				break;
			case "wait":
				for (int t = 0; t < Integer.parseInt(w[1]); t += frameMs)
					render(frameMs);
				break;
			case "show":
				System.out.print(screen());
				break;
			default:
				System.out.println("unknown command: " + line);
		}
	}

	private void key(int code, int state) {
		if (notifyKeyboard && onKeyboard != null)
			onKeyboard.onKeyboardEvent(new WTEvent(0, code, state, 0, 0, 0));
	}

	private void mouse(int type, int state, String[] w) {
		if (notifyMouse != 0 && onMouse != null)
			onMouse.onMouseEvent(new WTEvent(type, 0, state, Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0));
	}

	/**
	 * The screen as text: each camera drop that shows a bitmap, then each visible stage object
	 * that shows a model, a group adding its position to its members'.
	 */
	public String screen() {
		StringBuilder s = new StringBuilder();
		for (WTStage stage : stages)
			for (WTCamera camera : stage.cameras)
				for (WTDrop d : camera.drops)
					if (d.bitmap != null)
						s.append("drop ").append(d.bitmap).append(" at ").append(d.x).append(',').append(d.y)
								.append(" size ").append(d.width).append('x').append(d.height)
								.append(d.bitmap.content()).append('\n');
		for (WTStage stage : stages)
			for (WTObject o : stage.objects)
				show(s, o, 0, 0, 0);
		return s.toString();
	}

	private void show(StringBuilder s, WTObject o, float x, float y, float z) {
		if (!(o instanceof WTContainer) || !((WTContainer) o).visible)
			return;
		WTContainer c = (WTContainer) o;
		x += c.x;
		y += c.y;
		z += c.z;
		if (c.model != null)
			s.append(String.format(Locale.ROOT, "model %s texture %s at %.2f,%.2f,%.2f scale %.2f,%.2f,%.2f%n",
					c.model.path, c.model.texture, x, y, z, c.scaleX, c.scaleY, c.scaleZ));
		if (c instanceof WTGroup)
			for (WTContainer m : ((WTGroup) c).members)
				show(s, m, x, y, z);
	}
}
