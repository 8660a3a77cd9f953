/*
 * Click handler for the about screen that closes the update dialog first and then runs an ExitTask
 * on the activity's context.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.util.ExitTask;

final class AboutShareClickListener
    implements android.view.View.OnClickListener
{

    final AboutActivity activity;

    AboutShareClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
    	activity.updateDialog.dismiss();
        (new ExitTask(activity.context)).execute(new Void[0]);
    }
}
