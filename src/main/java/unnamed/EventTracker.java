package unnamed;

import com.dorlavia.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics events. There is no server: it records the events it is given, name and label.
 */
public final class EventTracker
{
	public static final EventTracker instance = new EventTracker();

	public final List<Pair<String, String>> events = new ArrayList<Pair<String, String>>();

	public synchronized void trackEvent(String name, String label)
	{
		// Appends under the tracker's lock, in call order; duplicate events are kept.
		events.add(new Pair<String, String>(name, label));
	}
}
