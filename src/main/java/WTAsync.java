/*
 * Runs the host page's JavaScript call launchHTML with a stored number on a separate thread,
 * printing any exception it throws.
 */
import netscape.javascript.JSObject;

/** runs the page's launchHTML call on its own thread. */

public class WTAsync extends Thread implements Runnable {

    private JSObject js_host;
    private int webLaunch;

    public WTAsync(JSObject js_host) {
        this.js_host = js_host;
    }

    public void start(int webLaunch) {
        this.webLaunch = webLaunch;
        // start(int) does not start this Thread instance; it runs this object through a new
        // wrapping Thread.
        new Thread(this).start();
    }

    public void run() {
        try {
                js_host.eval("launchHTML(" + webLaunch + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
