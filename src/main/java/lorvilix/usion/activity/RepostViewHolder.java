/*
 * Caches a search row's title, avatar and container views so RepostAdapter need not find them
 * again when the row is reused.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RepostViewHolder {
  TextView title;
  ImageView avatar;
  LinearLayout container;
  final RepostAdapter adapter;

  RepostViewHolder(RepostAdapter adapter) {
    this.adapter = adapter;
  }
}
