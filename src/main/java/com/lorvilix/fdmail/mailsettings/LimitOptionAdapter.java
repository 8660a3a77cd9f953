/*
 * Adapter for the single-choice rows of the limit dialog. Each row shows one value from the values
 * array and a radio button that is checked when the shared map holds true under that row's
 * position string. LimitItemClickListener writes the same map, so the two agree on which row is
 * chosen.
 */
package com.lorvilix.fdmail.mailsettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

import java.util.HashMap;

final class LimitOptionAdapter extends BaseAdapter {
  int values[];
  HashMap selected;
  final MailSettingsActivity activity;
  int mode;

  public LimitOptionAdapter(MailSettingsActivity owner, int optionValues[], HashMap selectedMap)
  {
    activity = owner;
    values = optionValues;
    selected = selectedMap;
    mode = 1;
  }

  public final int getCount()
  {
    return values.length;
  }

  public final Object getItem(int i)
  {
    return Integer.valueOf(values[i]);
  }

  public final long getItemId(int i)
  {
    return 0L;
  }

  public final View getView(int i, View view, ViewGroup viewgroup)
  {
    ViewHolder viewholder = new ViewHolder(this);
    // Inflates and tags a row only when there is no view to reuse; a recycled row gives back the
    // ViewHolder stored in its tag.
    if(view == null) {
      android.view.View rowView = LayoutInflater.from(activity.activityContext).inflate(R.layout.listview_item_single_choice, null);
      viewholder.label = (TextView)rowView.findViewById(R.id.icon);
      viewholder.row = (RelativeLayout)rowView.findViewById(R.id.name);
      rowView.setTag(viewholder);
      view = rowView;
    } else {
      viewholder = (ViewHolder)view.getTag();
    }
    viewholder.radio = (RadioButton)view.findViewById(R.id.checkbox);
    viewholder.label.setText((new StringBuilder()).append("").append(values[i]).toString());
    boolean checked;
    if(selected.get(String.valueOf(i)) != null && ((Boolean)selected.get(String.valueOf(i))).booleanValue()) {
      checked = true;
    } else {
      // Positions with no true entry are stored as false, so the map gains a key for each row as
      // it is drawn.
      selected.put(String.valueOf(i), Boolean.valueOf(false));
      checked = false;
    }
    viewholder.radio.setChecked(checked);
    return view;
  }
}
