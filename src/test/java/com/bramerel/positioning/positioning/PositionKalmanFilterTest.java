/*
 * Feeds PositionKalmanFilter GPS readings on one latitude with 10 m accuracy and reads each
 * resulting fix from a queue filled by its listener. The tests check three cases: the first
 * reading is taken unchanged, a second equally accurate one is averaged in, and a far reading
 * after four near ones restarts the filter at that reading.
 */
package com.bramerel.positioning.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** GPS update and the restart on a fix far from every recent state. */
@RunWith(RobolectricTestRunner.class)
public class PositionKalmanFilterTest {
  private static final double LAT = 1.3;
  private static final double LON = 103.8;
  private final BlockingQueue<LocationFix> fixes = new LinkedBlockingQueue<>();
  private final PositionKalmanFilter filter =
      new PositionKalmanFilter(PositionKalmanFilter.FilterParamsBuilder.newBuilder().build());

  /**
   * Every reading carries timestamp 1 and accuracy 10 m, so only the longitude differs between
   * calls; each call waits up to 5 s for the fix it causes.
   */
  private LocationFix gps(double lon) throws InterruptedException {
    Location location = new Location("gps");
    location.setLatitude(LAT);
    location.setLongitude(lon);
    location.setAccuracy(10f);
    filter.onReading(GpsReading.builder().setTimestamp(1L).withLocation(location).build());
    LocationFix fix = fixes.poll(5, TimeUnit.SECONDS);
    assertTrue("no fix", fix != null);
    return fix;
  }

  @Before
  public void setUp() {
    filter.addListener(fixes::add);
    filter.start();
  }

  @Test
  public void firstFixIsTakenAsIsAndTheNextIsBlended() throws InterruptedException {
    LocationFix first = gps(LON);
    assertEquals(LON, first.getLongitude(), 1e-12);
    assertEquals(10f, first.getAccuracy(), 0f);
    LocationFix second = gps(LON + 1e-4);
    // Equal accuracies give equal weights: 103.8 and 103.8001 average to 103.80005.
    assertEquals(LON + 5e-5, second.getLongitude(), 1e-9);
  }

  @Test
  public void farFixAfterAFullHistoryRestartsTheFilter() throws InterruptedException {
    // Four fixes at the same point fill the history that the restart check compares against.
    for (int i = 0; i < 4; i++) {
      gps(LON);
    }
    LocationFix fix = gps(LON + 1e-3); // about 111 m away
    // The 111 m reading replaces the state outright, including the reported 10 m accuracy, instead
    // of being averaged in.
    assertEquals(LON + 1e-3, fix.getLongitude(), 1e-12);
    assertEquals(10f, fix.getAccuracy(), 0f);
  }
}
