package wildtangent.webdriver;

/**
 * Stand-in for the engine's library entry point: the page hands the applet the engine itself as
 * its host.
 */
public class wt3dLib {
	public static WT getWT(Object host) {
		return (WT) host;
	}
}
