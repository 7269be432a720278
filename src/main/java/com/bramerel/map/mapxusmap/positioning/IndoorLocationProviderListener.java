package com.bramerel.map.mapxusmap.positioning;

/**
 * Callbacks from an indoor location provider. Started, stopped and error report its state;
 * location and compass calls carry updates, with compass accuracy taken from SensorAccuracy.
 */
public interface IndoorLocationProviderListener {

    /**
     * Notifies the provider has started successfully.
     */
    void onProviderStarted();

    /**
     * Called when the location has changed.
     *
     * @param indoorLocation the new indoor location.
     */
    void onIndoorLocationChange(IndoorLocation indoorLocation);

    /**
     * Called when compass position has changed.
     *
     * @param angle       angle of the compass.
     * @param accuracy    accuracy of the compass.
     */
    void onCompassChanged(float angle, @SensorAccuracy.Accuracy int accuracy);

    /**
     * Notifies the provider has been stopped successfully.
     */
    void onProviderStopped();

    /**
     * Notifies the provider was stopped due to an error.
     *
     * @param error indicate error type
     */
    void onProviderError(ErrorInfo error);
}
