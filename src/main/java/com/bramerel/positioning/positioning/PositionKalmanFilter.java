/*
 * Fuses GPS fixes with distance-and-bearing motion readings into a latitude/longitude estimate and
 * notifies listeners with each result. onReading turns a GPS reading into a Gaussian state and
 * onHeading queues a prediction. Both hand their work to one single-thread executor, so predictAt
 * (sigma points moved by the motion, then re-weighted) and updateFromGps (a linear Kalman
 * correction) never overlap while sharing currentState and history. The lock only guards the
 * executor field. Readings are processed only after start or a first handleReading, and stop shuts
 * the executor down, waits, then clears all state.
 */
package com.bramerel.positioning.positioning;

import Jama.CholeskyDecomposition;
import Jama.Matrix;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PositionKalmanFilter extends ReadingSource {

    /**
     * Tuning values fixed at construction and read by the weight builders, sigma-point code,
     * recordState and shouldReset.
     */
    public static class FilterParams {

        /**
         * beta and gamma feed the centre weight in buildPredictionGain, threshold is the distance
         * shouldReset compares against, and sigma is used as the cap on the history list.
         */
        public final double beta;
        public final double gamma;
        public final double threshold;
        public final double sigma;

        // 依据alpha和beta值算得
        public final double lambda;
        public final int stateDimension;
        /**
         * Used as the sigma-point count by the gain builders, sigmaPoints, propagateSigmaPoints
         * and updateCovariance; the history list is capped by sigma instead.
         */
        public final int maxHistory;
        public final Matrix initialCovariance;

        public FilterParams(double alpha, double beta, double gamma, double threshold, double sigma, double lambda, int stateDimension, int maxHistory, Matrix initialCovariance) {
            this.beta = beta;
            this.gamma = gamma;
            this.threshold = threshold;
            this.sigma = sigma;
            this.lambda = lambda;
            this.stateDimension = stateDimension;
            this.maxHistory = maxHistory;
            this.initialCovariance = initialCovariance;
        }

        public double getBeta() {
            return beta;
        }

        public double getGamma() {
            return gamma;
        }

        public double getLambda() {
            return lambda;
        }

        public int getMaxHistory() {
            return maxHistory;
        }

        public Matrix getInitialCovariance() {
            return initialCovariance;
        }

        public int getStateDimension() {
            return stateDimension;
        }

        public static double getSigma(FilterParams params) {
            return params.sigma;
        }

        public static double getThreshold(FilterParams params) {
            return params.threshold;
        }

        @Override
        public String toString() {
            // Gson serialises the fields by reflection, so the covariance matrix appears as its
            // internal field values.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static class FilterParamsBuilder {

        /**
         * A tiny diagonal covariance in squared degrees. It is the default initialCovariance, and
         * applyFilter adds it to every predicted covariance as process noise.
         */
        public static final Matrix defaultCovariance = Matrix.identity(2, 2).times(1.0E-11);
        public double alpha = 3;
        public double beta = 0.8;
        public double gamma = 1.0;
        public double threshold = 15;
        public double sigma = 3;
        public Matrix initialCovariance = defaultCovariance;

        public FilterParamsBuilder() {
        }

        public FilterParams build() {
            // 状态维度为 2（纬度、经度），sigma 点数为 2 * 2 + 1
            double lamba = (alpha + 2) * (beta * beta) - 2;
            // lambda works out to (alpha + 2) * beta^2 - 2, which is (3 + 2) * 0.64 - 2 = 1.2 with
            // the defaults, so n + lambda = 3.2. maxHistory must stay 2 * stateDimension + 1,
            // because sigmaPoints fills exactly that many rows.
            return new FilterParams(alpha, beta, gamma, threshold, sigma, lamba, 2, 5, initialCovariance);
        }

        public static FilterParamsBuilder newBuilder() {
            return new FilterParamsBuilder();
        }
    }

    public final FilterParams params;

    /**
     * Null until start or the first handleReading creates it; it is only ever assigned while
     * holding lock.
     */
    public ExecutorService executor;

    /**
     * Most recent states, oldest first, capped at params sigma entries. It is written by
     * recordState and read by shouldReset, both called here only from executor tasks.
     */
    public final List<GaussianState> history = new ArrayList<>();

    public final Lock lock = new ReentrantLock();

    /**
     * Holds null until a first state exists. onHeading skips predictions while it is null, and
     * reset swaps in a fresh empty reference.
     */
    public AtomicReference<GaussianState> currentState = new AtomicReference<>();

    public PositionKalmanFilter(FilterParams parameters) {
        this.params = parameters;
    }

    @Override
    public void start() {
        // Only the call that flips running from false to true creates an executor, so repeated
        // starts are ignored.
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

    @Override
    public void handleReading(LocationFix location) {
        // Seeds the filter from a known fix only when it is not yet running. Once it is running,
        // later calls here do nothing and GPS data arrives through onReading.
        if (running.compareAndSet(false, true)) {
            GaussianState initialState = createState(location);
            currentState.set(initialState);
            // Either way listeners receive the seeding fix as given, before any filtering.
            if (location.getFloor() == null) {
                notifyListeners(location);
            } else {
                notifyListeners(location);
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
    }

    public final GaussianState createState(LocationFix location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double errInDegrees = GeoUtils.metersToDegrees(location.getAccuracy());
        Matrix mean = new Matrix(new double[][]{
                {latitude},
                {longitude}
        });
        // Treats the reported accuracy as a 3-sigma radius. For an error of 0.0009 degrees, std is
        // 0.0003 and the variance 9e-8, used for both latitude and longitude.
        double varianceLat = Math.pow(errInDegrees / 3.0, 2);
        Matrix covariance = new Matrix(new double[][]{
                {varianceLat, 0.0},
                {0.0, varianceLat}
        });
        return new GaussianState(mean,covariance);
    }

    public Matrix buildPredictionGain() {
        // With lambda 1.2 and n 2: value1 = 1.2 / 3.2 = 0.375, value = 0.375 + (1 - 0.64 + 1.0) =
        // 1.735, and value2 = 1 / 6.4 = 0.15625.
        double value1 = params.getLambda() / (params.getStateDimension() + params.getLambda());
        double value = value1 + (1 - Math.pow(params.getBeta(), 2) + params.getGamma());
        double value2 = 1 / (2 * (params.getStateDimension() + params.getLambda()));
        // One weight per sigma point: the centre point gets value and the others value2.
        // applyFilter uses this vector to weight the covariance terms.
        double[][] data = new double[params.getMaxHistory()][1];
        data[0][0] = value;

        for (int i = 1; i < params.getMaxHistory(); i++) {
            data[i][0] = value2;
        }

        return new Matrix(data);
    }

    public Matrix buildCorrectionGain() {
        double value1 = params.getLambda() / (params.getStateDimension() + params.getLambda());
        double value2 = 1 / (2 * (params.getStateDimension() + params.getLambda()));
        // The same formulas without the beta/gamma term give 0.375 and four times 0.15625 by
        // default. These sum to 1, so the weighted mean in applyFilter is an average of the sigma
        // points.
        double[][] data = new double[params.getMaxHistory()][1];
        data[0][0] = value1;
        for (int i = 1; i < params.getMaxHistory(); i++) {
            data[i][0] = value2;
        }

        return new Matrix(data);
    }

    public void reset() {
        // Afterwards currentState.get() is null, so the next GPS update becomes the new initial
        // state and headings are skipped until then.
        currentState = new AtomicReference<>();
        history.clear();
    }


    @Override
    public void onReading(Reading reading) {
        if (!running.get()) {
            return;
        }

        // Only GPS readings are fused here, and the cast below relies on this check.
        if (!SensorType.GPS.equals(reading.getType())) {
            return;
        }

        GpsReading gpsReading = (GpsReading) reading;
        double latitude = gpsReading.getLocation().getLatitude();
        double longitude = gpsReading.getLocation().getLongitude();
        Matrix mean = new Matrix(new double[][]{
                {latitude},
                {longitude}
        });
        float horizontalAccuracy = gpsReading.getLocation().getAccuracy();
        // Variances come from stepping the accuracy distance north (bearing 0) and east (bearing
        // 90) and squaring the degree offsets. Accuracy here counts as one standard deviation, not
        // the three used in createState.
        double[] northPoint = GeoUtils.destination(latitude, longitude, horizontalAccuracy, 0);
        double[] eastPoint = GeoUtils.destination(latitude, longitude, horizontalAccuracy, 90);
        double varianceLat = Math.pow(northPoint[0] - latitude, 2);
        double varianceLon = Math.pow(eastPoint[1] - longitude, 2);
        Matrix covariance = new Matrix(new double[][]{
                {varianceLat, 0.0},
                {0.0, varianceLon}
        });
        GaussianState gpsState = new GaussianState(mean,covariance);


        lock.lock();
        try {
            // Submitting to a shut-down executor throws RejectedExecutionException, which the
            // catch below absorbs; terminated executors are skipped outright.
            if (!executor.isTerminated()) {
                executor.submit(() -> updateFromGps(gpsState, reading, horizontalAccuracy));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void stop() {
        // Only the caller that flips running to false performs the shutdown, so concurrent stops
        // do not reset twice.
        if (running.compareAndSet(true, false)) {
            ExecutorService stopped = null;
            lock.lock();
            try {
                stopped = executor;
                // shutdownNow interrupts the running task and discards queued ones.
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            // Waiting happens outside the lock, so onReading and onHeading callers are not blocked
            // meanwhile. Long.MAX_VALUE nanoseconds makes the wait practically unbounded.
            try {
                if (stopped != null) {
                    stopped.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Clearing after the wait means a task that was still running cannot set currentState
            // again after the reset, unless the wait was interrupted.
            reset();
        }
    }

    @Override
    public void onHeading(HeadingReading headingReading, long timestamp) {
        if (!running.get()) {
            return;
        }
        // A prediction needs an existing mean and covariance to build sigma points from.
        if (currentState.get() == null) {
            return;
        }
        lock.lock();
        try {
            if (!executor.isTerminated()) {
                executor.submit(() -> predictAt(headingReading, timestamp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    private void predictAt(HeadingReading headingReading, long timestamp) {
        // Runs on the executor thread: sigma points come from the current state, each is moved by
        // the motion, and they are recombined into a new mean and covariance. The result is
        // stored, then reported with a 3-sigma radius.
        GaussianState previousState = currentState.get();
        Matrix sigmaPoints = sigmaPoints(previousState);
        Matrix propagatedPoints = propagateSigmaPoints(headingReading, sigmaPoints);
        GaussianState newState = applyFilter(propagatedPoints);
        recordState(previousState, newState);
        float capitalR = computeRadius(newState.getCovariance());
        LocationFix predictfix = new LocationFix(null, null, newState.getMean().get(0,0)
            , newState.getMean().get(1,0), timestamp, capitalR);

        notifyListeners(predictfix);
    }

    private void updateFromGps(GaussianState gpsState, Reading reading, float horizontalAccuracy) {
        // If the history is full and every stored mean is farther than threshold from this fix,
        // the state is dropped and this fix restarts the filter.
        if (shouldReset(history, gpsState)) {
            reset();
        }

        if (currentState.get() == null) {
            // The first fix becomes the state directly and is reported with its own accuracy as
            // radius; it is not added to history.
            currentState.set(gpsState);
            LocationFix first = new LocationFix(null, null, currentState.get().getMean().get(0,0)
                ,currentState.get().getMean().get(1,0), reading.getTimestamp(), horizontalAccuracy);
            notifyListeners(first);
        } else {
            GaussianState predicted = currentState.get();

            Matrix observation = gpsState.getMean();
            Matrix meanPredicted = predicted.getMean();
            // The GPS mean measures the state directly, so the innovation is a plain difference
            // and the cross-covariance Pxz equals P.
            Matrix y = observation.minus(meanPredicted);

            Matrix P = predicted.getCovariance();
            Matrix Pxz = P;
            Matrix S = P.plus(gpsState.getCovariance());

            // 卡尔曼增益 K = P (P + R)^-1
            Matrix K = Pxz.times(S.inverse());
            // One-dimensional example: P = 1e-8 and R = 3e-8 give K = 0.25. The mean moves a
            // quarter of the way to the fix, and the variance drops to 0.75e-8.
            Matrix updatedMean = meanPredicted.plus(K.times(y));

            Matrix I = Matrix.identity(params.getStateDimension(), params.getStateDimension());
            Matrix updatedCov = I.minus(K).times(P);

            GaussianState updatedState = new GaussianState(updatedMean, updatedCov);
            recordState(predicted, updatedState);

            float capitalR = computeRadius(updatedCov);
            LocationFix latLng = new LocationFix(null, null, updatedMean.get(0,0), updatedMean.get(1,0), reading.getTimestamp(), capitalR);
            notifyListeners(latLng);
        }
    }

    public GaussianState applyFilter(Matrix predictedSigmaPoints) {
        Matrix wc = buildCorrectionGain();
        Matrix wm = buildPredictionGain();
        // The 2x5 sigma points times the 5x1 weights give the 2x1 mean.
        Matrix mean = predictedSigmaPoints.times(wc);
        // The covariance weights come from buildPredictionGain, and initialCovariance is added so
        // that each prediction adds a small amount of uncertainty.
        Matrix qMatrix = updateCovariance(predictedSigmaPoints, mean, wm).plus(params.getInitialCovariance());
        return new GaussianState(mean, qMatrix);
    }

    public void recordState(GaussianState previousState, GaussianState newState) {
        currentState.set(newState);

        // The cap is params sigma, 3 by default. At or above it the oldest entry is dropped before
        // appending, so history never grows past that length.
        if (history.size() >= PositionKalmanFilter.FilterParams.getSigma(params)) {
            history.remove(0);
        }
        history.add(newState);
    }


    public final float computeRadius(Matrix P) {
        double var = P.get(0,0);
        // Uses the larger of the two variances, so the radius covers the wider axis.
        double std = Math.sqrt(Math.max(var, P.get(1,1)));
        // Converts 3 standard deviations in degrees to a distance by measuring from the origin to
        // a point that many degrees east along the equator.
        return (float) GeoUtils.haversineDistance(0, 0, 0, 3 * std);
    }

    public boolean shouldReset(List<GaussianState> history, GaussianState flag) {
        // Only a history of exactly sigma entries can trigger a reset, so with fewer than 3 stored
        // states (by default) this returns false.
        if (history.size() != PositionKalmanFilter.FilterParams.getSigma(this.params)) {
            return false;
        }
        for (GaussianState state : history) {
            double dist = GeoUtils.haversineDistance(state.getMean().get(0,0), state.getMean().get(1,0),
                    flag.getMean().get(0,0), flag.getMean().get(1,0));
            // One stored mean within threshold (15 by default) keeps the state. For example,
            // distances of 40, 60 and 80 trigger a reset, while 10, 60 and 80 do not.
            if (dist <= PositionKalmanFilter.FilterParams.getThreshold(this.params)) {
                return false;
            }
        }
        return true;
    }

    public Matrix updateCovariance(Matrix sigmaPoints, Matrix mean, Matrix wc) {
        Matrix qMatrix = new Matrix(params.getStateDimension(), params.getStateDimension());
        for (int i = 0; i < params.getMaxHistory(); i++) {
            // Column i minus the mean gives a 2x1 deviation; its outer product with itself is
            // weighted by wc[i] and summed.
            Matrix regularized = sigmaPoints.getMatrix(0, params.getStateDimension() - 1, i, i).minus(mean);
            Matrix scale = regularized.times(regularized.transpose());
            qMatrix = qMatrix.plus(scale.times(wc.get(i,0)));
        }
        return qMatrix;
    }

    public Matrix sigmaPoints(GaussianState flag) {
         // Cholesky factor of (lambda + n)P, transposed so each row of S is one column of L; with
         // the defaults P is scaled by 3.2.
         double[][] S = new CholeskyDecomposition(flag.getCovariance().times(params.getLambda() + params.getStateDimension())).getL().transpose().getArray();
         double[] posVector = flag.getMean().transpose().getArray()[0];
         double[][] transVector = new double[params.getMaxHistory()][params.getStateDimension()];
         // Row 0 is the mean itself. For n = 2, rows 1 and 3 are the mean plus and minus S[0], and
         // rows 2 and 4 are the mean plus and minus S[1].
         transVector[0] = posVector;
         int i = 0;
        while (i < params.getStateDimension()) {
            int i1 = i + 1;
            transVector[i1] = scaledAdd(posVector, S[i], 1);
            transVector[params.getStateDimension() + i1] = scaledAdd(posVector, S[i], -1);
            i = i1;
        }
         double[][] in = transVector;
        int rows = in.length;
        int cols = transVector[0].length;

        for(i = 0; i < rows; ++i) {
            if (in[i].length != cols) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
        }

        // 转置：每列为一个 sigma 点
        Matrix matrix = new Matrix(cols, rows);
        double[][] mv = matrix.getArray();

        for(i = 0; i < rows; ++i) {
            for(int j = 0; j < cols; ++j) {
                mv[j][i] = in[i][j];
            }
        }
        return matrix;
    }

    public double[] scaledAdd(double[] base, double[] direction, double k) {
        int length = base.length;
        double[] r = new double[length];
        for (int i = 0;i < length; i++) {
            // Returns a new array holding base + k * direction, element by element; direction must
            // be at least as long as base.
            r[i] = base[i] + direction[i] * k;
        }
        return r;
    }

    public Matrix propagateSigmaPoints(HeadingReading motionReading, Matrix sigmaPoints) {
        int rows = sigmaPoints.getColumnDimension();
        int cols = sigmaPoints.getRowDimension();
        double[][] out = new double[rows][cols];
        for (int i = 0; i < params.getMaxHistory(); i++) {
            double latIn = sigmaPoints.get(0, i);
            double lonIn = sigmaPoints.get(1, i);
            // Every sigma point is moved by the same distance and bearing, so the spread of the
            // points carries the prior uncertainty forward.
            double dist = motionReading.getDistance();
            double bearing = motionReading.getBearing();
            double[] dest = GeoUtils.destination(latIn, lonIn, dist, bearing);
            out[i] = dest;
        }
        int rowNums = out.length;
        int colsNums = out[0].length;

        for(int i = 0; i < rowNums; ++i) {
            if (out[i].length != colsNums) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
        }

        // Transposed back to one sigma point per column, the layout applyFilter and
        // updateCovariance index by column.
        Matrix res = new Matrix(colsNums, rowNums);
        double[][] mv = res.getArray();

        for(int i = 0; i < rowNums; ++i) {
            for(int j = 0; j < colsNums; ++j) {
                mv[j][i] = out[i][j];
            }
        }
        return res;
    }
}
