/*
 * Drag callbacks for the paged app grid that keep ApplyFragment's static flat item list in step
 * with page contents. onDragStart switches the screen to the edit layout and shows the tray when
 * there is more than one page. setHoverPosition writes the hovered page's items back at hoverPage
 * * pageSize, padding the list and rebuilding the pages first when the fragment is dirty.
 * swapItems nulls a slot, moves it to the end of its page or of the list, and refreshes the pager.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.framework.BaseDragAdapter;
import lorvilix.usion.model.ItemListHolder;

import java.util.List;
import java.util.Map;

final class AppPageListener extends BaseDragAdapter {

    final ApplyFragment.MyAdapter adapter;

    AppPageListener(ApplyFragment.MyAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onDragStart() {
        adapter.fragment.emptyIcon.setVisibility(View.GONE);
        adapter.fragment.applyButton.setVisibility(View.GONE);
        adapter.fragment.editLayout.setVisibility(View.VISIBLE);
        adapter.fragment.bottomLayout.setVisibility(View.GONE);
        adapter.fragment.dotsLayout.setPadding(0, 0, 0,
                adapter.fragment.context.getResources().getDimensionPixelSize(R.dimen.apply_page_offset));
        if (ApplyFragment.pageCount > 1 && adapter.fragment.cartLayout.getVisibility() != View.VISIBLE) {
            adapter.fragment.cartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setHoverPosition(int hoverPage) {
        List<Map<String, Object>> addItems = adapter.fragment.pages.get(hoverPage).getItems();
        if (adapter.fragment.dirty) {
            // Pads with nulls until the list holds pageCount * pageSize + 1 entries. For example,
            // pageCount 2, pageSize 8 and 10 items grows the list to 17, so the set calls below
            // have slots to write into.
            for (int i = 0; i < (ApplyFragment.pageCount * ApplyFragment.pageSize) + 1; i ++) {
                if (i > ApplyFragment.items.size() - 1) {
                    ApplyFragment.items.add(null);
                }
            }
            adapter.fragment.buildPages();
            adapter.fragment.refreshPager();
        }
        for (int i = 0; i < addItems.size(); i ++) {
            ApplyFragment.items.set(hoverPage * ApplyFragment.pageSize + i, addItems.get(i));
        }
    }

    @Override
    public final void swapItems(int newPosition, int oldPosition) {
        ApplyFragment.currentPage = newPosition;
        if (ApplyFragment.items != null && ApplyFragment.items.size() > 0) {
            // newPosition is used as the page and oldPosition as the cell within it. With pageSize
            // 8, newPosition 1 and oldPosition 3, items[11] is nulled and then moved to items[15],
            // or to the last index when page 1 is the last page.
            ApplyFragment.items.set((newPosition * ApplyFragment.pageSize) + oldPosition, null);
            if (newPosition == ApplyFragment.pageCount - 1) {
                ApplyFragment.moveItem((newPosition * ApplyFragment.pageSize) + oldPosition, ApplyFragment.items.size() - 1);
            } else {
                ApplyFragment.moveItem((newPosition * ApplyFragment.pageSize) + oldPosition, (newPosition * ApplyFragment.pageSize) + ApplyFragment.pageSize - 1);
            }
            adapter.fragment.refreshPager();
            adapter.fragment.pageView.setCurrentItem(newPosition);
        }
    }
}
