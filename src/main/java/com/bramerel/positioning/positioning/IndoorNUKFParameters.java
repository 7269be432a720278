/*
 * Bundles tuning values for an indoor filter, built with Lombok so any value not set on the
 * builder falls back to its default method. The defaults agree with each other, but the builder
 * never derives one from another, so changing one leaves the rest as they are.
 */
package com.bramerel.positioning.positioning;

import Jama.Matrix;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Builder.Default;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IndoorNUKFParameters {
    @Default
    private final double k = defaultK();
    @Default
    private final double alpha = defaultAlpha();
    @Default
    private final double beta = defaultBeta();
    @Default
    private final double stateMeanDistanceThreshold = defaultStateMeanDistanceThreshold();
    @Default
    private final double stateTimeWindowSize = defaultStateTimeWindowSize();
    @Default
    private final int stateDimension = defaultStateDimension();
    @Default
    private final double scalingFactor = defaultScalingFactor();
    @Default
    private final double lambda = defaultLambda();
    /**
     * At defaults this equals 2 × stateDimension + 1 = 5; it is not recomputed when stateDimension
     * changes.
     */
    @Default
    private final int numOfSigmas = defaultNumOfSigmas();
    @Default
    private final Matrix predictionNoiseCovarianceMatrix = defaultPredictionNoiseCovarianceMatrix();
    @Default
    private final double bouncingThreshold = defaultBouncingThreshold();
    
    private static double defaultK() { return 3.0; }
    private static double defaultAlpha() { return 0.8; }
    private static double defaultBeta() { return 1.0; }
    private static double defaultStateMeanDistanceThreshold() { return 15.0; }
    private static double defaultStateTimeWindowSize() { return 3.0; }
    private static int defaultStateDimension() { return 2; }
    private static double defaultScalingFactor() { return 0.05; }
    /**
     * Equals alpha² × (stateDimension + k) − stateDimension at defaults: 0.64 × 5 − 2 = 1.2, yet
     * it is a fixed constant.
     */
    private static double defaultLambda() { return 1.2; }
    private static int defaultNumOfSigmas() { return 5; }
    private static Matrix defaultPredictionNoiseCovarianceMatrix() {
        // Always 2 × 2 with 1e-11 on the diagonal, whatever stateDimension is set to.
        return Matrix.identity(2, 2).times(1.0e-11);
    }
    
    private static double defaultBouncingThreshold() { return 50.0; }
}
