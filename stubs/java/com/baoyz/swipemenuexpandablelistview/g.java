// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview,
// shrunk names), which no public registry serves: told when a button of a SwipeMenuView is
// tapped (the view knows its group and child, the index says which button).
package com.baoyz.swipemenuexpandablelistview;

public interface g {
    void a(SwipeMenuView view, int index);
}
