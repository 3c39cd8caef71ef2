package unnamed;

import com.google.gson.internal.LinkedTreeMap;

/**
 * A JSON object whose members are kept in a {@link LinkedTreeMap}.
 */
public final class ObjectNode extends JsonValue {
  public final LinkedTreeMap entries;

  ObjectNode() {
    entries = new LinkedTreeMap(false);
  }

  @Override
  public final boolean equals(Object other) {
    // Equality depends only on the member maps, not on identity.
    return other == this
        || other instanceof ObjectNode
        && ((ObjectNode) other).entries.equals(entries);
  }

  @Override
  public final int hashCode() {
    // Derived from entries to stay consistent with equals.
    return entries.hashCode();
  }
}
