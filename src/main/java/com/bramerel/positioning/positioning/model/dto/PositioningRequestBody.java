package com.bramerel.positioning.positioning.model.dto;

import java.util.List;

import lombok.Data;

/**
 * Body of POST v3/positioning: the access points of one Wi-Fi scan.
 */
@Data
public class PositioningRequestBody {
  private List<WifiData> wifiDataList;
}
