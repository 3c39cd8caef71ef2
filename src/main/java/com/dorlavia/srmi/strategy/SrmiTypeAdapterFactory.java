package com.dorlavia.srmi.strategy;

import unnamed.AdapterFactory;
import unnamed.ArrayNode;
import unnamed.GsonCore;
import unnamed.ObjectNode;
import unnamed.TypeRef;
import unnamed.ValueAdapter;

class SrmiTypeAdapterFactory implements AdapterFactory {

    public SrmiTypeAdapterFactory() {}

    @Override
    public final ValueAdapter create(final GsonCore gson, final TypeRef type) {

        final ValueAdapter<Object> valueAdapter = gson.getDelegateAdapter( this, type );
        final ValueAdapter<ObjectNode> JsonObjectAdapter = gson.getAdapter( new TypeRef<>( ObjectNode.class ) );
        final ValueAdapter<ArrayNode> JsonArrayAdapter = gson.getAdapter( new TypeRef<>( ArrayNode.class ) );
        return new SrmiValueAdapter(this, valueAdapter, JsonArrayAdapter, JsonObjectAdapter, gson);
    }
}
