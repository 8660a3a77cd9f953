// Small working replacement for SpringView (com.liaoinstan.springview, shrunk names), which no
// public registry serves: the default header, a line of text telling the state.
package com.liaoinstan.springview.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

public class d implements SpringView.DragHandler {
    private TextView text;

    public d(Context context) {
    }

    @Override
    public View getView(Context context) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xff666666);
        onState(PULL);
        return text;
    }

    @Override
    public void onState(int state) {
        if (text != null) {
            text.setText(state == PULL ? "下拉刷新" : state == RELEASE ? "松开刷新" : "正在刷新…");
        }
    }
}
