/*
 * Checks how ResultCallback turns the error code of a positioning response into the ErrorInfo that
 * PositioningAgent hands to its listeners. setUp registers a listener that puts every error it
 * hears into a blocking queue and then starts the agent. Each test sends one response body through
 * a new ResultCallback and polls the queue for the result. The GNSS hardware year is set in one
 * test and left unset in another, and the expected code and app string differ between them. A code
 * outside those cases keeps the server's own message.
 */
package com.bramerel.positioning.positioning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.model.dto.LatLon;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** How server error codes reach PositioningAgent's listeners. */
@RunWith(RobolectricTestRunner.class)
public class ResultCallbackTest {
  private final Application app = ApplicationProvider.getApplicationContext();
  /**
   * A blocking queue lets a test wait for an error, which may be delivered on another thread.
   */
  private final BlockingQueue<ErrorInfo> errors = new LinkedBlockingQueue<>();
  private final PositioningAgent manager = new PositioningAgent(app, new SensorConfig());

  @Before
  public void setUp() {
    manager.addListener(new PositionListener() {
      @Override public void onSessionStarted(String id, PositioningSource source, Map<LatLon, Double> route, long now) { }
      @Override public void onTick(long tick, boolean isFirstTick) { }
      @Override public void onError(ErrorInfo errorInfo) { errors.add(errorInfo); }
    });
    manager.start();
  }

  /**
   * poll gives null after 5 s with nothing heard, so a missing report fails as a
   * NullPointerException at getErrorCode rather than as an assertion.
   */
  private ErrorInfo errorFor(int code) throws InterruptedException {
    new ResultCallback(manager).onResponseBody(
        PositioningResponseBody.builder().code(code).message("server says").build(), 1L);
    return errors.poll(5, TimeUnit.SECONDS);
  }

  @Test
  public void outOfServiceWithGnssIsAWarning() throws InterruptedException {
    // A nonzero GNSS hardware year makes the shadowed LocationManager report GNSS hardware; the
    // unsupported case below leaves it unset.
    shadowOf(app.getSystemService(LocationManager.class)).setGnssYearOfHardware(2020);
    ErrorInfo error = errorFor(1001010);
    assertEquals(ErrorInfo.WARNING, error.getErrorCode());
    assertEquals(app.getString(R.string.out_of_indoor_service), error.getErrorMessage());
  }

  @Test
  public void outOfServiceWithoutGnssIsUnsupported() throws InterruptedException {
    ErrorInfo error = errorFor(1001012);
    assertEquals(ErrorInfo.ERROR_NONSUPPORT, error.getErrorCode());
    assertEquals(app.getString(R.string.nonsupport_indoor_outdoor), error.getErrorMessage());
  }

  @Test
  public void otherCodesPassThroughWithTheServerMessage() throws InterruptedException {
    ErrorInfo error = errorFor(ErrorInfo.ERROR_SERVER_EXCEPTION);
    assertEquals(ErrorInfo.ERROR_SERVER_EXCEPTION, error.getErrorCode());
    // "server says" is the message set in errorFor, so this asserts the text is passed through
    // unchanged.
    assertEquals("server says", error.getErrorMessage());
  }
}
