/*
 * Feeds LocationKalmanFilter fingerprint distributions, floor reports and heading steps, and reads
 * the fixes it publishes from a blocking queue filled by its listener. setUp starts a session on
 * floor f1 at (1.3, 103.8) and takes that first fix off the queue, so each test starts from a
 * filter settled on that point. Each call expected to yield a fix is followed by one next(), which
 * waits up to 5 s.
 */
package com.bramerel.positioning.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bramerel.positioning.positioning.model.dto.LatLon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Fingerprint update, bounce, floor-change reset and step prediction of the indoor filter. */
@RunWith(RobolectricTestRunner.class)
public class LocationKalmanFilterTest {
  private static final double LAT = 1.3;
  private static final double LON = 103.8;
  private final BlockingQueue<LocationFix> fixes = new LinkedBlockingQueue<>();
  private final LocationKalmanFilter filter =
      new LocationKalmanFilter(IndoorNUKFParameters.builder().build());
  private final PositioningSource floor1 = floor("f1");

  static PositioningSource floor(String id) {
    PositioningSource floor = new PositioningSource();
    floor.setId(id);
    return floor;
  }

  /** Four equally weighted points about 1 m around (lat, lon). */
  static Map<LatLon, Double> around(double lat, double lon) {
    // 1e-5 degrees is about 1.1 m, so the four points sit about 1 m around the centre and average
    // to it.
    double d = 1e-5;
    return LatLon.convertToLatLonDistribution(Arrays.asList(new LatLon(lat + d, lon),
        new LatLon(lat - d, lon), new LatLon(lat, lon + d), new LatLon(lat, lon - d)));
  }

  private LocationFix next() throws InterruptedException {
    LocationFix fix = fixes.poll(5, TimeUnit.SECONDS);
    // poll returns null on timeout, which fails here with a clear message.
    assertTrue("no fix", fix != null);
    return fix;
  }

  @Before
  public void setUp() throws InterruptedException {
    filter.addListener(fixes::add);
    filter.start();
    filter.onSessionStarted("b1", floor1, around(LAT, LON), 1L);
    LocationFix first = next();
    // The first fingerprints are taken as they are: the fix is their centre.
    assertEquals(LAT, first.getLatitude(), 1e-12);
    assertEquals(LON, first.getLongitude(), 1e-12);
  }

  @Test
  public void updateWithEqualSpreadLandsHalfway() throws InterruptedException {
    // Both estimates have the same spread, so the update weighs them equally: 103.8 and 103.8002
    // give 103.8001.
    filter.onSessionStarted("b1", floor1, around(LAT, LON + 2e-4), 2L);
    LocationFix fix = next();
    assertEquals(LAT, fix.getLatitude(), 1e-9);
    assertEquals(LON + 1e-4, fix.getLongitude(), 1e-9);
    assertEquals("b1", fix.getBuildingId());
  }

  @Test
  public void fingerprintsBeyondBouncingThresholdAreDiscarded() throws InterruptedException {
    // 1e-3 degrees of longitude at latitude 1.3 is about 111 m. This update is dropped without a
    // fix, so the fix polled next is the one from time 3.
    filter.onSessionStarted("b1", floor1, around(LAT, LON + 1e-3), 2L); // about 111 m away
    filter.onSessionStarted("b1", floor1, around(LAT, LON + 2e-4), 3L);
    LocationFix fix = next();
    assertEquals(3L, fix.getTime());
    assertEquals(LON + 1e-4, fix.getLongitude(), 1e-9);
  }

  @Test
  public void floorChangeRestartsFromTheNewFingerprints() throws InterruptedException {
    PositioningSource floor2 = floor("f2");
    filter.onSessionStarted("b1", floor2, around(LAT, LON + 1e-3), 2L);
    LocationFix fix = next();
    // On a new floor the 111 m jump is taken in full: the filter restarts at the new fingerprint
    // centre instead of blending or discarding it.
    assertEquals(LON + 1e-3, fix.getLongitude(), 1e-12);
    assertSame(floor2, fix.getFloor());

    // A floor that the status reports before its fingerprints arrive restarts the same way.
    PositioningSource floor3 = floor("f3");
    // A floor first known from onStatus still counts as a change when its fingerprints arrive, so
    // they too are taken as they are.
    filter.onStatus(floor3);
    filter.onSessionStarted("b1", floor3, around(LAT, LON), 3L);
    fix = next();
    assertEquals(LON, fix.getLongitude(), 1e-12);
  }

  @Test
  public void stepMovesTheFixAlongTheBearing() throws InterruptedException {
    // A step on bearing 90 degrees, due east, must move the fix about 10 m (within 0.5 m) with no
    // change in latitude.
    filter.onHeading(new HeadingReading(90f, 1f, 10.0, 0.0), 2L);
    LocationFix fix = next();
    assertEquals(10.0, GeoUtils.haversineDistance(LAT, LON, fix.getLatitude(), fix.getLongitude()), 0.5);
    assertEquals(LAT, fix.getLatitude(), 1e-6);
    assertTrue(fix.getLongitude() > LON);
  }
}
