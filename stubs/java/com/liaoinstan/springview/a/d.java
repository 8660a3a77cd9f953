// Small working replacement for SpringView (com.liaoinstan.springview, shrunk names), which no
// public registry serves: the default header, a line of text telling the state.
package com.liaoinstan.springview.a;

import android.content.Context;

public class d extends StateText {

    public d(Context context) {
        super("下拉刷新", "松开刷新", "正在刷新…");
    }
}
