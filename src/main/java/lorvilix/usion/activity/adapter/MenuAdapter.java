/*
 * Lists MenuData entries by their getfFuncDesc text and paints the row at selectedIndex with a
 * white background, and every other row in the dialog title color. selectedIndex starts at 0, so
 * the first row is highlighted until setSelectedIndex changes it. A new value only shows once rows
 * are bound again.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.MenuData;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
  ArrayList<MenuData> menuItems;
  
  Context context;
  
  private int selectedIndex;
  
  public MenuAdapter(Context context, ArrayList<MenuData> menuItems) {
    this.menuItems = menuItems;
    this.context = context;
  }
  
  public int getSelectedIndex() {
    return this.selectedIndex;
  }
  
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }
  
  public int getCount() {
    return this.menuItems.size();
  }
  
  public Object getItem(int position) {
    return this.menuItems.get(position);
  }
  
  public long getItemId(int position) {
    // Every row reports id 0, so the id cannot tell rows apart.
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null)
      convertView = LayoutInflater.from(this.context).inflate(R.layout.item_appselect_menu, null); 
    // The TextView is looked up on each bind because no holder is kept in the tag.
    TextView textView = (TextView)convertView.findViewById(R.id.tv_item);
    textView.setText(((MenuData)getItem(position)).getfFuncDesc());
    if (position == this.selectedIndex) {
      textView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
    } else {
      textView.setBackgroundColor(this.context.getResources().getColor(R.color.color_dialog_title));
    } 
    return convertView;
  }
}
