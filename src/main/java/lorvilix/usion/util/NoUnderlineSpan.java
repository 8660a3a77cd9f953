/*
 * Draws spanned text in the paint's link color, with underlining turned off.
 */
package lorvilix.usion.util;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setColor(tp.linkColor);
		tp.setUnderlineText(false);
	}
}
