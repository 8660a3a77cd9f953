// Small working replacement for SpringView (com.liaoinstan.springview, shrunk names), which no
// public registry serves: the default footer, a line of text telling the state.
package com.liaoinstan.springview.a;

import android.content.Context;

public class c extends StateText {

    public c(Context context) {
        super("上拉加载更多", "松开加载", "正在加载…");
    }
}
