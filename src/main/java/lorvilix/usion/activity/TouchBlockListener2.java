package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener2 implements View.OnTouchListener {
    private final TabClickListener tabClickListener;

    TouchBlockListener2(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
