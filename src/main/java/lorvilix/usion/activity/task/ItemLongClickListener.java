/*
 * Shows a fixed toast on any long press of a list item and returns false, so the long press is
 * reported as unhandled.
 */
package lorvilix.usion.activity.task;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.image.ToastUtil;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TaskCenterListActivity activity;

    ItemLongClickListener(final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int position, long id) {
        ToastUtil.show(activity, "已完成");
        return false;
    }
}
