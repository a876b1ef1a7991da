/*
 * Forwards remove, requestPermission and show to a ServiceFloatingWindow created from the builder,
 * whose construction starts binding the floating service; a null builder throws before anything is
 * created.
 */
package app.floatwindow;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingFloatingController implements FloatingControl {
    public ServiceFloatingWindow controller;

    public DelegatingFloatingController(FloatingWindow.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.controller = new ServiceFloatingWindow(builder);
    }

    public void remove() {
        this.controller.remove();
    }

    public void requestPermission() {
        this.controller.requestPermission();
    }

    public void show() {
        this.controller.show();
    }
}
