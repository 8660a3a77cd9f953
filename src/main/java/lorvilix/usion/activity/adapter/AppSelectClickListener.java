/*
 * Toggles whether an app is in the shared ApplyFragment.items list, which is split into pages of
 * ApplyFragment.pageSize entries and uses null entries as empty slots. Items whose fWinType is "1"
 * are left alone. Deselecting nulls the matching entry and moves that gap toward the end.
 * Selecting builds a map of the item's fields and places it in a gap or at the end. Either way
 * AppSelectActivity.isChanged is set, the item's isSelect flag is updated and the row's toggle
 * image changes at once.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.AppSelectActivity;
import lorvilix.usion.activity.ApplyFragment;
import lorvilix.usion.entity.MenuData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class AppSelectClickListener implements View.OnClickListener {
	final AppItemAdapter owner;
  final int position;
  final AppItemViewHolder holder;
  
  AppSelectClickListener(AppItemAdapter owner, int position, AppItemViewHolder holder) {
    this.owner = owner;
    this.position = position;
    this.holder = holder;
  }
  
  public void onClick(View view) {
    if (!"1".equals(this.owner.items.get(this.position).fWinType)) {
      AppSelectActivity.isChanged = true;
      if ("1".equals(this.owner.items.get(this.position).isSelect)) {
        int j = 0;
        int i;
        for (i = 0; i < ApplyFragment.items.size(); i++) {
          if (ApplyFragment.items.get(i) != null && this.owner.items.get(this.position).fGuid.equals(((Map)ApplyFragment.items.get(i)).get("FGUID"))) {
            // Removing and then inserting null at the same index keeps the list size and every
            // other entry's index unchanged.
            ApplyFragment.items.remove(i);
            ApplyFragment.items.add(i, null);
            j = i;
          } 
        } 
        // Move the emptied slot to the end of its page, or to the end of the list on the last page
        i = j / ApplyFragment.pageSize;
        // Example with pageSize 8 and 20 entries: the last page is ceil(20/8) - 1 = 2. A gap at j
        // = 3 sits on page 0, so it is swapped up to index 7. A gap at j = 17 sits on page 2, so
        // it goes to index 19.
        if (i != (int)Math.ceil((double)ApplyFragment.items.size() / ApplyFragment.pageSize) - 1) {
          for (; j < (i + 1) * ApplyFragment.pageSize - 1; j++) {
            System.out.println(j + "----" + (j + 1));
            System.out.println(ApplyFragment.items.size());
            Collections.swap(ApplyFragment.items, j, j + 1);
          } 
        } else {
          for (; j < ApplyFragment.items.size() - 1; j++)
            Collections.swap(ApplyFragment.items, j, j + 1); 
        } 
        this.owner.items.get(this.position).isSelect = "0";
        this.holder.selectView.setImageResource(R.drawable.app_unselected);
      } else {
      	MenuData.ItemData itemData = this.owner.items.get(this.position);
        // Uses the uppercase key names the deselect branch reads, so FGUID stored here is what it
        // later compares with fGuid.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("FPARENTGUID", itemData.fParentGuid);
        map.put("FWINTYPE", itemData.fWinType);
        map.put("FFUNCFILENAME", itemData.fFuncFileName);
        map.put("FFUNCDESC", itemData.fFuncDesc);
        map.put("FICO1", itemData.fIco1);
        map.put("FICO", itemData.fIco);
        map.put("FGUID", itemData.fGuid);
        map.put("ISFROMEAP", itemData.isFromEAP);
        // Fill the first empty slot, otherwise append
        int j = 0;
        for (int i = 0; i < ApplyFragment.items.size(); i++) {
          if (ApplyFragment.items.get(i) == null && j == 0) {
          	ApplyFragment.items.set(i, map);
            j = 1;
          } 
        } 
        if (j == 0)
          ApplyFragment.items.add(map); 
        this.owner.items.get(this.position).isSelect = "1";
        this.holder.selectView.setImageResource(R.drawable.app_selected);
      } 
    } 
  }
}
