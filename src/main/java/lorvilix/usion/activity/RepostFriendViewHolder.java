/*
 * Holds the views of one friend row in the repost list, plus the adapter that owns the row.
 */
package lorvilix.usion.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RepostFriendViewHolder {
  TextView nameView;
  TextView sectionView;
  ImageView avatar;
  RelativeLayout container;
  CheckBox checkBox;
  final RepostFriendAdapter adapter;

  RepostFriendViewHolder(RepostFriendAdapter adapter) {
    this.adapter = adapter;
  }
}
