// Small working replacement for SpringView (com.liaoinstan.springview), which no public
// registry serves: the default header, a line of text telling the state.
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultHeader extends StateText {

    public DefaultHeader(Context context) {
        super("下拉刷新", "松开刷新", "正在刷新…");
    }
}
