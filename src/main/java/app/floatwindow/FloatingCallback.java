/*
 * Called with true once the window shows, false without overlay permission.
 */
package app.floatwindow;

public interface FloatingCallback {
    void onStateChanged(boolean enabled);
}
