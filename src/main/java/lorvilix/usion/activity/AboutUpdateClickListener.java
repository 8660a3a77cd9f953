/*
 * Click handler that closes the update dialog and then calls AboutActivity's static
 * startUpdateDownload to begin the download for this activity.
 */
package lorvilix.usion.activity;

import android.view.View;

final class AboutUpdateClickListener
    implements android.view.View.OnClickListener
{

    final AboutActivity activity;

    AboutUpdateClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
    	activity.updateDialog.dismiss();
        AboutActivity.startUpdateDownload(activity);
    }
}
