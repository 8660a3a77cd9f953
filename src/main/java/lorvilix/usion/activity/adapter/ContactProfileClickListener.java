package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class ContactProfileClickListener implements View.OnClickListener {
  final ContactListAdapter owner;
  
  final String[] row;
  
  ContactProfileClickListener(ContactListAdapter paramContactListAdapter, String[] paramArrayOfString) {
    this.owner = paramContactListAdapter;
    this.row = paramArrayOfString;
  }
  
  /**
   * Extras carry the full jid under "jid", the raw username under "name" and the nickname under
   * "nick".
   */
  public void onClick(View paramView) {
    Intent localIntent = new Intent(owner.context, ProfileActivity.class);
    localIntent.putExtra("jid", ChatUtils.toUserJid(row[0]));
    localIntent.putExtra("name", row[0]);
    localIntent.putExtra("nick", row[1]);
    owner.context.startActivity(localIntent);
  }
}
