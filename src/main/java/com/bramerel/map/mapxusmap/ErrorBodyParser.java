package com.bramerel.map.mapxusmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Parses error response bodies into ErrorBody.
 */
public final class ErrorBodyParser {
    public static final ErrorBodyParser INSTANCE = new ErrorBodyParser();

    /**
     * Holds the lenient Gson built by GsonProvider.
     */
    public static final vb.c_2 gsonLazy = a6.t_2.f0(GsonProvider.INSTANCE);

    private static final class GsonProvider extends ic.n_2<Gson>
            implements hc.a_2<Gson> {
        public static final GsonProvider INSTANCE = new GsonProvider();

        private GsonProvider() {
            super(0);
        }

        @Override
        public final Gson invoke() {
            // Lenient parsing accepts JSON that strict Gson rejects.
            return new GsonBuilder().setLenient().create();
        }
    }

    public final Gson getGson() {
        Object value = gsonLazy.getValue();
        ic.m_2.h(value, "<get-gson>(...)");
        return (Gson) value;
    }

    /**
     * Reads and closes the given body. Falls back to an ErrorBody holding the raw
     * text when the body is not valid JSON.
     */
    public final ErrorBody parseErrorBody(ResponseBody responseBody) throws IOException {
        // A null body gives code -1 with "Unknown error".
        ErrorBody errorBody;
        if (responseBody == null) {
            return new ErrorBody(-1, "Unknown error");
        }
        // The try-with-resources closes the body even if reading or parsing fails.
        try (ResponseBody body = responseBody) {
            String string = body.string();
            ErrorBody errorBodyFromJson = null;
            try {
                // Gson returns null for an empty string, which takes the raw-text fallback below.
                errorBodyFromJson = (ErrorBody) INSTANCE.getGson().fromJson(
                        string, ErrorBody.class);
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
            errorBody = errorBodyFromJson == null ? new ErrorBody(0, string, 1, null)
                    : errorBodyFromJson;
        }
        return errorBody;
    }
}
