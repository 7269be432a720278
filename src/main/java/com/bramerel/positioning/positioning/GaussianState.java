/*
 * Pairs a mean column vector with its covariance matrix, the Gaussian estimate the location filter
 * passes between steps.
 */
package com.bramerel.positioning.positioning;

import Jama.Matrix;

public class GaussianState {

  public Matrix mean;
  public Matrix covariance;

  public GaussianState(Matrix mean, Matrix covariance) {
    this.mean = mean;
    this.covariance = covariance;
  }

  public Matrix getCovariance() {
    return covariance;
  }

  public Matrix getMean() {
    return mean;
  }
}
