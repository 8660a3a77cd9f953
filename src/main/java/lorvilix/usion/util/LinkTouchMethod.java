/*
 * Hit-tests a touch against the ClickableSpans of a TextView's text and fires the first one found
 * on release; getInstance lazily creates one shared instance.
 */
package lorvilix.usion.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens links in a message bubble's text but leaves every other touch to the bubble, so its own
 * click and long-press handlers keep working.
 */
public class LinkTouchMethod extends LinkMovementMethod {

	private static LinkTouchMethod instance;

	public static LinkTouchMethod getInstance() {
		if (instance == null) {
			instance = new LinkTouchMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		// Moves and cancels return false at once, leaving them to the view.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// The touch point is shifted by padding and scroll into layout coordinates before the
		// character offset is found.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		if (layout == null) {
			return false;
		}
		int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		// A down over a link is claimed so that the up follows; the link fires only on up.
		if (action == MotionEvent.ACTION_UP) {
			links[0].onClick(widget);
		}
		return true;
	}
}
