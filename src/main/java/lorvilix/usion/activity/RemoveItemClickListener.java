/*
 * Click handler for views in the holding area that puts the matching pending item back on the
 * current page. The view's index in fragment.itemViews selects the RemovedMenuItem in
 * ApplyFragment.pendingOps, so both lists must stay in the same order. The item goes into the
 * first gap on the page or, if the page is full, to the page's last flat index. All page views are
 * then rebuilt and the pager is reset to the page it was on.
 */
package lorvilix.usion.activity;

import android.view.LayoutInflater;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.model.ItemListHolder;
import lorvilix.usion.model.RemovedMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RemoveItemClickListener implements View.OnClickListener {

    final ApplyFragment fragment;

    RemoveItemClickListener(ApplyFragment applyFragment) {
        fragment = applyFragment;
    }

    public final void onClick(View view) {
        if (fragment.itemViews.contains(view)) {
            boolean  placed = false;
            int index = ApplyFragment.currentPage;
            RemovedMenuItem pennding = ApplyFragment.pendingOps.get(fragment.itemViews.indexOf(view));
            Map item = new HashMap();
            item.put("FGUID", pennding.guid);
            item.put("FPARENTGUID", pennding.parentGuid);
            item.put("FFUNCDESC", pennding.description);
            item.put("FFUNCFILENAME", ((Object) (pennding.fileName)));
            item.put("FICO", pennding.icon);
            item.put("FWINTYPE", pennding.winType);
            item.put("FICO1", pennding.icon1);
            List<Map<String, Object>> items = fragment.pages.get(ApplyFragment.currentPage).getItems();
            // Looks for the first gap in the page list but writes the item only into the flat
            // list, at the page offset plus i; for example, pageSize 8, page 2 and a gap at i 3
            // give index 19.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == null && !placed) {
                    placed = true;
                    ApplyFragment.items.set(ApplyFragment.currentPage * ApplyFragment.pageSize + i, (Map<String, Object>) item);
                }
            }
            if (!placed) {
                // With the page full, the scan starts at the page's last flat index and looks for
                // a null there or later. If it finds one, the entry at that last index is copied
                // into the gap, moveItem is called from the gap to the next page's first index,
                // and the item then takes the page's last slot.
                int j = -1 + (ApplyFragment.currentPage * ApplyFragment.pageSize + ApplyFragment.pageSize);
                while (j < ApplyFragment.items.size()) {
                    if (ApplyFragment.items.get(j) == null && !placed) {
                        placed = true;
                        ApplyFragment.items.set(j, ApplyFragment.items.get(-1 + (ApplyFragment.currentPage * ApplyFragment.pageSize + ApplyFragment.pageSize)));
                        ApplyFragment.moveItem(j, ApplyFragment.currentPage * ApplyFragment.pageSize + ApplyFragment.pageSize);
                    }
                    j++;
                }
                // With no gap anywhere, the item is inserted at the page's last flat index, which
                // pushes later entries one place right; on the last page it is appended.
                if (!placed) {
                    if (ApplyFragment.currentPage != ApplyFragment.pageCount - 1)
                        ApplyFragment.items.add(-1 + (ApplyFragment.currentPage * ApplyFragment.pageSize + ApplyFragment.pageSize), item);
                    else
                        ApplyFragment.items.add(ApplyFragment.items.size(), item);
                } else if (ApplyFragment.currentPage != ApplyFragment.pageCount - 1) {
                    ApplyFragment.items.set(-1 + (ApplyFragment.currentPage * ApplyFragment.pageSize + ApplyFragment.pageSize), item);
                } else {
                    ApplyFragment.items.set(-1 + ApplyFragment.items.size(), item);
                }
            }
            ApplyFragment.pendingOps.remove(pennding);
            fragment.itemViews.remove(view);
            // One item_list view is inflated per page after computeLayout, so the count follows
            // the pageCount in effect after that call.
            fragment.pageViews.clear();
            fragment.computeLayout();
            for (int k = 0; k < ApplyFragment.pageCount; k++) {
                View pageView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_list, null);
                fragment.pageViews.add(pageView);
            }
            fragment.buildPages();
            fragment.pageView.setAdapter(fragment.new MyAdapter(fragment));
            fragment.pageView.setOnPageChangeListener(fragment);
            // index was saved before any change, so the pager returns to the page that was
            // showing.
            fragment.pageView.setCurrentItem(index);
            fragment.cartLayout.removeView(view);
        }
    }
}
