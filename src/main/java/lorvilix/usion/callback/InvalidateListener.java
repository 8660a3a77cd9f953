package lorvilix.usion.callback;

/**
 * Told when an animated face has a new frame, so the view showing it redraws.
 */
public interface InvalidateListener {

	void invalidate();
}
