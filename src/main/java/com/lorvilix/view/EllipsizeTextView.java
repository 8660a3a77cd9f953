/*
 * A TextView that draws its own text, wrapping it across lines and cutting long text so the second
 * line ends in "..." plus the tail of the text. setEllipsizeText stores the string and requests a
 * redraw. onDraw splits the string with ToDBC against the configured width less 10 pixels, then
 * draws each line with a private Paint before the normal TextView drawing. The paint color, text
 * size, width and start x all come from resources.
 */
package com.lorvilix.view;

import lorvilix.usion.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 省略号TextView
 * 
 * 
 */
public class EllipsizeTextView extends TextView {
	private String text;

	private Paint paint = null;
	private int textColor = getResources().getColor(2131427407);

	private int maxTextWidth = 0;

	private float textStartX = 0;

	public final void setTextColorValue(int value) {
		paint.setColor(value);
		postInvalidate();
	}

	public final void setEllipsizeText(String ellipsizeText) {
		this.text = ellipsizeText;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();

		float fontHeight = fm.descent - fm.ascent;
		float y = fontHeight;
		float x = textStartX;
		// A null text would fail in ToDBC, so setEllipsizeText must be called before the first
		// draw.
		String[] pStrings = ToDBC(text, paint, maxTextWidth - 10);
		for (String str : pStrings) {
			if (str != null) {
				canvas.drawText(str, x, y, paint);

				// Baselines step by font height plus leading; with height 20 and leading 2 the
				// lines sit at y = 20 and 42. Null slots are skipped because the array can have
				// more slots than filled lines.
				y += fontHeight + fm.leading;
			}
		}
		super.onDraw(canvas);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setTextSize(getResources().getDimension(2131165281));
		maxTextWidth = (int) getResources().getDimension(R.dimen.height_attachment);
		textStartX = getResources().getDimension(2131165350);

		setWillNotDraw(false);
	}

	/** 按行宽拆分文本，超过两行时第二行以“...”加文件后缀结尾 */
	private static String[] ToDBC(String text, Paint paint, float lineWidth) {

		int charLen = text.length();
		float width = paint.measureText(text);
		String[] result = null;
		int fromIndex, curLine = 0;
		if (width <= lineWidth) {
			result = new String[] { text };
		} else {
			// The slot count is an estimate of width / (lineWidth - 5), rounded up; width 500 with
			// lineWidth 200 gives ceil(2.56) = 3 slots.
			int count = (int) Math
					.ceil(((double) (width / (lineWidth - 5.0F))));
			result = new String[count];

			fromIndex = 0;
			count = 1;
			while (fromIndex < charLen) {
				// count is the exclusive end index and grows by one char per pass. When
				// text[fromIndex, count) is too wide, the line ends one char earlier and the next
				// line starts at that char.
				if (paint.measureText(text, fromIndex, count) > lineWidth) {
					result[curLine++] = text
							.subSequence(fromIndex, count - 1).toString();
					fromIndex = count - 1;
				}

				// When a third line would start: after two lines, the second is cut by
				// one char and ends with "..." plus a suffix, and the loop stops.
				if (result.length >= 2 && curLine == 2) {
					String temp = result[1];
					temp = temp.substring(0, temp.length() - 1);
					result[1] = temp;
					String suffix = "";
					int indexDot = text.lastIndexOf(".");
					if (indexDot >= 0) {
						String sub = text.substring(indexDot, text.length());
						// A dot part of at most 4 chars keeps one extra char before the dot, so
						// "notes.txt" gives "s.txt"; a longer part, or no dot, keeps the last 4
						// chars.
						if (sub.length() <= 4) {
							suffix = text.substring(indexDot - 1, text.length());
						} else {
							suffix = text.substring(text.length() - 4,
									text.length());
						}
					} else {
						suffix = text.substring(text.length() - 4, text.length());
					}

					int len = (result[1] + "..." + suffix).length();
					// Chars are dropped from the end of the second line until it, the "..." and
					// the suffix fit within lineWidth.
					while (paint.measureText(result[1] + "..." + suffix, 0, len) > lineWidth) {
						String line = result[1];
						line = line.substring(0, line.length() - 1);
						result[1] = line;
						len--;
					}

					result[1] = result[1] + "..." + suffix;
					break;
				}

				// This is reached only if no third line starts first; the rest of the text from
				// fromIndex becomes the current line.
				if (count == charLen) {
					result[curLine] = text.subSequence(fromIndex, count)
							.toString();
					break;
				}
				count += 1;
			}
		}
		return result;
	}

}
