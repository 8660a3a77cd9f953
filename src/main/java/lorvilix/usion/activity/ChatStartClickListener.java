/*
 * Opens ChatActivity for one fixed contact id, "e0000001", when the bound view is clicked, and
 * passes that contact's JID, raw id and locally stored nickname as intent extras.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.util.ChatUtils;

// 启动聊天
final class ChatStartClickListener implements View.OnClickListener {
  final PublicActivity activity;

  ChatStartClickListener(PublicActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(this.activity.context, ChatActivity.class);
    String nickname = this.activity.database.getFriendNickname("e0000001");
    // "user" carries the id as converted by ChatUtils.toUserJid, while "name" carries the bare id.
    intent.putExtra("user", ChatUtils.toUserJid("e0000001"));
    intent.putExtra("name", "e0000001");
    intent.putExtra("nickname", nickname);
    this.activity.startActivity(intent);
  }
}
