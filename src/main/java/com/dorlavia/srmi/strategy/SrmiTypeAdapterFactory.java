/*
 * Claims every type Gson asks for and wraps the adapter Gson would otherwise use in a
 * SrmiValueAdapter, which adds and reads the SRMI type tags.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

class SrmiTypeAdapterFactory implements TypeAdapterFactory {

    public SrmiTypeAdapterFactory() {}

    @Override
    public final TypeAdapter create(final Gson gson, final TypeToken type) {

        // getDelegateAdapter skips this factory, so the wrapped adapter is never another
        // SrmiValueAdapter for the same type.
        final TypeAdapter<Object> valueAdapter = gson.getDelegateAdapter( this, type );
        final TypeAdapter<JsonObject> JsonObjectAdapter = gson.getAdapter( TypeToken.get( JsonObject.class ) );
        final TypeAdapter<JsonArray> JsonArrayAdapter = gson.getAdapter( TypeToken.get( JsonArray.class ) );
        return new SrmiValueAdapter(this, valueAdapter, JsonArrayAdapter, JsonObjectAdapter, gson);
    }
}
