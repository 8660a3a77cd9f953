/*
 * Draws the 28 index symbols as equal horizontal bands down the view and turns touches into the
 * symbol under the finger. dispatchTouchEvent updates chosen and calls the listener, and onDraw
 * reads chosen to highlight that band.
 */
package lorvilix.usion.activity.muc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>联系人列表右侧的字母索引条：“↑”、A-Z 与“#”，按下或滑动时把所在的字母交给监听器</p>
 */
public class MyLetterListView extends View {
    static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#" };

    private RoomUserListener listener;
    private final Paint paint = new Paint();
    // The letter last handed to the listener; -1 when none is pressed
    private int chosen = -1;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLetterChangedListener(RoomUserListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before layout the height is 0, and nothing is drawn.
        if (height == 0) {
            return;
        }
        float singleHeight = height / (float) LETTERS.length;
        paint.setAntiAlias(true);
        // With a height of 560 each band is 20 pixels, and with a width of 30 the text size is
        // min(16, 24) = 16.
        paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.DKGRAY);
            paint.setTypeface(i == chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits 80% into the band: band 2 on a height of 560 draws at y = 40 + 16
            // = 56.
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps y to a band: y 250 on a height of 560 gives 250 / 560 * 28 = 12.5, cut to 12, which
        // is "L".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The listener fires only when the band changes, so dragging within one letter reports
            // it once; indices out of range are ignored.
            if (index != chosen && index >= 0 && index < LETTERS.length) {
                chosen = index;
                if (listener != null) {
                    listener.onUserSelected(LETTERS[index]);
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Clearing chosen on release lets the next touch on the same letter report it again.
            chosen = -1;
            invalidate();
            break;
        }
        // Returning true for every event keeps the later move and up events of a gesture coming to
        // this view.
        return true;
    }
}
