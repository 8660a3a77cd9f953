/*
 * Opens ProfileActivity from the owning adapter's context for one contact row, passing the full
 * jid built from row[0], the raw row[0] as the name and row[1] as the nickname.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ProfileActivity;
import lorvilix.usion.util.ChatUtils;

final class ContactProfileClickListener implements View.OnClickListener {
  final ContactListAdapter owner;
  
  final String[] row;
  
  ContactProfileClickListener(ContactListAdapter owner, String[] row) {
    this.owner = owner;
    this.row = row;
  }
  
  public void onClick(View view) {
    Intent intent = new Intent(owner.context, ProfileActivity.class);
    intent.putExtra("jid", ChatUtils.toUserJid(row[0]));
    intent.putExtra("name", row[0]);
    intent.putExtra("nick", row[1]);
    owner.context.startActivity(intent);
  }
}
