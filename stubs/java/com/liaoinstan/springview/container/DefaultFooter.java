// Small working replacement for SpringView (com.liaoinstan.springview), which no public
// registry serves: the default footer, a line of text telling the state.
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultFooter extends StateText {

    public DefaultFooter(Context context) {
        super("上拉加载更多", "松开加载", "正在加载…");
    }
}
