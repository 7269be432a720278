package com.bramerel.positioning.positioning;

/**
 * Row of current_building_table; the cache keeps one row, uid 1.
 */
public class CurrentBuildingEntity {
  public int uid = 1;
  public String buildingId;
}
