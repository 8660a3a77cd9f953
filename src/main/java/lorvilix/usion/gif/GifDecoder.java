package lorvilix.usion.gif;

import android.content.Context;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import lorvilix.usion.callback.InvalidateListener;

/**
 * An animated GIF face: reads the whole stream at once, then keeps time and asks the listener to
 * redraw for each new frame while the span showing it is still in use.
 */
public class GifDecoder {

	private static final int FRAME_DELAY = 100;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	final Movie movie;
	final int size;
	private final InvalidateListener listener;
	private final long startTime = android.os.SystemClock.uptimeMillis();
	private WeakReference<Object> owner;

	public GifDecoder(Context context, InputStream inputStream, InvalidateListener listener) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		byte[] data = bytes.toByteArray();
		movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie == null || movie.width() <= 0) {
			throw new IOException("not a GIF");
		}
		this.size = (int) (24 * context.getResources().getDisplayMetrics().density);
		this.listener = listener;
	}

	/** The time within the animation now, in milliseconds. */
	int currentTime() {
		int duration = movie.duration();
		return duration > 0 ? (int) ((android.os.SystemClock.uptimeMillis() - startTime) % duration) : 0;
	}

	/** Starts the frame clock for the span that shows this face; it stops once that span is gone. */
	void start(Object span) {
		owner = new WeakReference<Object>(span);
		if (movie.duration() > 0) {
			HANDLER.postDelayed(tick, FRAME_DELAY);
		}
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (owner.get() == null) {
				return;
			}
			if (listener != null) {
				listener.invalidate();
			}
			HANDLER.postDelayed(this, FRAME_DELAY);
		}
	};
}
