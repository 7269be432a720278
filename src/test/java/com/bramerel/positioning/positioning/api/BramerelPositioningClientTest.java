package com.bramerel.positioning.positioning.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.test.core.app.ApplicationProvider;

import com.bramerel.map.auth.CognitoContext;
import com.bramerel.map.auth.UserVerificationInfo;
import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.DirectionProvider;
import com.bramerel.positioning.positioning.PositioningManager;
import com.bramerel.positioning.positioning.PositioningServiceManager;
import com.bramerel.positioning.positioning.WifiSensor;
import com.bramerel.positioning.positioning.core.BramerelPositioningService;
import com.bramerel.positioning.sensing.BramerelSamplingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * The positioning job: BramerelPositioningClient starts the engine, which samples Wi-Fi and the
 * direction through BramerelSamplingService, locates each scan at the positioning server (the
 * stand-in) and reports to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BramerelPositioningClientTest implements LifecycleOwner {
  private final Application app = ApplicationProvider.getApplicationContext();
  private final SensorManager sensorManager = app.getSystemService(SensorManager.class);
  private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
  private final List<BramerelLocation> locations = new ArrayList<>();
  private final List<ErrorInfo> errors = new ArrayList<>();
  private final List<Float> orientations = new ArrayList<>();
  private long sensorTime = 1_000_000_000L;

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  @BeforeClass
  public static void startServer() {
    StandInServer.start();
  }

  @AfterClass
  public static void stopServer() {
    StandInServer.stop();
  }

  @Before
  public void setUp() throws ReflectiveOperationException {
    forgetSingletons();
    // signed out, as a new process starts: the client's start signs in again in the background
    verificationInfo().set(null, null);
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE);
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    shadowOf(app.getSystemService(LocationManager.class)).setGnssYearOfHardware(2020);
    for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
        Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR}) {
      shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
    }
    bind(Robolectric.setupService(BramerelSamplingService.class));
    bind(Robolectric.setupService(BramerelPositioningService.class));

    lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    BramerelPositioningClient client = BramerelPositioningClient.getInstance(this, app);
    client.addPositioningListener(new BramerelPositioningListener() {
      @Override public void onLocationChange(BramerelLocation location) { locations.add(location); }
      @Override public void onStateChange(PositioningState state) { }
      @Override public void onError(ErrorInfo errorInfo) { errors.add(errorInfo); }
      @Override public void onOrientationChange(float orientation, int deviation) { orientations.add(orientation); }
    });
    client.start();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Destroying the owner stops the engine, as leaving the app's screen does. */
  @After
  public void tearDown() {
    lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Robolectric gives each test a new Application but keeps the statics, so the engine's
   * singletons that an earlier test built on its Application are dropped, as a new process starts
   * without them.
   */
  public static void forgetSingletons() throws ReflectiveOperationException {
    for (Class<?> type : List.of(BramerelPositioningClient.class, PositioningManager.class,
        PositioningServiceManager.class, WifiSensor.class, DirectionProvider.class)) {
      for (Field field : type.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
          field.setAccessible(true);
          field.set(null, null);
        }
      }
    }
  }

  private static Field verificationInfo() throws NoSuchFieldException {
    Field field = CognitoContext.class.getDeclaredField("userVerificationInfo");
    field.setAccessible(true);
    return field;
  }

  private void bind(Service service) {
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(app, service.getClass()), new ComponentName(app, service.getClass()),
        service.onBind(null));
  }

  private static ScanResult ap(String bssid, int level) {
    ScanResult result = new ScanResult();
    result.BSSID = bssid;
    result.SSID = "ap";
    result.level = level;
    result.timestamp = 1;
    return result;
  }

  /**
   * Feeds the scan, a rotation vector and a gyroscope sample until the listener has heard what the
   * test waits for, or 10 s have passed. The sensors start on the sampling service's threads and
   * the scan is located over HTTP, so the main looper is idled in between.
   */
  private void feedUntil(BooleanSupplier heard, ScanResult... scan) throws InterruptedException {
    shadowOf(app.getSystemService(WifiManager.class)).setScanResults(List.of(scan));
    for (int i = 0; i < 200 && !heard.getAsBoolean(); i++) {
      // A repeated scan holds no new result, so it is not located again.
      app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      sense(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, 0.38268343f, 0.9238795f);
      sense(Sensor.TYPE_GYROSCOPE, 0f, 0f, 0f);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  private void sense(int type, float... values) {
    sensorTime += 20_000_000L;
    Sensor sensor = sensorManager.getDefaultSensor(type);
    shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(sensor, values).setTimestamp(sensorTime).build(), sensor);
  }

  @Test
  public void aKnownScanIsLocatedOnItsBuildingAndFloor() throws InterruptedException {
    feedUntil(() -> !locations.isEmpty() && !orientations.isEmpty(),
        ap("02:e5:00:00:01:01", -50), ap("02:e5:00:00:01:02", -50), ap("02:e5:00:00:01:03", -70));

    assertTrue(errors.toString(), errors.isEmpty());
    BramerelLocation location = locations.get(0);
    assertEquals("c4494df49b584502bb2a639d98cedd0b", location.getBuildingId());
    assertEquals("hub-1f", location.getBramerelFloor().getId());
    // Between the Hub 1F fingerprints, which lie 1.28665 to 1.28715 north at 103.81485 east.
    assertEquals(1.2869, location.getLatitude(), 0.00025);
    assertEquals(103.81485, location.getLongitude(), 0.00001);
    // The rotation vector turns the device 45 degrees anticlockwise about the vertical: heading 315.
    assertEquals(315f, orientations.get(0), 1f);
  }

  /** A token the server no longer takes: the refusal reaches the listener with the server's code and message. */
  @Test
  public void aRefusedRequestReportsTheServersError() throws Exception {
    Field verification = verificationInfo();
    // the background sign-in lands first, so that it cannot replace the revoked token
    for (int i = 0; i < 200 && verification.get(null) == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    Object signedIn = verification.get(null);
    verification.set(null, new UserVerificationInfo("revoked.token", 3_600_000L, SystemClock.elapsedRealtime()));
    try {
      feedUntil(() -> !errors.isEmpty(), ap("02:e5:00:00:01:01", -50));
    } finally {
      verification.set(null, signedIn);
    }
    assertEquals(401, errors.get(0).getErrorCode());
    assertEquals("a valid token header is required", errors.get(0).getErrorMessage());
  }

  @Test
  public void anUnknownScanIsOutdoor() throws InterruptedException {
    feedUntil(() -> !errors.isEmpty(), ap("02:00:00:00:00:01", -50));

    assertTrue(locations.isEmpty());
    ErrorInfo error = errors.get(0);
    assertEquals(ErrorInfo.WARNING, error.getErrorCode());
    assertEquals(app.getString(R.string.out_of_indoor_service), error.getErrorMessage());
  }
}
