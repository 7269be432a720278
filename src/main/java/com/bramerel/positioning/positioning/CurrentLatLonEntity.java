package com.bramerel.positioning.positioning;

/**
 * Row of current_latlon_table; the cache keeps one row, uid 1.
 */
public class CurrentLatLonEntity {
  public int uid = 1;
  public long timestamp;
  public double latitude;
  public double longitude;
  public float accuracy;
}
