/*
 * Wraps one job as a Kotlin function that takes no arguments. invoke looks for a removable-card
 * root among the app's external files folders. It then writes that root, together with the primary
 * storage path from StoragePathUtils, to the preferences in a single edit.
 */
package lib.app.commons.extensions;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the current storage paths; runs off the main thread, shows nothing.
 */
public final class AppInitializer extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;

    public AppInitializer(Activity activity) {
        // super(0) declares that the function takes zero arguments.
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Entry 0 is on the primary storage; a further entry lies on a removable card.
        String sdCardPath = "";
        File[] dirs = ContextCompat.getExternalFilesDirs(activity, null);
        // The first non-null entry after entry 0 wins; if there is none, sd_card_path is saved as
        // an empty string.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/data");
                // Cuts off the app-specific tail, so /storage/X/Android/data/pkg/files gives
                // /storage/X; a path where the marker is missing or sits at index 0 is kept whole.
                sdCardPath = end > 0 ? path.substring(0, end) : path;
                break;
            }
        }
        UiUtils.getPreferenceStore(activity).prefs.edit()
                .putString("internal_storage_path", StoragePathUtils.getInternalStoragePath(activity))
                .putString("sd_card_path", sdCardPath)
                .apply();
        return Unit.INSTANCE;
    }
}
