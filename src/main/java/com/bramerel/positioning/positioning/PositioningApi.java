package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.model.dto.PositioningRequestBody;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

/**
 * Remote positioning endpoint at v3/positioning, taking a PositioningRequestBody and yielding a
 * PositioningResponseBody.
 */
public interface PositioningApi {

    @ke.o_2("v3/positioning")
    ie.b<PositioningResponseBody> requestPositioning(@ke.a_2 PositioningRequestBody positioningRequestBody);
}
