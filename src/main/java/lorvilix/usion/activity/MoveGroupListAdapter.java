/*
 * Lists every name in activity.groupNames with its friend count and a check box showing whether
 * the name is in activity.groups. Two lists are involved: groupNames fixes the rows, while groups
 * is the selection that GroupItemClickListener changes and AddToGroupTask sends. Rows are recycled
 * through MoveGroupViewHolder.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;

final class MoveGroupListAdapter extends BaseAdapter {

    final MoveGroupActivity activity;

    MoveGroupListAdapter(MoveGroupActivity activity) {
        this.activity = activity;
    }

    private String getGroupName(int position) {
        return activity.groupNames.get(position);
    }

    @Override
    public final int getCount() {
        return activity.groupNames.size();
    }

    @Override
    public final Object getItem(int position) {
        return getGroupName(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MoveGroupViewHolder holder = null;
        if (convertView == null) {
            holder = new MoveGroupViewHolder(MoveGroupListAdapter.this);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.list_item_radio, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.sns_name_text);
            holder.countView = (TextView) convertView.findViewById(R.id.online_count);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.sns_cbox_state);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.contactitem_catalog);

            convertView.setTag(holder);
        } else {
            holder = (MoveGroupViewHolder) convertView.getTag();
        }

        String name = getGroupName(position);
        // Queried from database3 on every bind, on the UI thread; a group holding five friends
        // shows as "(5)".
        int count = activity.database3.getFriendCountInGroup(name);
        holder.nameView.setText(name);
        holder.countView.setText("(" + count + ")");

        // 设置分组勾选状态
        holder.checkBox.setFocusable(false);
        // Not clickable, so taps land on the container's listener; the box is reset to unchecked
        // first because a recycled row keeps the previous group's state.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(false);
        if (activity.groups.contains(name)) {
            holder.checkBox.setChecked(true);
        }

        // 设置分组点击事件
        holder.container.setOnClickListener(new GroupItemClickListener(MoveGroupListAdapter.this, name));

        return convertView;
    }
}
