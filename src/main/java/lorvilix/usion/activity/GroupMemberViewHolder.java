/*
 * Caches one member row's name, avatar and delete views so recycled rows skip findViewById.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberViewHolder{
	final GroupMemberListAdapter adapter;
	TextView nameView;
	ImageView avatarView;
	ImageView deleteView;
	
	GroupMemberViewHolder(GroupMemberListAdapter adapter){
		this.adapter = adapter;
	}
}
