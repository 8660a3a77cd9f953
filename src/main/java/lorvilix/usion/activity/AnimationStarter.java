/*
 * Runnable that starts an AnimationDrawable; onShowCustomView posts it to a VideoView so the
 * video's loading animation starts from the view's message queue.
 */
package lorvilix.usion.activity;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements
		Runnable {
	final AnimationDrawable animation;
	final HomeChromeClient owner;

	AnimationStarter(
			HomeChromeClient homechromeclient,
			AnimationDrawable animationdrawable) {
		owner = homechromeclient;
		animation = animationdrawable;
	}

	public final void run() {
		animation.start();
	}
}
