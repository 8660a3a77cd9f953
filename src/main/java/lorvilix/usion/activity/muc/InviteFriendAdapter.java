/*
 * Lists the activity's friends for choosing room members, grouped under letter headers taken from
 * each friend's sort key. The constructor builds the activity's letterIndex and sections tables
 * from the same friends list that getView reads. If that list is reordered, positions and headers
 * no longer match until a new adapter is built. Checkboxes are drawn from selectedIds and
 * memberIds, and onFriendClicked changes the selection through removeFriend and addMember. Friends
 * who are already members appear checked and disabled, and clicks on them are ignored.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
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

final class InviteFriendAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  final MucInviteCreateRoomActivity inviteActivity;
  /**
   * Holds the holder of the most recently bound row. It is reassigned on every getView call, so it
   * only means something inside one call.
   */
  ViewHolder holder;

  public InviteFriendAdapter(MucInviteCreateRoomActivity activity, Context context) {
    super();
    inviteActivity = activity;
    inflater = LayoutInflater.from(context);
    // Both tables on the activity are replaced whenever an adapter is built. sections has one slot
    // per friend, and only the first friend of each letter run gets its letter; the rest stay
    // null. For example, letters A, A, B give letterIndex {A=0, B=2} and sections {"A", null,
    // "B"}.
    activity.letterIndex = new HashMap<>();
    activity.sections = new String[activity.friends.size()];
    for (int i = 0; i < activity.friends.size(); i++) {
      String currLetter = MucInviteCreateRoomActivity.getSectionLetter(activity.friends.get(i).getSortKey());
      // A single space marks "no previous friend", so position 0 starts a section unless
      // getSectionLetter itself returns " ".
      String prevLetter = " ";
      if (i - 1 >= 0) {
        prevLetter = MucInviteCreateRoomActivity.getSectionLetter(activity.friends.get(i - 1).getSortKey());
      }
      // Only the previous friend is compared. A letter that reappears after a different one starts
      // a new section, and its letterIndex entry is overwritten with the later position.
      if (!prevLetter.equals(currLetter)) {
        String letter = MucInviteCreateRoomActivity.getSectionLetter(activity.friends.get(i).getSortKey());
        activity.letterIndex.put(letter, Integer.valueOf(i));
        activity.sections[i] = letter;
      }
    }
  }

  private FriendEntity getFriend(int i) {
    return inviteActivity.friends.get(i);
  }

  // Toggles the selection of a friend that is not already a room member.
  static void onFriendClicked(InviteFriendAdapter adapter, FriendEntity entity, View view) {
    // Existing members are ignored here, matching the disabled checkbox getView draws for them.
    if (!adapter.inviteActivity.memberIds.contains(entity.getName())) {
      CheckBox box = (CheckBox) view.findViewById(R.id.check_box);
      // The checkbox cannot take focus or clicks, so only this handler changes it.
      box.setFocusable(false);
      box.setClickable(false);
      // The checkbox state decides between deselect and select, so it must agree with selectedIds,
      // which getView applies on every bind.
      if (box.isChecked()) {
        box.setChecked(false);
        adapter.inviteActivity.removeFriend(entity);
      } else {
        box.setChecked(true);
        MucInviteCreateRoomActivity activity = adapter.inviteActivity;
        entity.getNickname();
        activity.addMember(entity.getName());
      }
    }
  }

  @Override
  public final int getCount() {
    return inviteActivity.friends.size();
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
  public final View getView(int position, View view, ViewGroup viewGroup) {
    if (view == null) {
      view = inflater.inflate(R.layout.chat_invite_item, viewGroup, false);
      holder = new ViewHolder(this, (byte) 0);
      holder.nameView = (TextView) view.findViewById(R.id.name);
      holder.avatarView = (ImageView) view.findViewById(R.id.avarter);
      holder.timeView = (TextView) view.findViewById(R.id.time);
      holder.messageView = (TextView) view.findViewById(R.id.message);
      holder.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
      holder.rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
      holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
      holder.statusLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // A recycled view keeps whatever the previous friend set, so every state is reset before this
    // friend is bound.
    holder.contentLayout.setVisibility(View.GONE);
    holder.messageView.setVisibility(View.GONE);
    holder.rightLayout.setVisibility(View.GONE);
    holder.checkBox.setFocusable(false);
    holder.checkBox.setClickable(false);
    FriendEntity friendEntity = getFriend(position);
    holder.contentLayout.setVisibility(View.VISIBLE);
    holder.checkBox.setEnabled(true);
    holder.checkBox.setChecked(false);
    if (inviteActivity.selectedIds.contains(friendEntity.getName())) {
      holder.checkBox.setChecked(true);
    }
    // Membership wins over selection: a member is checked and disabled whether or not they are in
    // selectedIds.
    if (inviteActivity.memberIds.contains(friendEntity.getName())) {
      holder.checkBox.setChecked(true);
      holder.checkBox.setEnabled(false);
    }
    // The time view shows "nickname/name" for the friend.
    holder.timeView.setText(friendEntity.getNickname() + "/" + friendEntity.getName());
    int imageSize = inviteActivity.context.getResources().getDimensionPixelSize(R.dimen.avarter_size);
    XmppService.setUserImage(inviteActivity.context, holder.avatarView, imageSize, ChatUtils.toUserJid(friendEntity.getName()));
    // A fresh listener is created on each bind, so a recycled row never acts on the friend it
    // showed before.
    holder.statusLayout.setOnClickListener(new FriendClickListener(this, friendEntity));
    String letter = MucInviteCreateRoomActivity.getSectionLetter(friendEntity.getSortKey());
    String preLetter = " ";
    if (position - 1 >= 0) {
      preLetter = MucInviteCreateRoomActivity.getSectionLetter(inviteActivity.friends.get(position - 1).getSortKey());
    }
    // This uses the same first-of-run test as the constructor, so a header appears at each
    // position where the constructor stored a letter in sections.
    if (!preLetter.equals(letter)) {
      holder.nameView.setText(letter);
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setEnabled(false);
    } else {
      holder.nameView.setVisibility(View.GONE);
    }
    return view;
  }
}
