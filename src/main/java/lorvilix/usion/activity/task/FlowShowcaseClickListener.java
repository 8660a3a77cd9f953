package lorvilix.usion.activity.task;

import android.view.View;


final class FlowShowcaseClickListener implements View.OnClickListener {

    final FlowShowcaseLayoutListener listener;

    FlowShowcaseClickListener(final FlowShowcaseLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.activity.showcaseView.hide();
    }

}
