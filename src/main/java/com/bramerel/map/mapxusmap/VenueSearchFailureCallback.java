/*
 * Turns a Retrofit failure Throwable into the owner's error path. The throwable becomes an
 * ErrorBody through toErrorBody and is sent through notifyError, so the result listener receives a
 * VenueResult with a mapped error code instead of an exception.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.VenueDataResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public final class VenueSearchFailureCallback extends Lambda implements Function2 {
    public final String methodName;
    public final VenueSearchImpl owner;

    public final void onFailure(Call<MapServerResult<VenueDataResult>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(t, "t");
        t.toString();
        VenueSearchImpl venueSearch = owner;
        VenueSearchImpl.notifyError(venueSearch, venueSearch.toErrorBody(t));
    }

    public VenueSearchFailureCallback(String methodName, VenueSearchImpl owner) {
        // Arity 2, for the call and the throwable that invoke unpacks.
        super(2);
        this.methodName = methodName;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The casts expect a Call and a Throwable, in that order.
        onFailure((Call) o, (Throwable) o1);
        return Unit.INSTANCE;
    }
}
