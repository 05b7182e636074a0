package netscape.javascript;

import java.applet.Applet;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for LiveConnect and the web page that holds the applet, which can't be had here.
 * Each script it is handed is printed as a line "page: ...". The page's functions keep the
 * settings in memory (sound, 3d, difficulty, the high score and level lists) and hand them back
 * by calling the applet's methods by name, as LiveConnect does; the others only print.
 */
public class JSObject {
	private static final Map<Applet, JSObject> windows = new HashMap<>();
	private static final Pattern CALL = Pattern.compile("\\s*(\\w+)\\s*\\((.*)\\)\\s*;?\\s*");
	private static final String EMPTY_LIST = "---_0_---_0_---_0_---_0_---_0_---_0_---_0_---_0_---_0_---_0";

	private final Object applet;
	private final Map<String, Object> members = new HashMap<>();
	private String scores = EMPTY_LIST, levels = EMPTY_LIST;
	private boolean audio = true, vidMode = true;
	private int difficulty = 2;

	private JSObject(Object applet) {
		this.applet = applet;
	}

	/** the window of the page that holds the applet. */
	public static synchronized JSObject getWindow(Applet applet) {
		return windows.computeIfAbsent(applet, a -> {
			JSObject window = new JSObject(a), navigator = new JSObject(null);
			navigator.members.put("appVersion", "5.0 (X11; Linux x86_64)");
			window.members.put("navigator", navigator);
			return window;
		});
	}

	public Object getMember(String name) {
		return members.get(name);
	}

	public Object call(String function, Object[] args) {
		System.out.println("page: " + function + "(" + Arrays.toString(args) + ")");
		return null;
	}

	public synchronized Object eval(String script) {
		System.out.println("page: " + script);
		Matcher m = CALL.matcher(script);
		if (!m.matches())
			return null;
		String arg = m.group(2).trim().replace("'", "");
		switch (m.group(1)) {
			case "setDefaults":
				applet("setHighScore", scores);
				applet("setHighLevel", levels);
				break;
			case "getAudio":
				applet("setSound", audio);
				break;
			case "getVidMode":
				applet("setMode3d", vidMode);
				break;
			case "getDiff":
				applet("setDiff", difficulty);
				break;
			case "setAudio":
				audio = Boolean.parseBoolean(arg);
				break;
			case "setVidMode":
				vidMode = Boolean.parseBoolean(arg);
				break;
			case "setDifficutly":
				difficulty = Integer.parseInt(arg);
				break;
			case "setScore":
				scores = arg;
				break;
			case "setLevel":
				levels = arg;
				break;
		}
		return null;
	}

	private void applet(String method, Object value) {
		try {
			for (Method m : applet.getClass().getMethods())
				if (m.getName().equals(method)) {
					m.invoke(applet, value);
					return;
				}
		} catch (Exception e) {
			throw new JSException(method + ": " + e);
		}
		throw new JSException("no method " + method);
	}
}
