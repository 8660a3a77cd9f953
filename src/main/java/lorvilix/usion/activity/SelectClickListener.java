/*
 * Toggles the selection of one search result and mirrors the change in ApplyFragment.items, a
 * static list split into pages of ApplyFragment.pageSize in which null marks a free slot.
 * Deselecting sets isSelect to "0" and nulls the matching entries. The last hole is then moved to
 * the end of its page, or to the end of the list on the last page. Selecting fills the first null
 * slot or appends. Both paths set forceRefresh and swap the icon, and FWINTYPE "1" rows do
 * nothing.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;

final class SelectClickListener implements
		android.view.View.OnClickListener {

	SelectClickListener(AppListAdapter applistadapter, int position,
			ImageView imageview) {
		this.adapter = applistadapter;
		this.position = position;
		this.icon = imageview;
	}

	@Override
	public final void onClick(View view) {
		if ("1".equals(((Map) adapter.activity.searchResults.get(position)).get("FWINTYPE")))
			; // FWINTYPE 为 1 的应用不能更改选择状态
		else if ("1".equals(((Map) adapter.activity.searchResults.get(position)).get("isSelect"))) {
			((Map) adapter.activity.searchResults.get(position)).put(
					"isSelect", "0");
			// k keeps the last matching index. If nothing matches, k stays 0 and the swap pass
			// below still starts at index 0.
			int k = 0;
			for (int j = 0; j < ApplyFragment.items.size(); j++)
				if (ApplyFragment.items.get(j) != null
						&& ((Map) adapter.activity.searchResults.get(
								position)).get("FGUID").equals(
								((Map) ApplyFragment.items.get(j)).get("FGUID"))) {
					ApplyFragment.items.remove(j);
					ApplyFragment.items.add(j, null);
					k = j;
				}

			// Example: pageSize 8, 20 items, k 3. Then m is 0 and the last page is ceil(20/8)-1 =
			// 2, so swaps run for l = 3 to 6 and the null ends at index 7. With k 17, m is 2, the
			// last page, and the null moves to index 19.
			int m = k / ApplyFragment.pageSize;
			if (m != (int) Math.ceil((double) ApplyFragment.items.size() / ApplyFragment.pageSize) - 1) {
				for (int l = k; l < (m + 1) * ApplyFragment.pageSize - 1; l++)
					Collections.swap(ApplyFragment.items, l, l + 1);

			} else {
				for (int l = k; l < ApplyFragment.items.size() - 1; l++)
					Collections.swap(ApplyFragment.items, l, l + 1);
			}
			ApplyFragment.forceRefresh = true;
			icon.setImageResource(0x7f020066);
		} else {
			((Map) adapter.activity.searchResults.get(position)).put(
					"isSelect", "1");
			// placed makes only the first null slot get filled. The loop still runs to the end of
			// the list without further changes.
			boolean placed = false;
			int j = 0;
			do {
				if (j >= ApplyFragment.items.size())
					break;
				if (ApplyFragment.items.get(j) == null && !placed) {
					ApplyFragment.items.set(j, adapter.activity.searchResults.get(position));
					placed = true;
				}
				j++;
			} while (true);
			// With no free slot, the result is appended, which may start a new page.
			if (!placed)
				ApplyFragment.items.add(adapter.activity.searchResults.get(position));
			ApplyFragment.forceRefresh = true;
			icon.setImageResource(0x7f020067);
		}
	}

	final AppListAdapter adapter;
	final int position;
	final ImageView icon;
}
