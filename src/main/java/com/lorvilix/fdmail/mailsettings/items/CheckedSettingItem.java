/*
 * Renders one OpsSettingItem as a settings row whose check box copies the model's checked flag at
 * inflate time. getModel returns that same model, so a change to its flag shows on the next
 * createView.
 */
package com.lorvilix.fdmail.mailsettings.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.view.ItemViewFactory;

/** A row of the operation settings list: the operation's icon, its name and a check mark. */
public class CheckedSettingItem implements ItemViewFactory {
	OpsSettingItem model;

	public CheckedSettingItem(OpsSettingItem model) {
		this.model = model;
	}

	public OpsSettingItem getModel() {
		return model;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.item_list_item, null);
		((ImageView) view.findViewById(R.id.img_view_icon)).setImageResource(model.getIconRes());
		((TextView) view.findViewById(R.id.txt_view_title)).setText(model.getTextRes());
		CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
		// Visibility is set here rather than left to the layout's default.
		check.setVisibility(View.VISIBLE);
		check.setChecked(model.isChecked());
		return view;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}
}
