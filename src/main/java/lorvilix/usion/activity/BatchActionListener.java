/*
 * Dialog button handler that starts one download through HomeActivity.startDownload for each URL
 * in the list given at construction, in list order; the clicked button index is not read.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.List;

final class BatchActionListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;
    final List urls;

    BatchActionListener(final HomeActivity activity, final List urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        Iterator<String> iterator = this.urls.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            HomeActivity.startDownload(this.activity, url);
        }
    }
}
