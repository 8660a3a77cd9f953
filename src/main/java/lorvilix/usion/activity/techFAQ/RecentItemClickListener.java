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
    public final void onItemClick(int i) {
        Map map = (Map) this.activity.items.get(i);
        String str = (String) map.get("sessionId");
        String str2 = (String) map.get("title");
        String str3 = (String) map.get("quaereId");
        String str4 = (String) map.get("realfrom");
        String str5 = (String) map.get("fromname");

        // The chat user is sessionId joined to the technique account with '@'.
        String str6 = str + "@" + ChatUtils.getTechniqueAccount();
        Intent intent = new Intent(this.activity.context, TechChatActivity.class);

        // contactType 100 maps to userType 0, 101 maps to 1, and anything else maps to -1.
        int i2 = "100".equals(this.activity.contactType) ? 0 : "101".equals(this.activity.contactType) ? 1 : -1;
        intent.putExtra("name", ChatUtils.getUsernameFromJid(str4));
        intent.putExtra("nick", str5);
        intent.putExtra("user", str6);
        intent.putExtra("quaereName", str2);
        intent.putExtra("quaereId", str3);
        intent.putExtra("userType", i2);
        this.activity.startActivity(intent);
        // Read state is keyed by the username part of that joined id.
        this.activity.database.markTechniqueMessagesRead(ChatUtils.getUsernameFromJid(str6));
    }
}
