// Small working replacement for SpringView (com.liaoinstan.springview, shrunk names), which no
// public registry serves: told when the user pulls to refresh (a) or to load more (b).
package com.liaoinstan.springview.widget;

public interface e {
    void a();

    void b();
}
