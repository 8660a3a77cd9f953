/*
 * Starts DownloadActivity for one attachment when the dialog button it is bound to is clicked,
 * passing the local path, display name and download URL as extras.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;

import lorvilix.usion.activity.download.DownloadActivity;

import com.lorvilix.fdmail.dialog.DialogClickListener;

// Opens the download screen for an attachment
final class DownloadCallback implements DialogClickListener {
    final TechChatActivity activity;
    final String path;
    final String showName;
    final String downUrl;

    DownloadCallback(TechChatActivity activity, String path, String showName, String downUrl) {
        this.activity = activity;
        this.path = path;
        this.showName = showName;
        this.downUrl = downUrl;
    }

    @Override
    public final void onClick() {
        Intent intent = new Intent(activity.context, DownloadActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("showName", showName);
        intent.putExtra("downUrl", downUrl);
        // Request code 0 returns the download screen's result to the activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
