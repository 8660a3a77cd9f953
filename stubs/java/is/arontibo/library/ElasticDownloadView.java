// Small working replacement for ElasticDownloadView (is.arontibo.library), which no public registry
// serves: a download progress bar with its per cent, which turns green with a tick on success and
// red with a cross on failure. Only the members this app calls.
package is.arontibo.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ElasticDownloadView extends View {
    private static final int RUNNING = 0;
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private int state = RUNNING;

    public ElasticDownloadView(Context context) {
        super(context);
    }

    public ElasticDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Per cent done, 0 to 100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        state = RUNNING;
        invalidate();
    }

    public void success() {
        state = SUCCESS;
        invalidate();
    }

    public void fail() {
        state = FAILED;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Draws the state at once as a flat bar with a label, with no animation; the library animates
     * an elastic line with a progress bubble and animates the change to success or failure.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float barH = 8 * d;
        float top = getHeight() - barH - 4 * d;
        rect.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + barH);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffdddddd);
        canvas.drawRoundRect(rect, barH / 2, barH / 2, paint);
        int color = state == SUCCESS ? 0xff43a047 : state == FAILED ? 0xffe53935 : 0xff1e88e5;
        paint.setColor(color);
        float fill = state == FAILED ? rect.width() : rect.width() * progress / 100f;
        canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.left + fill, rect.bottom), barH / 2, barH / 2, paint);
        paint.setTextSize(18 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        String label = state == SUCCESS ? "✓ 100%" : state == FAILED ? "✗" : Math.round(progress) + "%";
        canvas.drawText(label, getWidth() / 2f, top - 10 * d, paint);
    }
}
