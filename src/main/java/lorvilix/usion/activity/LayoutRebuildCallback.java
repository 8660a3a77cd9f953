/*
 * Dialog callback that moves the items waiting in ApplyFragment.pendingOps back into the pages and
 * the shared flat item list, then empties the holding area and returns the fragment to normal
 * mode. It first trims trailing null slots from ApplyFragment.items. Then, for each pending entry,
 * it fills the first null slot of that entry's page and mirrors it in the flat list at page *
 * pageSize + k, or appends it when the page has no gap.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.model.ItemListHolder;
import lorvilix.usion.model.RemovedMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LayoutRebuildCallback implements DialogCallback {

    final ApplyFragment fragment;

    LayoutRebuildCallback(ApplyFragment applyFragment) {
        fragment = applyFragment;
    }

    public final void onAction() {
        // drop trailing empty slots
        boolean  itemFound = false;
        // Walks backwards and removes nulls only until the first non-null entry, after which
        // itemFound stays true, so inner gaps are kept; for example [A, null, B, null, null]
        // becomes [A, null, B].
        for (int i = -1 + ApplyFragment.items.size(); i >= 0; i--) {
            if (ApplyFragment.items.get(i) == null && !itemFound) {
                ApplyFragment.items.remove(i);
            } else {
                itemFound = true;
            }
        }


        for (int j = 0; j < ApplyFragment.pendingOps.size(); j++) {
            List<Map<String, Object>> items = fragment.pages.get(ApplyFragment.pendingOps.get(j).page).getItems();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("FGUID", ApplyFragment.pendingOps.get(j).guid);
            map.put("FPARENTGUID", ApplyFragment.pendingOps.get(j).parentGuid);
            map.put("FFUNCDESC", ApplyFragment.pendingOps.get(j).description);
            map.put("FFUNCFILENAME", ApplyFragment.pendingOps.get(j).fileName);
            map.put("FICO", ApplyFragment.pendingOps.get(j).icon);
            map.put("FWINTYPE", ApplyFragment.pendingOps.get(j).winType);
            map.put("FICO1", ApplyFragment.pendingOps.get(j).icon1);
            map.put("ISFROMEAP", ApplyFragment.pendingOps.get(j).fromEap);
            boolean  placed = false;
            for (int k = 0; k < items.size(); k++) {
                if (items.get(k) == null && !placed) {
                    placed = true;
                    fragment.pages.get(ApplyFragment.pendingOps.get(j).page).getItems().set(k, map);
                    // After the trim, the flat index can equal the list size, and set at that
                    // index would throw, so the map is appended instead.
                    if (ApplyFragment.items.size() == ApplyFragment.pendingOps.get(j).page * ApplyFragment.pageSize + k) {
                        ApplyFragment.items.add(map);
                    } else {
                        ApplyFragment.items.set(ApplyFragment.pendingOps.get(j).page * ApplyFragment.pageSize + k, map);
                    }
                }
            }
            if (!placed)
                ApplyFragment.items.add(map);
        }
        // RemoveItemClickListener looks up pendingOps by a view's index in itemViews, so these two
        // lists and the holding layout are emptied together.
        ApplyFragment.pendingOps.clear();
        fragment.itemViews.clear();
        fragment.cartLayout.removeAllViews();
        fragment.showNormalMode();
    }
}
