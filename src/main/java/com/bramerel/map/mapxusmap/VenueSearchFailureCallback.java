package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.VenueDataResult;

/**
 * Handles failed calls. It turns the throwable into an ErrorBody through the owner, so the same
 * code mapping in notifyError applies.
 */
public final class VenueSearchFailureCallback extends ic.n_2 implements hc.p_2 {
    public final String methodName;
    public final VenueSearchImpl owner;

    public final void onFailure(ie.b<MapServerResult<VenueDataResult>> call, Throwable t) {
        ic.m_2.i(call, "<anonymous parameter 0>");
        ic.m_2.i(t, "t");
        t.toString();
        VenueSearchImpl venueSearch = owner;
        // Nothing is reported once the owner's listener has been cleared.
        VenueSearchImpl.notifyError(venueSearch, venueSearch.toErrorBody(t));
    }

    public VenueSearchFailureCallback(String methodName, VenueSearchImpl owner) {
        super(2);
        this.methodName = methodName;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        onFailure((ie.b) o, (Throwable) o1);
        return vb.l_2.a;
    }
}
