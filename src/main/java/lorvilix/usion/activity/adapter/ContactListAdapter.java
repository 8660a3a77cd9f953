/*
 * Shows contact search results, where each row is a String array whose first entry is the user
 * name and second the nickname, rendered as "nickname/name" with an avatar. With multiSelect true,
 * a row with no friend record in ChatDatabase gets an enabled add button that sends an invite
 * through InviteClickListener, and tapping the row opens the profile. Otherwise the row acts as a
 * selection item: its button image reflects membership in selectedIds or pendingIds, the button
 * forwards taps to the row, and a row tap goes to ContactItemClickListener. Views are reused
 * through a ContactViewHolder in the view tag.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactListAdapter extends BaseAdapter {
  int limit;
  
  Context context;
  
  List<String[]> rows;
  
  int mode;
  
  int offset;
  
  ContactSelectListener listener;
  
  ChatDatabase dbHelper;
  
  boolean multiSelect;
  
  /**
   * Must be set through setSelectedIds before rows are bound with multiSelect false, since the
   * constructor leaves it null and getView calls contains on it; pendingIds has the same need.
   */
  ArrayList<String> selectedIds;
  
  ArrayList<String> pendingIds;
  
  HashMap<String, String> extraMap;
  
  /**
   * Only rows, context, mode, limit, offset, dbHelper and multiSelect are set here; listener,
   * extraMap and the two id lists come from their setters.
   */
  public ContactListAdapter(List<String[]> rows, Context context, int mode, int limit, int offset, ChatDatabase dbHelper, boolean multiSelect) {
    this.rows = rows;
    this.context = context;
    this.mode = mode;
    this.limit = limit;
    this.offset = offset;
    this.dbHelper = dbHelper;
    this.multiSelect = multiSelect;
  }
  
  public int getMode() {
    return this.mode;
  }
  
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  public void setListener(ContactSelectListener listener) {
    this.listener = listener;
  }
  
  public void setSelectedIds(ArrayList<String> selectedIds) {
    this.selectedIds = selectedIds;
  }
  
  public void setExtraMap(HashMap<String, String> extraMap) {
    this.extraMap = extraMap;
  }
  
  public void setLimit(int limit) {
    this.limit = limit;
  }
  
  public void setPendingIds(ArrayList<String> pendingIds) {
    this.pendingIds = pendingIds;
  }
  
  public int getCount() {
    return this.rows.size();
  }
  
  public Object getItem(int position) {
    return this.rows.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    ContactViewHolder contactViewHolder;
    if (convertView == null) {
    	contactViewHolder = new ContactViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.friend_search_view, null);
      contactViewHolder.avatar = (ImageView)convertView.findViewById(R.id.iv_pic);
      contactViewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
      contactViewHolder.actionButton = (Button)convertView.findViewById(R.id.btn_add);
      contactViewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.rl_contacts);
      convertView.setTag(contactViewHolder);
    } else {
      contactViewHolder = (ContactViewHolder)convertView.getTag();
    } 
    // A position past the end of rows returns the view as it was, with nothing rebound.
    if (position < this.rows.size()) {
      String[] row = this.rows.get(position);
      // Rows are recycled, so the avatar is bound for every position
      String userJid = ChatUtils.toUserJid(row[0]);
      // The avatar edge size is read in pixels from a dimension resource and passed with the full
      // jid built from row[0].
      int i = this.context.getResources().getDimensionPixelSize(R.dimen.head_portraike_side);
      XmppService.setUserImage(this.context, contactViewHolder.avatar, i, userJid);
      contactViewHolder.nameText.setText(row[1] + "/" + row[0]);
      if (this.multiSelect) {
        boolean invitable;
        // A contact is invitable only when dbHelper finds no friend record for row[0]; existing
        // friends get a disabled button with the friend image.
        if (this.dbHelper.getFriend(row[0]) == null) {
          invitable = true;
        } else {
        	invitable = false;
        } 
        if (invitable) {
        	contactViewHolder.actionButton.setEnabled(true);
        	contactViewHolder.actionButton.setBackgroundResource(R.drawable.addfriend);
        	contactViewHolder.actionButton.setOnClickListener(new InviteClickListener(this, row));
        } else {
        	contactViewHolder.actionButton.setEnabled(false);
        	contactViewHolder.actionButton.setBackgroundResource(R.drawable.friend);
        } 
        contactViewHolder.rowLayout.setOnClickListener(new ContactProfileClickListener(this, row));
      } else {
        String contactId = row[0];
        // The action button only delegates to the row layout, so its effect is whatever click
        // listener the row holds at that moment.
        contactViewHolder.actionButton.setOnClickListener(new ClickDelegateListener(this, contactViewHolder));
        // selectedIds is checked before pendingIds, so an id in both lists shows the unselectable
        // image.
        if (this.selectedIds.contains(contactId)) {
        	contactViewHolder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_unselectable);
        	contactViewHolder.rowLayout.setOnClickListener(null);
        } else if (this.pendingIds.contains(contactId)) {
        	contactViewHolder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_checked);
        } else {
        	contactViewHolder.actionButton.setBackgroundResource(R.drawable.openfire_contactselect_normal);
        } 
        contactViewHolder.rowLayout.setOnClickListener(new ContactItemClickListener(this, contactId, contactViewHolder, row));
      } 
    } 
    return convertView;
  }
}
