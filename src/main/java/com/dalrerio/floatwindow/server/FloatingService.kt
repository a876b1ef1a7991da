/*
 * Shows two overlay windows through WindowManager: a full-width container window and a small
 * control window placed at the right screen edge, halfway down. onCreate builds the layout params
 * for both windows, then calls createFloatingWindows and after it initGestureDetector, which reads
 * the control view the first step inflated. Taps on the control window either toggle the
 * container's visibility or launch targetActivity. A bound client gets the service instance
 * through ServiceBinder. onDestroy removes both windows.
 */
package com.dalrerio.floatwindow.server

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.FrameLayout
import app.floating.touch.FloatingTouchListener
import com.smart.ocr.text.scanner.R
import androidx.core.view.GestureDetectorCompat
import lib.app.commons.extensions.UiUtils

class FloatingService : Service() {
    //region 窗口控制对象
    lateinit var windowManager: WindowManager
    /**
     * Root of the full-width window; containerFrame inside it decides, by having children or not,
     * what a single tap does.
     */
    lateinit var containerWindowView: View
    lateinit var controlWindowView: View
    lateinit var wmControlParams: LayoutParams
    lateinit var wmContainerParams: LayoutParams
    lateinit var containerFrame: FrameLayout
    lateinit var controlFrame: FrameLayout
    /**
     * Set by createFloatingWindows: true when adding the control window threw, false when it
     * succeeded.
     */
    @JvmField var controlAddFailed = false
    //endregion

    //region 触摸屏幕相关
    @JvmField var touchDownX = 0
    @JvmField var touchDownY = 0
    @JvmField var lastTouchX = 0
    @JvmField var lastTouchY = 0
    /**
     * Created in initGestureDetector from gestureListener; this class attaches it to no view
     * itself, since the control view's touch listener is a FloatingTouchListener given this
     * service.
     */
    lateinit var gestureDetector: GestureDetectorCompat
    //endregion

    //region 对象定义
    lateinit var binder: ServiceBinder

    /**
     * Of these overrides, only onDown, onSingleTapConfirmed, onDoubleTap, onFling and onScroll
     * change the default behaviour.
     */
    val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onContextClick(e: MotionEvent): Boolean {
            return super.onContextClick(e)
        }

        // Launches targetActivity whatever the container holds; with a null targetActivity a
        // double tap does nothing.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val activity = targetActivity
            if (activity != null) {
                val intent = Intent(this@FloatingService, activity)
                // NEW_TASK is needed because the start comes from a Service context, which has no
                // task of its own.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // FLAG_IMMUTABLE exists from API 23; older releases get no flags. Request code 0
                // with an equal intent makes repeated calls return the same PendingIntent.
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        this@FloatingService,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(this@FloatingService, 0, intent, 0)
                }
                try {
                    // send can throw when the PendingIntent was cancelled; the error is printed so
                    // the tap does not crash the service.
                    pendingIntent.send()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return super.onDoubleTapEvent(e)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
        }

        override fun onShowPress(e: MotionEvent) {
            super.onShowPress(e)
        }

        // Called only once the double-tap timeout passes without a second tap, so one gesture
        // never triggers both this and onDoubleTap. With children present it flips visibility:
        // VISIBLE becomes GONE, and the next tap makes it VISIBLE again; GONE also frees the
        // frame's layout space.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (containerFrame.childCount > 0) {
                if (containerFrame.visibility == View.VISIBLE) {
                    containerFrame.visibility = View.GONE
                } else {
                    containerFrame.visibility = View.VISIBLE
                }
            } else {
                // With an empty container a single tap behaves like a double tap and opens
                // targetActivity.
                val activity = targetActivity
                if (activity != null) {
                    val intent = Intent(this@FloatingService, activity)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getActivity(
                            this@FloatingService,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(this@FloatingService, 0, intent, 0)
                    }
                    try {
                        pendingIntent.send()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onSingleTapUp(e)
        }

        // Returning true makes the detector report the down event as handled.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float,
        ): Boolean {
            // Flings are reported as consumed but cause no action; scrolls on the next override
            // are left unhandled.
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float,
        ): Boolean {
            return false
        }
    }
    //endregion

    //region 初始化对象（方法和控制）
    val windowType: Int
        get() {
            // API 25 gets TYPE_PHONE and API 26 and above TYPE_APPLICATION_OVERLAY. Below API 25,
            // MIUI ROMs get TYPE_PHONE and other devices TYPE_TOAST. For example, API 24 on a
            // non-MIUI device yields TYPE_TOAST, and API 30 yields TYPE_APPLICATION_OVERLAY.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    LayoutParams.TYPE_PHONE
                } else {
                    LayoutParams.TYPE_APPLICATION_OVERLAY
                }
            } else if (UiUtils.isRom("MIUI")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        LayoutParams.TYPE_APPLICATION_OVERLAY
                    } else {
                        LayoutParams.TYPE_PHONE
                    }
                } else {
                    LayoutParams.TYPE_PHONE
                }
            } else {
                LayoutParams.TYPE_TOAST
            }
        }

    @SuppressLint("ClickableViewAccessibility")
    fun initGestureDetector() {
        val context = controlWindowView.context
        gestureDetector = GestureDetectorCompat(context, gestureListener)
        controlWindowView.setOnTouchListener(FloatingTouchListener(this@FloatingService))
    }

    fun createFloatingWindows() {
        // Inflated without a parent because it becomes a window root; its size and position come
        // from wmContainerParams.
        containerWindowView = LayoutInflater.from(application)
            .inflate(R.layout.view_float_window_container, null)
        containerFrame = containerWindowView.findViewById(R.id.fram_container)!!
        try {
            // If adding fails, the view is removed again and both errors are swallowed.
            // containerFrame stays assigned even when its window is not attached.
            windowManager.addView(containerWindowView, wmContainerParams)
            // Reapplies the same params right after adding, so the window uses them as set.
            windowManager.updateViewLayout(containerWindowView, wmContainerParams)
        } catch (ex1: Exception) {
            try {
                windowManager.removeView(containerWindowView)
            } catch (ex2: Exception) {
                ex2.printStackTrace()
            }
        }
        controlWindowView = LayoutInflater.from(application)
            .inflate(R.layout.view_float_window_control, null)
        controlFrame = controlWindowView.findViewById(R.id.fram_control)!!
        try {
            // With START|TOP gravity, x equals the screen width and y half the height: on a
            // 1080x2340 display the window's top-left corner is asked for at (1080, 1170).
            val screenWidth = windowManager.defaultDisplay.width
            val screenHeight = windowManager.defaultDisplay.height
            wmControlParams.x = screenWidth
            wmControlParams.y = screenHeight / 2
            windowManager.addView(controlWindowView, wmControlParams)
            windowManager.updateViewLayout(controlWindowView, wmControlParams)
            controlAddFailed = false
        } catch (ex1: Exception) {
            try {
                // The view usually is not attached after a failed add, so this removal may itself
                // throw; that error is only printed.
                windowManager.removeView(controlWindowView)
            } catch (ex2: Exception) {
                ex2.printStackTrace()
            }
            controlAddFailed = true
        }
    }
    //endregion

    //region 表面方法
    override fun onBind(intent: Intent): IBinder {
        // onCreate runs before onBind, so binder is already assigned here.
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // The WindowManager comes from the application context; both windows are added and removed
        // through it.
        windowManager = application.getSystemService(WINDOW_SERVICE) as WindowManager
        wmControlParams = LayoutParams()
        wmControlParams.type = windowType
        wmControlParams.format = PixelFormat.RGBA_8888
        // DEFAULT_FLAGS is 0, so only FLAG_NOT_FOCUSABLE applies: the overlay never takes key
        // input, and touches outside it reach the windows behind.
        wmControlParams.flags = DEFAULT_FLAGS or LayoutParams.FLAG_NOT_FOCUSABLE
        wmControlParams.gravity = Gravity.START or Gravity.TOP
        wmControlParams.width = LayoutParams.WRAP_CONTENT
        wmControlParams.height = LayoutParams.WRAP_CONTENT

        // Same type, format, flags and gravity as the control window, but it spans the full width
        // and wraps its content in height.
        wmContainerParams = LayoutParams()
        wmContainerParams.type = windowType
        wmContainerParams.format = PixelFormat.RGBA_8888
        wmContainerParams.flags = DEFAULT_FLAGS or LayoutParams.FLAG_NOT_FOCUSABLE
        wmContainerParams.gravity = Gravity.START or Gravity.TOP
        wmContainerParams.width = LayoutParams.MATCH_PARENT
        wmContainerParams.height = LayoutParams.WRAP_CONTENT

        // Windows first, detector second; swapping the two calls would read controlWindowView
        // before it is assigned.
        createFloatingWindows()
        initGestureDetector()

        binder = ServiceBinder()
        Log.e("FloatingServer", "override fun onCreate() {")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each removal has its own try, so a failure removing the control window still lets the
        // container window be removed.
        try {
            windowManager.removeView(controlWindowView)
        } catch (ex1: Exception) {
            ex1.printStackTrace()
        }
        try {
            windowManager.removeView(containerWindowView)
        } catch (ex1: Exception) {
            ex1.printStackTrace()
        }
        Log.e("FloatingServer", "override fun onDestroy() {")
    }
    //endregion

    //region View Binder
    inner class ServiceBinder : Binder() {
        /**
         * Gives a bound client direct access to this service instance and its public fields.
         */
        @JvmField val service: FloatingService = this@FloatingService
    }
    //endregion

    @JvmField var targetActivity: Class<*>? = null

    companion object {
        /**
         * Combined with FLAG_NOT_FOCUSABLE in both windows' params; being 0, it adds no flags.
         */
        const val DEFAULT_FLAGS = 0
    }


}
