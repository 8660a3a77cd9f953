/*
 * Draws the edited group's members straight from the activity's members list, which the group
 * tasks clear and refill before calling notifyDataSetChanged. Each row shows the nickname and
 * name, an avatar loaded through XmppService, and a delete icon visible only in edit mode. Tapping
 * the icon, or the avatar in edit mode, starts removing that friend.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.xmppmanager.XmppService;

final class GroupMemberListAdapter extends BaseAdapter{
	final EditGroupSaveActivity activity;
	GroupMemberListAdapter(EditGroupSaveActivity activity){
		this.activity  = activity;
	}

	@Override
	public int getCount() {
		return activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder;
		// Rows are recycled through a GroupMemberViewHolder kept in the view tag, so the view
		// lookups run once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.group_person_list_item, null);
			holder = new GroupMemberViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.text);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.image);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.group_remove_btn);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberViewHolder) convertView.getTag();
		}
		FriendEntity friendEntity = activity.members.get(position);
		// A nickname Bob with name bob01 reads "Bob/bob01".
		holder.nameView.setText(friendEntity.getNickname()+"/"+friendEntity.getName());
		int avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.msg_avatar_size);
		XmppService.setUserImage(activity.context,holder.avatarView, avatarSize,
				friendEntity.getJid());
		
		if(activity.isEditMode){
			holder.deleteView.setVisibility(View.VISIBLE);
	    }else{
	    	holder.deleteView.setVisibility(View.GONE);
	    }
		// Listeners are rebound on every call because a recycled row may now show a different
		// friend.
		holder.deleteView.setOnClickListener(new FriendDeleteClickListener(this,friendEntity));
		holder.avatarView.setOnClickListener(new FriendAvatarClickListener(this,friendEntity));
		return convertView;
	}
}
