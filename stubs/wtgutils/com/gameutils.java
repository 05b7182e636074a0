package wtgutils.com;

/**
 * Stand-in for the licence utility, which can't be had here. It finds no licence: no key class
 * loads, so the game runs as its demo.
 */
public class gameutils {
	public static void setProduct(String productId, Object owner, Object engine) {
	}

	public static Class loadClass(String className, String key) {
		return null;
	}
}
