package com.dorlavia.srmi.strategy;

import java.util.Collection;

import unnamed.AdapterFactory;
import unnamed.CollectionAdapter;
import unnamed.GsonCore;
import unnamed.TypeRef;
import unnamed.ValueAdapter;

public class CollectionWrapperAdapterFactory<CLASS_TO_WRAP extends Collection> implements AdapterFactory {

    @Override
    public final ValueAdapter create(final GsonCore gson, final TypeRef T) {

        if (T.rawType == null) {
            final ValueAdapter<Object> delegate = gson.getDelegateAdapter( this, new TypeRef<>( CollectionWrapper.class ) );
            return new CollectionAdapter<>( this, delegate );
        }
        return null;
    }
}
