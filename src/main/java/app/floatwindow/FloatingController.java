/*
 * Public-facing floating window actions, implemented by FloatingWindow.
 */
package app.floatwindow;

public interface FloatingController {
    void dismiss();

    void requestPermission();

    void show();
}
