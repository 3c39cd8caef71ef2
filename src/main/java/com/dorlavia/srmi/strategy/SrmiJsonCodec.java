package com.dorlavia.srmi.strategy;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.google.gson.internal.bind.e;
import com.google.gson.internal.bind.g;
import com.google.gson.stream.JsonToken;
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

import unnamed.AdapterFactory;
import unnamed.ClassAdapter;
import unnamed.DateAdapter;
import unnamed.GsonConfigBuilder;
import unnamed.GsonCore;
import unnamed.JsonInput;
import unnamed.JsonOutput;
import unnamed.JsonValue;
import unnamed.NamingPolicy;
import unnamed.ObjectFactory;
import unnamed.SrmiCodec;
import unnamed.TypeRef;

public final class SrmiJsonCodec implements SrmiCodec {

    public static final Logger logger = Logger.getLogger( SrmiJsonCodec.class.getName() );
    public final GsonCore readGson;
    public final GsonCore writeGson;

    public SrmiJsonCodec() {
        GsonConfigBuilder builder = createGsonBuilder();
        builder.complexMapKeys = true;
        writeGson = builder.create();

        builder = createGsonBuilder();
        readGson = builder.create();
        try {
            removeDoubleAdapter( readGson );
        } catch (Exception ex) {
            Logger.getLogger( SrmiJsonCodec.class.getName() ).log( Level.SEVERE, null, ex );
        }
    }

    public static GsonConfigBuilder createGsonBuilder() {
        final GsonConfigBuilder builder = new GsonConfigBuilder();
        builder.specialFloatValues = true;
        builder.namingPolicy = NamingPolicy.DEFAULT;
        builder.registerTypeAdapter( Date.class, new DateAdapter() );
        builder.registerTypeAdapter( Class.class, new ClassAdapter() );
        final ObjectFactory byteArrayAdapter = new ObjectFactory();
        final Class<?> byteArrayType = byte[].class;
        if (JsonValue.class.isAssignableFrom( byteArrayType )) {
            throw new IllegalArgumentException( "Cannot override built-in adapter for " + byteArrayType );
        }
        builder.factories.add( g.d( byteArrayAdapter ) );
        builder.factories.add( new SrmiTypeAdapterFactory() );
        return builder;
    }

    public static void removeDoubleAdapter( final GsonCore readGson ) throws IllegalAccessException, NoSuchFieldException {
        final Field factoriesField = GsonCore.class.getDeclaredField( "e" );
        factoriesField.setAccessible( true );
        @SuppressWarnings("unchecked")
        final List<AdapterFactory> lFactories = (List<AdapterFactory>) factoriesField.get( readGson );
        final List<AdapterFactory> factories = new ArrayList( lFactories );
        for (Iterator<AdapterFactory> it = factories.iterator(); it.hasNext();) {
            final AdapterFactory factory = it.next();
            if (factory == e.e( ToNumberPolicy.DOUBLE )) {
                it.remove();
            }
        }
        factoriesField.set( readGson, Collections.unmodifiableList( factories ) );
    }

    @Override
    public final void write(final SrmiObject o, final OutputStream out) throws IOException {

        final String json = toJson( writeGson, o );

        if (logger.isLoggable( Level.FINE )) {
            logger.fine( "WRITE " + json );
        }
        if (json != null) {
            out.write( json.getBytes( "UTF8" ) );
            out.close();
        }
    }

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
        return fromJson( readGson, json, Object.class );
    }

    private static String toJson(final GsonCore gson, final Object src) {
        final Class<?> typeOfSrc = src.getClass();
        final StringWriter stringWriter = new StringWriter();

        JsonOutput jsonWriter;
        try {
            jsonWriter = new JsonOutput( stringWriter );
            jsonWriter.setFormattingStyle( gson.formattingStyle );
            jsonWriter.htmlSafe = gson.htmlSafe;
            jsonWriter.setStrictness( Strictness.LEGACY_STRICT );

            jsonWriter.serializeNulls = false;
            gson.toJson( src, typeOfSrc, jsonWriter );
        } catch (IOException ex) {
            throw new JsonIOException( ex );
        }
        return stringWriter.toString();
    }

    private Object fromJson(final GsonCore gson, final String json, final Class<?> type) {
        TypeRef<?> typeRef = new TypeRef<>( type );
        Object object = null;
        if (json != null) {
            final StringReader stringReader = new StringReader( json );
            final JsonInput jsonReader = new JsonInput( stringReader );
            final Strictness previous = Strictness.LEGACY_STRICT;
            Objects.requireNonNull( previous );
            jsonReader.strictness = previous;
            jsonReader.strictness = Strictness.LENIENT;
            boolean fail = true;
            try {
                jsonReader.peek();
                fail = false;
                object = gson.getAdapter( typeRef ).read( jsonReader );
            } catch (EOFException ex) {
                if (fail == false) {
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
                jsonReader.strictness = previous;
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
