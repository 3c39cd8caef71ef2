package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The srmi type names that are not class names: an untagged string reads as "string", and a
 * list, set or map of any class travels as the plain JDK class the other side can build.
 */
public final class TypeRegistry {

	public static final TypeRegistry INSTANCE = new TypeRegistry();

	/** Checked in order: the first key the class is assignable to gives the name. */
	public final Map<Class<?>, String> classToName = new LinkedHashMap<>();

	public final Map<String, Type> nameToType = new HashMap<>();

	private TypeRegistry() {
		classToName.put(List.class, ArrayList.class.getName());
		classToName.put(Set.class, HashSet.class.getName());
		classToName.put(Map.class, HashMap.class.getName());
		nameToType.put("string", String.class);
	}
}
