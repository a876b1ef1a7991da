/*
 * Logs a UI event to logcat and to Firebase Analytics. The static analytics field must be set
 * before the first call, or logEvent throws NullPointerException.
 */
package app.image.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class UiEventLogger {
    public static FirebaseAnalytics analytics;

    public static void logUiEvent(String event, String key) {
        Log.d("AnalyzeEvent", "UI Event: " + event + ", \t\tKey: " + key + ", \t\tvalue: " + null);
        // A null or empty key sends the event with no parameters. Otherwise the key is sent as a
        // parameter whose value is an empty string.
        if (TextUtils.isEmpty(key)) {
            analytics.logEvent(event, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(key, "");
            analytics.logEvent(event, bundle);
        }
    }
}
