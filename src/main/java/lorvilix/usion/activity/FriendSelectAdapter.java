/*
 * Feeds NewGroupActivity's friend list into a list view whose rows show an avatar,
 * "nickname/name", a check box and, on the first row of each letter run, a letter header. The
 * constructor precomputes activity.letterPositions and activity.sections with the same
 * first-letter rule getView uses for headers, so the index bar and the headers agree. Selection
 * lives in activity.selectedFriends: rows only read it, and FriendItemClickListener changes it.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.HashMap;

final class FriendSelectAdapter extends BaseAdapter {

    final NewGroupActivity activity;

    public FriendSelectAdapter(NewGroupActivity activity) {
        this.activity = activity;
        // Both structures are rebuilt from the current activity.friends, which must be sorted by
        // sort key, because letterPositions keeps the last run start found for a letter. Example:
        // if getFirstLetter gives A, A, B for three friends, letterPositions is {A=0, B=2} and
        // sections is [A, null, B].
        activity.letterPositions = new HashMap<String, Integer>();
        activity.sections = new String[activity.friends.size()];
        for (int i = 0; i < activity.friends.size(); i++) {
            String currentStr = NewGroupActivity.getFirstLetter(activity.friends.get(i).getSortKey());
            // A space stands for "no previous row", so index 0 starts a section unless its own
            // letter is a space.
            String previewStr = (i - 1) >= 0 ? NewGroupActivity.getFirstLetter(activity.friends.get(i - 1).getSortKey()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = NewGroupActivity.getFirstLetter(activity.friends.get(i).getSortKey());
                activity.letterPositions.put(name, i);
                activity.sections[i] = name;
            }
        }
    }

    private FriendEntity getFriend(int position) {
        return activity.friends.get(position);
    }

    @Override
    public final int getCount() {
        return activity.friends.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendSelectHolder holder = null;
        if (convertView == null) {
            holder = new FriendSelectHolder(FriendSelectAdapter.this);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_new_group_list, null);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.contactitem_infoview);
            holder.avatar = (ImageView) convertView.findViewById(R.id.sns_buddy_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.sns_name_text);
            holder.sortView = (TextView) convertView.findViewById(R.id.buddy_header);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.sns_cbox_state);

            convertView.setTag(holder);
        } else {
            holder = (FriendSelectHolder) convertView.getTag();
        }

        FriendEntity entity = getFriend(position);

        // 设置选中状态
        holder.checkBox.setFocusable(false);
        // Not clickable, so taps reach the row's FriendItemClickListener. The box is reset before
        // being set from selectedFriends because a recycled view still carries the last row's
        // state, and the match uses the list's contains, so it follows FriendEntity's equals.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(false);
        if (activity.selectedFriends.contains(entity)) {
            holder.checkBox.setChecked(true);
        }

        holder.nameView.setText(entity.getNickname() + "/" + entity.getName());
        int padding = activity.context.getResources().getDimensionPixelSize(R.dimen.friend_select_padding);
        XmppService.setUserImage(activity.context, holder.avatar, padding, ChatUtils.toUserJid(entity.getName()));

        String currentStr = NewGroupActivity.getFirstLetter(entity.getSortKey());
        String previewStr = (position - 1) >= 0 ? NewGroupActivity.getFirstLetter(getFriend(position - 1).getSortKey()) : " ";
        if (!previewStr.equals(currentStr)) {
            holder.sortView.setText(currentStr);
            holder.sortView.setVisibility(View.VISIBLE);
            holder.sortView.setEnabled(false);
        } else {
            holder.sortView.setVisibility(View.GONE);
        }

        // A fresh listener on each bind ties the recycled row to the friend now shown in it.
        holder.row.setOnClickListener(new FriendItemClickListener(FriendSelectAdapter.this, entity));

        return convertView;
    }
}
