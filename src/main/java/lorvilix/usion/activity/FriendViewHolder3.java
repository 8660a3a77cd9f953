package lorvilix.usion.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row's name, avatar and delete views, looked up once when the row is inflated.
 */
final class FriendViewHolder3{
	final FriendListAdapter2 adapter;
	TextView nameView;
	ImageView avatarView;
	ImageView deleteView;
	
	FriendViewHolder3(FriendListAdapter2 adapter){
		this.adapter = adapter;
	}
}
