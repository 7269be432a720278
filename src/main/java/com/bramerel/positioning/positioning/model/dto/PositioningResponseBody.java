package com.bramerel.positioning.positioning.model.dto;

import com.bramerel.positioning.positioning.api.BramerelFloor;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of POST v3/positioning. A located scan (HTTP 200) carries the building, its floors (the
 * first is used) and the candidate points; any other answer carries a code and a message.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PositioningResponseBody {
  private Integer code;
  private String message;
  private String buildingId;
  private List<BramerelFloor> floors;
  private List<LatLon> latLons;
}
