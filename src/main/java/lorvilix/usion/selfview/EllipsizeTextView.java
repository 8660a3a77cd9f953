/*
 * Draws fullText itself with its own Paint, wrapped to the given width minus 10 pixels and cut at
 * two lines. The second line ends in "..." and, unless isTaskItem is set, in the tail of a file
 * name. Only setcolor asks for a redraw, so the other setters take effect on the next draw.
 * super.onDraw runs afterwards and draws the TextView's own text over this.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import lorvilix.usion.R;

public class EllipsizeTextView extends TextView {
	private String fullText;

	private Paint mPaint = null;

	private int color;

	private int textSize = 0;

	private int offsetY = 0;
	private boolean isTaskItem = false ;
	private float padding;
	
	private int width;

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		color = getResources().getColor(R.color.text_dark);
		width = (int)getResources().getDimension(R.dimen.home_account_image_width);
		padding = getResources().getDimension(R.dimen.padding_small_00);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
		mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_superior));
	}

	/**
	 * Splits the text into lines that fit the given width; beyond two lines the
	 * second line is cut and ends with "..." (plus the file extension unless it is a task item).
	 */
	private String[] autoSplit(String content, Paint p, float width) {
		// Null or empty content leaves textWidth at 0, so the method returns a single null entry,
		// which onDraw skips.
		int length = 0;
		float textWidth = 0;
		if(content!=null&&content.length()>0){
			length = content.length();
			textWidth=p.measureText(content);
		}
		if (textWidth <= width) {
			return new String[] { content };
		}
		int start = 0, end = 1, i = 0;

		// The width - 5 divisor slightly overestimates the line count, and unused entries stay
		// null.
		int lines = (int) Math.ceil(textWidth / (width - 5));
		String[] lineTexts = new String[lines];
		while (start < length) {
			// end grows one character at a time, and once start..end is too wide the line stops
			// one character earlier and the next line starts there.
			if (p.measureText(content, start, end) > width) {
				lineTexts[i++] = (String) content.subSequence(start, end - 1);
				start = end - 1;
			}
			if (i == 2) {
				// Breaking at i == 2 means no more than two lines are ever filled.
				lineTexts[1] = lineTexts[1].substring(0,
						lineTexts[1].length() - 1);
				String endChar;
				int index = content.lastIndexOf(".");
				// For "report.pdf" the dot is at 6 and ".pdf" has length 4, so endChar is "t.pdf";
				// a longer extension or no dot uses the last four characters.
				if (index >= 0) {
					
					String leftContent = content.substring(index, content.length());
					if (leftContent.length() <= 4) {
						endChar = content.substring(index - 1, content.length());
					} else {
						endChar = content.substring(content.length() - 4, content.length());
					}
				} else {
					endChar = content.substring(content.length() - 4, content.length());
				}
				if(isTaskItem){
					// len follows the candidate's length so the whole string is measured each pass.
					int len = (lineTexts[1] + "...").length();					
					while (p.measureText(lineTexts[1] + "...", 0, len) > width) {
						lineTexts[1] = lineTexts[1].substring(0, lineTexts[1].length() - 1);
						len-- ;
					}
					lineTexts[1] = lineTexts[1] + "...";
				}else{
					int len = (lineTexts[1] + "..." + endChar).length();					
					// Characters are removed from line two until it fits together with the suffix.
					while (p.measureText(lineTexts[1] + "..." + endChar, 0, len) > width) {
						lineTexts[1] = lineTexts[1].substring(0, lineTexts[1].length() - 1);
						len-- ;
					}
					lineTexts[1] = lineTexts[1] + "..." + endChar;
				}
				break;
			}

			// The text left over after the last full line becomes the final line.
			if (end == length) {
				lineTexts[i] = (String) content.subSequence(start, end);
				break;
			}
			end++;
		}
		return lineTexts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (textSize != 0) {
			mPaint.setTextSize(textSize);
		}
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Line height is descent minus ascent plus offsetY, and leading is added between lines.
		float fontHeight = (float) (fm.descent - fm.ascent + offsetY);
		float textY = fontHeight;
		float textX = this.padding;
		String[] lineText = autoSplit(fullText, mPaint, this.width - 10);
		for (String s : lineText) {
			if (s == null) {
				continue;
			}
			canvas.drawText(s, textX, textY, mPaint);
			textY += fontHeight + fm.leading;
		}
		super.onDraw(canvas);

	}

	@Override
	public void setWidth(int width) {
		this.width  =  width;
	}
	public void setOffsetY(int offset) {
		this.offsetY = offset;
	}

	public void settext(String text) {
		fullText = text;
	}

	public void setcolor(int color) {
		mPaint.setColor(color);
		postInvalidate();
	}

	public void settextSize(int size) {
		textSize = size;
	}
	public void setIsTaskItem(boolean isTaskItem){
		this.isTaskItem = isTaskItem;
	}

}
