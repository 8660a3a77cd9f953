/*
 * Click handler that closes the AboutActivity's downloadDialog, reading the dialog from the
 * activity at click time.
 */
package lorvilix.usion.activity;

import android.view.View;

final class AboutDismissClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutDismissClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.downloadDialog.dismiss();
    }
}
