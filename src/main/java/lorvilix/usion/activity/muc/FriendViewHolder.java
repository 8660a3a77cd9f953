/*
 * Holds the views of one friend-list row; FriendListAdapter.getView looks them up once and stores
 * the holder as the row's tag, so a recycled row reuses them without further lookups.
 */
package lorvilix.usion.activity.muc;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FriendViewHolder {
	
	final FriendListAdapter adapter;
	
	TextView letterText;
	
	ImageView avatar;
	
	TextView infoText;
	
	TextView headerText;
	
	CheckBox checkBox;
	
	RelativeLayout contentLayout;
	
	RelativeLayout headerLayout;
	
	RelativeLayout rowLayout;
	
	FriendViewHolder(final FriendListAdapter fa) {
		adapter = fa;
	}
	
}
