// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview),
// which no public registry serves: a child row whose content can be
// swiped left to show its menu.
package com.baoyz.swipemenuexpandablelistview;

import android.view.View;
import android.view.animation.Interpolator;

public class SwipeMenuLayout extends com.baoyz.swipemenulistview.SwipeMenuLayout {
    private final SwipeMenuView menuView;

    public SwipeMenuLayout(View content, SwipeMenuView menu, Interpolator close, Interpolator open) {
        super(content.getContext(), content, menu);
        menuView = menu;
        menu.layout = this;
    }

    public void setGroupPosition(int groupPosition) {
        menuView.groupPosition = groupPosition;
    }

    public void setChildPosition(int childPosition) {
        menuView.childPosition = childPosition;
    }
}
