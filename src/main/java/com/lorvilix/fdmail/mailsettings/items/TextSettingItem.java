/*
 * Gives the operation settings list a header row that cannot be tapped. The text is a resource id,
 * resolved when the view is inflated.
 */
package com.lorvilix.fdmail.mailsettings.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.view.ItemViewFactory;

/** A section header of the operation settings list. */
public class TextSettingItem implements ItemViewFactory {
	int textRes;

	public TextSettingItem(int textRes) {
		this.textRes = textRes;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.layout_label, null);
		((TextView) view.findViewById(R.id.txt_view_title)).setText(textRes);
		return view;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
}
