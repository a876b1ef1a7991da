/*
 * Backend that FloatingWindow forwards dismiss, permission requests and show calls to.
 */
package app.floatwindow;

public interface FloatingControl {
    void remove();

    void requestPermission();

    void show();
}
