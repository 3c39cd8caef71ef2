/*
 * Checks that SrmiJsonCodec writes srmi messages and reads them back without losing values or
 * their Java types. roundTrip puts a value in the result of an SrmiObject, encodes it to bytes,
 * decodes them and takes the result back out. Each test then compares what went in with what came
 * out. The cases cover number and character types JSON alone would blur, byte arrays, nulls,
 * nested collections with non-string map keys, and an SrmiCall with its session id and arguments.
 */
package com.dorlavia.srmi.strategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SrmiJsonCodecTest
{
	/**
	 * The second SrmiObject argument is the error text, left null so that only the result travels.
	 */
	private static Object roundTrip(Object value) throws Exception
	{
		return ((SrmiObject) decode(encode(new SrmiObject(value, null)))).getResult();
	}

	private static byte[] encode(SrmiObject o) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SrmiJsonCodec().write(o, out);
		return out.toByteArray();
	}

	private static Object decode(byte[] json)
	{
		return new SrmiJsonCodec().read(new ByteArrayInputStream(json));
	}

	@Test
	public void valuesKeepTheirType() throws Exception
	{
		// Values whose JSON form alone would be ambiguous: numbers of each width, NaN, a
		// BigDecimal with a trailing zero, two chars, quotes and backslashes to escape, strings
		// shaped like Object.toString output, a Class and a Date.
		List<Object> values = Arrays.<Object>asList(5, 5L, (short) 5, (byte) 5, 1.5, 1.5f, Double.NaN, new BigDecimal("1.10"), true, 'c', '@',
				null, "say \"hi\" \\ to me@home", "java.lang.Nope@1", "java.lang.Object@1b6d3586", String.class, new Date(1234567890123L));

		List<?> back = (List<?>) roundTrip(values);

		assertEquals(values.size(), back.size());
		for (int i = 0; i < values.size(); i++)
		{
			// Each value must be equal and, unless null, of exactly the same class, so 5 may not
			// come back as 5L or 5.0.
			assertEquals(values.get(i), back.get(i));
			if (values.get(i) != null)
				assertEquals(values.get(i).getClass(), back.get(i).getClass());
		}
	}

	@Test
	public void byteArraysAndNulls() throws Exception
	{
		// Covers zero, both ends of the signed byte range and characters that are special in JSON,
		// plus the empty array and a bare null.
		assertArrayEquals(new byte[] { 0, -1, 127, -128, '@', '"' }, (byte[]) roundTrip(new byte[] { 0, -1, 127, -128, '@', '"' }));
		assertArrayEquals(new byte[0], (byte[]) roundTrip(new byte[0]));
		assertNull(roundTrip(null));
	}

	@Test
	public void nestedListsAndMaps() throws Exception
	{
		Map<Object, Object> inner = new HashMap<>();
		// An Integer key and a Long element in a map inside a list; the outer map has a String key
		// and a Double key and also holds an empty list.
		inner.put(7, Collections.singletonList(8L));
		Map<Object, Object> map = new HashMap<>();
		map.put("list", Collections.unmodifiableList(Arrays.asList(1, "a", null, inner, Arrays.asList())));
		map.put(2.5, new ArrayList<>(Collections.singleton(Collections.singletonMap("x", 'y'))));

		// Map and List equality ignore the implementation class, so the unmodifiable and singleton
		// wrappers may come back as other collection types.
		assertEquals(map, roundTrip(map));
	}

	@Test
	public void callKeepsItsArguments() throws Exception
	{
		// The signature is carried as opaque text; the arguments mix a String, a byte array, a
		// null and a Long.
		SrmiCall call = new SrmiCall("svc", "m!3java.lang.String,[B", new Object[] { "a", new byte[] { 1, 2 }, null, 3L });
		call.setSessionId("s1");

		SrmiCall back = (SrmiCall) decode(encode(call));

		assertEquals("svc", back.serviceName);
		assertEquals("m!3java.lang.String,[B", back.signature);
		assertEquals("s1", back.sessionId);
		assertEquals("a", back.args[0]);
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) back.args[1]);
		assertNull(back.args[2]);
		assertEquals(3L, back.args[3]);
	}
}
