package com.dorlavia.srmi.strategy;

import com.google.gson.JsonIOException;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Map;

import unnamed.ArrayNode;
import unnamed.GsonCore;
import unnamed.JsonInput;
import unnamed.JsonOutput;
import unnamed.JsonValue;
import unnamed.NullValue;
import unnamed.ObjectNode;
import unnamed.PrimitiveNode;
import unnamed.TypeRef;
import unnamed.TypeRegistry;
import unnamed.ValueAdapter;

public final class SrmiValueAdapter extends ValueAdapter<Object> {

    public final ValueAdapter<ArrayNode> JsonArrayAdapter;
    public final ValueAdapter<ObjectNode> JsonObjectAdapter;
    public final ValueAdapter<Object> valueAdapter;
    public final GsonCore gson;
    public final SrmiTypeAdapterFactory factory;

    public SrmiValueAdapter(SrmiTypeAdapterFactory factory, ValueAdapter<Object> valueAdapter, ValueAdapter<ArrayNode> JsonArrayAdapter, ValueAdapter<ObjectNode> JsonObjectAdapter, GsonCore gson) {
        this.factory = factory;
        this.valueAdapter = valueAdapter;
        this.JsonArrayAdapter = JsonArrayAdapter;
        this.JsonObjectAdapter = JsonObjectAdapter;
        this.gson = gson;
    }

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

    @Override
    public final Object read(final JsonInput reader) throws IOException {
        final Object obj;
        JsonToken token = reader.peek();
        switch (token) {
            default:
                obj = null;
                break;

            case NULL:
                obj = null;
                reader.nextNull();
                break;

            case STRING: {
                String fullName = reader.nextString();
                String[] split = fullName.split( "@" );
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
                            Class.forName( typeName );
                            existType = true;
                        } catch (ClassNotFoundException ex) {
                        }
                    }
                    if (!existType) {
                        typeName = "string";
                        value = "\"" + fullName + "\"";
                    }
                } else {
                    typeName = "string";
                    value = "\"" + fullName + "\"";
                }

                Map<String, Type> tMap = TypeRegistry.INSTANCE.nameToType;
                Type type;
                type = tMap.get( typeName );
                if (type == null) {
                    try {
                        type = Class.forName( typeName );
                    } catch (ClassNotFoundException ex) {
                        throw new IOException( ex );
                    }
                }
                TypeRef typeRef = new TypeRef<>( type );

                ValueAdapter adapter = gson.getDelegateAdapter( factory, typeRef );
                Class T = typeRef.rawType;
                if (T.equals( Double.class ) || T.equals( Float.class )) {
                    final StringReader stringReader = new StringReader( value );
                    final JsonInput jsonReader = new JsonInput( stringReader );
                    jsonReader.strictness = Strictness.LENIENT;
                    obj = adapter.read( jsonReader );
                } else {
                    final StringReader stringReader = new StringReader( value );
                    final JsonInput jsonReader = new JsonInput( stringReader );
                    obj = adapter.read( jsonReader );
                }
                break;
            }

            case BEGIN_OBJECT: {
                ObjectNode jsonObject = JsonObjectAdapter.read( reader );
                ObjectNode objectNode = jsonObject.getAsObject();
                String lastClassName = ((JsonValue) objectNode.members.remove( "@" )).getAsString();

                Map<String, Type> tMap = TypeRegistry.INSTANCE.nameToType;
                Type type;
                type = tMap.get( lastClassName );
                if (type == null) {
                    try {
                        type = Class.forName( lastClassName );
                    } catch (ClassNotFoundException ex) {
                        throw new IOException( ex );
                    }
                }
                TypeRef ref = new TypeRef<>( type );
                ValueAdapter adapter = gson.getDelegateAdapter( factory, ref );
                obj = adapter.fromJsonTree( objectNode );
                break;
            }

            case BEGIN_ARRAY: {
                ArrayNode jsonArray = JsonArrayAdapter.read( reader );
                ArrayNode arrayNode = jsonArray.getAsArray();
                JsonValue lastClass = (JsonValue) arrayNode.elements.remove( arrayNode.elements.size() - 1 );
                String lastClassName = lastClass.getAsString().split( "@" )[1];
                Map<String, Type> tMap = TypeRegistry.INSTANCE.nameToType;
                Type type;
                type = tMap.get( lastClassName );
                if (type == null) {
                    try {
                        type = Class.forName( lastClassName );
                    } catch (ClassNotFoundException ex) {
                        throw new IOException( ex );
                    }
                }
                TypeRef ref = new TypeRef<>( type );
                ValueAdapter adapter = gson.getDelegateAdapter( factory, ref );
                obj = adapter.fromJsonTree( arrayNode );
                break;
            }
        }
        return obj;
    }

    @Override
    public final void write(final JsonOutput out, final Object value) throws IOException {

        final JsonValue jsonValue;

        if (value == null) {
            out.nullValue();
        } else if (value instanceof Double || value instanceof Float) {
            StringWriter writer = new StringWriter();
            JsonOutput jsonWriter = new JsonOutput( writer );
            jsonWriter.strictness = Strictness.LENIENT;
            valueAdapter.write( jsonWriter, value );
            out.value( typeNameOf( value ) + "@" + writer.toString() );
        } else {
            jsonValue = valueAdapter.toJsonTree( value );
            if (jsonValue instanceof PrimitiveNode) {
                if (value instanceof String) {
                    out.value( (java.lang.String) value );
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append( typeNameOf( value ) );
                    stringBuilder.append( "@" );
                    StringWriter writer = new StringWriter();
                    try {
                        valueAdapter.write( new JsonOutput( writer ), value );
                    } catch (IOException e) {
                        throw new JsonIOException( e );
                    }
                    stringBuilder.append( writer.toString() );
                    out.value( stringBuilder.toString() );
                }
            } else if (jsonValue instanceof ArrayNode) {
                ArrayNode jsonArray;
                jsonArray = jsonValue.getAsArray();
                JsonValue typeJsonValue;
                String typeName = "@" + typeNameOf( value );
                typeJsonValue = typeName != null ? new PrimitiveNode( typeName ) : NullValue.INSTANCE;
                jsonArray.elements.add( typeJsonValue );
                JsonArrayAdapter.write( out, jsonArray );

            } else if (jsonValue instanceof ObjectNode) {

                ObjectNode jsonObject;
                jsonObject = jsonValue.getAsObject();
                JsonValue typeJsonValue;
                String typeName = typeNameOf( value );
                typeJsonValue = typeName != null ? new PrimitiveNode( typeName ) : NullValue.INSTANCE;
                jsonObject.members.put( "@", typeJsonValue );

                JsonObjectAdapter.write( out, jsonObject );
            }
        }
    }
}
