/*
 * Handles a tap on a folder row: it makes that folder's image list the activity's selectedPaths,
 * which ImageGridAdapter reads, and then calls showImageGrid to display it.
 */
package lorvilix.usion.activity;

import android.view.View;

import java.util.List;

final class FolderClickListener implements View.OnClickListener {
    final ImageFolderAdapter adapter;
    final List images;

    FolderClickListener(ImageFolderAdapter adapter, List images) {
        this.adapter = adapter;
        this.images = images;
    }

    public final void onClick(View view) {
        this.adapter.activity.selectedPaths = this.images;
        ImagePickerActivity.showImageGrid(this.adapter.activity);
    }
}
