/*
 * An EditText that turns typed recipient text into chips: image spans drawn into bitmaps and laid
 * over each committed entry. Typing goes through RecipientTextWatcher, which calls
 * commitByCharacter when the character before the cursor is a comma or semicolon. That call finds
 * the token with RecipientsEditorTokenizer, checks focus, threshold and existing chips, and swaps
 * the token for the text from createChip. The watcher then passes the current chip-free token to
 * an AfterTextChangedListener. Deleting into a chip removes its whole token, and tapping a chip's
 * end removes the chip. init must run first, since it creates the tokenizer, the watcher and the
 * drawables that chip drawing needs.
 */
package lorvilix.usion.selfview;

import lorvilix.usion.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.QwertyKeyListener;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chips are RecipientChip spans over text in the editable, so every chip operation finds and
 * orders them through getSpanStart and getSpanEnd.
 */
public class AutoEditor extends EditText {
	private static final String TAG = "AutoEditor";
	private static final char COMMIT_CHAR_SPACE = ' ';
	private static final char COMMIT_CHAR_SEMICOLON = ';';
	private static final char COMMIT_CHAR_COMMA = ',';
	/**
	 * Package-private so the static nested watcher can read it; it stays null until init runs.
	 */
	RecipientsEditorTokenizer mTokenizer = null;
	private Drawable mChipBackground = null;
	private Drawable mChipDelete = null;
	private Drawable mChipBackgroundPressed = null;
	private Drawable mInvalidChipBackground;
	private Bitmap mDefaultContactPhoto = null;
	private int mChipPadding;
	private int mChipFontSize;
	/**
	 * Text color for pressed chips, read from the platform white color in init.
	 */
	private int sSelectedTextColor;
	/**
	 * Chip bitmap height in pixels; it is also the side of the square slot at each chip's right
	 * end that holds the photo or delete icon.
	 */
	private float mChipHeight;
	private float mLineSpacingExtra;
	/**
	 * Minimum number of characters between token start and cursor that enoughToFilter requires
	 * before a chip is made.
	 */
	private int mThreshold = 1;
	private RecipientTextWatcher mTextWatcher;
	private ScrollView mScrollView;
	/**
	 * Set after the first ancestor search so that a view with no ScrollView ancestor searches only
	 * once.
	 */
	private boolean mTriedGettingScrollView;
	AfterTextChangedListener mAfterTextChangedListener;

	/**
	 * init is not called here, so mTokenizer stays null and no watcher is added: commitByCharacter
	 * and enoughToFilter do nothing until init is called.
	 */
	public AutoEditor(Context context) {
		super(context);
		log("AutoEditor(Context)");
	}

	/**
	 * Inflation with attributes takes this path, which runs init so chips can be built.
	 */
	public AutoEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		log("AutoEditor(xx , xx)");
		init(context);
	}

	/**
	 * Like the one-argument constructor, this leaves init to the caller.
	 */
	public AutoEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		log("AutoEditor(xx , xx, xx)");
	}

	/**
	 * Loads the chip drawables and dimensions that constructChipSpan and the bitmap builders read.
	 * It then creates the tokenizer and registers the text watcher that drives committing.
	 */
	public void init(Context context) {
		mChipBackground = context.getResources().getDrawable(
				R.drawable.chip_background);
		mChipBackgroundPressed = context.getResources().getDrawable(
				R.drawable.chip_background_pressed);
		mChipDelete = context.getResources().getDrawable(R.drawable.chip_delete);
		mInvalidChipBackground = context.getResources().getDrawable(
				R.drawable.chip_background_invalid);
		mDefaultContactPhoto = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.ic_contact_picture);
		mChipHeight = context.getResources().getDimensionPixelSize(
				R.dimen.chip_height);
		mChipPadding = context.getResources().getDimensionPixelSize(
				R.dimen.chip_padding);
		mChipFontSize = context.getResources().getDimensionPixelSize(
				R.dimen.chip_text_size);
		sSelectedTextColor = context.getResources().getColor(
				android.R.color.white);
		mLineSpacingExtra = context.getResources().getDimension(
				R.dimen.line_spacing_extra);
		mTokenizer = new RecipientsEditorTokenizer(this, context);
		mTextWatcher = new RecipientTextWatcher(this);
		addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The widget has gained some height. Try to find the scrollview in its
		// parent if we haven't already and fix up the scrolling.
		if (mScrollView == null && !mTriedGettingScrollView) {
			// Walks up the parent chain to the nearest ScrollView ancestor; scrollBottomIntoView
			// only works once one is found.
			ViewParent parent = getParent();
			while (parent != null && !(parent instanceof ScrollView)) {
				parent = parent.getParent();
			}
			if (parent != null) {
				mScrollView = (ScrollView) parent;
			}
			// If we didn't succeed the first time, don't keep trying on
			// subsequent calls to onSizeChanged.
			mTriedGettingScrollView = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unfocused taps get only the default handling, so the first tap focuses the field without
		// deleting a chip.
		if (!isFocused()) {
			return super.onTouchEvent(event);
		}
		boolean handled = super.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// putOffsetInRange moves a tap on the gap between chips back onto the previous chip.
			// Without it, tapping just past a chip would not match the chip's end offset.
			int offset = putOffsetInRange(getOffsetForPosition(event.getX(),
					event.getY()));
			log("tr-onTouchEvent()---offset=" + offset);

			RecipientChip currentChip = findChip(offset);
			if (currentChip != null) {
				log("tr-onTouchEvent()---currentChip=" + currentChip.getDisplay());
			}
			// Tapping the end of a chip removes it
			if (currentChip != null && offset == getChipEnd(currentChip)) {
				removeChip(currentChip);
				return true;
			}
		}
		return handled;
	}

	public Spannable getSpannable() {
		return getText();
	}

	/**
	 * Runs from the watcher once a separator has been typed. The token runs from its start, found
	 * by the tokenizer, to the cursor.
	 */
	final void commitByCharacter() {
		if (mTokenizer != null) {
			Editable editable = getText();
			log("commitByCharacter()***0000--orig text="+getText());
			int end = getSelectionEnd();
			int start = mTokenizer.findTokenStart(editable, end);
			log("commitByCharacter()***111--end="+end+",start="+start);
			if (shouldCreateChip(start, end)) {
				commitChip(start, end, editable);
			}
			log("commitByCharacter()***222--text="+getText());
			// The cursor is always moved to the end of the text afterwards, whether or not a chip
			// was made.
			setSelection(getText().length());
		}
	}

	public void setTextChangedListener(AfterTextChangedListener listener) {
		this.mAfterTextChangedListener = listener;
	}

	public interface AfterTextChangedListener {
		public void afterTextChanged(Editable editable, String input);
	}

	/**
	 * Splits text on commas and semicolons, treating spaces after a separator as part of the gap
	 * rather than the token.
	 */
	static class RecipientsEditorTokenizer implements MultiAutoCompleteTextView.Tokenizer {
		private Context mContext;
		final AutoEditor editor;

		public RecipientsEditorTokenizer(AutoEditor editor, Context context) {
			this.editor = editor;
			mContext = context;
		}

		/**
		 * Returns the index of the first separator at or after cursor, or the text length if there
		 * is none. For example, in "ab,cd" with cursor 0 it returns 2.
		 */
		public int findTokenEnd(CharSequence text, int cursor) {
			int i = cursor;
			int len = text.length();

			while (i < len) {
				if (text.charAt(i) == COMMIT_CHAR_COMMA
						|| text.charAt(i) == COMMIT_CHAR_SEMICOLON) {
					return i;
				} else {
					i++;
				}
			}
			return len;
		}

		/**
		 * Example: in "a, bob," with cursor 7, the comma at 6 is stepped over, the scan stops
		 * after the comma at 1, and the leading space is skipped, giving 3, the start of "bob".
		 */
		public int findTokenStart(CharSequence text, int cursor) {
			int i = cursor;
			// A cursor right after a separator belongs to the token before it
			if (i > 0 && (text.charAt(i - 1) == COMMIT_CHAR_COMMA || text.charAt(i - 1) == COMMIT_CHAR_SEMICOLON)) {
				i--;
			}
			while (i > 0 && (text.charAt(i - 1) != COMMIT_CHAR_COMMA && text.charAt(i - 1) != COMMIT_CHAR_SEMICOLON)) {
				i--;
			}
			while (i < cursor && text.charAt(i) == ' ') {
				i++;
			}
			return i;
		}

		/**
		 * Trailing spaces are ignored when checking for an existing separator, but they are kept
		 * when a comma is appended. Spans are copied so chips in spanned text survive.
		 */
		public CharSequence terminateToken(CharSequence text) {
			int i = text.length();

			while (i > 0 && text.charAt(i - 1) == ' ') {
				i--;
			}

			if (i > 0 && (text.charAt(i - 1) == COMMIT_CHAR_COMMA || text.charAt(i - 1) == COMMIT_CHAR_SEMICOLON)) {
				return text;
			} else {
				if (text instanceof Spanned) {
					SpannableString sp = new SpannableString(text
							+ String.valueOf(COMMIT_CHAR_COMMA));
					TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
							Object.class, sp, 0);
					return sp;
				} else {
					return text + String.valueOf(COMMIT_CHAR_COMMA);
				}
			}
		}

		/**
		 * Collects one value per separator-delimited segment of the editor text, applying
		 * getNumberAt to each.
		 */
		public List<String> getNumbers() {
			Spanned sp = editor.getText();
			int len = sp.length();
			List<String> list = new ArrayList<String>();
			int start = 0;
			int i = 0;

			// The loop runs to len inclusive so the final segment, which has no separator after
			// it, is still emitted at i == len.
			while (i < len + 1) {
				char c;
				if (i == len
						|| ((c = sp.charAt(i)) == COMMIT_CHAR_COMMA || c == COMMIT_CHAR_SEMICOLON)) {
					if (i > start) {
						// Get number
						String number = getNumberAt(sp, start, i, mContext);
						list.add(number);
						// If an Annotation span in the segment ends past i, scanning resumes from
						// that end. This keeps separators inside annotated text from splitting it.
						int spanLen = getSpanLength(sp, start, i, mContext);
						if (spanLen > i) {
							i = spanLen;
						}
					}

					// Ignore spaces and commas
					do {
						i++;
					} while (i < len && sp.charAt(i) == COMMIT_CHAR_SPACE);

					start = i;
				} else {
					i++;
				}
			}
			return list;
		}

	}

	/**
	 * Maps a view x coordinate to a character offset on the given layout line.
	 */
	private int getOffsetAtCoordinate(int line, float x) {
		x = convertToLocalHorizontalCoordinate(x);
		return getLayout().getOffsetForHorizontal(line, x);
	}

	float convertToLocalHorizontalCoordinate(float x) {
		// Removes the left padding, clamps x into the visible content width, then adds horizontal
		// scroll so the value is in layout coordinates.
		x -= getTotalPaddingLeft();
		// Clamp the position to inside of the view.
		x = Math.max(0.0f, x);
		x = Math.min(getWidth() - getTotalPaddingRight() - 1, x);
		x += getScrollX();
		return x;
	}

	int getChipLineAt(float y) {
		// The same clamping as the horizontal case, applied vertically, so touches in padding
		// still map to the first or last line.
		y -= getTotalPaddingTop();
		// Clamp the position to inside of the view.
		y = Math.max(0.0f, y);
		y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
		y += getScrollY();
		return getLayout().getLineForVertical((int) y);
	}

	@Override
	public int getOffsetForPosition(float x, float y) {
		// With no layout yet, -1 is returned. putOffsetInRange and findChip then match no chip.
		if (getLayout() == null) {
			return -1;
		}
		final int line = getChipLineAt(y);
		final int offset = getOffsetAtCoordinate(line, x);
		return offset;
	}

	final void scrollBottomIntoView() {
		if (mScrollView != null) {
			// Estimates the content height as line count times chip height and scrolls down by
			// that much.
			final int off = (int) (getLineCount() * mChipHeight);
			mScrollView.scrollBy(0, off);
		}
	}

	private RecipientChip[] getSortedRecipients() {
		RecipientChip[] recips = getSpannable().getSpans(0, getText().length(),
				RecipientChip.class);
		ArrayList<RecipientChip> recipients = new ArrayList<RecipientChip>(
				Arrays.asList(recips));
		final Spannable spannable = getSpannable();
		// getSpans gives no position order, so chips are sorted by their span start in the text.
		Collections.sort(recipients, new Comparator<RecipientChip>() {
			public int compare(RecipientChip first, RecipientChip second) {
				int firstStart = spannable.getSpanStart(first);
				int secondStart = spannable.getSpanStart(second);
				if (firstStart < secondStart) {
					return -1;
				} else if (firstStart > secondStart) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return recipients.toArray(new RecipientChip[recipients.size()]);
	}

	private String createChipDisplayText(RecipientEntry entry) {
		String name = entry.getDisplayName();
		String address = entry.getDestination();
		// A name that is empty or equal to the address is dropped, so the address is shown
		// instead.
		if (TextUtils.isEmpty(name)
				|| TextUtils.equals(name, address)) {
			name = null;
		}
		if (address != null) {
			// Tokenize out the address in case the address already
			// contained the name.
			Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(address);
			if (tokens != null && tokens.length > 0) {
				address = tokens[0].getAddress();
			}
		}
		String chipText = address;
		// A non-empty name wins over the address. If both are empty, the text comes from an
		// Rfc822Token built from what remains.
		if (!TextUtils.isEmpty(name)) {
			chipText = name;
		} else if (TextUtils.isEmpty(address)) {
			Rfc822Token token = new Rfc822Token(name, address, null);
			chipText = token.toString();
		}
		return chipText;
	}

	/**
	 * Returns null when the display name is empty, or when constructChipSpan throws because init
	 * has not run. commitChip then leaves the text unchanged.
	 */
	private CharSequence createChip(RecipientEntry entry, boolean pressed) {
		final String displayText = entry.getDisplayName();
		final String descText = entry.getDestination();
		log("createChip()***displayText=" + displayText+ "Q,descText=" + descText);
		if (!TextUtils.isEmpty(displayText)) {
			final int end = getSelectionEnd();
			final int start = mTokenizer.findTokenStart(getText(), end);
			int length = descText.length();
			// +1 for the space at the end.
			SpannableString chipText = new SpannableString(descText + " ");
			try {
				log("createChip()***chipText="+chipText+",start="+start+",end="+end);
				RecipientChip chip = constructChipSpan(entry, start, pressed,
						false);
				chipText
						.setSpan(chip, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				chip.setOriginalText(chipText.toString());
				return chipText;
			} catch (NullPointerException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The pressed flag does not change the result: both chip styles get the view width minus
	 * padding and twice the chip padding.
	 */
	private float calculateAvailableWidth(boolean pressed) {
		return getWidth() - getPaddingLeft() - getPaddingRight()
				- (mChipPadding * 2);
	}

	private RecipientChip constructChipSpan(RecipientEntry entry, int offset,
			boolean pressed, boolean invalidRecip) {
		log("constructChipSpan()***");
		if (mChipBackground == null) {
			// mChipBackground is set only in init, so this detects an editor whose init was never
			// called. createChip turns this exception into a null result.
			throw new NullPointerException(
					"tomreed***Unable to render any chips as setChipDimensions was not called.");
		}
		Layout layout = getLayout();
		TextPaint paint = getPaint();
		// The builders below change the shared paint's size and color, so the originals are saved
		// here and restored after drawing. Otherwise the editor's own text would render in chip
		// style.
		float defaultSize = paint.getTextSize();
		int defaultColor = paint.getColor();

		Bitmap tmpBitmap;
		if (pressed) {
			tmpBitmap = createSelectedChip(entry, paint, layout);
		} else {
			tmpBitmap = createUnselectedChip(entry, paint, layout,
					invalidRecip);
		}
		Drawable result = new BitmapDrawable(getResources(), tmpBitmap);
		result.setBounds(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
		RecipientChip recipientChip = new RecipientChip(result, entry, offset);
		paint.setTextSize(defaultSize);
		paint.setColor(defaultColor);
		return recipientChip;
	}

	private Drawable getChipBackground(RecipientEntry entry) {
		// An entry with a null display name gets the invalid-recipient background.
		return entry.getDisplayName() != null ? mChipBackground
				: mInvalidChipBackground;
	}

	private Bitmap createUnselectedChip(RecipientEntry contact, TextPaint paint,
			Layout layout, boolean userRecipient) {
		log("createUnselectedChip()***");
		String displayText = createChipDisplayText(contact);
		// Ellipsize the text so that it takes AT MOST the entire width of the
		// autocompletetextview. This makes sure that there will at least be
		// a space for the delete X.
		int height = (int) mChipHeight;
		float[] widths = new float[1];
		// Make sure there is a space for the X
		paint.getTextWidths(" ", widths);
		CharSequence ellipsizedText = ellipsizeText(displayText, paint,
				calculateAvailableWidth(false) - height - widths[0]);
		log("createUnselectedChip()--ellipsizedText="+ellipsizedText);
		int textWidth = (int) Math.floor(paint.measureText(ellipsizedText, 0,
				ellipsizedText.length()));
		// Bitmap width is text width plus padding on both sides plus the icon square, never less
		// than two squares. With height 32, padding 8 and text 50: 50 + 16 + 32 = 98, and max(64,
		// 98) = 98.
		int calculatedWidth = textWidth + (mChipPadding * 2) + height;
		int bitmapWidth = Math.max(height * 2, calculatedWidth);
		Bitmap tmpBitmap = Bitmap
				.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(tmpBitmap);

		Drawable background = getChipBackground(contact);
		if (background != null) {
			background.setBounds(0, 0, bitmapWidth, height);
			background.draw(c);
			if (mDefaultContactPhoto != null) {
				RectF src = new RectF(0, 0, mDefaultContactPhoto.getWidth(),
						mDefaultContactPhoto.getHeight());
				Rect backgroundPadding = new Rect();
				mChipBackground.getPadding(backgroundPadding);
				// The photo is scaled into the right-hand square, inset by the background's
				// padding.
				RectF dst = new RectF(bitmapWidth - height
						+ backgroundPadding.left, 0 + backgroundPadding.top,
						bitmapWidth - backgroundPadding.right, height
								- backgroundPadding.bottom);
				Matrix matrix = new Matrix();
				matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
				c.drawBitmap(mDefaultContactPhoto, matrix, paint);
			}
			paint.setColor(getContext().getResources().getColor(android.R.color.black));
			c.drawText(ellipsizedText, 0, ellipsizedText.length(),
					mChipPadding, getTextYOffset((String) ellipsizedText,
							paint, height), paint);
		} else {
			log("Unable to draw a background for the chips as it was never set");
		}
		return tmpBitmap;
	}

	/**
	 * Baseline that centers the text vertically in a chip of the given height.
	 */
	private float getTextYOffset(String text, TextPaint paint, int targetHeight) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int textHeight = bounds.bottom - bounds.top;
		return targetHeight - ((targetHeight - textHeight) / 2)
				- (int) paint.descent();
	}

	/**
	 * Same geometry as the unselected chip, but with the pressed background, white text and the
	 * delete icon in the right square instead of the photo.
	 */
	private Bitmap createSelectedChip(RecipientEntry contact, TextPaint paint,
			Layout layout) {
		// Ellipsize the text so that it takes AT MOST the entire width of the
		// autocompletetextview. This makes sure that there will at least be
		// a space for the delete X.
		int height = (int) mChipHeight;
		float[] widths = new float[1];
		String displayText = createChipDisplayText(contact);
		// Make sure there is a space for the X
		paint.getTextWidths(" ", widths);
		CharSequence ellipsizedText = ellipsizeText(displayText, paint,
				calculateAvailableWidth(true) - height - widths[0]);
		int textWidth = (int) Math.floor(paint.measureText(ellipsizedText, 0,
				ellipsizedText.length()));
		int calculatedWidth = textWidth + (mChipPadding * 2) + height;
		int bitmapWidth = Math.max(height * 2, calculatedWidth);
		Bitmap tmpBitmap = Bitmap
				.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(tmpBitmap);
		if (mChipBackgroundPressed != null) {
			mChipBackgroundPressed.setBounds(0, 0, bitmapWidth, height);
			mChipBackgroundPressed.draw(c);
			paint.setColor(sSelectedTextColor);
			c.drawText(ellipsizedText, 0, ellipsizedText.length(),
					mChipPadding, getTextYOffset((String) ellipsizedText,
							paint, height), paint);
			Rect backgroundPadding = new Rect();
			mChipBackgroundPressed.getPadding(backgroundPadding);
			mChipDelete.setBounds(bitmapWidth - height
					+ backgroundPadding.left, 0 + backgroundPadding.top,
					bitmapWidth - backgroundPadding.right, height
							- backgroundPadding.bottom);
			mChipDelete.draw(c);
		} else {
			Log.w(TAG,
					"Unable to draw a background for the chips as it was never set");
		}
		return tmpBitmap;
	}

	private CharSequence ellipsizeText(CharSequence text, TextPaint paint,
			float maxWidth) {
		// Setting the chip font size here changes the shared paint, so the measuring and drawing
		// that follow use it as well.
		paint.setTextSize(mChipFontSize);
		// A non-positive width is only logged; TextUtils.ellipsize still runs with it.
		if (maxWidth <= 0 && Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Max width is negative: " + maxWidth);
		}
		return TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END);
	}

	public void setThreshold(int threshold) {
		mThreshold = threshold;
	}

	public int getThreshold() {
		return mThreshold;
	}

	static class RecipientTextWatcher implements TextWatcher {
		final AutoEditor editor;
		
		RecipientTextWatcher(AutoEditor editor) {
			this.editor = editor;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			log("tr-afterTextChanged()--s="+s);
			// Emptying the field drops every chip span, so none is left behind on zero-length
			// text.
			if (TextUtils.isEmpty(s)) {
				log("tr-afterTextChanged()--s is empty.");
				// Remove all the chips spans
				Spannable text = editor.getSpannable();
				RecipientChip[] chips = text.getSpans(0, editor.getText().length(),
						RecipientChip.class);
				int NUM = chips.length;
				for (int i = 0; i < NUM; i++) {
					text.removeSpan(chips[i]);
				}
			}else if(s.length()>0){
				// Reads the character just before the cursor, or the first character when the
				// cursor is at 0. Example: "bob," with cursor 4 reads the comma at 3 and commits.
				int curCursorPos = editor.getSelectionEnd() == 0 ? 0 : editor.getSelectionEnd()-1;
				int len = editor.length()-1;
				log("tr-afterTextChanged()--selection end="+curCursorPos+",len="+len);
				char lastEnterChar = 0;
				if(curCursorPos != len){
					lastEnterChar = s.charAt(curCursorPos);
				}else{
					lastEnterChar = s.charAt(len);
				}
				log("tr-afterTextChanged()--000--text="+editor.getText());
				if(lastEnterChar==COMMIT_CHAR_SEMICOLON || lastEnterChar==COMMIT_CHAR_COMMA){
					//finish entering any recipient.
					editor.commitByCharacter();
				
				}
				int position = editor.getSelectionEnd();
				//get current input
				log("tr-afterTextChanged()--000--text="+editor.getText());
				// The token around the cursor after any commit becomes the filter text for the
				// listener.
				int spanStart = editor.mTokenizer.findTokenStart(editor.getText(), position);
				int spanEnd = editor.mTokenizer.findTokenEnd(editor.getText(), spanStart);
				String displayText = "";
				if(spanEnd < spanStart){
					// There is no space for the position.
				} else if (editor.getSpannable().getSpans(spanStart, spanEnd, RecipientChip.class).length == 0) {
					// There are no chips in the span, create a filter string from the text
					displayText = editor.getText().toString().substring(spanStart, spanEnd);
				}
				
				log("tr-afterTextChanged()----snippet="+displayText);
				if(editor.mAfterTextChangedListener!=null){
					editor.mAfterTextChangedListener.afterTextChanged(s, displayText);
				}
				log("tr-afterTextChanged()--111--text="+editor.getText());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Do nothing.
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			log("tr-onTextChanged()--s="+s+",before="+before+",count="+count+",start="+start);
			// Only a net deletion, with fewer characters than were replaced, can remove a chip
			// token.
			if (before > count) {
				// remove tokens if some tokens were deleted
				int selStart = editor.getSelectionStart();
				int selEnd = editor.getSelectionEnd();
				log("tr-onTextChanged()--selStart="+selStart+",selEnd="+selEnd);
				int spanStart = editor.mTokenizer.findTokenStart(editor.getText(), selEnd);
				int spanEnd = editor.mTokenizer.findTokenEnd(editor.getText(), spanStart);
				log("tr-onTextChanged()--spanStart="+spanStart+",spanEnd="+spanEnd+",text="+editor.getText());
				// Only look for a chip if the cursor is not at the start of
				// its token.
				if (selEnd != spanStart) {
					RecipientChip[] repl = editor.getSpannable().getSpans(selStart,
							selEnd, RecipientChip.class);
					log("tr-onTextChanged()-repl.length="+repl.length);
					if (repl.length > 0) {
						Editable text = editor.getText();
						int toDelete = editor.mTokenizer.findTokenStart(text, selStart);
						// Deletes from the token start through its separator. The +1 is clamped to
						// the text length when the token runs to the end.
						int deleteOffset = editor.mTokenizer.findTokenEnd(text, toDelete) + 1;
						
						if (deleteOffset > text.length()) {
							deleteOffset = text.length();
						}
						text.delete(toDelete, deleteOffset);
						// Only the first overlapping chip span is removed explicitly.
						editor.getSpannable().removeSpan(repl[0]);
					}
				}
			} else if (count > before) {
				// Text was added; keep the bottom visible.
				editor.scrollBottomIntoView();
			}
		}
	}

	private boolean enoughToFilter() {
		Editable text = getText();
		int position = getSelectionEnd();
		// A negative selection end means there is no cursor, so no chip is created.
		if (position < 0) {
			return false;
		}
		if (mTokenizer == null) {
			return false;
		}
		int start = mTokenizer.findTokenStart(text, position);
		int end = position;

		// Counts every character from token start to cursor, a typed separator included. With
		// threshold 1, "a," with cursor 2 gives 2.
		if ((end - start) < getThreshold()) {
			return false;
		}
		return true;
	}

	private int getChipStart(RecipientChip chip) {
		return getSpannable().getSpanStart(chip);
	}

	private int getChipEnd(RecipientChip chip) {
		return getSpannable().getSpanEnd(chip);
	}

	/**
	 * Both ends are inclusive, so an offset equal to a chip's end still matches that chip.
	 */
	private RecipientChip findChip(int position) {
		RecipientChip[] res = getSpannable().getSpans(0, getText().length(),
				RecipientChip.class);
		// Try to find a chip that contains this offset
		for (int i = 0; i < res.length; i++) {
			RecipientChip chip = res[i];
			int start = getChipStart(chip);
			int end = getChipEnd(chip);
			if (position >= start && position <= end) {
				return chip;
			}
		}
		return null;
	}

	/**
	 * Removes the span first, then deletes the chip text together with any spaces after it. For a
	 * chip over 0..5 followed by one space, 0..6 is deleted.
	 */
	private void removeChip(RecipientChip currentChip) {
		Spannable text = getSpannable();
		int spanStart = text.getSpanStart(currentChip);
		int spanEnd = text.getSpanEnd(currentChip);
		log("tr-onTouchEvent**000**removeChip()-spanStart="+spanStart+",spanEnd="+spanEnd);
		Editable editable = getText();
		int toDelete = spanEnd;
		// Always remove trailing spaces when removing a chip.
		while (toDelete >= 0 && toDelete < editable.length()
				&& editable.charAt(toDelete) == COMMIT_CHAR_SPACE) {
			toDelete++;
		}
		text.removeSpan(currentChip);
		log("tr-onTouchEvent**111**removeChip()-spanStart="+spanStart+",toDelete="+toDelete);
		// A span start of -1 means the chip was no longer in the text, so nothing is deleted.
		if (spanStart >= 0 && toDelete > 0) {
			editable.delete(spanStart, toDelete);
		}
	}

	/**
	 * Offsets at or past the last non-space character are returned unchanged. Earlier offsets step
	 * back over spaces that no chip covers.
	 */
	private int putOffsetInRange(int o) {
		int offset = o;
		Editable text = getText();
		int length = text.length();
		// Remove whitespace from end to find "real end"
		int realLength = length;
		for (int i = length - 1; i >= 0; i--) {
			if (text.charAt(i) == ' ') {
				realLength--;
			} else {
				break;
			}
		}
		// Before the real end, move back over spaces to the nearest text or chip
		if (offset < realLength) {
			// Example: in "ab  cd" an offset of 3 moves to 2 and then stops at 1, the 'b'.
			while (offset >= 0 && findText(text, offset) == -1
					&& findChip(offset) == null) {
				offset--;
			}
		}
		return offset;
	}

	/**
	 * The offset must lie inside the text; callers only pass offsets below the trimmed length.
	 */
	private int findText(Editable text, int offset) {
		if (text.charAt(offset) == ' ') {
			return -1;
		} else {
			return offset;
		}
	}

	/**
	 * Removes the token being typed and appends the given text.
	 */
	public void append(String addresses) {
		log("tr-text="+addresses+",trim length="+TextUtils.getTrimmedLength(addresses));
		if (!TextUtils.isEmpty(addresses) && TextUtils.getTrimmedLength(addresses) != 0){
			int position = getSelectionEnd();
			int start = mTokenizer.findTokenStart(getText(), position);
			getText().delete(start, position);
			getText().append(addresses);
		}
	}

	/**
	 * Returns true if any chip span overlaps the range; an empty or null result means none does.
	 */
	private boolean alreadyHasChip(int start, int end) {
		RecipientChip[] chips = getSpannable().getSpans(start, end,
				RecipientChip.class);
		if (chips == null || chips.length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * A chip is made only when the field has focus, the token meets the threshold and no chip
	 * already covers the range.
	 */
	private boolean shouldCreateChip(int start, int end) {
		boolean hasFocus = hasFocus();
		boolean enoughToFilter = enoughToFilter();
		boolean alreadyHasChip = alreadyHasChip(start, end);
		log("shouldCreateChip()***focus="+hasFocus+",enoughToFilter="+enoughToFilter+",alreadyHasChip="+alreadyHasChip);
		return hasFocus && enoughToFilter && !alreadyHasChip;
	}

	private boolean commitChip(int start, int end, Editable editable) {
		log("commitChip()***start="+start+",end="+end);
		// The token ends at the next separator. If a second separator follows right after it, that
		// one is taken into the token as well.
		int tokenEnd = mTokenizer.findTokenEnd(editable, start);
		if (editable.length() > tokenEnd + 1) {
			char c = editable.charAt(tokenEnd + 1);
			if (c == COMMIT_CHAR_COMMA || c == COMMIT_CHAR_SEMICOLON) {
				tokenEnd++;
			}
		}
		// text runs to the token end, while dscText runs to the cursor. The replaced range is
		// measured by dscText's length from start.
		String text = editable.toString().substring(start, tokenEnd).trim();
		String dscText = editable.toString().substring(start, end).trim();
		log("commitChip()*000**text="+text+"Q,dscText="+dscText+"Q");
		clearComposingText();

		if (text != null && text.length() > 0 && !text.equals(" ")) {
			RecipientEntry entry = new RecipientEntry(text, dscText);
			// Marks the typed range as replaced for the key listener before it is swapped for the
			// chip text.
			QwertyKeyListener.markAsReplaced(editable, start, end, "");
			CharSequence chipText = createChip(entry, true);
			log("commitChip()***chipText="+chipText+"Q");
			if (chipText != null && start >= 0 && end >= 0) {
				editable.replace(start, dscText.length()+start, chipText);
			}
			// Returns true whenever the token text is non-empty, even when createChip returned
			// null and nothing was replaced.
			return true;
		}
		return false;
	}

	/**
	 * Prefers the value of an Annotation span with the given key over the raw text. The plain
	 * substring is used when no such annotation exists or its value is empty.
	 */
	private static String getFieldAt(String name, Spanned sp, int start,
			int end, Context context) {
		String ret;
		Annotation[] a;

		a = sp.getSpans(start, end, Annotation.class);

		ret = getAnnotation(a, name);

		if (TextUtils.isEmpty(ret)) {
			ret = TextUtils.substring(sp, start, end);
		}
		return ret;
	}

	/**
	 * The first annotation with a matching key wins; the empty string means there was no match.
	 */
	private static String getAnnotation(Annotation[] spans, String key) {

		for (int i = 0; i < spans.length; i++) {
			Annotation annotation = spans[i];

			if (annotation.getKey().equals(key)) {
				return annotation.getValue();
			}
		}
		return "";
	}

	/**
	 * Despite its name, this returns the end offset of the first overlapping Annotation, or 0 when
	 * there is none; getNumbers compares it with positions.
	 */
	static int getSpanLength(Spanned sp, int start, int end, Context context) {
		Annotation[] spans = sp.getSpans(start, end, Annotation.class);
		if (spans.length > 0) {
			return sp.getSpanEnd(spans[0]);
		}
		return 0;
	}

	static String getNumberAt(Spanned sp, int start, int end, Context context) {
		String numString = getFieldAt("number", sp, start, end, context);
		if (!TextUtils.isEmpty(numString)) {
			int openAngleBracket = numString.indexOf('<');
			int closeAngleBracket = numString.indexOf('>');
			// A value with an angle-bracketed part, such as "Ann <555>", is reduced to its address
			// "555". If tokenizing yields nothing, the text is kept.
			if (openAngleBracket >= 0 && openAngleBracket < closeAngleBracket) {
				Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(numString);
				if (tokens.length == 0)
					return numString;
				numString = tokens[0].getAddress();
			}
		}
		return numString;
	}
	
	/**
	 * Logs at info level under TAG with a fixed prefix.
	 */
	public static void log(String text){
		Log.i(TAG, "tomreed-->"+text);
	}
}
