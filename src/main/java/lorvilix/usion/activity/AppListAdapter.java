/*
 * Builds one list row for each entry in the activity's searchResults list, where each entry is a
 * map keyed by server field names. getView inflates a new row every time and fills in the title,
 * the description, a Glide-loaded icon and a select-state icon. It then attaches a
 * SelectClickListener that holds the row position, so a click updates both that map and the
 * fragment's selection list. Rows whose FWINTYPE is "1" get their own icon, which overrides the
 * select state.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;

import com.bumptech.glide.Glide;

import java.util.Map;

public final class AppListAdapter extends BaseAdapter {

	public AppListAdapter(AppSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The row count reads the activity's list directly, so it always matches whatever
		// searchResults holds when the list asks.
		return activity.searchResults.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup viewgroup) {
		// The recycled view passed in is ignored. Each call builds a fresh row with its own
		// listener, so nothing from an earlier position carries over.
		View linearlayout = LinearLayout.inflate(
				activity, R.layout.item_app_search, null);
		ImageView imageview = (ImageView) linearlayout
				.findViewById(R.id.search_app_icon);
		ImageView selectIcon = (ImageView) linearlayout
				.findViewById(R.id.search_app_select);
		TextView textview = (TextView) linearlayout
				.findViewById(R.id.search_app_title);
		TextView descriptionText = (TextView) linearlayout
				.findViewById(R.id.search_app_desc);
		textview.setText(((Map) activity.searchResults.get(position)).get(
				"FFUNCDESC").toString());
		
		// The description is set only when FFUNCFILENAME is present. Otherwise the layout's
		// default text stays.
		if (((Map) activity.searchResults.get(position)).get("FFUNCFILENAME") != null)
			descriptionText.setText(((Map) activity.searchResults.get(position)).get("FDESC")
					.toString());
		// The same resource is used as the placeholder while loading and as the image shown if
		// loading fails.
		Glide.with(activity.context)
				.load(((Map) activity.searchResults.get(position))
						.get("FICO").toString()).placeholder(0x7f0202e2).error(0x7f0202e2).centerCrop()
				.into(imageview);
		// The comparison is against the string "1", so a missing key or any other value shows the
		// unselected icon.
		if ("1".equals(((Map) activity.searchResults.get(position))
				.get("isSelect")))
			selectIcon.setImageResource(0x7f020067);
		else
			selectIcon.setImageResource(0x7f020066);
		selectIcon.setOnClickListener(new SelectClickListener(this, position,
				selectIcon));

		// This runs after the select-state image is set, so for FWINTYPE "1" it replaces that
		// image. The click listener also ignores these rows.
		if ("1".equals(((Map) activity.searchResults.get(
				position)).get("FWINTYPE")))
			selectIcon.setImageResource(0x7f020068);
		return linearlayout;
	}

	/**
	 * Package-visible so that SelectClickListener can reach searchResults through
	 * adapter.activity.
	 */
	final AppSelectActivity activity;

}
