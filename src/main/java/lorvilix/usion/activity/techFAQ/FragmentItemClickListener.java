/*
 * Decides what a tap on a question in the list does, and may open the chat screen for it. It does
 * nothing in two cases: the viewer has userType 1 and the question's status equals the unanswered
 * status string, or the viewer has userType 0 and is the question's own requester. In every other
 * case it builds an Intent for TechChatActivity. The Intent carries the chat address, the
 * question's id, name and status, and the viewer's userType. The counterpart's name and nick come
 * from the requester for userType 0 and from the responder for userType 1.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.adapter.ItemSelectListener;
import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;
import lorvilix.usion.util.ChatUtils;

/**
 * function: 单据列表点击事件<br>
 */
final class FragmentItemClickListener implements ItemSelectListener {
    final TechFragment fragment;

    FragmentItemClickListener(TechFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(Object item) {
        QuaereEntity entity = (QuaereEntity)item;
        // Example: userType 1 with a status equal to the unanswered string skips the whole block.
        // userType 1 with any other status, or any other userType, goes on.
        if(this.fragment.userType != 1 || !this.fragment.getString(R.string.quaere_status_unanswered).equals(entity.getFSTATUS())) {
            if(this.fragment.userType == 0) {
                // 自己提的问题不进入会话
                if(ChatUtils.getUsername(this.fragment.getActivity()).equals(entity.getFREQUESTER())) {
                    return;
                }
            }

            String sessionId = entity.getFSESSIONID();
            String user;
            // A null or empty session id leaves the "user" extra null. A session id "abc" gives
            // "abc@" followed by the technique account.
            if(sessionId != null && !sessionId.isEmpty()) {
                user = sessionId + "@" + ChatUtils.getTechniqueAccount();
            } else {
                user = null;
            }

            Intent intent = new Intent(this.fragment.getActivity(), TechChatActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("quaereId", entity.getFQUAEREID());
            // A userType other than 0 or 1 puts neither "name" nor "nick" into the Intent.
            if(this.fragment.userType == 0) {
                intent.putExtra("name", entity.getFREQUESTER());
                intent.putExtra("nick", entity.getFREQUESTERNAME());
            } else if(this.fragment.userType == 1) {
                intent.putExtra("name", entity.getFRESPONDER());
                intent.putExtra("nick", entity.getFRESPONDERNAME());
            }

            intent.putExtra("status", entity.getFSTATUS());
            intent.putExtra("userType", this.fragment.userType);
            intent.putExtra("quaereName", entity.getFNAME());
            this.fragment.startActivity(intent);
        }
    }
}
