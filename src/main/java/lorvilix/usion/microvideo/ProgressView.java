package lorvilix.usion.microvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording bar across the top of the micro-video screen: it fills while recording (START)
 * and stops while paused (PAUSE); each pause leaves a mark at the time recorded so far.
 */
public class ProgressView extends View {

	public enum State {
		START, PAUSE
	}

	/** Recording time the full width stands for, in milliseconds. */
	private static final int MAX_TIME = 8000;

	private final Paint progressPaint = new Paint();
	private final Paint markPaint = new Paint();
	private final List<Integer> progressList = new ArrayList<Integer>();
	private State currentState = State.PAUSE;
	private long startTime;
	private int recordedTime;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressPaint.setColor(Color.rgb(0x3D, 0xAA, 0x5C));
		markPaint.setColor(Color.WHITE);
	}

	public void setProgressPaintColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setCurrentState(State state) {
		if (state == State.START && currentState != State.START) {
			startTime = SystemClock.uptimeMillis();
		}
		currentState = state;
		invalidate();
	}

	/** Marks a pause at time (ms recorded so far); 0 clears the marks for a new recording. */
	public void putProgressList(int time) {
		if (time == 0) {
			progressList.clear();
		} else {
			progressList.add(time);
		}
		recordedTime = time;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int time = recordedTime;
		if (currentState == State.START) {
			time += (int) (SystemClock.uptimeMillis() - startTime);
		}
		float width = getWidth() * Math.min(1f, time / (float) MAX_TIME);
		canvas.drawRect(0, 0, width, getHeight(), progressPaint);
		for (int mark : progressList) {
			float x = getWidth() * Math.min(1f, mark / (float) MAX_TIME);
			canvas.drawRect(x - 1, 0, x + 1, getHeight(), markPaint);
		}
		if (currentState == State.START) {
			postInvalidateDelayed(50);
		}
	}
}
