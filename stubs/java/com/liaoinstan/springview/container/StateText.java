// Small working replacement for SpringView (com.liaoinstan.springview), which no public
// registry serves: what DefaultHeader and DefaultFooter share, a line of text
// telling the state, with the words each gives for pull, release and loading.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

public abstract class StateText implements SpringView.DragHandler {
    private final String pull;
    private final String release;
    private final String loading;
    private TextView text;

    StateText(String pull, String release, String loading) {
        this.pull = pull;
        this.release = release;
        this.loading = loading;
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
            text.setText(state == PULL ? pull : state == RELEASE ? release : loading);
        }
    }
}
