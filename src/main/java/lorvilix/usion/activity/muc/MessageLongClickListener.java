/*
 * Opens the operation dialog for a long-pressed group message. It picks which of the copy, repost,
 * forward, recall and delete entries are visible from the message's sender side, type and status.
 * It then restyles the entries and gives each one a click listener that holds this object. Those
 * listeners reach activity and dismiss dialog through it, so dialog must be the one shown by the
 * latest long press.
 */
package lorvilix.usion.activity.muc;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final MultiUserChatActivity activity;
    /**
     * Replaced on each long press that opens the menu; package-visible for the entry listeners.
     */
    Dialog dialog;

    MessageLongClickListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        final Msg msg = activity.msgList.get(position);

        // Messages with status Msg.STATUS[6] or type Msg.MSG_TYPE[9] get no menu at all.
        if (Msg.STATUS[6].equals(msg.getStatus()) || Msg.MSG_TYPE[9].equals(msg.getMsgType()))
            return false;
        dialog = new Dialog(activity.context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(activity.context).inflate(R.layout.dialog_chat_operation, null);
        // Minimum width is 80% of the screen width, e.g. 864 px on a screen 1080 px wide.
        layout.setMinimumWidth((int) (0.8F * (float) activity.getResources().getDisplayMetrics().widthPixels));
        TextView copy = (TextView) layout.findViewById(R.id.dialog_chat_operation_copy);
        TextView repost = (TextView) layout.findViewById(R.id.dialog_chat_operation_repost);
        TextView forward = (TextView) layout.findViewById(R.id.dialog_chat_operation_forward);
        TextView recall = (TextView) layout.findViewById(R.id.dialog_chat_operation_recall);
        TextView delete = (TextView) layout.findViewById(R.id.dialog_chat_operation_delete);
        LinearLayout cls = (LinearLayout) layout.findViewById(R.id.dialog_chat_operation_container);

        android.widget.LinearLayout.LayoutParams layoutparams1 = new 
                android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layout, layoutparams1);
            String status = msg.getStatus();
            String from = msg.getFrom();

            // Only FROM_TYPE[0] and FROM_TYPE[1] change visibilities; with any other from value
            // each entry keeps its layout visibility. Forward and delete never change visibility
            // here.
            if (Msg.FROM_TYPE[0].equals(from)) {
                recall.setVisibility(View.GONE);
                repost.setVisibility(View.VISIBLE);
                // A null type, or a type not listed below, leaves copy as laid out.
                if (msg.getMsgType() != null) {
                    if (msg.getMsgType().equals(Msg.MSG_TYPE[0])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[1])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[3])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[4])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[5])
                                    || msg.getMsgType().equals(Msg.MSG_TYPE[10])) {
                        copy.setVisibility(View.GONE);
                    } else if (msg.getMsgType().equals(Msg.MSG_TYPE[2])) {
                        copy.setVisibility(View.VISIBLE);
                    } else if (msg.getMsgType().equals(Msg.MSG_TYPE[7])) {
                        copy.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                    } else if (msg.getMsgType().equals(Msg.MSG_TYPE[9])) {
                        copy.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                    }
                }
            } else if (Msg.FROM_TYPE[1].equals(from)) {
                // This side shows recall, unless the status check below hides it again.
                recall.setVisibility(View.VISIBLE);
                repost.setVisibility(View.VISIBLE);
                if (msg.getMsgType() != null) {
                    if (msg.getMsgType().equals(Msg.MSG_TYPE[0])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[1])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[3])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[4])
                            || msg.getMsgType().equals(Msg.MSG_TYPE[5])
                                    || msg.getMsgType().equals(Msg.MSG_TYPE[10])) {
                        copy.setVisibility(View.GONE);
                    } else if (msg.getMsgType().equals(Msg.MSG_TYPE[2])) {
                        copy.setVisibility(View.VISIBLE);
                    } else if (msg.getMsgType().equals(Msg.MSG_TYPE[7])) {
                        copy.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                    } else if (msg.getMsgType().equals(Msg.MSG_TYPE[9])) {
                        copy.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                        repost.setVisibility(View.GONE);
                    }
                }
                // Runs after the type checks, so statuses STATUS[2] and STATUS[3] hide recall and
                // repost whatever the type.
                if (Msg.STATUS[2].equals(status)
                        || Msg.STATUS[3].equals(status)) {
                    recall.setVisibility(View.GONE);
                    repost.setVisibility(View.GONE);
                }
            }

        // The first visible entry gets the highlighted background, the rest the plain one
        int childCount = cls.getChildCount();
        // Hidden children still get the white background, and the last child keeps its layout
        // background. E.g. with five children and the first hidden, the first gets white, the
        // second blue, the third and fourth white.
        for(int i = 0, mark = 0; i < childCount-1; ++i)
        {
            if (mark == 0 && cls.getChildAt(i).getVisibility() == View.VISIBLE) {
                cls.getChildAt(i).setBackgroundResource(R.drawable.btn_blue_bg);
                mark = 1;
            } else
                cls.getChildAt(i).setBackgroundResource(R.drawable.btn_white_bg);
        }

        // Each listener captures the message or position of this press.
        copy.setOnClickListener(new CopyMessageListener(this, msg));
        repost.setOnClickListener(new RepostClickListener(this, msg));
        delete.setOnClickListener(new DeleteClickListener(this, position));
        forward.setOnClickListener(new ForwardClickListener(this, msg));
        recall.setOnClickListener(new RecallClickListener(this, msg));

        if (!dialog.isShowing())
            dialog.show();
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
