/*
 * Caches the label view of one text size row so TextSizeAdapter can reuse it through the row's
 * tag.
 */
package lorvilix.usion.activity;

import android.widget.TextView;

final class TextSizeViewHolder {

	TextView label;

	TextSizeViewHolder(TextSizeAdapter adapter) {
		this.adapter = adapter;
	}

	final TextSizeAdapter adapter;
}
