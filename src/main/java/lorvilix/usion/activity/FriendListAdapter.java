/*
 * Feeds ContactFragment's expandable contact list from its groupNames and friendGroups, which hold
 * roster groups first and alphabetical sections after them. The first headerGroupCount groups are
 * drawn with a member count and an expand arrow, the rest as plain letter labels, both in
 * getGroupView and in the pinned header that configureHeader fills. Each friend row sits in a
 * SwipeMenuLayout with a single delete item, whose taps come back through onItemClick to the
 * listener set with setOnMenuItemClickListener. Apart from the pinned-header group states, the
 * adapter holds no data of its own.
 */
package lorvilix.usion.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import com.baoyz.swipemenuexpandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenuexpandablelistview.SwipeMenuLayout;
import com.baoyz.swipemenuexpandablelistview.SwipeMenuView;
import com.baoyz.swipemenuexpandablelistview.PinnedHeaderAdapter;
import com.baoyz.swipemenuexpandablelistview.SwipeMenu;

import java.util.HashMap;
import java.util.List;

public final class FriendListAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter,
        SwipeMenuView.OnSwipeItemClickListener {
    /**
     * Group states recorded by the pinned-header list via setGroupState; a group never recorded
     * reads as 0.
     */
    private HashMap<Integer, Integer> groupStates;
    final ContactFragment fragment;
    private SwipeMenuExpandableListView.OnMenuItemClickListener menuItemClickListener;

    public FriendListAdapter(ContactFragment fragment) {
        this.groupStates = new HashMap();
        this.fragment = fragment;
    }

    @Override
    public final int getCollapsibleGroupCount() {
        return this.fragment.headerGroupCount;
    }

    @Override
    public final int getGroupState(int groupPosition) {
        return this.groupStates.containsKey(Integer.valueOf(groupPosition)) ? this.groupStates.get(Integer.valueOf(groupPosition)).intValue() : 0;
    }

    @Override
    public final int getHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        if (childPosition != -1 || this.fragment.contactList.isGroupExpanded(groupPosition)) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void configureHeader(View view, int groupPosition) {
        // Builds a throwaway holder each call just to find the header's views; with no isExpanded
        // argument, the arrow follows contactList's expansion state.
        FriendListGroupViewHolder groupHolder = new FriendListGroupViewHolder(this);
        groupHolder.titleView = (TextView) view.findViewById(R.id.contact_group_title);
        groupHolder.arrowView = (ImageView) view.findViewById(R.id.contact_group_arrow_img);
        groupHolder.labelView = (TextView) view.findViewById(R.id.contact_label_name);
        groupHolder.countLayout = (LinearLayout) view.findViewById(R.id.contact_group_top);
        if (groupPosition < this.fragment.headerGroupCount) {
            groupHolder.labelView.setVisibility(View.GONE);
            groupHolder.countLayout.setVisibility(View.VISIBLE);
            groupHolder.titleView.setText(getGroupName(groupPosition) + "(" + getChildrenCount(groupPosition) + ")");
            if (this.fragment.contactList.isGroupExpanded(groupPosition)) {
                groupHolder.arrowView.setImageResource(R.drawable.ic_arrow_top);
                return;
            } else {
                groupHolder.arrowView.setImageResource(R.drawable.ic_arrow_bottom);
                return;
            }
        }
        groupHolder.labelView.setVisibility(View.VISIBLE);
        groupHolder.countLayout.setVisibility(View.GONE);
        groupHolder.labelView.setText(getGroupName(groupPosition));
    }

    @Override
    public final void onItemClick(SwipeMenuView view, int index) {
        if (this.menuItemClickListener != null) {
            this.menuItemClickListener.onMenuItemClick(view.getGroupPosition(), view.getChildPosition(), index);
        }
    }

    public final void setOnMenuItemClickListener(SwipeMenuExpandableListView.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * The position must be a valid index into groupNames.
     */
    public final String getGroupName(int groupPosition) {
        return this.fragment.groupNames.get(groupPosition);
    }

    @Override
    public final void setGroupState(int groupPosition, int state) {
        this.groupStates.put(groupPosition, state);
    }

    public final FriendEntity getFriend(int groupPosition, int childPosition) {
        // Both positions must be valid indices into friendGroups and its inner list; letter
        // sections hold the same FriendEntity objects as allFriends.
        return (FriendEntity) ((List) this.fragment.friendGroups.get(groupPosition)).get(childPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getFriend(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are just child positions and hasStableIds is false, so an id names a slot, not a
        // friend.
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        SwipeMenuLayout swipeLayout;
        FriendViewHolder holder;
        // A fresh row wraps the inflated item and a one-item swipe menu: a delete button with a
        // red background, as wide as the default icon size.
        if (view == null) {
            holder = new FriendViewHolder(this);
            View itemView = LayoutInflater.from(this.fragment.hostActivity).inflate(R.layout.listview_item_contact, null);
            SwipeMenu creator = new SwipeMenu(this.fragment.hostActivity);
            com.baoyz.swipemenuexpandablelistview.SwipeMenuItem deleteItem = new com.baoyz.swipemenuexpandablelistview.SwipeMenuItem(this.fragment.getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(ChatUtils.getDefaultIconSize(this.fragment.getActivity()));
            deleteItem.setTitle(this.fragment.getString(R.string.delete));
            deleteItem.getBackground();
            deleteItem.getBackground();
            deleteItem.getWidth();
            creator.addMenuItem(deleteItem);
            SwipeMenuView menuView = new SwipeMenuView(creator, (SwipeMenuExpandableListView) parent);
            // This adapter receives the menu's clicks and forwards them through onItemClick.
            menuView.setOnSwipeItemClickListener(this);
            SwipeMenuExpandableListView list = (SwipeMenuExpandableListView) parent;
            swipeLayout = new SwipeMenuLayout(itemView, menuView, list.getCloseInterpolator(), list.getOpenInterpolator());
            // The positions set here are what the menu view reports when its delete item is
            // tapped, so they must match this row.
            swipeLayout.setGroupPosition(groupPosition);
            swipeLayout.setChildPosition(childPosition);
            holder.nameView = (TextView) itemView.findViewById(R.id.friend_name);
            holder.avatarView = (ImageView) itemView.findViewById(R.id.friend_avatar);
            swipeLayout.setTag(holder);
        } else {
            // A recycled row first closes any menu left open by swiping, then takes its new
            // positions before rebinding.
            swipeLayout = (SwipeMenuLayout) view;
            swipeLayout.closeMenu();
            swipeLayout.setGroupPosition(groupPosition);
            swipeLayout.setChildPosition(childPosition);
            holder = (FriendViewHolder) swipeLayout.getTag();
        }
        FriendEntity friend = getFriend(groupPosition, childPosition);
        String jid = friend.getJid();
        String username = friend.getName();
        String nickname = friend.getNickname();
        // Shown as nickname and username joined by a slash; the avatar is loaded by JID at the big
        // avatar size.
        holder.nameView.setText(nickname + "/" + username);
        XmppService.setUserImage(this.fragment.getActivity(), holder.avatarView, this.fragment.getResources().getDimensionPixelSize(R.dimen.avatar_big_size), jid);
        return swipeLayout;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Position -1 yields 0 instead of indexing friendGroups.
        if (groupPosition == -1) {
            return 0;
        }
        return ((List) this.fragment.friendGroups.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        // Counts roster groups plus letter sections, as LoadContactsTask appends both to
        // groupNames.
        return this.fragment.groupNames.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        FriendListGroupViewHolder groupHolder;
        if (view == null) {
            groupHolder = new FriendListGroupViewHolder(this);
            view = LayoutInflater.from(this.fragment.hostActivity).inflate(R.layout.listview_item_contact_group, null);
            groupHolder.titleView = (TextView) view.findViewById(R.id.contact_group_title);
            groupHolder.arrowView = (ImageView) view.findViewById(R.id.contact_group_arrow_img);
            groupHolder.labelView = (TextView) view.findViewById(R.id.contact_label_name);
            groupHolder.countLayout = (LinearLayout) view.findViewById(R.id.contact_group_top);
            view.setTag(groupHolder);
        } else {
            groupHolder = (FriendListGroupViewHolder) view.getTag();
        }
        // Roster groups show a counted title and an arrow pointing up when expanded and down when
        // collapsed; letter sections show only their label text.
        if (groupPosition < this.fragment.headerGroupCount) {
            groupHolder.labelView.setVisibility(View.GONE);
            groupHolder.countLayout.setVisibility(View.VISIBLE);
            groupHolder.titleView.setText(getGroupName(groupPosition) + "(" + getChildrenCount(groupPosition) + ")");
            if (isExpanded) {
                groupHolder.arrowView.setImageResource(R.drawable.ic_arrow_top);
            } else {
                groupHolder.arrowView.setImageResource(R.drawable.ic_arrow_bottom);
            }
        } else {
            groupHolder.labelView.setVisibility(View.VISIBLE);
            groupHolder.countLayout.setVisibility(View.GONE);
            groupHolder.labelView.setText(getGroupName(groupPosition));
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
