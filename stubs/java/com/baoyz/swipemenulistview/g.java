// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview, shrunk names),
// which no public registry serves: told when a button of a row's menu is tapped (row position,
// button index).
package com.baoyz.swipemenulistview;

public interface g {
    void a(int position, int index);
}
