package com.bramerel.positioning.positioning;

import lombok.Value;

/**
 * Identifies an access point in a Wi-Fi reading; equal BSSID and SSID are the same key.
 */
@Value
public class BssidKey {
  String bssid;
  String ssid;
}
