/*
 * Tracks a two-dimensional latitude/longitude position with an unscented Kalman filter: heading
 * readings (a step distance and bearing) drive the prediction through sigma points, and Wi-Fi
 * fingerprint sessions (weighted candidate positions) drive an update with an identity measurement
 * model. handleReading or start switches the running flag on, and handleReading also seeds the
 * state from a LocationFix. Heading and fingerprint events are queued on a single-thread executor
 * and each task runs under the shared lock, so changes to currentState, history and processNoise
 * happen one at a time in submission order. onStatus and stop cancel queued work by shutting down
 * the executor, and each new state is published to listeners as a LocationFix.
 */
package com.bramerel.positioning.positioning;

import Jama.Matrix;
import com.bramerel.positioning.positioning.model.dto.LatLon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LocationKalmanFilter extends ReadingSource {

  /**
   * Sliding window of the most recent states, capped at config.getStateTimeWindowSize() by
   * recordState.
   */
  public final List<GaussianState> history = new ArrayList<>();
  public final IndoorNUKFParameters config;
  /**
   * Guards executor replacement and every state-changing task; queued tasks take it again on the
   * executor thread, so a task waits until the thread that submitted it releases the lock.
   */
  public final Lock lock = new ReentrantLock();
  public AtomicReference<String> sourceId = new AtomicReference<>();
  public AtomicReference<GaussianState> currentState = new AtomicReference<>();
  /**
   * Source the current state belongs to (a floor in handleReading); a fingerprint session from
   * another source resets the filter.
   */
  public AtomicReference<PositioningSource> currentSource = new AtomicReference<>();
  /**
   * Single-thread executor so queued predictions and updates run one at a time in submission
   * order; replaced in start, handleReading and onStatus.
   */
  public ExecutorService executor;
  /**
   * Added to every predicted covariance; set from the fix accuracy in initialStateFrom or from the
   * fingerprint variance when bootstrapping, and kept across reset.
   */
  public Matrix processNoise;

  public LocationKalmanFilter(IndoorNUKFParameters config) {
    this.config = config;
    config.toString();
  }

  /**
   * Drops the estimate, source and history so the next fingerprint update bootstraps a fresh
   * state; processNoise and the executor are left as they are.
   */
  public void reset() {
    currentState = new AtomicReference<>();
    sourceId = new AtomicReference<>();
    currentSource = new AtomicReference<>();
    history.clear();
  }

  /**
   * Covariance weights of the sigma points.
   */
  public final Matrix priorState() {
    // One weight per sigma point; the layout assumes getNumOfSigmas() is 2n + 1 with row 0 for the
    // centre point.
    double[][] matrix = new double[config.getNumOfSigmas()][1];
    // With n = 2 and λ = 1 this is 1/3 + (1 − α² + β); the α and β term touches only this first
    // weight, so the mean weights in initialWeights still sum to one.
    matrix[0][0] =
        (config.getLambda() / (config.getLambda() + config.getStateDimension()))
            + (1 - Math.pow(config.getAlpha(), 2) + config.getBeta());
    for (int i = 1; i < config.getNumOfSigmas(); i++) {
      matrix[i][0] = 1 / (2 * (config.getLambda() + config.getStateDimension()));
    }
    return new Matrix(matrix);
  }

  /**
   * Mean weights of the sigma points.
   */
  public final Matrix initialWeights() {
    double[][] matrix = new double[config.getNumOfSigmas()][1];
    // Example with n = 2, λ = 1 and five sigma points: W0 = 1/3 and each of the other four gets
    // 1/6, totalling 1.
    matrix[0][0] = config.getLambda() / (config.getLambda() + config.getStateDimension());
    for (int i = 1; i < config.getNumOfSigmas(); i++) {
      matrix[i][0] = 1 / (2 * (config.getLambda() + config.getStateDimension()));
    }
    return new Matrix(matrix);
  }

  @Override
  public void handleReading(LocationFix estimation) {
    // Acts only when the filter is idle: the call that flips running from false to true seeds the
    // state, and any fix arriving while running is ignored.
    if (!running.compareAndSet(false, true)) {
      return;
    }

    GaussianState initial = initialStateFrom(estimation);
    currentState.set(initial);
    // A fix without a building keeps the previous sourceId and currentSource; otherwise its
    // building id and floor become the state's source.
    if (estimation.getBuildingId() == null) {
      notifyListeners(estimation);
    } else {
      sourceId.set(estimation.getBuildingId());
      currentSource.set(estimation.getFloor());
      notifyListeners(estimation);
    }

    lock.lock();
    try {
      executor = Executors.newSingleThreadExecutor();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      lock.unlock();
    }
  }

  public final GaussianState initialStateFrom(LocationFix zero) {
    Matrix x0 = new Matrix(
        new double[][]{
            {zero.getLatitude()},
            {zero.getLongitude()}});

    // Treats accuracy as a 3σ radius: if it converts to 0.0003°, σ is 0.0001° and the variance is
    // 1e-8 deg² on both axes.
    double var = Math.pow(GeoUtils.metersToDegrees(zero.getAccuracy()) / 3, 2); // 3std

    Matrix p0 = new Matrix(
        new double[][]{
            {var, 0},
            {0, var}});

    // Side effect: process noise becomes that variance times the scaling factor, added by every
    // later prediction.
    processNoise = new Matrix(
        new double[][]{
            {var * config.getScalingFactor(), 0},
            {0, var * config.getScalingFactor()}});

    return new GaussianState(x0, p0);
  }

  @Override
  public void onStatus(PositioningSource source) {
    Objects.toString(source);
    // Source change while running: pending tasks are cancelled and, if the source differs, the
    // estimate is cleared so the next fingerprint bootstraps; history is kept.
    if (running.get()) {
      lock.lock();
      try {
        executor.shutdownNow();
        if (!Objects.equals(source, currentSource.get())) {
          currentState.set(null);
        }
        currentSource.set(source);
        // shutdownNow leaves the old executor unusable, so a new one is needed for later
        // submissions.
        executor = Executors.newSingleThreadExecutor();
        Objects.toString(source);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        lock.unlock();
      }
    }
  }

  @Override
  public void stop() {
    // Only the first stop after a start acts: shutdownNow interrupts the running task and drops
    // queued ones, then the state is reset.
    if (running.compareAndSet(true, false)) {
      lock.lock();
      try {
        executor.shutdownNow();
        reset();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        lock.unlock();
      }
    }
  }

  @Override
  public void onSessionStarted(String id, PositioningSource source,
      Map<LatLon, Double> fingerprints, long updateTime) {
    if (!running.get()) {
      return;
    }

    // The Gaussian is built on the caller thread, but the queued task reads the fingerprint map
    // again later, so the map must not change after this call.
    Matrix m = weightedMean(fingerprints);
    Matrix p = weightedVariance(m, fingerprints);

    GaussianState gaussianState = new GaussianState(m, p);

    lock.lock();
    try {
      // Submitting to a shut-down executor throws RejectedExecutionException, which the catch
      // below swallows, dropping this session.
      if (!executor.isTerminated()) {
        executor.submit(() -> {
          lock.lock();
          try {
            // Re-checked because stop may run between submission and execution.
            if (running.get()) {
              updateFromFingerprints(source, id, gaussianState, updateTime,
                  fingerprints);
            }
          } finally {
            lock.unlock();
          }
        });

      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      lock.unlock();
    }

  }

  /**
   * With sgm of size n × M, sgm·Wi gives the n × 1 weighted mean; the covariance weights give the
   * spread around it, widened by processNoise when set.
   */
  public final GaussianState predictState(Matrix sgm) {

    Matrix Wi = initialWeights();
    Matrix Ws = priorState();

    Matrix mean = sgm.times(Wi);
    Matrix covariance = weightedCovariance(sgm, mean, Ws);
    if (processNoise != null) {
      covariance = covariance.plus(processNoise);
    }
    return new GaussianState(mean, covariance);
  }

  private void updateFromFingerprints(PositioningSource source, String id, GaussianState gs,
      long updateTime, Map<LatLon, Double> fingerprints) {
    // No source yet or a different source discards the old estimate, so positions from different
    // sources are never blended.
    if (currentSource.get() == null) {
      // new state
      reset();
    } else {
      if (currentSource.get() != null) {
        if (!currentSource.get().equals(source)) {
          reset();
        }
      }
    }

    sourceId.set(id);
    currentSource.set(source);

    // No estimate yet (first session or just reset): the fingerprint Gaussian is taken as the
    // state directly.
    if (currentState.get() == null) {
      // bootstrapping: record new state from fingerprints directly
      recordState(null, gs, UpdateType.MEASUREMENT_WIFI_FINGERPRINTING, source);
      float accuracy = horizontalAccuracy(gs.getCovariance());
      double latitude = currentState.get().getMean().get(0, 0);
      double longitude = currentState.get().getMean().get(1, 0);
      LocationFix loc = new LocationFix(id, source, latitude,
          longitude, updateTime, accuracy);

      // Process noise for later predictions is the scaled fingerprint variance; off-diagonal terms
      // are dropped.
      double[][] data = new double[][]{
          { config.getScalingFactor() * gs.getCovariance().get(0,0), 0},
          { 0,config.getScalingFactor() * gs.getCovariance().get(1,1)}
      };
      processNoise = new Matrix(data);

      notifyListeners(loc);
    } else {
      // isConsistent returns true when the fingerprint centre lies farther than the bouncing
      // threshold from the current mean; such sessions are skipped and no fix is emitted.
      boolean discard = isConsistent(fingerprints, currentState.get(),
          config.getBouncingThreshold());
      if (!discard) {
        GaussianState currentState = this.currentState.get();
        Matrix difference = gs.getMean().minus(currentState.getMean());
        /*
          S = innovation covariance
          K = Kalman gain
          I = identity matrix
          P = covariance of the state
          K = P * inv(S)
          x += K * y
          P = (I − K * H) . P
         */
        Matrix kalmanGain = currentState.getCovariance()
            .times(currentState.getCovariance().plus(gs.getCovariance()).inverse());
        kalmanGain.get(0, 0);
        kalmanGain.get(1, 1);
        Matrix mean = currentState.getMean().plus(kalmanGain.times(difference));
        // P' = (I − K)·P; in the example the variance drops from 1e-8 to 0.75e-8. The identity
        // size must match the 2 × 2 state.
        Matrix covariance = Matrix.identity(config.getStateDimension(), config.getStateDimension())
            .minus(kalmanGain).times(currentState.getCovariance());
        float accuracy = horizontalAccuracy(covariance);
        recordState(currentState, new GaussianState(mean, covariance),
            UpdateType.MEASUREMENT_WIFI_FINGERPRINTING, source);
        // Read back from currentState, which recordState has just set to the updated state.
        double latitude = this.currentState.get().getMean().get(0, 0);
        double longitude = this.currentState.get().getMean().get(1, 0);
        LocationFix loc = new LocationFix(id, source, latitude,
            longitude, updateTime, accuracy);

        notifyListeners(loc);
      }
    }
  }

  @Override
  public void onHeading(HeadingReading bearing, long updateTime) {
    if (!running.get()) {
      return;
    }
    // Headings before any estimate exists are dropped, since there is nothing to move.
    if (currentState.get() != null) {
      lock.lock();
      try {
        if (!executor.isTerminated()) {
          executor.submit(new Runnable() {

            @Override
            public void run() {
              lock.lock();
              try {
                // Re-checked on the executor thread because stop or onStatus may have cleared the
                // state after submission.
                if (!running.get() || currentState.get() == null) {
                  return;
                }
                // predict
                GaussianState oldState = currentState.get();
                // 1. generate sigma points
                Matrix sgm = sigmaPoints(oldState);

                // 2. transformation of sigma points
                Matrix heading = transformObservations(bearing, sgm);

                // 3. predict mean and covariance of measurement
                GaussianState newState = predictState(heading);

                // The fix carries whatever sourceId and currentSource hold now; a prediction never
                // changes them.
                PositioningSource source = currentSource.get();
                // 4. update
                recordState(oldState, newState, UpdateType.PREDICTION, source);

                float accuracy = horizontalAccuracy(newState.getCovariance());
                double latitude = currentState.get().getMean().get(0, 0);
                double longitude = currentState.get().getMean().get(1, 0);
                LocationFix loc = new LocationFix(sourceId.get(),
                    currentSource.get(), latitude,
                    longitude, updateTime, accuracy);

                notifyListeners(loc);
              } finally {
                lock.unlock();
              }
            }
          });
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        lock.unlock();
      }

    }
  }

  @Override
  public void start() {
    // Only the transition from stopped to running creates an executor, so repeated start calls
    // keep the same queue.
    if (running.compareAndSet(false, true)) {
      lock.lock();
      try {
        executor = Executors.newSingleThreadExecutor();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        lock.unlock();
      }
    }
  }

  public void recordState(GaussianState oldState, GaussianState
      newState, UpdateType type, PositioningSource source) {
    // Example with a window size of 3: adding a fourth state first removes history[0], so history
    // holds the newest three in order, ending with currentState.
    currentState.set(newState);
    if (history.size() >= config.getStateTimeWindowSize()) {
      history.remove(0);
    }
    history.add(newState);
  }

  /**
   * Weighted covariance.
   *
   * @param sigmaPoints sigma-points matrix
   * @param mean        Weighted mean of sigma-points.
   * @param weights     a matrix where each element at index i is Wi
   * @return Weighted covariance of sigma-points.
   */
  public final Matrix weightedCovariance(Matrix sigmaPoints, Matrix mean, Matrix weights) {
    // Sum over sigma points j of Wj·(σj − mean)(σj − mean)ᵀ; weights needs one row per sigma point
    // and sigmaPoints at least getNumOfSigmas() columns.
    Matrix covariance = new Matrix(config.getStateDimension(), config.getStateDimension());
    for (int j = 0; j < config.getNumOfSigmas(); j++) {
      Matrix a = sigmaPoints.getMatrix(0, config.getStateDimension() - 1, j, j).minus(mean);
      double Wi = weights.get(j, 0);
      covariance = covariance.plus(((a).times((a).transpose()).times(Wi)));
    }

    return covariance;
  }

  /**
   * Generate sigma-points matrix.
   *
   * @return sigma-points matrix where n is state vector dimension and M is 2n+1 sigma-points
   */
  public final Matrix sigmaPoints(GaussianState currentState) {

    // Points are first built one per row (M × n) and transposed at the end, so the returned matrix
    // has one sigma point per column.
    int rows = config.getNumOfSigmas();
    int columns = config.getStateDimension();
    double[][] sigmaPoints = new double[rows][columns];

    // square root of the diagonal of the scaled covariance
    Matrix currentStateCovariance = currentState.getCovariance();
    Matrix scaledCovariance = currentStateCovariance.times(
        config.getStateDimension() + config.getLambda()
    );

    // Square root is taken only of the diagonal entries, so the hard-coded 2 × 2 shape requires a
    // state dimension of 2 and off-diagonal covariance does not shape the points.
    double[][] P = new double[][]{{Math.sqrt(scaledCovariance.get(0, 0)), 0},
        {0, Math.sqrt(scaledCovariance.get(1, 1))}};

    checkRectangularArray(P);

    // Example: mean (52.0, 4.0), variance 1e-8 on both axes and n + λ = 3 give a spread of about
    // 1.732e-4°, producing (52, 4), (52.0001732, 4), (52, 4.0001732), (51.9998268, 4) and (52,
    // 3.9998268) in that order.
    double[] x = currentState.getMean().transpose().getArray()[0];

    // σ0 = x
    sigmaPoints[0] = x;
    // σi = x + sqrt(P)[i] and σi+n = x − sqrt(P)[i]
    for (int i = 0; i < config.getStateDimension(); i++) {
      double[] Pi = P[i];
      double[] sigmaPointI = scaledAdd(x, Pi, 1.0);
      sigmaPoints[i + 1] = sigmaPointI;

      double[] sigmaPointIShifted = scaledAdd(x, Pi, -1.0);

      // Minus points occupy indices n + 1 to 2n, which is why the array needs 2n + 1 rows.
      sigmaPoints[i + config.getStateDimension() + 1] = sigmaPointIShifted;
    }

    // σi would be matrix σ columns

    checkRectangularArray(sigmaPoints);

    int rowDimension = sigmaPoints[0].length;
    int columnDimension = sigmaPoints.length;
    Matrix result = new Matrix(rowDimension, columnDimension);
    double[][] resultArray = result.getArray();
    for (int i = 0; i < columnDimension; i++) {
      for (int j = 0; j < rowDimension; j++) {
        resultArray[j][i] = sigmaPoints[i][j];
      }
    }
    return result;
  }

  /**
   * Returns a new array x + v·Pi; Pi must be at least as long as x.
   */
  public final double[] scaledAdd(double[] x, double[] Pi, double v) {
    int length = x.length;
    double[] result = new double[length];
    for (int i = 0; i < length; i++) {
      result[i] = x[i] + (Pi[i] * v);
    }
    return result;
  }

  public final float horizontalAccuracy(Matrix p) {
    // Uses the larger variance, so the radius follows the worse axis: σ in degrees times 3, turned
    // into a distance as the span from (0, 0) to (0, 3σ) along the equator. Example: variance 1e-8
    // gives σ = 1e-4° and a 3e-4° span.
    float accuracy = (float) GeoUtils
        .haversineDistance(0, 0, 0,
            (Math.sqrt(Math.max(p.get(0, 0), p.get(1, 1)))) * 3);
    return accuracy;
  }

  /**
   * Weights are not normalized: the result is a weighted average only when the map's values sum to
   * 1, and an empty map gives (0, 0).
   */
  public final Matrix weightedMean(Map<LatLon, Double> fingerprints) {

    double latitude = 0;
    double longitude = 0;
    for (LatLon key : fingerprints.keySet()) {
      double value = fingerprints.get(key);
      latitude += key.getLat() * value;
      longitude += key.getLon() * fingerprints.get(key);
    }

    double[][] result = new double[][]{{latitude}, {longitude}};
    return new Matrix(result);
  }

  /**
   * Per-axis weighted spread of the candidates around mean, with the same assumption that weights
   * sum to 1; covariance between the axes stays zero.
   */
  public final Matrix weightedVariance(Matrix mean, Map<LatLon, Double> fingerprints) {
    double a = mean.get(0, 0);
    double b = mean.get(1, 0);

    double latitude = 0;
    double longitude = 0;
    for (LatLon key : fingerprints.keySet()) {
      double value = fingerprints.get(key);
      latitude += Math.pow(a - key.getLat(), 2) * value;
      longitude += Math.pow(b - key.getLon(), 2) * value;
    }

    double differenceInOrderOfMagnitudeIsTooHigh = 2;
    // When the variances differ by more than two orders of magnitude both take the larger one,
    // e.g. 1e-6 and 1e-9 differ by 3, so both become 1e-6. One zero variance makes the difference
    // infinite and triggers this; two zeros give NaN and skip it.
    if (Math.abs(Math.log10(latitude) - Math.log10(longitude)) >
        differenceInOrderOfMagnitudeIsTooHigh) {
      latitude = Math.max(latitude, longitude); // use a circular area
      longitude = latitude; // use a circular area
    }

    double[][] array = new double[][]{{latitude, 0}, {0, longitude}};
    return new Matrix(array);
  }

  /**
   * Recomputes the fingerprints' weighted centre as weightedMean does and returns true when its
   * haversine distance from the estimate's mean exceeds consistencyThreshold.
   */
  public final boolean isConsistent(Map<LatLon, Double> fingerprints, GaussianState estimation,
      double consistencyThreshold) {
    double latitude = 0;
    double longitude = 0;
    for (Map.Entry<LatLon, Double> entry : fingerprints.entrySet()) {
      latitude += entry.getKey().getLat() * entry.getValue();
      longitude += entry.getKey().getLon() * entry.getValue();
    }

    double mahalanobis = GeoUtils
        .haversineDistance(latitude, longitude,
            estimation.getMean().get(0, 0),
            estimation.getMean().get(1, 0));
    boolean consistent = mahalanobis > consistencyThreshold;

    return consistent;
  }

  /**
   * Motion model: each sigma point is moved by the reading's distance along its bearing via
   * GeoUtils.destination, whose result must be one equal-length array per point, then transposed
   * back to one point per column.
   */
  public final Matrix transformObservations(HeadingReading reading, Matrix sigmaPoints) {
    int sigmaPointsColumnDimension = sigmaPoints.getColumnDimension();
    int sigmaPointsRowDimension = sigmaPoints.getRowDimension();
    double[][] transformedSigmaPoints = new double[sigmaPointsColumnDimension][
        sigmaPointsRowDimension];

    for (int i = 0; i < config.getNumOfSigmas(); i++) {
      transformedSigmaPoints[i] = GeoUtils.destination(
          sigmaPoints.get(0, i),
          sigmaPoints.get(1, i),
          reading.getDistance(),
          reading.getBearing()
      );
    }

    int rows = transformedSigmaPoints.length;
    int columns = transformedSigmaPoints[0].length;
    checkRectangularArray(transformedSigmaPoints);
    Matrix result = new Matrix(columns, rows);

    double[][] resultArray = result.getArray();

    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        resultArray[j][i] = transformedSigmaPoints[i][j];
      }
    }
    return result;
  }

  /**
   * Rejects ragged arrays before they are copied into a Matrix; an empty outer array fails on
   * array[0] with ArrayIndexOutOfBoundsException.
   */
  private static void checkRectangularArray(double[][] array) {
    int length = array.length;
    int rowLength = array[0].length;
    for (int i = 0; i < length; i++) {
      if (array[i].length != rowLength) {
        throw new IllegalArgumentException("All rows must have the same length.");
      }
    }
  }

  /**
   * Tag passed to recordState naming the step that produced a state.
   */
  public enum UpdateType {
    PREDICTION, MEASUREMENT_WIFI_FINGERPRINTING, MEASUREMENT_GPS
  }
}
