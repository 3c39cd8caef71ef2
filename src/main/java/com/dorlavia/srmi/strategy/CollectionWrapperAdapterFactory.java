/*
 * Gson factory that returns a CollectionAdapter built on the delegate adapter for
 * CollectionWrapper only when the requested raw type is null, and returns null for every other
 * type, letting Gson try the next factory.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

import unnamed.CollectionAdapter;

public class CollectionWrapperAdapterFactory<CLASS_TO_WRAP extends Collection> implements TypeAdapterFactory {

    @Override
    public final TypeAdapter create(final Gson gson, final TypeToken type) {

        if (type.getRawType() == null) {
            final TypeAdapter<Object> delegate = gson.getDelegateAdapter( this, (TypeToken) TypeToken.get( CollectionWrapper.class ) );
            return new CollectionAdapter<>( this, delegate );
        }
        return null;
    }
}
