/*
 * Public floating window built from a filled-in Builder: the constructor copies view, context and
 * callback, then creates a DelegatingFloatingController, which builds a ServiceFloatingWindow that
 * starts binding the floating service; dismiss, requestPermission and show forward to it.
 */
package app.floatwindow;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FloatingWindow implements FloatingController {
    public final Builder builder;
    public FloatingCallback callback;
    public Context context;
    public FloatingControl controller;
    public View view;

    /**
     * Settings read by ServiceFloatingWindow: view goes into the floating frame, serviceClass
     * becomes the service's target activity, hideOnDismiss hides the container frame once content
     * is attached, and showPermissionTips allows a dialog when no callback is set.
     */
    public static final class Builder {
        public FloatingCallback callback;
        public Context context;
        public Class<?> serviceClass;
        public View view;
        public boolean hideOnDismiss;
        public boolean showPermissionTips;
        public boolean needsPermissionCheck;
        public boolean draggable;
    }

    public FloatingWindow(Builder builder, DefaultConstructorMarker marker) {
        this.builder = builder;
        this.view = builder.view;
        this.context = builder.context;
        this.callback = builder.callback;
        // A null context throws IllegalArgumentException here, before any controller or binding
        // exists.
        if (this.context != null) {
            this.controller = new DelegatingFloatingController(builder);
        } else {
            throw new IllegalArgumentException("context should not be null....");
        }
    }

    public void dismiss() {
        FloatingControl floatingControl = this.controller;
        if (floatingControl != null) {
            floatingControl.remove();
        }
    }

    public void requestPermission() {
        FloatingControl floatingControl = this.controller;
        if (floatingControl != null) {
            floatingControl.requestPermission();
        }
    }

    public void show() {
        FloatingControl floatingControl = this.controller;
        if (floatingControl != null) {
            floatingControl.show();
        }
    }
}
