/*
 * Callback interface receiving a new position as a float through onPositionChanged.
 */
package app.listeners;

public interface ProgressListener{
    void onPositionChanged(final float position);
}
