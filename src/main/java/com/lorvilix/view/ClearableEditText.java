/*
 * An EditText that shows a clear drawable in its right compound slot. init reads the drawable and
 * its size from styled attributes, falls back to a built-in drawable and a default size, and
 * starts with the drawable hidden. It then attaches touch, focus and text listeners, each given
 * this view. setClearVisible swaps only the right drawable, and setClearCallback stores a callback
 * in a package-visible field.
 */
package com.lorvilix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import lorvilix.usion.R;

public class ClearableEditText extends EditText {

	public Drawable clearDrawable;
	int paddingRight;
	private float density;

	private int clearHeight;
	int clearWidth;

	ClearCallback callback;

	public ClearableEditText(Context context) {
		super(context);
		init(context, null);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		density = getResources().getDisplayMetrics().density;

		TypedArray baeStyled = context.obtainStyledAttributes(attrs,
				R.styleable.clearableEditText);

		clearDrawable = baeStyled
				.getDrawable(R.styleable.clearableEditText_clearBtnDrawable);
		clearWidth = baeStyled
				.getDimensionPixelSize(
						R.styleable.clearableEditText_clearBtnDrawableWidth, -1);
		clearHeight = baeStyled
				.getDimensionPixelSize(
						R.styleable.clearableEditText_clearBtnDrawableHeight,
						-1);

		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.input_box_clear);
		}
		if (clearDrawable != null) {
			// If either size attribute is missing, both default to 19 dp; at density 2.0 that is
			// 38 by 38 pixels.
			if (clearWidth == -1 || clearHeight == -1) {
				clearWidth = (int) (19 * density);
				clearHeight = (int) (19 * density);
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set here
			// or the icon has no size.
			clearDrawable.setBounds(0, 0, clearWidth, clearHeight);
			setClearVisible(false);
		}

		paddingRight = getPaddingRight();

		// The TypedArray is recycled only after all three attributes are read, since it cannot be
		// used afterwards.
		baeStyled.recycle();

		setOnTouchListener(new ClearTouchListener(this));
		setOnFocusChangeListener(new ClearFocusListener(this));
		addTextChangedListener(new ClearTextWatcher(this));
	}

	void setClearVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// Indexes 0, 1 and 3 are the left, top and bottom drawables, passed back unchanged so only
		// the right slot changes.
		Drawable[] compoundDrawables = getCompoundDrawables();

		setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right,
				compoundDrawables[3]);
	}

	public final void setClearCallback(ClearCallback callback) {
		this.callback = callback;
	}
}
