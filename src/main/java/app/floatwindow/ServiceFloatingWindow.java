/*
 * Shows a caller-supplied view inside the overlay windows of FloatingService and guides the user
 * through overlay permission. The constructor starts an asynchronous bind whose binder
 * ServiceConnectionImpl stores in service; attachContent and remove do their window work only once
 * it is set. show attaches the content when permission is already granted, otherwise reports false
 * to the callback or offers a settings dialog. requestPermission opens a settings screen and
 * restarts a FloatingCountdownTimer, kept in countDownTimer and shared with that timer, which
 * attaches the content on the first tick where permission and binder are both present.
 */
package app.floatwindow;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalrerio.floatwindow.server.FloatingService;
import com.smart.ocr.text.scanner.R;

import lib.app.commons.extensions.UiUtils;
import app.floatwindow.permission.PermissionUtils;
import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ServiceFloatingWindow implements FloatingControl {
    /**
     * Settings from FloatingWindow.Builder; requestPermission and the vendor settings helper call
     * methods on builder.context, so they need it non-null.
     */
    public final FloatingWindow.Builder builder;
    public ServiceConnectionImpl connection;
    /**
     * The current permission poll; show and requestPermission cancel it before replacing it,
     * remove cancels it, and the timer cancels it itself once the content is attached.
     */
    public CountDownTimer countDownTimer;
    /**
     * Null until onServiceConnected runs, which is after the constructor returns; a show before
     * then leaves the attaching to the timer.
     */
    public FloatingService.ServiceBinder service;

    public final class ServiceConnectionImpl implements ServiceConnection {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Intrinsics.checkNotNullParameter(componentName, "componentName");
            Intrinsics.checkNotNullParameter(iBinder, "iBinder");
            // Stores the binder for attachContent and remove; the cast requires FloatingService to
            // hand back its ServiceBinder from the bind.
            ServiceFloatingWindow.this.service = (FloatingService.ServiceBinder) iBinder;
        }

        public void onServiceDisconnected(ComponentName componentName) {
            // A disconnect changes nothing here; service keeps the binder it last received.
            Intrinsics.checkNotNullParameter(componentName, "componentName");
        }
    }

    public ServiceFloatingWindow(FloatingWindow.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.builder = builder;
        ServiceConnectionImpl serviceConnectionImpl = new ServiceConnectionImpl();
        this.connection = serviceConnectionImpl;
        // The bind targets FloatingService itself; builder.serviceClass is not bound but passed to
        // the service later as its target activity.
        Intent intent = new Intent(builder.context, FloatingService.class);
        Context context = builder.context;
        if (context != null) {
            // BIND_AUTO_CREATE creates the service if it is not running. Binding is asynchronous,
            // so service is still null when the constructor returns.
            context.bindService(intent, serviceConnectionImpl, Context.BIND_AUTO_CREATE);
        }
        StringBuilder message = AppUtils.newBuilderWith("private fun initService() { ：");
        message.append(builder.context);
        Log.e("FloatingServer", message.toString());
    }

    /**
     * Places builder.view into the service's control frame and refreshes the control window, then
     * applies hideOnDismiss. Called from show and from a timer tick; with service still null it
     * does nothing, and with a null view it only sets the target activity.
     */
    public final void attachContent() {
        if (this.service != null) {
            this.service.service.targetActivity = this.builder.serviceClass;
        }
        View view = this.builder.view;
        if (view != null && this.service != null) {
            FloatingService.ServiceBinder serviceBinder = this.service;
            Objects.requireNonNull(view);
            Intrinsics.checkNotNullParameter(view, "view");

            // A null control frame throws UninitializedPropertyAccessException here, outside the
            // try below, so it reaches the caller of show or the timer tick.
            FrameLayout frameLayout2 = serviceBinder.service.controlFrame;
            if (frameLayout2 != null) {
                // Visibility is restored first because remove leaves this frame GONE.
                frameLayout2.setVisibility(View.VISIBLE);
                FloatingService floatingService = serviceBinder.service;
                // If the service recorded that adding the control window failed, it rebuilds the
                // windows and its gesture detector before content is placed.
                if (floatingService.controlAddFailed) {
                    floatingService.createFloatingWindows();
                    floatingService.initGestureDetector();
                }
                try {
                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise. The view is therefore detached first, for example when show runs
                    // twice. The MATCH_PARENT params make the content fill the frame.
                    ViewParent parent = view.getParent();
                    if (parent != null && (parent instanceof ViewGroup)) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    FrameLayout frameLayout3 = floatingService.controlFrame;
                    if (frameLayout3 != null) {
                        // Earlier content is cleared so the frame holds only this view.
                        frameLayout3.removeAllViews();
                        FrameLayout frameLayout4 = floatingService.controlFrame;
                        if (frameLayout4 != null) {
                            frameLayout4.addView(view);
                            FrameLayout frameLayout5 = floatingService.controlFrame;
                            if (frameLayout5 != null) {
                                frameLayout5.setVisibility(View.VISIBLE);
                                WindowManager windowManager = floatingService.windowManager;
                                if (windowManager != null) {
                                    View view3 = floatingService.controlWindowView;
                                    if (view3 != null) {
                                        WindowManager.LayoutParams layoutParams = floatingService.wmControlParams;
                                        if (layoutParams != null) {
                                            // updateViewLayout requires the control window to be
                                            // attached to the window manager already; if it is
                                            // not, the exception it throws goes to the catch
                                            // below.
                                            windowManager.updateViewLayout(view3, layoutParams);
                                        } else {
                                            // Each missing field throws
                                            // UninitializedPropertyAccessException naming it;
                                            // being inside the try, that also lands in the catch
                                            // below.
                                            Intrinsics.throwUninitializedPropertyAccessException("wmControlParams");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mControl");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mControl");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mControl");
                        throw null;
                    }
                } catch (Exception e2) {
                    try {
                        WindowManager windowManager2 = floatingService.windowManager;
                        if (windowManager2 != null) {
                            View view4 = floatingService.controlWindowView;
                            if (view4 != null) {
                                windowManager2.removeView(view4);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
                            throw null;
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mControl");
                throw null;
            }
        }
        Objects.requireNonNull(this.builder);
        // With hideOnDismiss set and content attached, the container frame is hidden while the
        // control frame stays visible; a null container frame throws to the caller, with no catch
        // around it.
        if (this.builder.hideOnDismiss && this.builder.view != null && this.service != null) {
            FrameLayout frameLayout = this.service.service.containerFrame;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContainer");
                throw null;
            }
        }
    }

    public final void initCountDown() {
        // start returns the timer itself, which is stored; an earlier timer is not cancelled here,
        // so callers cancel countDownTimer first.
        this.countDownTimer = new FloatingCountdownTimer(this).start();
    }

    /**
     * Clears and hides the control frame, then the container frame, reapplying each window's
     * layout params, and finally stops the poll. Without a binder only the timer is cancelled.
     */
    public void remove() {
        FloatingService.ServiceBinder serviceBinder = this.service;
        if (serviceBinder != null) {
            FloatingService floatingService = serviceBinder.service;
            try {
                // The two windows are handled in separate try blocks, so a failure on the control
                // window still lets the container be cleared.
                FrameLayout frameLayout = floatingService.controlFrame;
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                    FrameLayout frameLayout2 = floatingService.controlFrame;
                    if (frameLayout2 != null) {
                        frameLayout2.setVisibility(View.GONE);
                        WindowManager windowManager = floatingService.windowManager;
                        if (windowManager != null) {
                            View view = floatingService.controlWindowView;
                            if (view != null) {
                                WindowManager.LayoutParams layoutParams = floatingService.wmControlParams;
                                if (layoutParams != null) {
                                    windowManager.updateViewLayout(view, layoutParams);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("wmControlParams");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mControl");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mControl");
                    throw null;
                }
            } catch (Exception e2) {
                try {
                    WindowManager windowManager2 = floatingService.windowManager;
                    if (windowManager2 != null) {
                        View view2 = floatingService.controlWindowView;
                        if (view2 != null) {
                            windowManager2.removeView(view2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
                        throw null;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        FloatingService.ServiceBinder serviceBinder2 = this.service;
        if (serviceBinder2 != null) {
            FloatingService floatingService2 = serviceBinder2.service;
            try {
                // Same sequence for the container window, using containerWindowView and
                // wmContainerParams.
                FrameLayout frameLayout3 = floatingService2.containerFrame;
                if (frameLayout3 != null) {
                    frameLayout3.removeAllViews();
                    FrameLayout frameLayout4 = floatingService2.containerFrame;
                    if (frameLayout4 != null) {
                        frameLayout4.setVisibility(View.GONE);
                        WindowManager windowManager3 = floatingService2.windowManager;
                        if (windowManager3 != null) {
                            View view3 = floatingService2.containerWindowView;
                            if (view3 != null) {
                                WindowManager.LayoutParams layoutParams2 = floatingService2.wmContainerParams;
                                if (layoutParams2 != null) {
                                    windowManager3.updateViewLayout(view3, layoutParams2);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("wmContainerParams");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("containerWindowView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContainer");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContainer");
                    throw null;
                }
            } catch (Exception e4) {
                try {
                    WindowManager windowManager4 = floatingService2.windowManager;
                    if (windowManager4 != null) {
                        View view4 = floatingService2.containerWindowView;
                        if (view4 != null) {
                            windowManager4.removeView(view4);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("containerWindowView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
                        throw null;
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        // Stopping the poll keeps a later tick from attaching the content again after removal.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sends the user to an overlay permission screen and restarts the poll, so the content is
     * attached on the first tick after permission is granted.
     */
    public void requestPermission() {
        Context context = this.builder.context;
        int sdkInt = Build.VERSION.SDK_INT;
        // Vendor screens are tried only below API 30; the standard screen follows on API 30 and
        // up, or when no vendor screen opened, but only from API 23, where
        // Settings.ACTION_MANAGE_OVERLAY_PERMISSION exists. For example, API 31 skips the vendor
        // call by short-circuit and opens the standard screen; API 28 with no vendor match opens
        // it too; API 22 with no match opens nothing, yet the timer still restarts.
        if (sdkInt >= 30 || !openRomPermissionSettings(context)) {
            if (sdkInt >= 23) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI points the settings screen at this app.
                intent.setData(Uri.parse(AppUtils.newBuilderWith("package:").append(context.getPackageName()).toString()));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cancelling first keeps repeated requests from leaving several timers ticking.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        initCountDown();
    }

    /**
     * Reports the outcome through builder.callback: true after attaching, false when permission is
     * missing.
     */
    public void show() {
        Context context = this.builder.context;
        if (PermissionUtils.hasOverlayPermission(context != null ? context.getApplicationContext() : null)) {
            // Restarting the poll covers a binder that has not arrived yet, in which case
            // attachContent below does nothing; the timer then attaches and reports true on its
            // first tick with both permission and binder, and cancels itself. When the binder is
            // already present, that first tick repeats the attach and the true report.
            CountDownTimer timer = this.countDownTimer;
            if (timer != null) {
                timer.cancel();
            }
            initCountDown();
            attachContent();
            FloatingCallback floatingCallback = this.builder.callback;
            if (floatingCallback != null) {
                floatingCallback.onStateChanged(true);
            }
        } else {
            // Without permission no timer starts, so nothing attaches later unless
            // requestPermission runs. A callback takes precedence and gets false; the dialog
            // appears only when there is no callback and showPermissionTips is set.
            FloatingCallback floatingCallback = this.builder.callback;
            if (floatingCallback != null) {
                floatingCallback.onStateChanged(false);
            } else if (this.builder.showPermissionTips) {
                // The dialog is built on builder.context; Open leads through
                // OpenPermissionSettingsListener to requestPermission, while Cancel only
                // dismisses.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.builder.context);
                dialogBuilder.setTitle("Floating Window Tips");
                dialogBuilder.setMessage("Please open \"display pop-up window\" or \"allow display over other apps\" permission.");
                dialogBuilder.setIcon(R.mipmap.ic_launcher);
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton("Open", new OpenPermissionSettingsListener(this));
                dialogBuilder.setNegativeButton("Cancel", DialogDismissListener.INSTANCE);
                dialogBuilder.show();
            }
        }
    }

    // Tries the vendor-specific overlay permission screen; returns whether one was opened.
    private final boolean openRomPermissionSettings(Context context) {
        // ROM names are checked in order and only the first match is handled; within a branch,
        // alternative activities are tried one after another until one starts, and opened records
        // the result. A false return lets requestPermission fall back to the standard screen.
        boolean opened = false;
        // Tries one permission editor activity, then a second one with the same intent and package
        // extra.
        if (UiUtils.isRom("MIUI")) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            if (!PermissionUtils.tryStartActivity(context, intent)) {
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                if (PermissionUtils.tryStartActivity(context, intent)) {
                    opened = true;
                }
            } else {
                opened = true;
            }
        } else if (UiUtils.isRom("EMUI")) {
            // The standard overlay settings action for this package is tried first; only if it
            // fails are two vendor activities tried, with opened true when any of them starts.
            if (!PermissionUtils.tryStartActivity(context,
                    new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse(AppUtils.newBuilderWith("package:").append(context.getPackageName()).toString())))) {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                intent.putExtra("showTabsNumber", 1);
                if (!PermissionUtils.tryStartActivity(context, intent)) {
                    intent.setClassName("com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity");
                    if (PermissionUtils.tryStartActivity(context, intent)) {
                        opened = true;
                    }
                } else {
                    opened = true;
                }
            } else {
                opened = true;
            }
        } else if (UiUtils.isRom("FLYME")) {
            // A single attempt, and its result is returned.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("packageName", context.getPackageName());
            opened = PermissionUtils.tryStartActivity(context, intent);
        } else if (UiUtils.isRom("OPPO")) {
            // One intent is reused: on each failure its action and class are switched to the next
            // package, and the third attempt's result becomes opened.
            Intent intent = new Intent();
            intent.putExtra("packageName", context.getPackageName());
            intent.setAction("com.oppo.safe");
            intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
            if (!PermissionUtils.tryStartActivity(context, intent)) {
                intent.setAction("com.color.safecenter");
                intent.setClassName("com.color.safecenter",
                        "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");
                if (!PermissionUtils.tryStartActivity(context, intent)) {
                    intent.setAction("com.coloros.safecenter");
                    intent.setClassName("com.coloros.safecenter",
                            "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                    opened = PermissionUtils.tryStartActivity(context, intent);
                } else {
                    opened = true;
                }
            } else {
                opened = true;
            }
        } else if (UiUtils.isRom("VIVO")) {
            // Started directly instead of through tryStartActivity, so failures are caught here.
            // The fallback launches another package's main screen but leaves opened false, so on
            // API 23 to 29 requestPermission also opens the standard screen.
            try {
                Intent intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity"));
                context.startActivity(intent);
                opened = true;
            } catch (Exception e1) {
                try {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure"));
                } catch (Exception e2) {
                }
            }
        } else if (!UiUtils.isRom("QIKU") && !UiUtils.isRom("360")) {
            if (UiUtils.isRom("SMARTISAN") && Build.VERSION.SDK_INT < 23) {
                Intent intent = new Intent("com.smartisanos.security.action.SWITCHED_PERMISSIONS_NEW");
                intent.setClassName("com.smartisanos.security", "com.smartisanos.security.SwitchedPermissions");
                intent.putExtra("index", 17);
                opened = PermissionUtils.tryStartActivity(context, intent);
            }
        } else {
            // For the two excluded names: the system overlay settings activity is tried, then a
            // vendor entry activity.
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
            if (!PermissionUtils.tryStartActivity(context, intent)) {
                intent.setClassName("com.qihoo360.mobilesafe",
                        "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
                opened = PermissionUtils.tryStartActivity(context, intent);
            } else {
                opened = true;
            }
        }
        return opened;
    }
}
