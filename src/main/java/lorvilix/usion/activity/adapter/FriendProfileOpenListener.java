/*
 * Starts ProfileActivity on click with the adapter task's content, title and url plus the
 * contact's identity. Its body matches FriendProfileLaunchListener, and unlike
 * FriendProfileHideListener it does not call the adapter callback.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class FriendProfileOpenListener implements View.OnClickListener {
    final TaskDetailAdapter adapter;
    final String jid;
    final String nickname;

    FriendProfileOpenListener(TaskDetailAdapter adapter, String jid, String nickname) {
        this.adapter = adapter;
        this.jid = jid;
        this.nickname = nickname;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("content", this.adapter.task.getContent());
        intent.putExtra("title", this.adapter.task.getTitle());
        intent.putExtra("url", this.adapter.task.getUrl());
        // toUserJid turns the stored value into the full jid, while "name" keeps the value as
        // given.
        intent.putExtra("jid", ChatUtils.toUserJid(this.jid));
        intent.putExtra("name", this.jid);
        intent.putExtra("nick", this.nickname);
        this.adapter.context.startActivity(intent);
    }
}
