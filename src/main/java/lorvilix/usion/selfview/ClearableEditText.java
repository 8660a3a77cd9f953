/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. Tapping the icon empties the field. init reads the icon and its size from styled
 * attributes, falling back to a built-in drawable and a 19dp square, then installs touch, focus
 * and text listeners. A touch clears the text only if it starts on the icon, stays on it and lifts
 * there. An optional onClearListener is told after each clear.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import lorvilix.usion.R;

public class ClearableEditText extends EditText {

    public Drawable drawable;

    /**
     * Icon size in pixels; -1 from the attributes means unset and is replaced in init.
     */
    int width,height;

    /**
     * Captured once in init and used to place the icon's hit area just left of the right padding.
     */
    int paddingRight;

    private float density;

    onClearListener callBack;

    public ClearableEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }


    private void hookupButton() {
        setOnTouchListener(new OnTouchListener() {
            // Carries the hit test across one gesture: it is set on DOWN, can only be turned off
            // during MOVE, and is read on UP.
            boolean isClear;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no right drawable shown, the icon is hidden and touches are not tested.
                if (getCompoundDrawables()[2] != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        // For a 400px-wide view with a 38px icon and paddingRight 10, x must lie
                        // between 352 and 390, and y anywhere in the view's height.
                        isClear = (x >= (v.getWidth() - width - paddingRight)
                                && x <= (v.getWidth() - paddingRight)
                                && y >= 0 && y <= v.getHeight());

                    } else {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Once the finger leaves the icon area, isClear stays false even if
                            // the finger comes back.
                            if (isClear) {
                                float x = event.getX();
                                float y = event.getY();
                                isClear = (x >= (v.getWidth() - width - paddingRight)
                                        && x <= (v.getWidth() - paddingRight)
                                        && y >= 0 && y <= v.getHeight());

                            }
                        } else {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (isClear) {
                                    setText("");
                                    if(callBack != null){
                                        callBack.onClear();
                                    }
                                }
                            }
                        }
                    }
                }

                // Returning false lets EditText handle the same touch as usual, such as moving the
                // cursor or taking focus.
                return false;
            }
        });


        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = getText().toString();
                boolean visible = (hasFocus) && !("".equals(text));
                if (visible) {
                    setClearButtonVisible(true);
                } else {
                    setClearButtonVisible(false);
                }

            }

        });

        addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = getText().toString();
                // Uses the same rule as the focus listener, so typing the first character shows
                // the icon and deleting the last hides it. The setText("") in the touch handler
                // also comes through here and hides it.
                boolean visible = (hasFocus()) && !("".equals(text));
                setClearButtonVisible(visible);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void init(Context context, AttributeSet attrs) {

        density = getResources().getDisplayMetrics().density;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.clearableEditText);

        drawable = typedArray
                .getDrawable(0);

        // -1 is returned when the attribute is absent and is checked below.
        width = typedArray.getDimensionPixelSize(1, -1);

        height = typedArray.getDimensionPixelSize(2, -1);

        if(drawable == null){
            drawable = getResources().getDrawable(R.drawable.delete_edit);
        }

        if (drawable != null) {
            // If either dimension is missing, both are replaced; at density 2.0 this gives a 38x38
            // px icon.
            if(width == -1|| height == -1){
                width = (int) (19 * density);
                height = (int)(19 * density);
            }
            // setCompoundDrawables uses the drawable's existing bounds, so they must be set before
            // the icon is shown.
            drawable.setBounds(0, 0, width, height);
            // The field starts without the icon until it gains focus with text.
            setClearButtonVisible(false);
        }

        // Read only here, so padding changed later does not move the hit area.
        paddingRight = getPaddingRight();
        typedArray.recycle();
        // Listeners are attached last, after the drawable and its size are ready.
        hookupButton();
    }

    final void setClearButtonVisible(boolean visible) {

        Drawable dr = (visible) ? drawable : null;
        // Keeps the left, top and bottom drawables; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], dr, getCompoundDrawables()[3]);
    }

    public void setOnClearListener(onClearListener callBack){
        this.callBack = callBack;
    }

    /**
     * Callback run after the clear icon has emptied the field.
     */
    public static abstract class onClearListener
    {
        public abstract void onClear();

    }
}
