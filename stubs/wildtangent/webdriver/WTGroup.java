package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's group: a container whose members are placed relative to it.
 */
public class WTGroup extends WTContainer {
	final List<WTContainer> members = new ArrayList<>();

	public void addObject(WTContainer member) {
		if (!members.contains(member))
			members.add(member);
	}

	public void removeObject(WTContainer member) {
		members.remove(member);
	}
}
