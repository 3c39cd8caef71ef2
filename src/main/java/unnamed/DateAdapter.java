package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * A date as its milliseconds since the epoch, so no precision is lost.
 */
public final class DateAdapter extends TypeAdapter<Date> {

	@Override
	public void write(final JsonWriter out, final Date value) throws IOException {
		out.value(value.getTime());
	}

	@Override
	public Date read(final JsonReader in) throws IOException {
		// Reads back the plain long that write emits; a non-numeric token makes nextLong throw.
		return new Date(in.nextLong());
	}
}
