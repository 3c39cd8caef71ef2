/*
 * Converts byte arrays to and from single-line Base64 JSON strings for Gson, mapping JSON null to
 * a null array and back.
 */
package com.dorlavia.srmi.strategy;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonByteArrayAdapater extends TypeAdapter<byte[]>
{
	@Override
	public final byte[] read(final JsonReader pJsonReader) throws IOException
	{
		if(pJsonReader.peek() == JsonToken.NULL)
		{
			// The null token must be consumed, or the reader stays on it for the next value.
			pJsonReader.nextNull();
			return null;
		}
		else
		{
			// NO_WRAP mirrors write, which emits no line breaks.
			return Base64.decode(pJsonReader.nextString(), Base64.NO_WRAP);
		}
	}

	@Override
	public final void write(final JsonWriter pJsonWriter, final byte[] pBuffer) throws IOException
	{
		if ( pBuffer == null )
			pJsonWriter.nullValue();
		else
			pJsonWriter.value(Base64.encodeToString(pBuffer, Base64.NO_WRAP));
	}
}
