package lorvilix.usion.selfview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The chip image that stands for a recipient in an {@link AutoEditor}'s text.
 */
public class RecipientChip extends ImageSpan {

	private final RecipientEntry entry;
	private final CharSequence display;
	private String originalText;

	public RecipientChip(Drawable drawable, RecipientEntry entry, int offset) {
		super(drawable, ALIGN_BOTTOM);
		this.entry = entry;
		this.display = entry.getDisplayName();
	}

	public CharSequence getDisplay() {
		return display;
	}

	public RecipientEntry getEntry() {
		return entry;
	}

	/** The text the chip replaced, kept so the chip can be turned back into it. */
	public void setOriginalText(String text) {
		originalText = text;
	}

	public String getOriginalText() {
		return originalText;
	}
}
