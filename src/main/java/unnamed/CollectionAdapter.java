/*
 * A Gson adapter that writes a collection as a CollectionWrapper object through the delegate and
 * reads one back, returning its items; null stays null both ways.
 */
package unnamed;

import com.dorlavia.srmi.strategy.CollectionWrapper;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * Writes a collection through its {@link CollectionWrapper} and reads it back out of one.
 */
public final class CollectionAdapter<T extends Collection> extends TypeAdapter<T> {

	public final TypeAdapter<Object> delegate;

	public CollectionAdapter(final TypeAdapterFactory factory, final TypeAdapter<Object> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void write(final JsonWriter out, final T value) throws IOException {
		delegate.write(out, value == null ? null : new CollectionWrapper(value));
	}

	@Override
	public T read(final JsonReader in) throws IOException {
		// The items come back as whatever collection the delegate built, and the cast to T is
		// unchecked.
		final CollectionWrapper wrapper = (CollectionWrapper) delegate.read(in);
		return wrapper == null ? null : (T) wrapper.items;
	}
}
