/*
 * Reads a JSON number as a LazilyParsedNumber holding the raw text, which defers parsing; a JSON
 * null reads as null. Writing casts the value back to LazilyParsedNumber.
 */
package unnamed;

import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class LazyNumberAdapter extends ValueAdapter {
    @Override
    public final Object read(JsonInput in) {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            return new LazilyParsedNumber(in.nextString());
        }
    }

    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        out.value((LazilyParsedNumber) value);
    }
}
