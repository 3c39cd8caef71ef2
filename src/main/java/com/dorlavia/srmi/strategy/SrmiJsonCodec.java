/*
 * Encodes and decodes SRMI messages as UTF-8 JSON with Gson, using two Gson instances built from
 * the same settings. writeGson also serializes complex map keys. readGson has Gson's default
 * Object reader removed, so untyped values pass to the registered SrmiTypeAdapterFactory, which
 * resolves them from the type tags written with them. write() serializes a whole SrmiObject and
 * closes the stream; read() drains and closes the stream, then parses one JSON document as Object.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;
import com.dorlavia.srmi.SrmiObject;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ClassAdapter;
import unnamed.DateAdapter;
import unnamed.SrmiCodec;

public final class SrmiJsonCodec implements SrmiCodec {

    public static final Logger logger = Logger.getLogger( SrmiJsonCodec.class.getName() );
    public final Gson readGson;
    public final Gson writeGson;

    public SrmiJsonCodec() {
        GsonBuilder builder = createGsonBuilder();
        builder.enableComplexMapKeySerialization();
        writeGson = builder.create();

        // A second builder keeps enableComplexMapKeySerialization to writeGson only.
        builder = createGsonBuilder();
        readGson = builder.create();
        try {
            // If this reflection fails, the error is logged and readGson keeps Gson's default
            // Object adapter.
            removeDoubleAdapter( readGson );
        } catch (Exception ex) {
            Logger.getLogger( SrmiJsonCodec.class.getName() ).log( Level.SEVERE, null, ex );
        }
    }

    /**
     * These settings are shared by both instances: NaN and infinities may be written, field names
     * are used unchanged, Date, Class and byte[] get their own adapters, and
     * SrmiTypeAdapterFactory adds the type tags.
     */
    public static GsonBuilder createGsonBuilder() {
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeSpecialFloatingPointValues();
        builder.setFieldNamingPolicy( FieldNamingPolicy.IDENTITY );
        builder.registerTypeAdapter( Date.class, new DateAdapter() );
        builder.registerTypeAdapter( Class.class, new ClassAdapter() );
        final GsonByteArrayAdapater byteArrayAdapter = new GsonByteArrayAdapater();
        final Class<?> byteArrayType = byte[].class;
        if (JsonElement.class.isAssignableFrom( byteArrayType )) {
            throw new IllegalArgumentException( "Cannot override built-in adapter for " + byteArrayType );
        }
        builder.registerTypeAdapter( byteArrayType, byteArrayAdapter );
        builder.registerTypeAdapterFactory( new SrmiTypeAdapterFactory() );
        return builder;
    }

    /**
     * Gson's private factories list is read by reflection, then copied without the factory
     * ObjectTypeAdapter returns for ToNumberPolicy.DOUBLE, which is Gson's default for Object. The
     * copy is written back as a new unmodifiable list. The factory is matched by identity, and a
     * Gson without a field of that name makes this throw NoSuchFieldException.
     */
    public static void removeDoubleAdapter( final Gson readGson ) throws IllegalAccessException, NoSuchFieldException {
        final Field factoriesField = Gson.class.getDeclaredField( "factories" );
        factoriesField.setAccessible( true );
        @SuppressWarnings("unchecked")
        final List<TypeAdapterFactory> lFactories = (List<TypeAdapterFactory>) factoriesField.get( readGson );
        final List<TypeAdapterFactory> factories = new ArrayList( lFactories );
        for (Iterator<TypeAdapterFactory> it = factories.iterator(); it.hasNext();) {
            final TypeAdapterFactory factory = it.next();
            if (factory == ObjectTypeAdapter.getFactory( ToNumberPolicy.DOUBLE )) {
                it.remove();
            }
        }
        factoriesField.set( readGson, Collections.unmodifiableList( factories ) );
    }

    /**
     * Closes out after writing, so the caller cannot write to that stream again.
     */
    @Override
    public final void write(final SrmiObject o, final OutputStream out) throws IOException {

        final String json = toJson( writeGson, o );

        // The level check avoids building the full log text when FINE is off.
        if (logger.isLoggable( Level.FINE )) {
            logger.fine( "WRITE " + json );
        }
        if (json != null) {
            out.write( json.getBytes( "UTF8" ) );
            out.close();
        }
    }

    /**
     * Collects the whole stream as lines, each followed by \n, so \r\n line ends become \n. The
     * input is always closed; a read failure becomes JsonIOException, while a failure to close is
     * only printed.
     */
    @Override
    public final Object read(final InputStream in) {
        final InputStreamReader inputStreamReader = new InputStreamReader( in, Charset.forName( "UTF8" ) );
        final BufferedReader streamReader = new BufferedReader( inputStreamReader );
        String inputStr = null;
        StringBuilder responseStrBuilder = new StringBuilder();
        try {
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append( inputStr ).append( "\n" );
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new JsonIOException( ex );
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        final String json = responseStrBuilder.toString();

        if (logger.isLoggable( Level.FINE )) {
            logger.fine( "READ " + json );
        }
        // Reading as Object lets the type tags carried in the JSON choose the result's class.
        return fromJson( readGson, json, Object.class );
    }

    /**
     * The runtime class of src picks the adapter, so src must not be null.
     */
    private static String toJson(final Gson gson, final Object src) {
        final Class<?> typeOfSrc = src.getClass();
        final StringWriter stringWriter = new StringWriter();

        JsonWriter jsonWriter;
        try {
            jsonWriter = gson.newJsonWriter( stringWriter );
            jsonWriter.setHtmlSafe( gson.htmlSafe() );
            jsonWriter.setStrictness( Strictness.LEGACY_STRICT );

            jsonWriter.setSerializeNulls( false );
            gson.toJson( src, typeOfSrc, jsonWriter );
        } catch (IOException ex) {
            throw new JsonIOException( ex );
        }
        return stringWriter.toString();
    }

    /**
     * Null or empty input gives null, from the EOFException of the first peek. Otherwise one value
     * is parsed, and if it is not null, anything but whitespace after it is rejected.
     */
    private Object fromJson(final Gson gson, final String json, final Class<?> type) {
        TypeToken<?> typeRef = TypeToken.get( type );
        Object object = null;
        if (json != null) {
            final StringReader stringReader = new StringReader( json );
            final JsonReader jsonReader = new JsonReader( stringReader );
            final Strictness previous = Strictness.LEGACY_STRICT;
            Objects.requireNonNull( previous );
            jsonReader.setStrictness( previous );
            // The lenient setting is the one in force while parsing; the finally block sets
            // LEGACY_STRICT again, so the trailing-content check below runs with that setting.
            jsonReader.setStrictness( Strictness.LENIENT );
            boolean empty = true;
            try {
                jsonReader.peek();
                empty = false;
                object = gson.getAdapter( typeRef ).read( jsonReader );
            } catch (EOFException ex) {
                if (empty == false) {
                    throw new JsonSyntaxException( ex );
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException( e );
            } catch (IOException e) {
                throw new JsonSyntaxException( e );
            } catch (AssertionError e) {
                final String msg = "AssertionError (GSON 2.11.0): " + e.getMessage();
                throw new AssertionError( msg, e );
            } finally {
                Objects.requireNonNull( previous );
                jsonReader.setStrictness( previous );
            }
            if (object != null) {
                try {
                    JsonToken token = jsonReader.peek();
                    if (token != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException( "JSON document was not fully consumed." );
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException( e );
                } catch (IOException e) {
                    throw new JsonIOException( e );
                }
            }
        }

        // Class.cast on a primitive class rejects every non-null value, so primitives are mapped
        // to their wrappers first: int.class becomes Integer.class and a parsed Integer passes.
        // read() passes Object.class, which is kept as is.
        Class<?> wrapped = type == int.class
                ? Integer.class
                : type == float.class ? Float.class
                : type == byte.class ? Byte.class
                : type == double.class ? Double.class
                : type == long.class ? Long.class
                : type == char.class ? Character.class
                : type == boolean.class ? Boolean.class
                : type == short.class ? Short.class
                : type == void.class ? Void.class
                : type;
        return wrapped.cast( object );
    }

    @Override
    public final String toString() {
        return SrmiJsonCodec.class.getSimpleName();
    }
}
