/*
 * Opens ProfileActivity for one contact when a view is clicked. The task fields are read from
 * adapter.task at click time, not at construction, so the extras reflect whatever task the adapter
 * holds then. The contact value is passed both converted by ChatUtils.toUserJid and unchanged.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class FriendProfileLaunchListener implements View.OnClickListener {
    final TaskDetailAdapter adapter;
    final String jid;
    final String nickname;

    FriendProfileLaunchListener(TaskDetailAdapter adapter, String jid, String nickname) {
        this.adapter = adapter;
        this.jid = jid;
        this.nickname = nickname;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("content", adapter.task.getContent());
        intent.putExtra("title", adapter.task.getTitle());
        intent.putExtra("url", adapter.task.getUrl());
        intent.putExtra("jid", ChatUtils.toUserJid(this.jid));
        intent.putExtra("name", this.jid);
        intent.putExtra("nick", this.nickname);
        adapter.context.startActivity(intent);
    }
}
