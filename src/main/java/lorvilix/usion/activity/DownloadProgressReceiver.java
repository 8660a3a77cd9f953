/*
 * Keeps the download list screen in step with progress broadcasts.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorvilix.usion.activity.download.DownloadRecord;

final class DownloadProgressReceiver extends BroadcastReceiver
{
  final DownloadListActivity activity;

  DownloadProgressReceiver(DownloadListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // An intent without extras is treated as a request to reload every download.
    Bundle extras = intent.getExtras();
    if (extras != null)
    {
      // A finished download moves from the pending list to the finished one.
      if (extras.getInt("progress") == 100)
      {
        // The index extra refers to a position in the static pendingDownloads list, and the record
        // is read before it is removed.
        int i = extras.getInt("index");
        DownloadRecord record = DownloadListActivity.pendingDownloads.get(i);
        DownloadListActivity.pendingDownloads.remove(i);
        // The finished record is placed at the front, and group 1 of the expandable list is
        // opened.
        this.activity.finishedDownloads.addFirst(record);
        this.activity.listView.expandGroup(1);
      }
    }
    else
    {
      this.activity.reloadDownloads();
    }
    // The adapter is refreshed for every broadcast, including ones whose progress is below 100.
    this.activity.adapter.notifyDataSetChanged();
  }
}
