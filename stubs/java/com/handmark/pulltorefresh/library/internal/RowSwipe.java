// Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh), which no
// public registry serves: a switch the app sets while one of the rows is being
// swiped sideways, so that the pull does not take the touch.
package com.handmark.pulltorefresh.library.internal;

public class RowSwipe {
    public static boolean active;
}
