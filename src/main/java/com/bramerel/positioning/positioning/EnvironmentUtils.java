/*
 * Static probes that report what positioning needs: SDK level, active network, GNSS hardware year,
 * Wi-Fi scan readiness and a GPS/location-mode state. The service-based probes fetch their service
 * through ServiceUtils.getSystemService2, and getActiveNetwork, enableWifi and getGpsState turn a
 * missing service into null, 1 or GPS_NO_GPS_PROVIDER instead of throwing. hasPermission is true
 * when a permission is denied, so enableWifi and getGpsState treat a true result as a failure.
 * PositioningManager.checkEnvironment calls getGpsState, enableWifi and isNetworkAvailable in that
 * order and maps their results to error codes.
 */
package com.bramerel.positioning.positioning;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.bramerel.positioning.positioning.model.state.GpsState;

import androidx.core.content.ContextCompat;

import java.util.List;

public class EnvironmentUtils {

  /**
   * Reads SDK_INT, and if that access throws, parses the older string field Build.VERSION.SDK
   * instead; a non-numeric string there would make parseInt throw NumberFormatException to the
   * caller.
   */
  public static int getSdkVersion() {
    try {
      return Build.VERSION.SDK_INT;
    } catch (Throwable e) {
      return Integer.parseInt(Build.VERSION.SDK);
    }
  }

  /**
   * Returns null when the connectivity service is unavailable, including for a null context.
   * Otherwise it returns whatever getActiveNetworkInfo reports, which is itself null when no
   * network is active.
   */
  public static NetworkInfo getActiveNetwork(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) ServiceUtils.getSystemService2(context, Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return null;
    }
    return connectivityManager.getActiveNetworkInfo();
  }

  /**
   * False for a null context or no active network; otherwise the active network's isAvailable flag
   * decides.
   */
  public static boolean isNetworkAvailable(Context context) {
    if (context != null) {
      NetworkInfo networkInfo = getActiveNetwork(context);
      if (networkInfo != null) {
        return networkInfo.isAvailable();
      }
    }
    return false;
  }

  public static boolean hasGnssHardware(Context context) {
    LocationManager locationManager = (LocationManager) ServiceUtils.getSystemService2(context, Context.LOCATION_SERVICE);
    int year_hw = 0;
    try {
      // The GNSS hardware year is fetched by reflection; if the call throws, year_hw stays 0.
      year_hw = ReflectionUtils.invokeIntMethod(locationManager, "getGnssYearOfHardware");
    } catch (Exception e) {
      //ignore
    }
    // Any non-zero year counts as GNSS hardware, so a failed lookup and a reported year of 0 both
    // give false.
    return 0 != year_hw;
  }

  /**
   * Makes sure Wi-Fi scanning is possible, enabling Wi-Fi if needed.
   *
   * @return 0 if Wi-Fi is enabled or scanning is always available, 1 if there is no Wi-Fi
   * service, 2 if a Wi-Fi permission is denied, 3 if Wi-Fi could not be enabled.
   */
  public static int enableWifi(Context context) {
    // Because hasPermission is true on denial, a denial of either Wi-Fi permission returns 2
    // before the service is even looked up.
    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE) || hasPermission(context, Manifest.permission.CHANGE_WIFI_STATE)) {
      return 2;
    }

    WifiManager wifiManager = (WifiManager) ServiceUtils.getSystemService2(context, Context.WIFI_SERVICE);
    if (wifiManager == null) {
      return 1;
    }
    boolean isEnabled = wifiManager.isWifiEnabled();

    // From API 18, scan-always mode lets scans run with Wi-Fi off, so it counts as enabled and no
    // attempt is made to switch Wi-Fi on.
    if (!isEnabled) {
      if (getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        isEnabled = wifiManager.isScanAlwaysAvailable();
      }
    }

    // Short-circuit: setWifiEnabled(true) is only tried when Wi-Fi is off and scan-always is
    // unavailable; 3 means that request returned false.
    if (isEnabled || wifiManager.setWifiEnabled(true)) {
      return 0;
    } else {
      return 3;
    }
  }

  public static GpsState getGpsState(Context context) {
    try {
      LocationManager locationManager = (LocationManager) ServiceUtils.getSystemService2(context, Context.LOCATION_SERVICE);
      // A missing location service is reported the same way as a device whose provider list lacks
      // GPS_PROVIDER.
      if (locationManager == null) {
        return GpsState.GPS_NO_GPS_PROVIDER;
      }
      List<String> providers = locationManager.getAllProviders();
      if (providers.size() == 0 || !providers.contains(LocationManager.GPS_PROVIDER)) {
        // no gps provider
        return GpsState.GPS_NO_GPS_PROVIDER;
      }

      // Runtime permissions exist only from API 23; there, denial of either fine or coarse
      // location (hasPermission true) ends the check.
      if (getSdkVersion() >= Build.VERSION_CODES.M && (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
        // a location permission is denied
        return GpsState.GPS_NO_GPS_PERMISSION;
      }

      //get gps state
      if (getSdkVersion() < Build.VERSION_CODES.KITKAT) {
        // Before KitKat there is no location-mode setting, so an enabled GPS provider is reported
        // as GPS_HIGH_ACCURACY.
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnabled) {
          return GpsState.GPS_OFF;
        }
        return GpsState.GPS_HIGH_ACCURACY;
      } else {
        // The secure LOCATION_MODE setting defaults to OFF when absent; OFF, battery saving and
        // sensors-only map to their own states, and any other value, such as high accuracy, falls
        // through to GPS_HIGH_ACCURACY.
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

        if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
          return GpsState.GPS_OFF;
        }
        if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
          return GpsState.GPS_MODE_SAVING;
        }
        if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
          return GpsState.GPS_SENSORS_ONLY;
        }
        return GpsState.GPS_HIGH_ACCURACY;
      }
    } catch (SecurityException e) {
      // Provider queries can throw SecurityException without location permission, which is
      // returned as a permission state rather than propagated.
      return GpsState.GPS_NO_GPS_PERMISSION;
    }
  }

  /**
   * Returns true when the given permission is denied.
   */
  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
  }

}
