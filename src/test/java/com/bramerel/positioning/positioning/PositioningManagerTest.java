/*
 * Robolectric tests that build a PositioningManager on a test Application where location and Wi-Fi
 * permissions are granted and location mode is high accuracy. Each test then changes one
 * condition: which sensors exist, a denied permission, location turned off, or no active network.
 * It asserts what checkSensors or checkEnvironment returns and the single error that reaches the
 * listener.
 */
package com.bramerel.positioning.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.api.BramerelLocation;
import com.bramerel.positioning.positioning.api.BramerelPositioningListener;
import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.api.PositioningState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** Sensor and environment checks that gate PositioningManager.start, with their error codes. */
@RunWith(RobolectricTestRunner.class)
public class PositioningManagerTest {
  private final Application app = ApplicationProvider.getApplicationContext();
  /**
   * Filled only by the listener's onError. JUnit 4 builds a new test instance per method, so the
   * list holds just the current test's errors.
   */
  private final List<ErrorInfo> errors = new ArrayList<>();
  private PositioningManager manager;

  @Before
  public void setUp() {
    // Every permission the checks look at starts granted, so each test can deny only the one it is
    // about.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE);
    // High-accuracy mode lets the location-service check pass unless a test switches it off.
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    manager = new PositioningManager(app);
    // Only errors are recorded; location, state and orientation callbacks are ignored.
    manager.addListener(new BramerelPositioningListener() {
      @Override public void onLocationChange(BramerelLocation location) { }
      @Override public void onStateChange(PositioningState state) { }
      @Override public void onError(ErrorInfo errorInfo) { errors.add(errorInfo); }
      @Override public void onOrientationChange(float orientation, int deviation) { }
    });
  }

  /**
   * setUp registers no sensors, so each sensor test adds exactly the set it needs to the shadow
   * SensorManager.
   */
  private void addSensors(int... types) {
    SensorManager sensorManager = app.getSystemService(SensorManager.class);
    for (int type : types) {
      shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
    }
  }

  /**
   * Exactly one error must have arrived, with the expected code and a message containing the given
   * text. A mismatch prints the actual message.
   */
  private void assertOneError(int code, String message) {
    assertEquals(1, errors.size());
    assertEquals(code, errors.get(0).getErrorCode());
    assertTrue(errors.get(0).getErrorMessage(), errors.get(0).getErrorMessage().contains(message));
  }

  @Test
  public void allPresentPassesBothChecks() {
    addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE);
    assertTrue(manager.checkSensors());
    assertTrue(manager.checkEnvironment());
    assertTrue(errors.isEmpty());
  }

  @Test
  public void missingGyroscopeAloneIsAWarning() {
    // With the gyroscope absent, checkSensors still returns true but reports a WARNING that
    // mentions the gyro.
    addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
    assertTrue(manager.checkSensors());
    assertOneError(ErrorInfo.WARNING, "Gyro");
  }

  @Test
  public void missingAccelerometerFails() {
    // With the accelerometer absent, the check fails and the error message names that sensor type.
    addSensors(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE);
    assertFalse(manager.checkSensors());
    assertOneError(ErrorInfo.ERROR_LACKS_SENSOR, SensorType.Accelerometer.toString());
  }

  @Test
  public void deniedLocationPermissionIs102() {
    // Coarse location stays granted, so denying fine location alone is enough to fail the check.
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    assertFalse(manager.checkEnvironment());
    assertOneError(ErrorInfo.ERROR_LACKS_PERMISSION, "ACCESS_FINE_LOCATION");
  }

  /** A location sensor without its permission registers nothing: it is neither running nor started. */
  @Test
  public void withoutPermissionTheLocationSensorsStayStopped() {
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    List<SensorType> started = new ArrayList<>();
    // Each provider runs the same steps: attach a listener, start it, then confirm it is not
    // running.
    for (SensorBase sensor : List.of(new GpsProvider(app, 1000), new CellularProvider(app, 1))) {
      sensor.setCallback(new SensorBase.SensorListener() {
        @Override public void onSensorStarted(SensorType type) { started.add(type); }
        @Override public void onReading(Reading reading) { }
        @Override public void onSensorStopped(SensorType type) { }
      });
      sensor.start();
      // The sensor type is the failure message, so a failing assertion shows which provider
      // started.
      assertFalse(sensor.getType().toString(), sensor.isRunning());
    }
    // No provider may even report onSensorStarted.
    assertTrue(started.toString(), started.isEmpty());
  }

  @Test
  public void locationOffIs104() {
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
        Settings.Secure.LOCATION_MODE_OFF);
    assertFalse(manager.checkEnvironment());
    assertOneError(ErrorInfo.ERROR_LOCATION_SERVICE_DISABLED, app.getString(R.string.location_off));
  }

  @Test
  public void deniedWifiPermissionIs103() {
    // A missing CHANGE_WIFI_STATE permission is reported with the Wi-Fi-disabled code and the
    // scan-permission message.
    shadowOf(app).denyPermissions(Manifest.permission.CHANGE_WIFI_STATE);
    assertFalse(manager.checkEnvironment());
    assertOneError(ErrorInfo.ERROR_WIFI_DISABLED, app.getString(R.string.wifi_scan_no_permission));
  }

  @Test
  public void noNetworkIs101() {
    // Clearing the active network info makes the connectivity check fail.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    assertFalse(manager.checkEnvironment());
    assertOneError(ErrorInfo.ERROR_NETWORK, app.getString(R.string.network_not_available));
  }
}
