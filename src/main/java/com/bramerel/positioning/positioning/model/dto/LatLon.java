package com.bramerel.positioning.positioning.model.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A candidate point of the positioning server's answer, in degrees.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LatLon {
  private double lat;
  private double lon;

  /**
   * Turns the server's candidate points into weights that sum to 1: each point weighs its share of
   * the list, so a point listed twice weighs twice as much. No points give an empty map.
   */
  public static Map<LatLon, Double> convertToLatLonDistribution(List<LatLon> latLons) {
    Map<LatLon, Double> distribution = new HashMap<>();
    if (latLons != null) {
      for (LatLon latLon : latLons) {
        distribution.merge(latLon, 1.0 / latLons.size(), Double::sum);
      }
    }
    return distribution;
  }
}
