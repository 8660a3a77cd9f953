/*
 * Asks for confirmation before deleting a city's offline map: a tap on the row's delete button
 * opens a dialog whose positive button runs DeleteConfirmListener.
 */
package lorvilix.usion.activity.track.adapter;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/**
 * 删除按钮点击监听器
 */
final class DeleteClickListener implements View.OnClickListener {

    final OfflineMapAdapter adapter;
    final MKOLUpdateElement element;

    DeleteClickListener(OfflineMapAdapter adapter, MKOLUpdateElement element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is removed here; removal happens only in the positive callback, which reads
        // adapter and element back from this object.
        new DialogBuilder(adapter.context)
                .setTitle(R.string.dialog_default_title)
                .setMessage(R.string.offline_map_delete_content)
                .setPositiveButton(new DeleteConfirmListener(this))
                .setNegativeButton(null)
                .show();
    }
}
