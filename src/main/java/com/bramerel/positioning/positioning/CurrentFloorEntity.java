package com.bramerel.positioning.positioning;

/**
 * Row of current_floor_table; the cache keeps one row, uid 1.
 */
public class CurrentFloorEntity {
  public int uid = 1;
  public String id;
  public int ordinal;
  public String code;
}
