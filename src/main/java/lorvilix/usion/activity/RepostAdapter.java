/*
 * Backs the search result list. It reads RepostActivity.repostEntities live on every call, so its
 * RepostFilter changes what it shows by rewriting that list and notifying. Rows show the display
 * name and an avatar chosen by entity type.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.RepostEntity;
import lorvilix.usion.xmppmanager.XmppService;

final class RepostAdapter extends BaseAdapter implements Filterable {
  RepostFilter filter;
  final RepostActivity activity;

  RepostAdapter(RepostActivity activity) {
    this.activity = activity;
  }

  public final RepostEntity getEntity(int position) {
    return this.activity.repostEntities.get(position);
  }

  @Override
  public final int getCount() {
    return this.activity.repostEntities.size();
  }

  @Override
  public final Filter getFilter() {
    // One filter is created lazily and reused, so successive queries share it.
    if(this.filter == null) {
      this.filter = new RepostFilter(this);
    }

    return this.filter;
  }

  @Override
  public final Object getItem(int position) {
    return this.getEntity(position);
  }

  @Override
  public final long getItemId(int position) {
    // Ids are positions, so they change whenever a filter rewrites the list.
    return (long)position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    RepostViewHolder holder;
    // A new row is inflated and its views cached in a RepostViewHolder on the tag; a recycled row
    // reuses that holder instead of looking its views up again.
    if(convertView == null) {
      RepostViewHolder newHolder = new RepostViewHolder(this);
      convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.repost_item, (ViewGroup)null);
      newHolder.title = (TextView)convertView.findViewById(R.id.title);
      newHolder.avatar = (ImageView)convertView.findViewById(R.id.avatar_view);
      newHolder.container = (LinearLayout)convertView.findViewById(R.id.message_container);
      convertView.setTag(newHolder);
      holder = newHolder;
    } else {
      holder = (RepostViewHolder)convertView.getTag();
    }

    holder.title.setText(getEntity(position).getDisplayName());
    int avatarSize = this.activity.getResources().getDimensionPixelSize(R.dimen.head_portraike_side);
    // Type "0", which LoadFriendsTask sets for friends, loads a user image by the entity id, and
    // "1" loads a room avatar; any other type leaves the avatar as it was.
    if("0".equals(getEntity(position).getType())) {
      String userId = getEntity(position).getId();
      XmppService.setUserImage(this.activity.context, holder.avatar, avatarSize, userId);
    } else if("1".equals(getEntity(position).getType())) {
      String roomId = getEntity(position).getId();
      XmppService.setRoomAvatar(roomId, holder.avatar, avatarSize);
    }

    return convertView;
  }
}
