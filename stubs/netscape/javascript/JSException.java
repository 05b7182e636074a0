package netscape.javascript;

/**
 * Stand-in for LiveConnect's exception: a script of the page failed.
 */
public class JSException extends RuntimeException {
	public JSException(String message) {
		super(message);
	}
}
