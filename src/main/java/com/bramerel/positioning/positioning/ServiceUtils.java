/*
 * Helpers for system-service access. getSystemService2 resolves a service through the application
 * context and returns null on a null context or any thrown error. isServiceRunning scans the
 * running services for an exact class-name match.
 */
package com.bramerel.positioning.positioning;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {


  /**
   * Check if a service is running.
   *
   * @param serviceName Service name
   * @return True if running, otherwise false.
   */
  public static boolean isServiceRunning(Context context, String serviceName) {
    ActivityManager manager = (ActivityManager) getSystemService2(context, android.content.Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for every running service; the name must be the fully qualified class
    // name, as PositioningManager passes with getName().
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (service.service.getClassName().equals(serviceName)) {
        return true;
      }
    }
    return false;
  }

  public static Object getSystemService2(Context context, String name) {
    if (null == context) {
      return null;
    }
    try {
      Context ctx = context.getApplicationContext();
      return ctx.getSystemService(name);
    } catch (Throwable e) {
      // Ignore.
    }
    return null;
  }
}
