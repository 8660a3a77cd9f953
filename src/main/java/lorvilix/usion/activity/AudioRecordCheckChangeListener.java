/*
 * Switches AudioRecordActivity between two views from a checkable button: checked shows the list
 * and root view and hides the wave layout, and unchecked does the reverse.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.CompoundButton;

final class AudioRecordCheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final AudioRecordActivity activity;

    AudioRecordCheckChangeListener(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The three views always flip together, so the wave layout is visible exactly when the
        // list is not.
        if (isChecked)
        {
            activity.listView.setVisibility(View.VISIBLE);
            activity.waveLayout.setVisibility(View.GONE);
            activity.rootView.setVisibility(View.VISIBLE);
        } else
        {
            activity.listView.setVisibility(View.GONE);
            activity.waveLayout.setVisibility(View.VISIBLE);
            activity.rootView.setVisibility(View.GONE);
        }
    }
}
