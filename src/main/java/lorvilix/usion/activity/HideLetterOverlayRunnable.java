/*
 * Runnable that hides the activity's letterOverlay. The byte constructor parameter is ignored and
 * only forwards to the private constructor.
 */
package lorvilix.usion.activity;
import android.view.View;

final class HideLetterOverlayRunnable implements Runnable
{
    final SelectContactsActivity activity;

    private HideLetterOverlayRunnable(SelectContactsActivity activity)
    {
        this.activity = activity;
    }

    HideLetterOverlayRunnable(SelectContactsActivity selectContactsActivity, byte b)
    {
        this(selectContactsActivity);
    }

    public final void run()
    {
        activity.letterOverlay.setVisibility(View.GONE);
    }
}
