/*
 * Retrofit declaration that POSTs a positioning request body to v3/positioning and returns a Call,
 * which sends nothing until executed or enqueued.
 */
package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.model.dto.PositioningRequestBody;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PositioningApi {

    @POST("v3/positioning")
    Call<PositioningResponseBody> requestPositioning(@Body PositioningRequestBody positioningRequestBody);
}
