package com.bramerel.positioning.positioning.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One access point of a Wi-Fi scan as sent to the positioning server; rssi in dBm.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WifiData {
  private String bssid;
  private String ssid;
  private int rssi;
}
