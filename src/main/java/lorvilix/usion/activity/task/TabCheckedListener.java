/*
 * Switches the detail screen between its workflow web view and its list. The rb_work_flow button
 * shows the web view and hides the list and status text, and any other button shows the list.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import lorvilix.usion.R;

final class TabCheckedListener implements OnCheckedChangeListener {

    final TaskCenterItemDetail detail;

    TabCheckedListener(final TaskCenterItemDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_work_flow) {
            detail.webView.setVisibility(View.VISIBLE);
            detail.listView.setVisibility(View.GONE);
            detail.statusText.setVisibility(View.GONE);
        } else {
            detail.webView.setVisibility(View.GONE);
            detail.listView.setVisibility(View.VISIBLE);
            // While the isFirstToDetail preference is false and the list has an adapter, a layout
            // listener is added that shows the showcase hint over the first tagged row.
            if (!detail.prefs.getBoolean("isFirstToDetail", false)) {
                if (detail.listView.getAdapter() != null) {
                    detail.listView
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new DetailShowcaseLayoutListener(
                                            this));
                }
            }
            // statusText becomes visible only when it has text; an empty status stays hidden.
            if (!detail.statusText.getText().equals("")) {
                detail.statusText.setVisibility(View.VISIBLE);
            }
        }
    }
}
