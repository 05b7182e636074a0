package wildtangent.webdriver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the engine's file reader: reads the file at its path under the working directory,
 * the page's folder. A missing file reads as empty.
 */
public class WTFile extends WTObject {
	private byte[] data;
	private int pos;

	WTFile(String path) {
		try {
			data = Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			data = new byte[0];
		}
	}

	/** the next byte, -1 past the end. */
	public byte readByte() {
		return pos < data.length ? data[pos++] : -1;
	}

	public byte[] readAll() {
		return data.clone();
	}

	public void close() {
	}
}
