/*
 * A client calls start, pause, resume and destroy here, sets the floor, mode and option, and adds
 * or removes listeners that receive fixes, state changes, errors and orientation.
 */
package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.api.BramerelFloor;
import com.bramerel.positioning.positioning.api.BramerelPositioningListener;
import com.bramerel.positioning.positioning.api.BramerelPositioningOption;
import com.bramerel.positioning.positioning.api.PositioningMode;

/**
 * The positioning engine as BramerelPositioningClient drives it; PositioningManager implements it.
 */
public interface PositioningControl {
  void start();

  void resume();

  void pause();

  void destroy();

  /**
   * Takes the public BramerelFloor; the service's own setFloor works with PositioningSource
   * instead.
   */
  void setFloor(BramerelFloor floor);

  void addListener(BramerelPositioningListener listener);

  void removeListener(BramerelPositioningListener listener);

  void setMode(PositioningMode mode);

  void setOption(BramerelPositioningOption option);
}
