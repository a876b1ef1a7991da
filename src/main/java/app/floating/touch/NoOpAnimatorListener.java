package app.floating.touch;

import android.animation.Animator;

import i.n.b.j_2;

/**
 * Attached to the press-down scale animation. No callback changes any state.
 */
public final class NoOpAnimatorListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationCancel(Animator animator) {
		j_2.e(animator, "animation");
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		j_2.e(animator, "animation");
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		j_2.e(animator, "animation");
	}

	@Override
	public void onAnimationStart(Animator animator) {
		j_2.e(animator, "animation");
	}
}
