/*
 * Receives PositioningClient callbacks for a PositioningAgent and queues each on the agent's
 * single-thread executor, so the handlers run one at a time in submission order. Located results
 * update the agent's last building and location and reach PositionListeners through
 * onSessionStarted; response bodies become onError calls; indoor and outdoor states set the ready
 * flag and trigger onTick, clearing the stored building and location on OUTDOOR when a building is
 * known.
 */
package com.bramerel.positioning.positioning;

import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.model.dto.LatLon;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

import java.util.Map;

public class ResultCallback implements ClientListener {
    private final PositioningAgent manager;

    public ResultCallback(PositioningAgent manager) {
        this.manager = manager;
    }

    @Override
    public void onLocated(final RequestType requestType, final String buildingId,
                          final PositioningSource source,
                          final Map<LatLon, Double> locationTypeMap, final long millis) {
        // The lock keeps the agent's start and stop from replacing or shutting down the executor
        // between the isTerminated check and submit.
        manager.getLock().lock();
        try {
            if (!manager.getExecutor().isTerminated()) {
                manager.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        handleLocation(buildingId,source,requestType,locationTypeMap,millis);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.getLock().unlock();
        }

    }

    private void handleLocation(String buildingId,PositioningSource source,RequestType requestType,Map<LatLon, Double> locationTypeMap, long millis) {

        // The first located result after a reset seeds both the building and the location.
        if (manager.getLastBuildingId().get() == null) {
            manager.getLastBuildingId().set(buildingId);
            manager.getLastLocation().set(source);
        }

        // The client's dispatchResponse passes GLOBAL_LOCATE, so ready is cleared on each of its
        // located results.
        if (RequestType.GLOBAL_LOCATE.equals(requestType)) {
            manager.getReady().compareAndSet(true, false);
        }

        String buildingId1 = buildingId;
        // buildingId must be non-null here, as equals is called on it.
        if (!buildingId1.equals(manager.getLastBuildingId().get())) {
            manager.getLastBuildingId().set(buildingId1);
        }

        PositioningSource source1 = source;
        if (!source1.equals(manager.getLastLocation().get())) {
            manager.getLastLocation().set(source1);
        }

        // onSessionStarted fires on every located result, not only when the building or location
        // changed.
        for (PositionListener listener : manager.getListeners()) {
            listener.onSessionStarted(buildingId1, source1,
                    locationTypeMap, millis);

        }
    }

    @Override
    public void onResponseBody(final PositioningResponseBody body, final long millis) {
        manager.getLock().lock();
        try {
            if (!manager.getExecutor().isTerminated()) {
                manager.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        handleError(body);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.getLock().unlock();
        }

    }

    private void handleError(PositioningResponseBody body) {
        if (manager.getRunning().get()) {
            body.toString();
            // These three server codes route to a message chosen by whether the device has GNSS
            // hardware: 108 with out_of_indoor_service text if it does, otherwise 106 with
            // nonsupport_indoor_outdoor text. Any other code is passed on with its own message.
            if (body.getCode().equals(1001010) ||
                    body.getCode().equals(1001011) ||
                    body.getCode().equals(1001012)) {
                String message = "";
                if (EnvironmentUtils.hasGnssHardware(manager.getContext())) {
                    message = manager.getContext().getString(R.string.out_of_indoor_service);
                    for (PositionListener listener : manager.getListeners()) {
                        listener.onError(new ErrorInfo(108, message));
                    }
                } else {
                    message = manager.getContext().getString(R.string.nonsupport_indoor_outdoor);
                    for (PositionListener listener : manager.getListeners()) {
                        listener.onError(new ErrorInfo(106, message));
                    }
                }

            } else {
                if (manager.getRunning().get()) {
                    for (PositionListener listener : manager.getListeners()) {
                        listener.onError(new ErrorInfo(body.getCode(), body.getMessage()));
                    }
                }
            }
        }
    }

    @Override
    public void onStateChanged(final long millis, final IndoorState state) {
        manager.getLock().lock();
        try {
            if (!manager.getExecutor().isTerminated()) {
                manager.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        handleState(state,millis);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.getLock().unlock();
        }

    }

    /**
     * On a first located response the client sends INDOOR before the location, so with no building
     * yet this sets ready and sends onTick with reset false before handleLocation sends
     * onSessionStarted. OUTDOOR after a known building resets the location and sets ready; OUTDOOR
     * with no building and INDOOR with a building change nothing.
     */
    private void handleState(IndoorState state, long millis) {
        if (IndoorState.OUTDOOR.equals(state)) {
            if (manager.getLastBuildingId().get() != null) {
                manager.resetLocation(millis);
                manager.getReady().set(true);
            }
        } else if (IndoorState.INDOOR.equals(state) &&
                manager.getLastBuildingId().get() == null) {
            manager.getReady().compareAndSet(false, true);
            manager.notifyListeners(false, millis);
        }
    }

}
