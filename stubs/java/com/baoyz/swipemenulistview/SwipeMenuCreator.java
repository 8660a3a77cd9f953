// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview),
// which no public registry serves: fills a row's swipe menu with buttons.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
