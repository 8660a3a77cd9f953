package lorvilix.usion.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pan-and-zoom image of the picture pager: a {@link DragImageView} that also tells whether
 * the image is pushed against an edge, so a further swipe turns the page.
 */
public class HyImageView extends DragImageView {

	public HyImageView(Context context) {
		super(context);
	}

	public HyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** True when the image's right edge is on screen: a swipe to the left goes to the next page. */
	public boolean getNext() {
		return mapState.right <= getResources().getDisplayMetrics().widthPixels + 1;
	}

	/** True when the image's left edge is on screen: a swipe to the right goes back a page. */
	public boolean getBack() {
		return mapState.left >= -1;
	}
}
