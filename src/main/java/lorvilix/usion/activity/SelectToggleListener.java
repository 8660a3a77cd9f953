/*
 * Toggles whether one app search result is chosen for ApplyFragment's paged items list, which
 * keeps empty slots as null. Selecting fills the first null slot or appends; deselecting nulls the
 * matching entries and moves the gap to the end of its page. Both set ApplyFragment.forceRefresh
 * and swap the row's icon.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import lorvilix.usion.R;

final class SelectToggleListener implements
		android.view.View.OnClickListener {
	final AppSearchAdapter holder;
	final ImageView imageView;
	final int position;

	SelectToggleListener(
			AppSearchAdapter adapter,
			int i, ImageView imageview) {
		holder = adapter;
		position = i;
		imageView = imageview;
	}

	public final void onClick(View view) {
		// A result whose FWINTYPE is 1 cannot be toggled.
		if ("1"
				.equals(holder.activity.results
						.get(position)
						.get("FWINTYPE"))) {
			return;
		}
		if ("1"
				.equals(holder.activity.results
						.get(position)
						.get("isSelect"))) {
			holder.activity.results.get(position)
					.put("isSelect", "0");
			int resetIndex = 0;
			// Entries match by FGUID. Remove followed by add at the same index replaces the entry
			// with null without shifting the others, and resetIndex keeps the last match.
			for (int foreach = 0; foreach < ApplyFragment.items
					.size(); foreach++) {
				if (ApplyFragment.items
						.get(foreach) != null
						&& holder.activity.results
								.get(position)
								.get("FGUID")
								.equals(ApplyFragment.items
										.get(foreach)
										.get("FGUID"))) {
					ApplyFragment.items
							.remove(foreach);
					ApplyFragment.items.add(
							foreach, null);
					resetIndex = foreach;
				}
			}
			// Move the emptied slot to the end of its page, or of the list on the last page
			int pageNo = resetIndex
					/ ApplyFragment.pageSize;
			// pageCount is the index of the last page. With pageSize 8 and 20 items the last page
			// is 2, so a gap at 5 is swapped up to 7, and a gap at 17 up to 19.
			int pageCount = (int) Math
					.ceil((double) ApplyFragment.items
							.size() / (double) ApplyFragment.pageSize) - 1;
			if (pageNo != pageCount) {
				for (int reverseIndex = resetIndex; reverseIndex < (pageNo + 1)
						* ApplyFragment.pageSize - 1; reverseIndex++) {
					Collections
							.swap(ApplyFragment.items,
									reverseIndex,
									reverseIndex + 1);
				}

			} else {
				for (int reverseIndex = resetIndex; reverseIndex < ApplyFragment.items
						.size() - 1; reverseIndex++) {
					Collections
							.swap(ApplyFragment.items,
									reverseIndex,
									reverseIndex + 1);
				}

			}
			ApplyFragment.forceRefresh = true;
			imageView
					.setImageResource(R.drawable.app_unselected);
		} else {
			holder.activity.results.get(position)
					.put("isSelect", "1");
			int freeIndex = 0;
			for (int foreach = 0; foreach < ApplyFragment.items
					.size(); foreach++) {
				// freeIndex only flags that a slot was filled, so the result goes into the first
				// null slot alone; with no null slot, the result is appended.
				if (ApplyFragment.items
						.get(foreach) == null
						&& freeIndex == 0) {
					ApplyFragment.items
							.set(foreach,
									holder.activity.results
											.get(position));
					freeIndex = 1;
				}
			}

			if (freeIndex == 0) {
				ApplyFragment.items
						.add(holder.activity.results
								.get(position));
			}
			ApplyFragment.forceRefresh = true;
			imageView
					.setImageResource(R.drawable.app_selected);
		}
	}
}
