/*
 * Lets the user drag a floating control view that sits in its own system window, and scales the
 * view as feedback while it is pressed. On press it records the raw touch-down point and grows the
 * view to 1.5x over 100 ms. On a move past the touch slop it moves the window so the finger sits
 * at the view's horizontal centre and bottom edge. On release or cancel it shrinks the view back
 * to 1x. All state lives on the FloatingService and must exist before touches arrive; the handled
 * events are also passed to its gesture detector, whose answer is returned.
 */
package app.floating.touch;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dalrerio.floatwindow.server.FloatingService;

import androidx.core.view.GestureDetectorCompat;

import kotlin.jvm.internal.Intrinsics;

public final class FloatingTouchListener implements View.OnTouchListener {

	/**
	 * Owner of every piece of state read and written here: the control view, its layout params,
	 * the window manager, the gesture detector and the touch coordinates.
	 */
	public final FloatingService service;

	public FloatingTouchListener(FloatingService service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Delegates to the static handler so the same logic can run against any service instance.
		return handleTouch(this.service, event);
	}

	public static boolean handleTouch(final FloatingService service, final MotionEvent event) {
		Intrinsics.checkNotNullParameter(service, "this$0");
		// Compared against the plain action constants, so pointer actions from a second finger
		// match no case and fall to the final return of false.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			System.currentTimeMillis();
			// Screen coordinates of the press; each later move is measured against this point for
			// the slop test.
			service.touchDownX = (int) event.getRawX();
			service.touchDownY = (int) event.getRawY();
			View controlView = service.controlWindowView;
			if (controlView == null) {
				// The helper always throws when the view is not yet initialised, so the following
				// throw is never reached.
				Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
				throw null;
			}
			// Grow feedback from 1.0 to 1.5; it pairs with the 1.5 to 1.0 shrink run on release or
			// cancel.
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(controlView, View.SCALE_X, 1.0f,
					1.5f);
			Intrinsics.checkNotNullExpressionValue(scaleX, "ofFloat<View>(controlWin\u2026View.SCALE_X, 1.0f, 1.5f)");
			scaleX.setRepeatCount(0);
			scaleX.setDuration(100L);
			scaleX.setInterpolator(new DecelerateInterpolator());
			scaleX.start();
			View controlView2 = service.controlWindowView;
			if (controlView2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
				throw null;
			}
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(controlView2, View.SCALE_Y, 1.0f,
					1.5f);
			Intrinsics.checkNotNullExpressionValue(scaleY, "ofFloat<View>(controlWin\u2026View.SCALE_Y, 1.0f, 1.5f)");
			scaleY.setRepeatCount(0);
			scaleY.setDuration(100L);
			scaleY.setInterpolator(new DecelerateInterpolator());
			// The listener has no effect beyond checking its argument.
			scaleY.addListener(new NoOpAnimatorListener());
			scaleY.start();
			GestureDetectorCompat gestureDetector = service.gestureDetector;
			Intrinsics.checkNotNull(gestureDetector);
			// Down events are forwarded so the detector sees the start of each gesture before any
			// move or up.
			return gestureDetector.onTouchEvent(event);
		} else if (action != MotionEvent.ACTION_UP) {
			if (action == MotionEvent.ACTION_MOVE) {
				// Stored on every move, even one that stays inside the slop.
				service.lastTouchX = (int) event.getRawX();
				service.lastTouchY = (int) event.getRawY();
				// Dragging starts once either axis passes the slop. For example, with a slop of 8,
				// a press at (100, 200) and a move to (105, 209) gives |dy| = 9 > 8, so the window
				// moves.
				if (Math.abs(service.touchDownX - service.lastTouchX) > ViewConfiguration.getTouchSlop()
						|| Math.abs(service.touchDownY - service.lastTouchY) > ViewConfiguration
						.getTouchSlop()) {
					WindowManager.LayoutParams layoutParams = service.wmControlParams;
					if (layoutParams == null) {
						Intrinsics.throwUninitializedPropertyAccessException("wmControlParams");
						throw null;
					}
					int rawX = (int) event.getRawX();
					View controlView = service.controlWindowView;
					if (controlView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
						throw null;
					}
					// Centres the view under the finger horizontally; for a width of 120 and rawX
					// 400, x becomes 340.
					layoutParams.x = rawX - (controlView.getMeasuredWidth() / 2);
					WindowManager.LayoutParams layoutParams2 = service.wmControlParams;
					if (layoutParams2 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("wmControlParams");
						throw null;
					}
					int rawY = (int) event.getRawY();
					View controlView2 = service.controlWindowView;
					if (controlView2 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
						throw null;
					}
					// Puts the view's bottom edge at the finger; for a height of 120 and rawY 600,
					// y becomes 480.
					layoutParams2.y = rawY - (controlView2.getMeasuredHeight());
					WindowManager windowManager = service.windowManager;
					if (windowManager == null) {
						Intrinsics.throwUninitializedPropertyAccessException("mWindowManager");
						throw null;
					}
					View controlView3 = service.controlWindowView;
					if (controlView3 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
						throw null;
					}
					WindowManager.LayoutParams layoutParams3 = service.wmControlParams;
					if (layoutParams3 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("wmControlParams");
						throw null;
					}
					// Applies the changed x and y to the window that already shows the control
					// view.
					windowManager.updateViewLayout(controlView3, layoutParams3);
					GestureDetectorCompat gestureDetector = service.gestureDetector;
					Intrinsics.checkNotNull(gestureDetector);
					return gestureDetector.onTouchEvent(event);
				}
				// Moves inside the slop are not forwarded to the gesture detector.
				return false;
			} else if (action != MotionEvent.ACTION_CANCEL) {
				// Any other action gets no animation and is not forwarded.
				return false;
			}
		}
		// Only ACTION_UP and ACTION_CANCEL reach here, so a cancelled drag also restores the
		// normal size.
		View controlView = service.controlWindowView;
		if (controlView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
			throw null;
		}
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(controlView, View.SCALE_X, 1.5f,
				1.0f);
		Intrinsics.checkNotNullExpressionValue(scaleX, "ofFloat<View>(controlWin\u2026View.SCALE_X, 1.5f, 1.0f)");
		scaleX.setRepeatCount(0);
		scaleX.setDuration(100L);
		scaleX.setInterpolator(new AccelerateInterpolator());
		scaleX.start();
		View controlView2 = service.controlWindowView;
		if (controlView2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("controlWindowView");
			throw null;
		}
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(controlView2, View.SCALE_Y, 1.5f,
				1.0f);
		Intrinsics.checkNotNullExpressionValue(scaleY, "ofFloat<View>(controlWin\u2026View.SCALE_Y, 1.5f, 1.0f)");
		scaleY.setRepeatCount(0);
		scaleY.setDuration(100L);
		scaleY.setInterpolator(new AccelerateInterpolator());
		scaleY.addListener(new SilentAnimatorListener());
		scaleY.start();
		GestureDetectorCompat gestureDetector = service.gestureDetector;
		Intrinsics.checkNotNull(gestureDetector);
		// The detector's result for the up or cancel event becomes the listener's return value.
		return gestureDetector.onTouchEvent(event);
	}
}
