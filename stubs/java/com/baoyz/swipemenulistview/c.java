// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview, shrunk names),
// which no public registry serves: fills a row's swipe menu with buttons.
package com.baoyz.swipemenulistview;

public interface c {
    void a(a menu);
}
