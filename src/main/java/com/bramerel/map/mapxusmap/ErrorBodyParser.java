/*
 * Turns an HTTP error response body into an ErrorBody, decoding JSON with one lenient Gson that is
 * created on first use and shared by every call.
 */
package com.bramerel.map.mapxusmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.ResponseBody;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Parses error response bodies into ErrorBody.
 */
public final class ErrorBodyParser {
    public static final ErrorBodyParser INSTANCE = new ErrorBodyParser();

    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first calls still build
     * a single Gson.
     */
    public static final Lazy gsonLazy = LazyKt.lazy(GsonProvider.INSTANCE);

    private static final class GsonProvider extends Lambda<Gson>
            implements Function0<Gson> {
        public static final GsonProvider INSTANCE = new GsonProvider();

        private GsonProvider() {
            super(0);
        }

        @Override
        public final Gson invoke() {
            // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted
            // names or single-quoted strings.
            return new GsonBuilder().setLenient().create();
        }
    }

    public final Gson getGson() {
        Object value = gsonLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-gson>(...)");
        return (Gson) value;
    }

    /**
     * Reads and closes the given body. Falls back to an ErrorBody holding the raw
     * text when the body is not valid JSON.
     */
    public final ErrorBody parseErrorBody(ResponseBody responseBody) {
        ErrorBody errorBody;
        // A null body yields an ErrorBody built from -1 and a fixed message instead of throwing.
        if (responseBody == null) {
            return new ErrorBody(-1, "Unknown error");
        }
        // try-with-resources closes the body even when reading or decoding fails.
        try (ResponseBody body = responseBody) {
            String string = body.string();
            ErrorBody errorBodyFromJson = null;
            // Decoding errors are printed and swallowed, so the raw text can still be returned.
            try {
                errorBodyFromJson = (ErrorBody) INSTANCE.getGson().fromJson(
                        string, ErrorBody.class);
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
            // A failed or null decode keeps the raw body text, paired with 10001.
            errorBody = errorBodyFromJson == null ? new ErrorBody(10001, string)
                    : errorBodyFromJson;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return errorBody;
    }
}
