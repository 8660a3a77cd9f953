/*
 * Adapter for a chat room's member list, with extra cells after the members for inviting and for
 * entering remove mode. When collapsed it shows up to three members plus an invite cell. When
 * expanded it shows every member, an invite cell, and, when canInvite is true, a cell that turns
 * on select mode. In select mode, member cells show a remove button that reports the JID to the
 * UserSelectListener, and avatar taps report it too instead of opening a profile. exitSelectMode
 * leaves that mode.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.List;

public final class RoomUsersAdapter extends BaseAdapter {

    /**
     * When true and expanded, an extra remove-mode cell follows the invite cell.
     */
    public boolean canInvite;
    public List<RoomUsersIQ.User> users;
    public int offset;
    /**
     * Receives JIDs from remove buttons and from avatar taps in select mode. It must be set before
     * either can be clicked.
     */
    UserSelectListener listener;
    Context context;
    /**
     * Chooses between the view capped at three members and the full list.
     */
    boolean expanded = false;
    /**
     * True while in remove mode. SelectModeClickListener sets it and exitSelectMode clears it, and
     * both redraw the list.
     */
    boolean selecting;
    public String roomId;

    public RoomUsersAdapter(Context context, List<RoomUsersIQ.User> users,
                            boolean canInvite, String roomId) {
        super();
        this.users = users;
        this.offset = 0;
        this.context = context;
        this.selecting = false;
        this.canInvite = canInvite;
        this.roomId = roomId;
    }

    public final void exitSelectMode() {
        selecting = false;
        notifyDataSetChanged();
    }

    public final void setListener(UserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag changes; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public final void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
    }

    @Override
    public final int getCount() {
        // When collapsed, members are capped at three plus one invite cell: 5 members give 4, 2
        // give 3, and 0 give 1. When expanded, the count is the members plus the invite cell plus
        // the remove-mode cell if canInvite, so 5 members give 7, or 6 without canInvite.
        int count = users.size();

        if (!expanded) {
            count = (count >= 3) ? 3 : count;
            count++;
        } else {
            count += (canInvite) ? 2 : 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Valid only for member positions; the trailing invite and remove-mode positions lie past
        // the end of users.
        return users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        int userAvatarSize;
        // inflate view
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle. Its child views are
            // cached in a UserViewHolder tag so recycled rows skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.room_occupant_item, null);
            holder = new UserViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.occupant_name);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.occupant_avatar);
            holder.presenceView = (ImageView) convertView
                    .findViewById(R.id.occupant_presence);
            holder.removeView = (ImageView) convertView
                    .findViewById(R.id.remove);
            holder.inviteView = (ImageView) convertView
                    .findViewById(R.id.invite);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // reset view items
        holder.inviteView.setVisibility(View.GONE);
        // Every optional view is hidden first because a recycled row still shows the state of the
        // position it last displayed.
        holder.avatarView.setVisibility(View.GONE);
        holder.avatarView.setImageBitmap(null);
        holder.removeView.setVisibility(View.GONE);
        holder.presenceView.setVisibility(View.GONE);
        // check if item is the invite item
        if (position == users.size() || (!expanded && position == getCount() - 1)) {
            // check if is select mode
            if (selecting) {
                // This is the invite cell: position users.size() when expanded, or the last
                // position when collapsed. With 5 members collapsed that is position 3, so the
                // fourth member is not shown. In select mode the cell is INVISIBLE rather than
                // GONE, so it keeps its space.
                holder.inviteView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
            } else {
                holder.inviteView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText("");
                holder.inviteView.setImageResource(R.drawable.ic_add_circle);
                holder.inviteView.setContentDescription("邀请");
                holder.inviteView
                        .setOnClickListener(new InviteClickListener(this));
            }
        }
        // check if item is the remove mode item
        else if (canInvite && position == users.size() + 1 && expanded) {
            // check if is select mode
            if (selecting) {
                // This is the remove-mode cell, at users.size() + 1, which exists only when
                // expanded and canInvite; with 5 members it is position 6.
                holder.inviteView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
            } else {
                holder.inviteView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText("");
                holder.inviteView.setImageResource(R.drawable.ic_group);
                holder.inviteView.setContentDescription("删除");
                holder.inviteView.setOnClickListener(new SelectModeClickListener(this));
            }
        }
        // user item
        else {
            // This is a member cell; the avatar is loaded at the big user image size.
            userAvatarSize = this.context.getResources().getDimensionPixelSize(R.dimen.user_img_big_size);
            holder.avatarView.setVisibility(View.VISIBLE);
            String avatarUrl = users.get(position).getJid();
            String nicknname = users.get(position).getNickname();
            // A null nickname falls back to the username taken from the JID, so it is never null
            // below.
            if (nicknname == null) {
                nicknname = ChatUtils.getUsernameFromJid(avatarUrl);
            }

            String userName = null;
            // For a nickname like "Ann/ann01", the name given to the avatar click is "Ann";
            // otherwise it is the JID's username. The row still shows the full nickname.
            if (nicknname.contains("/")) {
                userName = nicknname.split("/")[0];
            } else {
                userName = ChatUtils.getUsernameFromJid(avatarUrl);
            }

            holder.avatarView.setOnClickListener(new UserClickListener(this, avatarUrl, userName));
            XmppService.setUserImage(this.context,
                    holder.avatarView, userAvatarSize, avatarUrl);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(nicknname);
            if (selecting) {
                // Position 0 never gets a remove button in select mode.
                if (position != 0) {
                    holder.removeView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.removeView.setVisibility(View.GONE);
            }
            // The remove listener is attached whether or not the button is visible; only
            // visibility decides whether it can be tapped.
            holder.removeView.setOnClickListener(new JidClickListener(this, avatarUrl));
            // Members with presence get a black name and no presence icon; the others show the
            // icon and a name in cancel_bg.
            if (users.get(position).isPresence()) {
                holder.presenceView.setVisibility(View.GONE);
                holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black));
            } else {
                holder.presenceView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(this.context.getResources().getColor(R.color.cancel_bg));
            }
        }
        return convertView;
    }

}
