// Small working replacement for SwipeListView (com.fortysevendeg.swipelistview), which no public
// registry serves: the listener, with nothing done by default.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
    public void onClickFrontView(int position) {
    }

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }
}
