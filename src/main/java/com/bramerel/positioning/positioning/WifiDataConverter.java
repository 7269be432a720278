package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.model.dto.WifiData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a Wi-Fi reading into the access point list of a positioning request, in scan order.
 */
public class WifiDataConverter {

  public static List<WifiData> toWifiDataList(WifiReading reading) {
    List<WifiData> wifiDataList = new ArrayList<>();
    for (BssidKey key : reading.getMacAddresses()) {
      wifiDataList.add(new WifiData(key.getBssid(), key.getSsid(),
          reading.getSignalAttributes(key).getSignalStrength()));
    }
    return wifiDataList;
  }
}
