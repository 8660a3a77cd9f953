/*
 * Forwards a tap on a contact row's action button to the row layout with performClick, so the
 * button does whatever the row's click listener does.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class ClickDelegateListener implements View.OnClickListener {
  final ContactListAdapter owner;
  
  final ContactViewHolder holder;
  
  ClickDelegateListener(ContactListAdapter owner, ContactViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }
  
  public void onClick(View view) {
  	this.holder.rowLayout.performClick();
  }
}
