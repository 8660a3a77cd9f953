/*
 * Supplies a label row for an ItemListAdapter list, inflated from the shared layout_label layout
 * with the given text.
 */
package com.lorvilix.fdmail.mailfolder.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.view.ItemViewFactory;

/** A header row (such as "标签") that cannot be tapped. */
public class TextItem implements ItemViewFactory {
	String text;

	public TextItem(String text) {
		this.text = text;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.layout_label, null);
		((TextView) view.findViewById(R.id.txt_view_title)).setText(text);
		return view;
	}

	@Override
	public boolean isSelectable() {
		// Returning false marks the header as not tappable for any list that reads isSelectable.
		return false;
	}
}
