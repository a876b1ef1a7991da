/*
 * Animator listener whose four callbacks only check that the animator is non-null and otherwise do
 * nothing; the floating touch handler attaches it to the shrink animation it starts on release or
 * cancel.
 */
package app.floating.touch;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class SilentAnimatorListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationCancel(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animation");
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animation");
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animation");
	}

	@Override
	public void onAnimationStart(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animation");
	}
}
