/*
 * Opens the screen that matches a tapped conversation row. The choice compares the row's type,
 * ignoring case, against entries of Msg.TYPE and Msg.TECHNIQUE_TYPE.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.entity.Msg;

import java.util.Map;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationFragment fragment;

    MessageItemClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is a map with jid, fromname and type keys. The position indexes
        // fragment.conversations directly, so that list must follow the adapter's order.
        Map item = (Map) fragment.conversations.get(position);
        String jid = (String) item.get("jid");
        String fromName = (String) item.get("fromname");
        String type = (String) item.get("type");

        // Both mail-task types pass the number of stored messages whose receiver is that type.
        if (Msg.TYPE[2].equalsIgnoreCase(type)) {
            fragment.openMailTasks(Msg.TYPE[2], fragment.database.getMessagesByReceiver(Msg.TYPE[2]).size());
        } else if (Msg.TYPE[3].equalsIgnoreCase(type)) {
            fragment.openMailTasks(Msg.TYPE[3], fragment.database.getMessagesByReceiver(Msg.TYPE[3]).size());
        } else if (Msg.TYPE[0].equalsIgnoreCase(type) || Msg.TYPE[1].equalsIgnoreCase(type)) {
            fragment.openChat(jid, fromName);
        } else if (Msg.TYPE[5].equalsIgnoreCase(type)) {
            fragment.openGroupChat(jid);
        } else if (Msg.TYPE[6].equalsIgnoreCase(type) || Msg.TYPE[4].equalsIgnoreCase(type)) {
            fragment.openNewFriends(type);
        } else if (Msg.TECHNIQUE_TYPE[0].equalsIgnoreCase(type)) {
            // 问题解答
            fragment.openTechRecent("100", "问题解答", Msg.TECHNIQUE_TYPE[0]);
        } else if (Msg.TECHNIQUE_TYPE[1].equalsIgnoreCase(type)) {
            // 问题咨询
            fragment.openTechRecent("101", "问题咨询", Msg.TECHNIQUE_TYPE[1]);
        }
    }
}
