package com.lorvilix.fdmail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of an ItemListAdapter list: it makes its own view and says whether it can be tapped.
 */
public interface ItemViewFactory {
	View createView(Context context, LayoutInflater inflater);

	boolean isSelectable();
}
