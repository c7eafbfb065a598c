/*
 * When registered with Gson, it wraps the adapter Gson would otherwise pick for each type with
 * nullSafe.
 */
package com.lorlenix.core;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.TypeAdapter;
import com.lorlenix.google.gson.TypeAdapterFactory;
import com.lorlenix.google.gson.reflect.TypeToken;

/**
 * Wraps every type adapter so that null values are written and read as JSON null instead of
 * reaching the adapter; null fields of a bean are left out of the JSON as usual.
 */
public class NullSafeTypeAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // getDelegateAdapter skips this factory, so the lookup does not come back here and
        // recurse.
        return gson.getDelegateAdapter(this, type).nullSafe();
    }
}
