/*
 * Opens ProfileActivity for a contact, passing the adapter's current task content, title and url
 * along with the contact's jid, raw name and nickname. Unlike the sibling listeners, it first
 * notifies the adapter's callback through onItemAction.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class FriendProfileHideListener implements View.OnClickListener {
    final TaskDetailAdapter adapter;
    final String jid;
    final String nickname;

    FriendProfileHideListener(TaskDetailAdapter adapter, String jid, String nickname) {
        this.adapter = adapter;
        this.jid = jid;
        this.nickname = nickname;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
        intent.putExtra("content", this.adapter.task.getContent());
        intent.putExtra("title", this.adapter.task.getTitle());
        intent.putExtra("url", this.adapter.task.getUrl());
        intent.putExtra("jid", ChatUtils.toUserJid(this.jid));
        // "jid" carries the full jid built by ChatUtils.toUserJid, while "name" carries the stored
        // value unchanged.
        intent.putExtra("name", this.jid);
        intent.putExtra("nick", this.nickname);
        // Let the adapter's owner react before the profile opens.
        this.adapter.callback.onItemAction();
        this.adapter.context.startActivity(intent);
    }
}
