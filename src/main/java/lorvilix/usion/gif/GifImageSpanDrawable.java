/*
 * Shows a GifDecoder's movie inside text as a bottom-aligned span: its drawable, bounded to a
 * decoder.size square, scales the movie to those bounds and draws the frame for
 * decoder.currentTime() each time it is drawn. The decoder is started with this span only after
 * the drawable and its bounds exist.
 */
package lorvilix.usion.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * A text span that shows an animated GIF face at its current frame.
 */
public class GifImageSpanDrawable extends DynamicDrawableSpan {

	private final GifDecoder decoder;
	private final Drawable drawable;

	public GifImageSpanDrawable(GifDecoder decoder) {
		super(ALIGN_BOTTOM);
		this.decoder = decoder;
		drawable = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				GifDecoder d = GifImageSpanDrawable.this.decoder;
				int save = canvas.save();
				canvas.translate(getBounds().left, getBounds().top);
				// With 48 px bounds and a 96 by 96 movie, both factors are 0.5, so the frame draws
				// at half size.
				canvas.scale(getBounds().width() / (float) d.movie.width(),
						getBounds().height() / (float) d.movie.height());
				d.movie.setTime(d.currentTime());
				d.movie.draw(canvas, 0, 0);
				canvas.restoreToCount(save);
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter colorFilter) {
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};
		drawable.setBounds(0, 0, decoder.size, decoder.size);
		decoder.start(this);
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}
}
