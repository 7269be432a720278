package com.bramerel.positioning.positioning;

/**
 * Row of last_scan_wifi_timestamp_table: when WifiSensor last requested a scan, in ms. The cache
 * keeps one row, uid 1.
 */
public class LastScanWifiEntity {
  public int uid = 1;
  public long timestamp;

  public LastScanWifiEntity(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getScanTime() {
    return timestamp;
  }
}
