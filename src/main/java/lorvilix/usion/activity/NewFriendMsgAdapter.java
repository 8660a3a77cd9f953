/*
 * Binds NewFriendActivity's message list to notice rows, reading activity.messages on each call
 * instead of holding its own copy. Per-message text is set on every bind, while the parts that are
 * the same on each row are set once, when the row is inflated.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.DateUtils;

/**
 * Shows activity.messages as notice rows. Icon, title (by the notices' type) and badge are the same on every row.
 */
final class NewFriendMsgAdapter extends BaseAdapter {

    final NewFriendActivity activity;

    NewFriendMsgAdapter(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final Msg msg = activity.messages.get(position);

        NewFriendMsgHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.new_friend_item, null);
            holder = new NewFriendMsgHolder(NewFriendMsgAdapter.this);
            holder.icon = (ImageView) convertView.findViewById(R.id.session_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.session_title);
            holder.msgView = (TextView) convertView.findViewById(R.id.sns_name_text);
            holder.statusView = (TextView) convertView.findViewById(R.id.session_status);
            holder.dateView = (TextView) convertView.findViewById(R.id.session_date);
            holder.badgeView = (TextView) convertView.findViewById(R.id.session_icon_corner);

            // 固定的图标与标题
            holder.icon.setImageResource(R.drawable.new_friend_icon);
            holder.badgeView.setVisibility(View.GONE);
            // Chosen only at inflation, so a recycled row keeps the title picked from
            // activity.type when it was built; Msg.TYPE[4] gives the friend-notice title and any
            // other type the group-notice one.
            holder.titleView.setText(Msg.TYPE[4].equals(activity.type) ? "好友通知" : "群通知");

            convertView.setTag(holder);
        } else {
            holder = (NewFriendMsgHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row still shows the previous message's text, status
        // and date.
        holder.msgView.setText(msg.getMsg());
        holder.statusView.setText(msg.getStatus());
        holder.dateView.setText(DateUtils.formatSmartDate(msg.getDate()));

        return convertView;
    }
}
