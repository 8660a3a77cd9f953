package lorvilix.usion.activity;

import android.view.View;

final class AboutDismissClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutDismissClickListener(AboutActivity paramAboutActivity)
    {
        this.activity = paramAboutActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // downloadDialog must already exist when this fires, or this throws NullPointerException.
        this.activity.downloadDialog.dismiss();
    }
}
