/*
 * Sends each Wi-Fi scan to a positioning HTTP service through Retrofit and turns the outcome into
 * ClientListener calls. A 200 response yields an INDOOR state change and then onLocated with the
 * first floor and a LatLon map; another successful code yields OUTDOOR and the raw body; an error
 * status or most failures become a body with code and message for onResponseBody. The running flag
 * gates both requests and responses, and the call field tracks the latest request so start, stop
 * and cancel can act on it.
 */
package com.bramerel.positioning.positioning;

import android.accounts.AuthenticatorException;
import android.content.Context;

import com.bramerel.map.auth.InjectAuthorizationTokenInterceptor;
import com.bramerel.map.auth.InjectVersionInterceptor;
import com.bramerel.map.mapxusmap.ErrorBodyParser;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.model.dto.LatLon;
import com.bramerel.positioning.positioning.model.dto.PositioningRequestBody;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PositioningClient {

    private final List<ClientListener> listeners = new ArrayList<>();
    private final AtomicBoolean running = new AtomicBoolean(false);
    
    private final PositioningApi service;

    private Call<PositioningResponseBody> call;

    public PositioningClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass everything through without logging.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        // Network interceptors run for each network request, after application interceptors such
        // as the logging one.
        builder.addNetworkInterceptor(new InjectAuthorizationTokenInterceptor())
                .addNetworkInterceptor(new InjectVersionInterceptor());
        // Each limit is 7 seconds; callTimeout bounds the whole call, the others each connect,
        // read or write phase.
        builder.callTimeout(7, TimeUnit.SECONDS)
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.baseUrl(context.getString(R.string.bts_base_url));
        retrofitBuilder.client(builder.build());
        service = retrofitBuilder.build().create(PositioningApi.class);
    }

    /**
     * Clearing call only on the stopped-to-running transition leaves a tracked call alone on a
     * repeated start.
     */
    public synchronized void start() {
        if (running.compareAndSet(false, true)) {
            call = null;
        }
    }

    public synchronized void stop() {
        // The tracked call is cancelled only when this stop actually moved the client out of
        // running.
        if (running.compareAndSet(true, false) && call != null) {
            call.cancel();
        }
    }

    /**
     * Cancels and forgets the tracked call whether or not the client is running; the agent calls
     * this when a location is stored.
     */
    public synchronized void cancel() {
        if (call!=null){
            call.cancel();
        }
        call = null;
    }

    public void requestPositioning(final WifiReading scanned) {
        if (!running.get()) {
            return;
        }

        PositioningRequestBody requestBody = new PositioningRequestBody();
        requestBody.setWifiDataList(WifiDataConverter.toWifiDataList(scanned));

        if (call != null && !call.isExecuted()){
            call.cancel();
        }
        // The field now tracks only the newest call, which is the one stop and cancel act on.
        call = service.requestPositioning(requestBody);

        call.enqueue(new Callback<PositioningResponseBody>() {
            @Override
            public void onResponse(Call<PositioningResponseBody> call,
                                   Response<PositioningResponseBody> response) {
                if (running.get()) {
                    if (response.isSuccessful()) {
                        // isSuccessful covers 200 to 299, but only exactly 200 counts as located;
                        // a 204, say, is reported as OUTDOOR with the raw body.
                        if (response.code()==200){
                            for (ClientListener listener : listeners) {
                                // The state change goes out before the location so that, through
                                // the agent's single-thread executor, handleState runs before
                                // handleLocation.
                                listener.onStateChanged(
                                        scanned.getTimestamp(), IndoorState.INDOOR);
                            }
                            dispatchResponse(RequestType.GLOBAL_LOCATE,
                                    response.body(), scanned.getTimestamp());
                        }else{
                            for (ClientListener listener : listeners) {
                                listener.onStateChanged(
                                        scanned.getTimestamp(), IndoorState.OUTDOOR);
                            }
                            for (ClientListener listener : listeners) {
                                listener.onResponseBody(response.body(), scanned.getTimestamp());
                            }
                        }
                    } else {
                        // An error status has no body(); its {code, message} is in errorBody().
                        ErrorBody error = ErrorBodyParser.INSTANCE.parseErrorBody(response.errorBody());
                        // Wrapping the parsed code and message in a response body lets listeners
                        // handle HTTP errors through the same onResponseBody path as server codes.
                        PositioningResponseBody errorBody = PositioningResponseBody.builder()
                                .message(error.getMessage())
                                .code(error.getCode())
                                .build();
                        for (ClientListener listener : listeners) {
                            listener.onResponseBody(errorBody, scanned.getTimestamp());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PositioningResponseBody> bcall, Throwable t) {
                // Socket timeouts reach no listener; the next scan simply issues a new request.
                if (t instanceof SocketTimeoutException) {
                    // ignore
                } else {
                    if (!bcall.isCanceled()) {
                        for (ClientListener listener : listeners) {
                            // AuthenticatorException failures are reported with code 107 and every
                            // other uncancelled failure with code 101, each with the throwable's
                            // message.
                            if (t instanceof AuthenticatorException) {
                                listener.onResponseBody(PositioningResponseBody.builder()
                                        .message(t.getMessage())
                                        .code(107)
                                        .build(), scanned.getTimestamp());
                            } else {
                                listener.onResponseBody(PositioningResponseBody.builder()
                                        .message(t.getMessage())
                                        .code(101)
                                        .build(), scanned.getTimestamp());
                            }
                        }
                    }
                }
            }
        });



    }

    public void addListener(ClientListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void dispatchResponse(RequestType type, PositioningResponseBody body,
                                  long millis) {
        // Only the first floor entry becomes the PositioningSource, so the body must carry at
        // least one.
        PositioningSource source = BramerelConverter.toFloorData(body.getFloors().get(0));
        Map<LatLon, Double> latLonls = LatLon.convertToLatLonDistribution(body.getLatLons());
        for (ClientListener listener : listeners) {
            listener.onLocated(type, body.getBuildingId(), source, latLonls, millis);
        }
    }

    

}
