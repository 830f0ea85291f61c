/*
 * Holds one ObjectAnimator at a time and scales a view's X and Y together between 1 and 1.2. start
 * cancels the previous animator before making a new one, so only one view pulses at a time. The
 * field is public, so the pulse can also be cancelled from outside.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * Pulses the microphone icon while the simultaneous translation listens.
 */
public final class VoiceAnimator {
	public ObjectAnimator animator;

	/**
	 * Grows the view by a fifth and back, over and over; a later start moves the pulse to its view.
	 */
	public void start(ImageView view) {
		if (animator != null) {
			// cancel leaves the old view at whatever scale it had reached.
			animator.cancel();
		}
		animator = ObjectAnimator.ofPropertyValuesHolder(view,
			PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f),
			PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f));
		// Each half cycle takes 600 ms; with REVERSE one full grow and shrink takes 1200 ms.
		animator.setDuration(600L);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.start();
	}
}
