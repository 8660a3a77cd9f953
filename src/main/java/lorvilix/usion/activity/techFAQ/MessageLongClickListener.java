/*
 * On a long press on a chat row, opens an action-sheet dialog in which only the copy entry is
 * visible and wired to CopyMessageClickListener. The dialog is kept in a field so the copy
 * listener can dismiss it. Header rows, messages with status STATUS[6] and messages of type
 * MSG_TYPE[9] get no dialog.
 */
package lorvilix.usion.activity.techFAQ;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

// Shows the copy dialog on a long click on a message
final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    Dialog dialog;
    final TechChatActivity activity;

    MessageLongClickListener(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include header views, so the index into messages is the position minus
        // the header count. A result of -1 is the row just before the first message and is
        // ignored.
        int headerViewsCount = position - activity.messageList.getHeaderViewsCount();
        if (headerViewsCount == -1) {
            return false;
        }
        Msg msg = activity.messages.get(headerViewsCount);
        if (Msg.STATUS[6].equals(msg.getStatus()) || Msg.MSG_TYPE[9].equals(msg.getMsgType())) {
            return false;
        }
        this.dialog = new Dialog(activity.context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(activity.context).inflate(R.layout.item_chat_area_dialog_new, null);
        // The content view is at least 80% of the screen width, for example 864 px on a 1080 px
        // wide display.
        view.setMinimumWidth((int) (((float) activity.getResources().getDisplayMetrics().widthPixels) * 0.8f));
        TextView textView = (TextView) view.findViewById(R.id.txt_copy);
        TextView textView2 = (TextView) view.findViewById(R.id.txt_forward);
        TextView textView3 = (TextView) view.findViewById(R.id.txt_multi);
        TextView textView4 = (TextView) view.findViewById(R.id.txt_delete);
        TextView textView5 = (TextView) view.findViewById(R.id.txt_revoke);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, layoutParams);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        msg.getStatus();
        msg.getFrom();
        // The first visible entry gets the top background, the others the middle one
        boolean firstVisibleSeen = false;
        // The loop stops before the last child of ll_content, which keeps the background set in
        // its layout.
        for (headerViewsCount = 0; headerViewsCount < linearLayout.getChildCount() - 1; headerViewsCount++) {
            if (!firstVisibleSeen && linearLayout.getChildAt(headerViewsCount).getVisibility() == View.VISIBLE) {
                linearLayout.getChildAt(headerViewsCount).setBackgroundResource(R.drawable.selector_choose_dialog_top);
                firstVisibleSeen = true;
            } else {
                linearLayout.getChildAt(headerViewsCount).setBackgroundResource(R.drawable.selector_choose_dialog_middle);
            }
        }
        textView.setOnClickListener(new CopyMessageClickListener(this, msg));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Returning false reports the long press as not consumed, even though the dialog is shown.
        return false;
    }
}
