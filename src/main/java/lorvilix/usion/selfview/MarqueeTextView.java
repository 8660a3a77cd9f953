package lorvilix.usion.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A one-line title that scrolls sideways when it is too long, focused or not: the marquee text of
 * com.lorvilix.view, selected from the start.
 */
public class MarqueeTextView extends com.lorvilix.view.MarqueeTextView {

	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelected(true);
	}
}
