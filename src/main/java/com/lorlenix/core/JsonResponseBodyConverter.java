/*
 * Reads a response body as JSON through the given TypeAdapter, using Gson's reader settings, and
 * returns the parsed value.
 */
package com.lorlenix.core;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.TypeAdapter;
import com.lorlenix.google.gson.stream.JsonReader;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.retrofit2.Converter;

import java.io.IOException;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // The body is closed in finally, so the connection is released whether parsing succeeds or
        // throws, and the ResponseBody cannot be read again afterwards.
        try {
            return adapter.read(jsonReader);
        }finally {
            value.close();
        }
    }
}
