/*
 * Caches the title, subtitle and avatar views of one row for the RoomListAdapter that owns it.
 */
package lorvilix.usion.activity.muc;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder 
{
	MemberViewHolder(final RoomListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    TextView titleView;
    
    TextView subtitleView;
    
    ImageView avatarView;
    
    final RoomListAdapter adapter;
}
