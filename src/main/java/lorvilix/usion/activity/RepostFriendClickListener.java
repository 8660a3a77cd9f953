/*
 * Click handler for a friend row in the repost list. It packs the friend into a three-item target
 * array and opens the repost dialog on the adapter's activity.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.entity.FriendEntity;

final class RepostFriendClickListener implements View.OnClickListener {
  final FriendEntity entity;
  final RepostFriendAdapter adapter;

  RepostFriendClickListener(RepostFriendAdapter adapter, FriendEntity entity) {
    this.adapter = adapter;
    this.entity = entity;
  }

  @Override
  public final void onClick(View view) {
    String jid = this.entity.getJid();
    // The display text is nickname/name, e.g. "Ann/ann01"; the type is always "0" for these rows.
    String displayName = this.entity.getNickname() + "/" +
        this.entity.getName();
    String type = "0";
    String[] target = new String[]{jid, displayName, type};
    RepostActivity.showRepostDialog(this.adapter.activity, target);
  }
}
