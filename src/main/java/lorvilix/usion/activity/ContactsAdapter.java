/*
 * Backs the contact-picking screen of ContactsActivity, laying out groups from the activity's
 * groupTitles and groupChildren with a check box on each friend and on each roster group. The
 * first headerGroupCount groups are collapsible roster groups drawn with a count and an arrow;
 * later groups are drawn as plain labels. Rows read and write the activity's checkedContacts,
 * while names in fixedContacts are shown checked and locked. Every notifyDataSetChanged also calls
 * updateConfirmButton, so any change to the checked set that goes through the adapter also
 * refreshes the confirm button.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.xmppmanager.XmppService;

import com.baoyz.swipemenuexpandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenuexpandablelistview.SwipeMenuLayout;
import com.baoyz.swipemenuexpandablelistview.SwipeMenuView;
import com.baoyz.swipemenuexpandablelistview.PinnedHeaderAdapter;
import com.baoyz.swipemenuexpandablelistview.SwipeMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactsAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter,
        SwipeMenuView.OnSwipeItemClickListener {
    /**
     * Group states stored by the pinned-header list through setGroupState; a group never stored
     * reads back as 0.
     */
    private HashMap<Integer, Integer> groupStates;
    final ContactsActivity activity;
    private SwipeMenuExpandableListView.OnMenuItemClickListener menuItemClickListener;

    public ContactsAdapter(ContactsActivity activity) {
        this.groupStates = new HashMap();
        this.activity = activity;
    }

    // Toggles the item's check box and the friend's entry in the checked list.
    static void toggleFriendCheck(ContactsAdapter adapter, View view, FriendEntity friend) {
        CheckBox check = (CheckBox) view.findViewById(R.id.friend_item_check);
        // Unfocusable and unclickable so taps go to the row, not to the box itself.
        check.setFocusable(false);
        check.setClickable(false);
        if (check.isChecked()) {
            check.setChecked(false);
            adapter.activity.checkedContacts.remove(friend.getName());
        } else {
            check.setChecked(true);
            adapter.activity.checkedContacts.add(friend.getName());
        }
        // Rebinds every row so group check boxes recount, and through the override below also
        // refreshes the confirm button; CheckItemListener only refreshes the button.
        adapter.activity.adapter.notifyDataSetChanged();
    }

    /**
     * Positions outside groupTitles, such as -1, get a fixed fallback title instead of an index
     * exception.
     */
    private String getGroupName(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= this.activity.groupTitles.size()) {
            return "其他";
        }
        return this.activity.groupTitles.get(groupPosition);
    }

    @Override
    public final int getCollapsibleGroupCount() {
        return this.activity.headerGroupCount;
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
        if (childPosition != -1 || this.activity.listView.isGroupExpanded(groupPosition)) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void configureHeader(View view, int groupPosition) {
        // A fresh holder is filled on each call rather than cached on the header view; it only
        // serves to find and set the views below. With no isExpanded argument, the arrow follows
        // the list's own expansion state.
        ContactsGroupViewHolder viewHolder = new ContactsGroupViewHolder(this);
        viewHolder.countView = (TextView) view.findViewById(R.id.contact_group_title);
        viewHolder.arrowView = (ImageView) view.findViewById(R.id.contact_group_arrow_img);
        viewHolder.titleView = (TextView) view.findViewById(R.id.contact_label_name);
        viewHolder.headerLayout = (LinearLayout) view.findViewById(R.id.contact_group_top);
        // Negative positions and letter groups show only the label.
        if (groupPosition >= this.activity.headerGroupCount || groupPosition < 0) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.headerLayout.setVisibility(View.GONE);
            viewHolder.titleView.setText(getGroupName(groupPosition));
            return;
        }
        viewHolder.titleView.setVisibility(View.GONE);
        viewHolder.headerLayout.setVisibility(View.VISIBLE);
        viewHolder.countView.setText(getGroupName(groupPosition) + "(" + getChildrenCount(groupPosition) + ")");
        if (this.activity.listView.isGroupExpanded(groupPosition)) {
            viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_top);
        } else {
            viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_bottom);
        }
    }

    @Override
    public final void onItemClick(SwipeMenuView view, int index) {
        if (this.menuItemClickListener != null) {
            this.menuItemClickListener.onMenuItemClick(view.getGroupPosition(), view.getChildPosition(), index);
        }
    }

    @Override
    public final void setGroupState(int groupPosition, int state) {
        this.groupStates.put(groupPosition, state);
    }

    public final FriendEntity getFriend(int groupPosition, int childPosition) {
        // Indexes groupChildren directly, so both positions must be in range.
        return (FriendEntity) ((List) this.activity.groupChildren.get(groupPosition)).get(childPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getFriend(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, and hasStableIds is false, so ids carry no identity
        // across data changes.
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        SwipeMenuLayout swipeLayout;
        ContactsFriendViewHolder holder;
        // A new row wraps the inflated item in a SwipeMenuLayout whose menu has no items added
        // here; this adapter is the menu's click listener.
        if (view == null) {
            holder = new ContactsFriendViewHolder(this);
            View itemView = LayoutInflater.from(this.activity.context).inflate(R.layout.listview_item_contact, null);
            SwipeMenu creator = new SwipeMenu(this.activity.context);
            SwipeMenuView menuView = new SwipeMenuView(creator, (SwipeMenuExpandableListView) parent);
            menuView.setOnSwipeItemClickListener(this);
            SwipeMenuExpandableListView list = (SwipeMenuExpandableListView) parent;
            swipeLayout = new SwipeMenuLayout(itemView, menuView, list.getCloseInterpolator(), list.getOpenInterpolator());
            swipeLayout.setGroupPosition(groupPosition);
            swipeLayout.setChildPosition(childPosition);
            holder.nameView = (TextView) itemView.findViewById(R.id.friend_name);
            holder.avatarView = (ImageView) itemView.findViewById(R.id.friend_avatar);
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.friend_item_check);
            holder.itemLayout = (LinearLayout) itemView.findViewById(R.id.friend_item_layout);
            swipeLayout.setTag(holder);
        } else {
            // A recycled row closes any swiped-open menu and takes the new positions, which the
            // menu view reports back in onItemClick.
            swipeLayout = (SwipeMenuLayout) view;
            swipeLayout.closeMenu();
            swipeLayout.setGroupPosition(groupPosition);
            swipeLayout.setChildPosition(childPosition);
            holder = (ContactsFriendViewHolder) swipeLayout.getTag();
        }
        // Every check box property is reset first, because a recycled row may come from a fixed
        // contact that was left checked and disabled.
        holder.checkBox.setVisibility(View.VISIBLE);
        // Unfocusable and unclickable so taps reach the row layout and its FriendClickListener.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(true);
        FriendEntity friend = getFriend(groupPosition, childPosition);
        String jid = friend.getJid();
        String username = friend.getName();
        String nickname = friend.getNickname();
        // Rows show the nickname and username joined by a slash.
        holder.nameView.setText(nickname + "/" + username);
        XmppService.setUserImage(this.activity.context, holder.avatarView, this.activity.getResources().getDimensionPixelSize(R.dimen.avatar_big_size), jid);
        // Checked state comes from checkedContacts, keyed by username; whatever the box showed
        // before is overwritten on each bind.
        holder.checkBox.setChecked(this.activity.checkedContacts.contains(username));
        // Fixed contacts override that: always checked, disabled and given no row click listener,
        // so tapping the row does nothing.
        if (this.activity.fixedContacts.contains(username)) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
            holder.itemLayout.setOnClickListener(null);
        } else {
            holder.itemLayout.setOnClickListener(new FriendClickListener(this, friend, groupPosition));
        }
        boolean isSelect = holder.checkBox.isChecked();
        return swipeLayout;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Position -1 yields 0 rather than indexing groupChildren.
        if (groupPosition == -1) {
            return 0;
        }
        return ((List) this.activity.groupChildren.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.activity.groupTitles.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ContactsGroupViewHolder holder;
        boolean allChecked = false;
        if (view == null) {
            holder = new ContactsGroupViewHolder(this);
            view = LayoutInflater.from(this.activity.context).inflate(R.layout.listview_item_contact_group, null);
            holder.countView = (TextView) view.findViewById(R.id.contact_group_title);
            holder.arrowView = (ImageView) view.findViewById(R.id.contact_group_arrow_img);
            holder.titleView = (TextView) view.findViewById(R.id.contact_label_name);
            holder.headerLayout = (LinearLayout) view.findViewById(R.id.contact_group_top);
            holder.groupCheckBox = (CheckBox) view.findViewById(R.id.friend_item_check);
            view.setTag(holder);
        } else {
            holder = (ContactsGroupViewHolder) view.getTag();
        }
        // Roster groups get a count, an arrow and a group check box; other groups hide the check
        // box and show just the title.
        if (groupPosition < this.activity.headerGroupCount) {
            holder.groupCheckBox.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.countView.setText(getGroupName(groupPosition) + "(" + getChildrenCount(groupPosition) + ")");
            if (isExpanded) {
                holder.arrowView.setImageResource(R.drawable.ic_arrow_top);
            } else {
                holder.arrowView.setImageResource(R.drawable.ic_arrow_bottom);
            }
            // Counts this group's members listed in sectionMap whose names are fixed or checked.
            // With 3 children, 2 fixed and 1 checked, select is 3, equal to the child count, so
            // the box is checked; with 2 of 3 it is cleared, and an empty group is always cleared.
            List<FriendEntity> entities = (List) this.activity.sectionMap.get(groupPosition);
            List<String> selectAndFixed = new ArrayList();
            selectAndFixed.addAll(this.activity.fixedContacts);
            selectAndFixed.addAll(this.activity.checkedContacts);
            int select = 0;
            for (int i2 = 0; i2 < entities.size(); i2++) {
                if (selectAndFixed.contains(entities.get(i2).getName())) {
                    select++;
                }
            }
            // The listener carried over from a recycled row is detached before setChecked so this
            // programmatic update does not fire it, then a listener for this position is attached.
            holder.groupCheckBox.setOnCheckedChangeListener(null);
            CheckBox checkBox = holder.groupCheckBox;
            if (getChildrenCount(groupPosition) > 0) {
                if (select == getChildrenCount(groupPosition)) {
                    allChecked = true;
                }
                checkBox.setChecked(allChecked);
            } else {
                checkBox.setChecked(false);
            }
            holder.groupCheckBox.setOnCheckedChangeListener(new GroupCheckListener(this, groupPosition));
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
            holder.groupCheckBox.setVisibility(View.GONE);
            holder.titleView.setText(getGroupName(groupPosition));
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

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.activity.updateConfirmButton();
    }
}
