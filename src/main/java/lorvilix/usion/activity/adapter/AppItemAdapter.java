/*
 * Binds a list of MenuData.ItemData entries into selectable app rows, each showing an icon loaded
 * by Glide, a name, a description and a toggle image. Row views are reused through an
 * AppItemViewHolder kept in the view tag. Every bind attaches a fresh AppSelectClickListener
 * holding the row's current position and holder. That listener reads and changes isSelect on the
 * same list this adapter holds, so the toggle image and the stored flag change together.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.MenuData.ItemData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class AppItemAdapter extends BaseAdapter {
  ArrayList<ItemData> items;
  
  Context context;
  
  public AppItemAdapter(Context context, ArrayList<ItemData> items) {
    this.items = items;
    this.context = context;
  }
  
  public ItemData getItemData(int position) {
    return this.items.get(position);
  }
  
  public int getCount() {
    return this.items.size();
  }
  
  public Object getItem(int position) {
    return getItemData(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  /**
   * A recycled view's holder is taken from its tag instead of looking up the views again; only a
   * null convertView inflates a new row.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    AppItemViewHolder appItemViewHolder;
    if (convertView == null) {
      appItemViewHolder = new AppItemViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.item_appselect_menuchild, null);
      appItemViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_item);
      appItemViewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_item);
      appItemViewHolder.selectView = (ImageView)convertView.findViewById(R.id.item_apply_imv_add);
      appItemViewHolder.descView = (TextView)convertView.findViewById(R.id.menuchild_tv_content);
      convertView.setTag(appItemViewHolder);
    } else {
      appItemViewHolder = (AppItemViewHolder)convertView.getTag();
    } 
    appItemViewHolder.iconView.getWidth();
    appItemViewHolder.selectView.setVisibility(View.VISIBLE);
    if ("1".equals(this.items.get(position).isSelect)) {
      appItemViewHolder.selectView.setImageResource(R.drawable.app_selected);
    } else {
      appItemViewHolder.selectView.setImageResource(R.drawable.app_unselected);
    } 
    appItemViewHolder.descView.setText(getItemData(position).fDesc);
    appItemViewHolder.nameView.setText(getItemData(position).fFuncDesc);
    // The default icon serves as both the placeholder and the error image, so a missing or failing
    // icon address still shows an icon.
    Glide.with(this.context).load(getItemData(position).fIco).placeholder(R.drawable.app_icon_default).error(R.drawable.app_icon_default).centerCrop().into(appItemViewHolder.iconView);
    appItemViewHolder.selectView.setOnClickListener(new AppSelectClickListener(this, position, appItemViewHolder));
    // Checked after the selection image, so items with fWinType "1" always show the fixed image;
    // the click listener ignores taps on them.
    if ("1".equals(this.items.get(position).fWinType))
      appItemViewHolder.selectView.setImageResource(R.drawable.app_fixed); 
    return convertView;
  }
}
