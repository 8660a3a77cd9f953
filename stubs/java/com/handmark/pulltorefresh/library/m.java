// Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh, shrunk names),
// which no public registry serves: told when the user pulls from the start (a) or from the end (b).
package com.handmark.pulltorefresh.library;

public interface m {
    void a();

    void b();
}
