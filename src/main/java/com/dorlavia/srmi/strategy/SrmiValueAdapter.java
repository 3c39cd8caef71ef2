/*
 * Adds type tags to Gson's JSON so that values read back as Object regain their class. Strings are
 * written as plain JSON strings. Other primitives, Double and Float included, become a string
 * "typeName@json". Arrays get an extra last element "@typeName", and objects get a member named
 * "@" holding the type name. read() reverses this by resolving the tag through TypeRegistry, first
 * by its nameToType map and then by forName, and hands the untagged JSON to the delegate adapter
 * for that type.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Map;

import unnamed.TypeRegistry;

public final class SrmiValueAdapter extends TypeAdapter<Object> {

    /**
     * Tree adapters used to add the tag to, or take it from, a whole JSON object or array before
     * the delegate sees it.
     */
    public final TypeAdapter<JsonArray> JsonArrayAdapter;
    public final TypeAdapter<JsonObject> JsonObjectAdapter;
    /**
     * Delegate for the type this adapter was made for, used only when writing; read() picks its
     * delegate from the tag.
     */
    public final TypeAdapter<Object> valueAdapter;
    public final Gson gson;
    public final SrmiTypeAdapterFactory factory;

    public SrmiValueAdapter(SrmiTypeAdapterFactory factory, TypeAdapter<Object> valueAdapter, TypeAdapter<JsonArray> JsonArrayAdapter, TypeAdapter<JsonObject> JsonObjectAdapter, Gson gson) {
        this.factory = factory;
        this.valueAdapter = valueAdapter;
        this.JsonArrayAdapter = JsonArrayAdapter;
        this.JsonObjectAdapter = JsonObjectAdapter;
        this.gson = gson;
    }

    /**
     * Uses the name of the first registry entry, in the map's iteration order, whose class is the
     * object's class or one of its supertypes. Without such an entry it uses the runtime class
     * name, so Integer 5 gives "java.lang.Integer"; null gives "null".
     */
    public static String typeNameOf(final Object object) {

        TypeRegistry translator = TypeRegistry.INSTANCE;
        String typeName;
        if (object != null) {
            typeName = object.getClass().getName();
            for (final Object item : translator.classToName.entrySet()) {
                final Map.Entry entry = (Map.Entry) item;
                if (((Class) entry.getKey()).isAssignableFrom( object.getClass() )) {
                    typeName = (java.lang.String) entry.getValue();
                    break;
                }
            }
        } else {
            typeName = "null";
        }
        return typeName;

    }

    /**
     * Consumes one tagged value; a number, a boolean or any other token not handled below returns
     * null and is left unconsumed.
     */
    @Override
    public final Object read(final JsonReader reader) throws IOException {
        final Object result;
        JsonToken token = reader.peek();
        switch (token) {
            default:
                result = null;
                break;

            case NULL:
                result = null;
                reader.nextNull();
                break;

            case STRING: {
                String fullName = reader.nextString();
                // Splits at the first @ only, so the value part may itself contain @; with no @
                // the whole text is a plain string.
                String[] split = fullName.split( "@", 2 );
                String value = null;
                String typeName = null;
                if (split.length > 1) {
                    typeName = split[0];
                    value = split[1];
                }
                boolean existType = false;
                if (typeName != null) {
                    Map<String, Type> map = TypeRegistry.INSTANCE.nameToType;

                    if (map.containsKey( typeName )) {
                        existType = true;
                    } else {
                        try {
                            TypeRegistry.INSTANCE.forName( typeName );
                            existType = true;
                        } catch (ClassNotFoundException ex) {
                        }
                    }
                    // A prefix the registry cannot resolve means the @ belonged to an ordinary
                    // string such as "a@b", which is then kept whole.
                    if (!existType) {
                        typeName = "string";
                        // Plain strings are turned back into a quoted JSON literal, e.g. a@b into
                        // "a@b", so the adapter found for "string" parses them like any tagged
                        // value.
                        value = new JsonPrimitive( fullName ).toString();
                    }
                } else {
                    typeName = "string";
                    value = new JsonPrimitive( fullName ).toString();
                }

                Map<String, Type> tMap = TypeRegistry.INSTANCE.nameToType;
                Type type;
                type = tMap.get( typeName );
                // A name found by neither lookup fails the read with IOException; this includes
                // "string" for plain strings.
                if (type == null) {
                    try {
                        type = TypeRegistry.INSTANCE.forName( typeName );
                    } catch (ClassNotFoundException ex) {
                        throw new IOException( ex );
                    }
                }
                TypeToken typeRef = TypeToken.get( type );

                // getDelegateAdapter skips SrmiTypeAdapterFactory, so the untagged text is not
                // sent back through this class for the same type.
                TypeAdapter adapter = gson.getDelegateAdapter( factory, typeRef );
                Class rawType = typeRef.getRawType();
                // Double and Float are written leniently, so their text may be NaN or Infinity, as
                // in "java.lang.Double@NaN"; only a lenient reader parses those.
                if (rawType.equals( Double.class ) || rawType.equals( Float.class )) {
                    final StringReader stringReader = new StringReader( value );
                    final JsonReader jsonReader = new JsonReader( stringReader );
                    jsonReader.setStrictness( Strictness.LENIENT );
                    result = adapter.read( jsonReader );
                } else {
                    final StringReader stringReader = new StringReader( value );
                    final JsonReader jsonReader = new JsonReader( stringReader );
                    result = adapter.read( jsonReader );
                }
                break;
            }

            case BEGIN_OBJECT: {
                JsonObject jsonObject = JsonObjectAdapter.read( reader );
                JsonObject objectNode = jsonObject.getAsJsonObject();
                // The object must carry an "@" member; otherwise remove returns null and the read
                // fails with NullPointerException. Removing it leaves only the real fields for the
                // delegate.
                String lastClassName = objectNode.remove( "@" ).getAsString();

                Map<String, Type> tMap = TypeRegistry.INSTANCE.nameToType;
                Type type;
                type = tMap.get( lastClassName );
                if (type == null) {
                    try {
                        type = TypeRegistry.INSTANCE.forName( lastClassName );
                    } catch (ClassNotFoundException ex) {
                        throw new IOException( ex );
                    }
                }
                TypeToken ref = TypeToken.get( type );
                TypeAdapter adapter = gson.getDelegateAdapter( factory, ref );
                result = adapter.fromJsonTree( objectNode );
                break;
            }

            case BEGIN_ARRAY: {
                JsonArray jsonArray = JsonArrayAdapter.read( reader );
                JsonArray arrayNode = jsonArray.getAsJsonArray();
                // The tag is the last element, written as "@typeName": "@java.util.ArrayList"
                // splits into "" and "java.util.ArrayList", hence index 1. An empty array has no
                // element to remove and makes the read throw.
                JsonElement lastClass = arrayNode.remove( arrayNode.size() - 1 );
                String lastClassName = lastClass.getAsString().split( "@" )[1];
                Map<String, Type> tMap = TypeRegistry.INSTANCE.nameToType;
                Type type;
                type = tMap.get( lastClassName );
                if (type == null) {
                    try {
                        type = TypeRegistry.INSTANCE.forName( lastClassName );
                    } catch (ClassNotFoundException ex) {
                        throw new IOException( ex );
                    }
                }
                TypeToken ref = TypeToken.get( type );
                TypeAdapter adapter = gson.getDelegateAdapter( factory, ref );
                result = adapter.fromJsonTree( arrayNode );
                break;
            }
        }
        return result;
    }

    @Override
    public final void write(final JsonWriter out, final Object value) throws IOException {

        final JsonElement jsonValue;

        if (value == null) {
            out.nullValue();
        } else if (value instanceof Double || value instanceof Float) {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter( writer );
            jsonWriter.setStrictness( Strictness.LENIENT );
            valueAdapter.write( jsonWriter, value );
            out.value( typeNameOf( value ) + "@" + writer.toString() );
        } else {
            jsonValue = valueAdapter.toJsonTree( value );
            if (jsonValue instanceof JsonPrimitive) {
                // Strings stay untagged; any other primitive, such as Integer 5, becomes the
                // string "java.lang.Integer@5" when no registry entry matches.
                if (value instanceof String) {
                    out.value( (java.lang.String) value );
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append( typeNameOf( value ) );
                    stringBuilder.append( "@" );
                    StringWriter writer = new StringWriter();
                    try {
                        valueAdapter.write( new JsonWriter( writer ), value );
                    } catch (IOException e) {
                        throw new JsonIOException( e );
                    }
                    stringBuilder.append( writer.toString() );
                    out.value( stringBuilder.toString() );
                }
            } else if (jsonValue instanceof JsonArray) {
                JsonArray jsonArray;
                jsonArray = jsonValue.getAsJsonArray();
                JsonElement typeJsonValue;
                String typeName = "@" + typeNameOf( value );
                typeJsonValue = typeName != null ? new JsonPrimitive( typeName ) : JsonNull.INSTANCE;
                // The tag goes last, where read() removes it.
                jsonArray.add( typeJsonValue );
                JsonArrayAdapter.write( out, jsonArray );

            } else if (jsonValue instanceof JsonObject) {

                JsonObject jsonObject;
                jsonObject = jsonValue.getAsJsonObject();
                JsonElement typeJsonValue;
                String typeName = typeNameOf( value );
                typeJsonValue = typeName != null ? new JsonPrimitive( typeName ) : JsonNull.INSTANCE;
                // Stored under "@", which read() removes before the delegate reads the object.
                jsonObject.add( "@", typeJsonValue );

                JsonObjectAdapter.write( out, jsonObject );
            }
        }
    }
}
