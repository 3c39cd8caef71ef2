package unnamed;

import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The srmi type names: an untagged string reads as "string", and a list, set or map of any class
 * travels as the plain JDK class the other side can build. Only the types named here are built
 * from a peer's message.
 */
public final class TypeRegistry {

	public static final TypeRegistry INSTANCE = new TypeRegistry();

	/** Checked in order: the first key the class is assignable to gives the name. */
	public final Map<Class<?>, String> classToName = new LinkedHashMap<>();

	public final Map<String, Type> nameToType = new HashMap<>();

	private TypeRegistry() {
		// Interfaces map to their JDK class, so an ArrayList and a LinkedList both travel as
		// java.util.ArrayList.
		classToName.put(List.class, ArrayList.class.getName());
		classToName.put(Set.class, HashSet.class.getName());
		classToName.put(Map.class, HashMap.class.getName());
		// The short name for String. String's full name is also added below.
		nameToType.put("string", String.class);
		// The allowed list: any other name fails in forName, even the name of a class on the class
		// path.
		for (final Class<?> type : new Class<?>[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class,
				Long.class, Float.class, Double.class, BigInteger.class, BigDecimal.class, String.class, Date.class, Class.class,
				byte[].class, Object[].class, ArrayList.class, HashSet.class, HashMap.class, SrmiObject.class, SrmiCall.class, App.class }) {
			nameToType.put(type.getName(), type);
		}
	}

	/** The type a peer names, if srmi may build it. */
	public Type forName(final String name) throws ClassNotFoundException {
		// Only the map is consulted. No class is loaded by name.
		final Type type = nameToType.get(name);
		if (type == null) {
			// Unknown names are refused as unloadable classes are, so callers handle both the same
			// way.
			throw new ClassNotFoundException(name);
		}
		return type;
	}
}
