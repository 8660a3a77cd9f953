/*
 * Opens the technique chat for a tapped row of the recent list, then marks that conversation read.
 * Each row is a Map from the activity's items list. Its sessionId, title, quaereId, realfrom and
 * fromname values become TechChatActivity extras.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;

import lorvilix.usion.activity.techFAQ.adapter.ItemClickListener;
import lorvilix.usion.util.ChatUtils;

import java.util.Map;

final class RecentItemClickListener implements ItemClickListener {
    final TechRecentActivity activity;

    RecentItemClickListener(TechRecentActivity techRecentActivity) {
        this.activity = techRecentActivity;
    }

    @Override
    public final void onItemClick(int position) {
        Map map = (Map) this.activity.items.get(position);
        String sessionId = (String) map.get("sessionId");
        String title = (String) map.get("title");
        String quaereId = (String) map.get("quaereId");
        String realFrom = (String) map.get("realfrom");
        String fromName = (String) map.get("fromname");

        // String concatenation turns a missing sessionId into "null@" plus the account.
        String chatUser = sessionId + "@" + ChatUtils.getTechniqueAccount();
        Intent intent = new Intent(this.activity.context, TechChatActivity.class);

        // Contact type "100" maps to userType 0, "101" to 1, and any other value to -1.
        int userType = "100".equals(this.activity.contactType) ? 0 : "101".equals(this.activity.contactType) ? 1 : -1;
        intent.putExtra("name", ChatUtils.getUsernameFromJid(realFrom));
        intent.putExtra("nick", fromName);
        intent.putExtra("user", chatUser);
        intent.putExtra("quaereName", title);
        intent.putExtra("quaereId", quaereId);
        intent.putExtra("userType", userType);
        this.activity.startActivity(intent);
        // Messages are marked read by the username part of the chat JID built above, after the
        // chat has started.
        this.activity.database.markTechniqueMessagesRead(ChatUtils.getUsernameFromJid(chatUser));
    }
}
