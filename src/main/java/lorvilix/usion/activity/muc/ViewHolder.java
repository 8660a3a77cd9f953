/*
 * Holds the name, avatar, message, time, layout and checkbox views of one list row, together with
 * the InviteFriendAdapter passed to its constructor.
 */
package lorvilix.usion.activity.muc;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder
{

    TextView nameView;
    ImageView avatarView;
    TextView messageView;
    TextView timeView;
    RelativeLayout contentLayout;
    RelativeLayout rightLayout;
    RelativeLayout statusLayout;
    CheckBox checkBox;
    final InviteFriendAdapter adapter;

    private ViewHolder(InviteFriendAdapter inviteFriendAdapter)
    {
        adapter = inviteFriendAdapter;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ViewHolder(InviteFriendAdapter inviteFriendAdapter, byte byte0)
    {
        this(inviteFriendAdapter);
    }
}
