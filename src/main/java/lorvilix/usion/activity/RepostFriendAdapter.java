/*
 * Backs the alphabetical contact list over RepostActivity.friends. Its constructor scans the
 * friends once to record where each first-letter section starts, filling letterIndex for the
 * letter bar and sectionLetters. getView repeats the same neighbour comparison to decide whether a
 * row shows its section header. Both rely on friends being sorted so that equal letters sit next
 * to each other.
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

final class RepostFriendAdapter extends BaseAdapter {
  final RepostActivity activity;

  public RepostFriendAdapter(RepostActivity activity) {
    this.activity = activity;
    this.activity.letterIndex = new HashMap();
    // Sized to the friend count, this array holds a letter only at section starts and null
    // elsewhere.
    this.activity.sectionLetters = new String[this.activity.friends.size()];

    int index;
    for(index = 0; index < this.activity.friends.size(); ++index) {
      String sortLetter = RepostActivity.getFirstLetter(this.activity.friends.get(index).getSortKey());
      // The first friend is compared with a single space, so it starts a section unless its own
      // letter is a space.
      String previousLetter = " ";
      if(index - 1 >= 0) {
        previousLetter = RepostActivity.getFirstLetter(this.activity.friends.get(index - 1).getSortKey());
      }

      // Example: if the first letters are A, A, B, then letterIndex becomes {A=0, B=2} and
      // sectionLetters becomes ["A", null, "B"]; a letter that appears again later overwrites its
      // earlier index.
      if(!previousLetter.equals(sortLetter)) {
        String letter = RepostActivity.getFirstLetter(this.activity.friends.get(index).getSortKey());
        this.activity.letterIndex.put(letter, Integer.valueOf(index));
        this.activity.sectionLetters[index] = letter;
      }
    }

  }

  private FriendEntity getFriend(int position) {
    return this.activity.friends.get(position);
  }

  @Override
  public final int getCount() {
    return this.activity.friends.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.getFriend(position);
  }

  @Override
  public final long getItemId(int position) {
    return (long)position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    RepostFriendViewHolder holder;
    if(convertView == null) {
      RepostFriendViewHolder newHolder = new RepostFriendViewHolder(this);
      convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.friend_item, (ViewGroup)null);
      newHolder.container = (RelativeLayout)convertView.findViewById(R.id.friend_container);
      newHolder.avatar = (ImageView)convertView.findViewById(R.id.imageView_roster_item);
      newHolder.nameView = (TextView)convertView.findViewById(R.id.friend_item_name);
      newHolder.sectionView = (TextView)convertView.findViewById(R.id.friend_item_section);
      newHolder.checkBox = (CheckBox)convertView.findViewById(R.id.friend_item_check);
      convertView.setTag(newHolder);
      holder = newHolder;
    } else {
      holder = (RepostFriendViewHolder)convertView.getTag();
    }

    FriendEntity friend = this.getFriend(position);
    String name = friend.getName();
    // The checkbox in this shared layout is always hidden here.
    holder.checkBox.setVisibility(View.GONE);
    holder.nameView.setText(friend.getNickname() + "/" + friend.getName());
    int avatarSize = this.activity.context.getResources().getDimensionPixelSize(R.dimen.roster_avatar_width);
    // The avatar is looked up by a JID built from the friend's name, not from getJid.
    XmppService.setUserImage(this.activity.context, holder.avatar, avatarSize, ChatUtils.toUserJid(name));
    String sortLetter = RepostActivity.getFirstLetter(friend.getSortKey());
    String previousLetter = " ";
    if(position - 1 >= 0) {
      previousLetter = RepostActivity.getFirstLetter(this.getFriend(position - 1).getSortKey());
    }

    // Same rule as the constructor: the header is shown, disabled, only when this row's letter
    // differs from the previous row's letter, and it is hidden otherwise.
    if(!previousLetter.equals(sortLetter)) {
      holder.sectionView.setText(sortLetter);
      holder.sectionView.setVisibility(View.VISIBLE);
      holder.sectionView.setEnabled(false);
    } else {
      holder.sectionView.setVisibility(View.GONE);
    }

    // A new listener bound to this friend is set on every bind, replacing the one left from the
    // row's previous use.
    holder.container.setOnClickListener(new RepostFriendClickListener(this, friend));
    return convertView;
  }
}
