package wildtangent.webdriver;

/**
 * Stand-in for the WildTangent Web Driver's base object (the engine is not rebuilt here): a
 * name and a loaded state. Nothing is read from disk, so it is loaded at once.
 */
public class WTObject {
	String name;

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLoaded() {
		return true;
	}
}
