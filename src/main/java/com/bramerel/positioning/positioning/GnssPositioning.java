/*
 * Wraps Android GNSS raw measurements as a SensorBase source. One shared instance owns a
 * LocationManager callback that turns each measurements event into a GnssReading and passes it to
 * notifyReading. The callback is built once in the constructor, so start and stop register and
 * unregister that same object and report the change to the listener if one is set.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.LocationManager;

import java.util.ArrayList;

public class GnssPositioning extends SensorBase {

  @SuppressLint("StaticFieldLeak")
  public static volatile GnssPositioning instance;

  public final LocationManager locationManager;
  public GnssMeasurementsEvent.Callback callback;


  /**
   * The first caller's sampleInterval sets the rate. A later call with another sampleInterval
   * replaces it.
   */
  public static GnssPositioning getInstance(Context context, int sampleInterval) {
    // The lock is taken only when no instance exists or the requested rate differs; an existing
    // instance is kept and just gets the new rate, so its stored context stays the first caller's.
    if (instance == null || instance.rate != sampleInterval) {
      synchronized (GnssPositioning.class) {
        if (instance == null) {
          instance = new GnssPositioning(context, sampleInterval);
        } else {
          instance.rate = sampleInterval;
        }
      }
    }
    return instance;
  }

  public GnssPositioning(Context context, int sampleInterval) {
    super();
    this.context = context;
    this.rate = sampleInterval;
    this.type = SensorType.Gnss;
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    registerCallback();
  }

  @Override
  public void start() {
    running = true;
    locationManager.registerGnssMeasurementsCallback(callback);
    if (listener != null) {
      listener.onSensorStarted(type);
    }
  }

  @Override
  public void stop() {
    running = false;
    locationManager.unregisterGnssMeasurementsCallback(callback);
    if (listener != null) {
      listener.onSensorStopped(type);
    }
  }

  @Override
  public SensorType getType() {
    // Returns the constant Gnss rather than the type field; the constructor sets that field to the
    // same value.
    return SensorType.Gnss;
  }


  public final void registerCallback() {
    callback =
      new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
          // Each event becomes one reading, stamped with the wall-clock time at delivery and
          // holding a new ArrayList built from the event's measurements.
          notifyReading(GnssReading.builder()
            .setTimestamp(System.currentTimeMillis())
            .withGnssMeasurements(new ArrayList<>(event.getMeasurements()))
            .build());
        }
      };
  }
}
