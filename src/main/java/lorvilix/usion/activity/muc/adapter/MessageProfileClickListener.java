/*
 * Opens ProfileActivity for the person named in a message body. The derived JID, username and
 * nickname are first stored on the adapter's avatarUrl, lastSender and nameSuffix fields, then
 * read back as the extras, so those fields keep the last clicked values.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class MessageProfileClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final Msg msg;

    MessageProfileClickListener(MessageAdapter owner, Msg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    public final void onClick(View view) {
        // A body with a slash is read as nickname/username, so "Ann/ann01" gives nameSuffix "Ann"
        // and lastSender "ann01". Any further slash parts are ignored. Without a slash, the body
        // is treated as a user id and the nickname comes from the per-user database.
        if (msg.getMsg().contains("/")) {
            // The limit of -1 keeps trailing empty strings, so "Ann/" still has an index 1, which
            // is "", instead of running past the end of the array.
            owner.lastSender = msg.getMsg().split("/", -1)[1];
            owner.nameSuffix = msg.getMsg().split("/", -1)[0];
            owner.avatarUrl = ChatUtils.toUserJid(owner.lastSender);
        } else {
            owner.avatarUrl = ChatUtils.toUserJid(msg.getMsg());
            owner.lastSender = ChatUtils.getUsernameFromJid(owner.avatarUrl);
            owner.nameSuffix = new ChatDatabase(owner.context, ChatUtils
                    .getUserJid(owner.context)
                    + ".db").getFriendNickname(owner.lastSender);
        }
        Intent intent = new Intent(owner.context, ProfileActivity.class);
        intent.putExtra("jid", owner.avatarUrl);
        intent.putExtra("name", owner.lastSender);
        intent.putExtra("nick", owner.nameSuffix);
        owner.context.startActivity(intent);
    }
}
