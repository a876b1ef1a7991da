/*
 * Holds one shared Handler that posts work to the main looper.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public static Handler handler = null;

    static {
        handler = new Handler(Looper.getMainLooper());
    }
}
