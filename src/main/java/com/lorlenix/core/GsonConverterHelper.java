/*
 * Plugs one Gson instance into Retrofit. For each declared body type it fetches Gson's adapter for
 * that exact Type and wraps it in the JSON converters, so requests and responses share the same
 * registered adapters and rules.
 */
package com.lorlenix.core;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.reflect.TypeToken;
import com.lorlenix.okhttp3.RequestBody;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.retrofit2.Converter;
import com.lorlenix.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Retrofit converter factory that reads and writes bodies with the given Gson through
 * JsonRequestBodyConverter and JsonResponseBodyConverter.
 */
public class GsonConverterHelper extends Converter.Factory {
    private final Gson gson;

    /**
     * Private, so instances only come from createConverterFactory.
     */
    private GsonConverterHelper(Gson gson) {
        this.gson = gson;
    }

    public static Converter.Factory createConverterFactory(Gson gson) {
        return new GsonConverterHelper(gson);
    }

    /**
     * Never returns null, so Retrofit stops at this factory for every body type, and factories
     * added after it are not consulted for bodies.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson caches adapters per type, so repeated lookups are cheap; getAdapter throws
        // IllegalArgumentException when Gson cannot handle the type.
        return new JsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
