/*
 * Backs a contact list view with friend entities and supports keyword filtering. The constructor
 * keeps the caller's list as friends, the rows actually shown, and copies it into filteredFriends,
 * the source FriendFilter searches. The filter rewrites friends and refreshes the view, so
 * getCount, getItem and getView follow the last filter result. Rows reuse recycled views through
 * FriendViewHolder.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.List;

public final class FriendListAdapter extends BaseAdapter implements Filterable {
    Context context;
    LayoutInflater inflater;
    ChatDatabase db;
    private boolean filtering;
    List<FriendEntity> friends;
    /**
     * Snapshot taken at construction; items added to the caller's list afterwards do not appear
     * here.
     */
    List<FriendEntity> filteredFriends;
    private FriendFilter filter;

    public FriendListAdapter(Context context, List<FriendEntity> friends) {
        this.context = context;
        this.filtering = true;
        this.friends = friends;
        this.filteredFriends = new ArrayList<FriendEntity>();
        this.filteredFriends.addAll(friends);
        this.inflater = LayoutInflater.from(context);
        this.db = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
    }

    public final FriendEntity getFriend(int position) {
        return this.friends.get(position);
    }

    public final int getCount() {
        return this.friends.size();
    }

    public final Filter getFilter() {
        // Created on first request and then reused, so every caller shares one filter.
        if (this.filter == null) {
            this.filter = new FriendFilter(this, (byte) 0);
        }

        return this.filter;
    }

    public final Object getItem(int position) {
        return this.getFriend(position);
    }

    public final long getItemId(int position) {
        // The id is just the row position, so ids shift whenever filtering changes the list.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // A fresh row inflates the layout and stores its looked-up views in a holder set as the
        // tag; a recycled row takes that holder back from the tag.
        if (convertView == null) {
            holder = new FriendViewHolder(this);
            convertView = this.inflater.inflate(R.layout.contacts_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.friend_nickname);
            holder.avatar = (ImageView) convertView.findViewById(R.id.friend_icon);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        FriendEntity friend = this.getFriend(position);
        String name = friend.getName();
        String nickname = friend.getNickname();
        holder.nameText.setText(nickname + "/" + name);
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.head_portraike_side);
        // The avatar is requested for the jid built from the friend's name.
        XmppService.setUserImage(this.context, holder.avatar, avatarSize, ChatUtils.toUserJid(name));
        return convertView;
    }
}
