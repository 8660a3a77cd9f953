/*
 * Long-press handler for message rows that builds and shows a menu dialog with copy, repost,
 * favourite, recall and delete entries. Which entries are visible depends on the sender type, the
 * message type, the status, and whether the chat JID contains "interlocution". Every entry gets a
 * listener that holds this object, and those listeners read dialog and activity from it at click
 * time to close the menu and act on the chat.
 */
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

final class MessageLongClickListener
        implements AdapterView.OnItemLongClickListener
{
    /**
     * The dialog is replaced on each long press. Entry listeners dismiss whichever dialog is
     * stored here when they run.
     */
    Dialog dialog;
    final ChatActivity activity;

    MessageLongClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position is used directly as an index into messages, so the list rows must match that
        // list one to one.
        Msg msg = this.activity.messages.get(position);
        // Messages with status STATUS[6] or type MSG_TYPE[9] get no menu at all, and the handler
        // just returns false.
        if ((!Msg.STATUS[6].equals(msg.getStatus())) && (!Msg.MSG_TYPE[9].equals(msg.getMsgType())))
        {
            this.dialog = new Dialog(this.activity.context, R.style.dialog);
            // FEATURE_NO_TITLE must be requested before setContentView.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View menuView = LayoutInflater.from(this.activity.context).inflate(R.layout.layout_chat_menu, null);
            // The menu is at least 80% of the screen width; for example, a 1080 px wide screen
            // gives 864 px.
            menuView.setMinimumWidth((int)(this.activity.getResources().getDisplayMetrics().widthPixels * 0.8F));
            TextView copyView = (TextView)menuView.findViewById(R.id.tv_copy);
            TextView repostView = (TextView)menuView.findViewById(R.id.tv_repost);
            TextView favoriteView = (TextView)menuView.findViewById(R.id.tv_edit);
            TextView revokeView = (TextView)menuView.findViewById(R.id.tv_revoke);
            TextView deleteView = (TextView)menuView.findViewById(R.id.tv_delete);
            // itemLayout is the container whose children are restyled below according to which
            // entries remain visible.
            LinearLayout itemLayout = (LinearLayout)menuView.findViewById(R.id.parent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.dialog.setContentView(menuView, layoutParams);
            String status = msg.getStatus();
            String from = msg.getFrom();
            // FROM_TYPE[0] messages never offer recall, and repost starts visible.
            if (Msg.FROM_TYPE[0].equals(from))
            {
                revokeView.setVisibility(View.GONE);
                repostView.setVisibility(View.VISIBLE);
                if (msg.getMsgType() != null)
                {
                    // Types 0, 1, 3, 4, 5 and 10 hide copy. Type 2 shows copy. Types 7 and 9 hide
                    // both copy and repost. Any other type, or a null type, leaves copy as the
                    // layout defines it.
                    if ((!msg.getMsgType().equals(Msg.MSG_TYPE[0])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[1])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[3])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[4])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[5])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[10])))
                    {
                        if (msg.getMsgType().equals(Msg.MSG_TYPE[2]))
                        {
                            copyView.setVisibility(View.VISIBLE);
                        }
                        else if (msg.getMsgType().equals(Msg.MSG_TYPE[7]))
                        {
                            copyView.setVisibility(View.GONE);
                            repostView.setVisibility(View.GONE);
                        }
                        else if (msg.getMsgType().equals(Msg.MSG_TYPE[9]))
                        {
                            copyView.setVisibility(View.GONE);
                            repostView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        copyView.setVisibility(View.GONE);
                    }
                }
            }
            else if (Msg.FROM_TYPE[1].equals(from))
            {
                revokeView.setVisibility(View.VISIBLE);
                repostView.setVisibility(View.VISIBLE);
                if (msg.getMsgType() != null)
                {
                    if ((!msg.getMsgType().equals(Msg.MSG_TYPE[0])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[1])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[3])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[4])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[5])) && (!msg.getMsgType().equals(Msg.MSG_TYPE[10])))
                    {
                        if (msg.getMsgType().equals(Msg.MSG_TYPE[2]))
                        {
                            copyView.setVisibility(View.VISIBLE);
                        }
                        else if (msg.getMsgType().equals(Msg.MSG_TYPE[7]))
                        {
                            copyView.setVisibility(View.GONE);
                            repostView.setVisibility(View.GONE);
                            repostView.setVisibility(View.GONE);
                        }
                        else if (msg.getMsgType().equals(Msg.MSG_TYPE[9]))
                        {
                            copyView.setVisibility(View.GONE);
                            repostView.setVisibility(View.GONE);
                            repostView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        copyView.setVisibility(View.GONE);
                    }
                }
                // STATUS[2], the status SendMessageTask sets after a failed send, and STATUS[3]
                // hide recall and repost. This check runs after the type rules, so it overrides
                // them.
                if ((Msg.STATUS[2].equals(status)) || (Msg.STATUS[3].equals(status)))
                {
                    revokeView.setVisibility(View.GONE);
                    repostView.setVisibility(View.GONE);
                }
            }
            // In chats whose JID contains "interlocution", copy is the only one of the five
            // entries that can stay, and only if the rules above left it visible.
            if (this.activity.userJid.contains("interlocution"))
            {
                repostView.setVisibility(View.GONE);
                favoriteView.setVisibility(View.GONE);
                revokeView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }
            // The first visible entry gets the top background, the rest the plain one
            boolean firstVisibleSeen = false;
            // The loop stops one short of the last child, so the last child keeps its layout
            // background. With 6 children, only indices 0 to 4 are styled. Hidden children before
            // the first visible one get the plain background too.
            for (int i = 0; i < -1 + itemLayout.getChildCount(); i++)
            {
                if ((!firstVisibleSeen) && (itemLayout.getChildAt(i).getVisibility() == View.VISIBLE))
                {
                    itemLayout.getChildAt(i).setBackgroundResource(R.drawable.chat_menu_item_last_bg);
                    firstVisibleSeen = true;
                }
                else
                {
                    itemLayout.getChildAt(i).setBackgroundResource(R.drawable.chat_menu_item_bg);
                }
            }
            // Delete receives the position, while the other entries receive the Msg. All of them
            // receive this object, so they can dismiss dialog and reach activity.
            copyView.setOnClickListener(new CopyMessageClickListener(this, msg));
            repostView.setOnClickListener(new RepostClickListener(this, msg));
            deleteView.setOnClickListener(new DeleteMessageClickListener(this, position));
            favoriteView.setOnClickListener(new FavoriteClickListener(this, msg));
            revokeView.setOnClickListener(new RecallMessageClickListener(this, msg));
            if (!this.dialog.isShowing())
                this.dialog.show();
        }
        // The long press is reported as not consumed, even when the menu was shown.
        return false;
    }
}
