/*
 * Checks that WifiSensor reports a scan round without the access points the previous round already
 * reported, and marks a reading that had some removed. setUp attaches a listener that collects
 * every WifiReading and feeds a first round of "a" and "b", so each test starts with one reading
 * and a remembered round. Each test then sends a second round and inspects what was added.
 */
package com.bramerel.positioning.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A scan is reported without the access points the previous round already reported. */
@RunWith(RobolectricTestRunner.class)
public class WifiSensorTest {
  private final List<WifiReading> readings = new ArrayList<>();
  private WifiSensor sensor;

  /**
   * The SSID is always "ap", so a BssidKey(bssid, "ap") finds the entry for that BSSID.
   */
  static ScanResult scan(String bssid, int level, long timestamp) {
    ScanResult result = new ScanResult();
    result.BSSID = bssid;
    result.SSID = "ap";
    result.level = level;
    result.timestamp = timestamp;
    return result;
  }

  @Before
  public void setUp() {
    sensor = new WifiSensor(ApplicationProvider.getApplicationContext(), 5000);
    sensor.setCallback(new SensorBase.SensorListener() {
      @Override public void onSensorStarted(SensorType type) { }
      @Override public void onReading(Reading reading) { readings.add((WifiReading) reading); }
      @Override public void onSensorStopped(SensorType type) { }
    });
    sensor.processScanResults(Arrays.asList(scan("a", -50, 1), scan("b", -60, 1)), 1L);
  }

  @Test
  public void resultsSeenInThePreviousRoundAreDroppedAndFlagged() {
    // "a" repeats with the same level and timestamp, while "b" has new values (-55 and timestamp
    // 2). Only "b" is reported, and the reading is flagged as partly duplicated.
    sensor.processScanResults(Arrays.asList(scan("a", -50, 1), scan("b", -55, 2)), 2L);
    assertEquals(2, readings.size());
    assertFalse(readings.get(0).isPartialDuplicatedFlag());
    WifiReading second = readings.get(1);
    assertEquals(1, second.getMacAddresses().size());
    assertEquals(-55, (int) second.getSignalAttributes(new BssidKey("b", "ap")).getSignalStrength());
    assertTrue(second.isPartialDuplicatedFlag());
  }

  @Test
  public void aRoundOfOnlyDuplicatesIsNotReported() {
    // The same two results are sent again unchanged, so the only reading is still the one from
    // setUp.
    sensor.processScanResults(Arrays.asList(scan("a", -50, 1), scan("b", -60, 1)), 2L);
    assertEquals(1, readings.size());
  }

  @Test
  public void theSameAccessPointTwiceInOneScanKeepsTheLaterResult() {
    // Here "later" means the later timestamp, not the later place in the list: the result at -70
    // with timestamp 9 wins over -40 with timestamp 5.
    sensor.processScanResults(Arrays.asList(scan("c", -70, 9), scan("c", -40, 5)), 2L);
    assertEquals(-70, (int) readings.get(1).getSignalAttributes(new BssidKey("c", "ap")).getSignalStrength());
  }
}
