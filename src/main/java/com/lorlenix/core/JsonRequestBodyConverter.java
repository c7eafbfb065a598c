/*
 * Serializes an outgoing value to JSON with the given Gson TypeAdapter and wraps the bytes as a
 * UTF-8 application/json request body.
 */
package com.lorlenix.core;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.TypeAdapter;
import com.lorlenix.google.gson.stream.JsonWriter;
import com.lorlenix.okhttp3.MediaType;
import com.lorlenix.okhttp3.RequestBody;
import com.lorlenix.okio.Buffer;
import com.lorlenix.retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Parsed once and shared by every converted body, so the content type header always declares
     * UTF-8 to match the writer below.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The writer must be closed before readByteString: closing the JsonWriter flushes the
        // OutputStreamWriter's buffered characters into the Buffer, and without it the body could
        // be empty or truncated. The gson field is used only to create the JsonWriter, so its
        // writer settings apply.
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
