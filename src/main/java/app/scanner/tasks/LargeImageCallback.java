package app.scanner.tasks;

import com.dalrerio.scanner.activities.ShowLargeImageActivity;

/**
 * Declares no methods of its own; it only keeps the activity reference.
 */
public final class LargeImageCallback implements f.g.c.a.e_2 {
    public final ShowLargeImageActivity activity;

    public LargeImageCallback(ShowLargeImageActivity activity) {
        this.activity = activity;
    }
}
