package lorvilix.usion.activity.adapter;

import android.view.View;

final class ClickDelegateListener implements View.OnClickListener {
  final ContactListAdapter owner;
  
  final ContactViewHolder holder;
  
  ClickDelegateListener(ContactListAdapter paramContactListAdapter, ContactViewHolder paramContactViewHolder) {
    this.owner = paramContactListAdapter;
    this.holder = paramContactViewHolder;
  }
  
  /**
   * The button reuses the row's click listener, so both behave the same for the latest bound row.
   */
  public void onClick(View paramView) {
  	this.holder.rowLayout.performClick();
  }
}
