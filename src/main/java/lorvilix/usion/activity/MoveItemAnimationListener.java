/*
 * When an item's animation ends, moves the item at position on the current page into the holding
 * area. It records a RemovedMenuItem in ApplyFragment.pendingOps and adds the view to
 * fragment.itemViews and cartLayout in the same order, so the indexes match. It nulls the item's
 * slot in both the page list and the flat list, shifts the gap to the end of the page, updates the
 * flat list to match through ApplyFragment.moveItem, and then calls updatePageItems.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.view.animation.Animation;

import lorvilix.usion.model.ItemListHolder;
import lorvilix.usion.model.RemovedMenuItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MoveItemAnimationListener implements Animation.AnimationListener {
    final View itemView;
    final ApplyFragment fragment;
    final int position;

    MoveItemAnimationListener(ApplyFragment applyFragment, int pos, View itemView1) {
        fragment = applyFragment;
        position = pos;
        itemView = itemView1;
    }

    public final void onAnimationEnd(Animation animation) {
        List<Map<String, Object>> items = fragment.pages.get(ApplyFragment.currentPage).getItems();
        Map<String, Object> task = items.get(position);
        RemovedMenuItem menuItem = new RemovedMenuItem();
        menuItem.guid = (String) task.get("FGUID");
        menuItem.parentGuid = (String) task.get("FPARENTGUID");
        menuItem.description = (String) task.get("FFUNCDESC");
        menuItem.fileName = (String) task.get("FFUNCFILENAME");
        menuItem.icon = (String) task.get("FICO");
        menuItem.icon1 = (String) task.get("FICO1");
        menuItem.winType = (String) task.get("FWINTYPE");
        menuItem.page = ApplyFragment.currentPage;
        ApplyFragment.pendingOps.add(menuItem);
        fragment.itemViews.add(itemView);
        fragment.cartLayout.addView(itemView);
        // The flat index is the position on the page plus the page offset; with pageSize 8, page 1
        // and position 2, this nulls items[10].
        ApplyFragment.items.set(position + ApplyFragment.currentPage * ApplyFragment.pageSize, null);
        items.set(position, null);
        // Adjacent swaps move the null to the page's last slot, and are skipped when it is already
        // there; for example [A, null, C, D] becomes [A, C, D, null].
        if (position != -1 + ApplyFragment.pageSize) {
            for (int j = position; j < -1 + items.size(); j++) {
                Collections.swap(items, j, j + 1);
            }
        }
        // On the last page the flat gap is moved to the end of the flat list; on any other page it
        // goes to that page's last flat index.
        if (ApplyFragment.currentPage != ApplyFragment.pageCount - 1) {
            ApplyFragment.moveItem(position + ApplyFragment.currentPage * ApplyFragment.pageSize, -1 + (ApplyFragment.currentPage * ApplyFragment.pageSize + ApplyFragment.pageSize));
        } else {
            ApplyFragment.moveItem(position + ApplyFragment.currentPage * ApplyFragment.pageSize, ApplyFragment.items.size() - 1);
        }
        ApplyFragment.updatePageItems(fragment, items, ApplyFragment.currentPage);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
