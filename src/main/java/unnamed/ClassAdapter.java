package unnamed;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A class as its name; reading one loads it without running its static code.
 */
public final class ClassAdapter extends TypeAdapter<Class> {

	@Override
	public void write(final JsonWriter out, final Class value) throws IOException {
		// The binary name, for example java.util.Map$Entry for a nested class.
		out.value(value.getName());
	}

	@Override
	public Class read(final JsonReader in) throws IOException {
		try {
			// Uses this adapter's class loader; an unknown name becomes a JsonParseException.
			return Class.forName(in.nextString(), false, ClassAdapter.class.getClassLoader());
		} catch (final ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}
}
