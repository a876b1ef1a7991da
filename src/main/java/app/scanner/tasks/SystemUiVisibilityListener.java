/*
 * No-op system UI visibility listener, shared as one static instance so callers need not create
 * their own.
 */
package app.scanner.tasks;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public static final SystemUiVisibilityListener instance = new SystemUiVisibilityListener();

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Intentionally does nothing.
    }
}
