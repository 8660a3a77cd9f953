package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

/**
 * Builds the long-press menu of copy, repost, favorite, recall and delete, filtered by sender,
 * type and status.
 */
final class MessageLongClickListener
        implements AdapterView.OnItemLongClickListener
{
    /**
     * Kept so the menu's click listeners can dismiss it; each long press replaces it.
     */
    Dialog dialog;
    final ChatActivity activity;

    MessageLongClickListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Msg localMsg = this.activity.messages.get(paramInt);
        // Messages with status Msg.STATUS[6] or type Msg.MSG_TYPE[9] get no menu.
        if ((!Msg.STATUS[6].equals(localMsg.getStatus())) && (!Msg.MSG_TYPE[9].equals(localMsg.getMsgType())))
        {
            this.dialog = new Dialog(this.activity.context, R.style.dialog);
            // Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View localView = LayoutInflater.from(this.activity.context).inflate(R.layout.layout_chat_menu, null);
            // Minimum width is 80% of the screen: 1080 px wide gives 864.
            localView.setMinimumWidth((int)(this.activity.getResources().getDisplayMetrics().widthPixels * 0.8F));
            TextView localTextView1 = (TextView)localView.findViewById(R.id.tv_copy);
            TextView localTextView2 = (TextView)localView.findViewById(R.id.tv_repost);
            TextView localTextView3 = (TextView)localView.findViewById(R.id.tv_edit);
            TextView localTextView4 = (TextView)localView.findViewById(R.id.tv_revoke);
            TextView localTextView5 = (TextView)localView.findViewById(R.id.tv_delete);
            LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.parent);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            this.dialog.setContentView(localView, localLayoutParams);
            String str1 = localMsg.getStatus();
            String str2 = localMsg.getFrom();
            // FROM_TYPE[0] messages never offer recall; repost starts visible.
            if (Msg.FROM_TYPE[0].equals(str2))
            {
                localTextView4.setVisibility(View.GONE);
                localTextView2.setVisibility(View.VISIBLE);
                if (localMsg.getMsgType() != null)
                {
                    // Types 0, 1, 3, 4, 5 and 10 lose copy; type 2 keeps it; type 7 loses copy and
                    // repost; other types keep the layout's defaults.
                    if ((!localMsg.getMsgType().equals(Msg.MSG_TYPE[0])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[1])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[3])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[4])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[5])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[10])))
                    {
                        if (localMsg.getMsgType().equals(Msg.MSG_TYPE[2]))
                        {
                            localTextView1.setVisibility(View.VISIBLE);
                        }
                        else if (localMsg.getMsgType().equals(Msg.MSG_TYPE[7]))
                        {
                            localTextView1.setVisibility(View.GONE);
                            localTextView2.setVisibility(View.GONE);
                        }
                        else if (localMsg.getMsgType().equals(Msg.MSG_TYPE[9]))
                        {
                            localTextView1.setVisibility(View.GONE);
                            localTextView2.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        localTextView1.setVisibility(View.GONE);
                    }
                }
            }
            else if (Msg.FROM_TYPE[1].equals(str2))
            {
                // FROM_TYPE[1] messages offer recall and repost unless the status check below
                // removes them.
                localTextView4.setVisibility(View.VISIBLE);
                localTextView2.setVisibility(View.VISIBLE);
                if (localMsg.getMsgType() != null)
                {
                    if ((!localMsg.getMsgType().equals(Msg.MSG_TYPE[0])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[1])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[3])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[4])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[5])) && (!localMsg.getMsgType().equals(Msg.MSG_TYPE[10])))
                    {
                        if (localMsg.getMsgType().equals(Msg.MSG_TYPE[2]))
                        {
                            localTextView1.setVisibility(View.VISIBLE);
                        }
                        else if (localMsg.getMsgType().equals(Msg.MSG_TYPE[7]))
                        {
                            localTextView1.setVisibility(View.GONE);
                            localTextView2.setVisibility(View.GONE);
                            localTextView2.setVisibility(View.GONE);
                        }
                        else if (localMsg.getMsgType().equals(Msg.MSG_TYPE[9]))
                        {
                            localTextView1.setVisibility(View.GONE);
                            localTextView2.setVisibility(View.GONE);
                            localTextView2.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        localTextView1.setVisibility(View.GONE);
                    }
                }
                // Status 2 or 3 removes recall and repost.
                if ((Msg.STATUS[2].equals(str1)) || (Msg.STATUS[3].equals(str1)))
                {
                    localTextView4.setVisibility(View.GONE);
                    localTextView2.setVisibility(View.GONE);
                }
            }
            // A userJid containing "interlocution" hides repost, favorite, recall and delete,
            // leaving at most copy.
            if (this.activity.userJid.contains("interlocution"))
            {
                localTextView2.setVisibility(View.GONE);
                localTextView3.setVisibility(View.GONE);
                localTextView4.setVisibility(View.GONE);
                localTextView5.setVisibility(View.GONE);
            }
            // The first visible entry gets the top background, the rest the plain one
            boolean bool = false;
            // The loop stops before the last child, which keeps its layout background.
            for (int i = 0; i < -1 + localLinearLayout.getChildCount(); i++)
            {
                if ((!bool) && (localLinearLayout.getChildAt(i).getVisibility() == View.VISIBLE))
                {
                    localLinearLayout.getChildAt(i).setBackgroundResource(R.drawable.chat_menu_item_last_bg);
                    bool = true;
                }
                else
                {
                    localLinearLayout.getChildAt(i).setBackgroundResource(R.drawable.chat_menu_item_bg);
                }
            }
            // Each entry gets the message, or for delete its list position, as fixed at this long
            // press.
            localTextView1.setOnClickListener(new CopyMessageClickListener(this, localMsg));
            localTextView2.setOnClickListener(new RepostClickListener(this, localMsg));
            localTextView5.setOnClickListener(new DeleteMessageClickListener(this, paramInt));
            localTextView3.setOnClickListener(new FavoriteClickListener(this, localMsg));
            localTextView4.setOnClickListener(new RecallMessageClickListener(this, localMsg));
            if (!this.dialog.isShowing())
                this.dialog.show();
        }
        // The long press is reported as not consumed.
        return false;
    }
}
