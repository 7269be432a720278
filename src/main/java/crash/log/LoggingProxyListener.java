/*
 * Handles proxy events by calling Log.isLoggable for the FirebaseCrashlytics tag at DEBUG level.
 */
package crash.log;

import android.util.Log;

public final class LoggingProxyListener implements ProxyListener {
    @Override
    public final void onProxy(ProxyEvent proxy) {
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
