/*
 * Reads, writes and clears the cached current building, floor, position and last Wi-Fi scan. The
 * building and the floor can be cleared, while the position and the scan can only be replaced.
 */
package com.bramerel.positioning.positioning;

/**
 * Single-row cache of CacheDatabase; PositioningCacheDaoImpl holds the SQL.
 */
public interface CacheDao {
  void insertCurrentBuilding(CurrentBuildingEntity currentBuildingEntity);

  CurrentBuildingEntity getCurrentBuilding();

  void clearCurrentBuilding();

  void insertCurrentFloor(CurrentFloorEntity currentFloorEntity);

  CurrentFloorEntity getCurrentFloor();

  void clearCurrentFloor();

  void insertCurrentLatLon(CurrentLatLonEntity latLonEntity);

  CurrentLatLonEntity getCurrentLatLon();

  void insertLastScanWifi(LastScanWifiEntity entity);

  LastScanWifiEntity getLastScanWifi();
}
