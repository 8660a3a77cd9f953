package lorvilix.usion.activity;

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
        // Checked shows the list and rootView and hides the wave layout. Unchecked is the exact
        // reverse (0 is VISIBLE, 8 is GONE).
        if (isChecked)
        {
            activity.listView.setVisibility(0);
            activity.waveLayout.setVisibility(8);
            activity.rootView.setVisibility(0);
        } else
        {
            activity.listView.setVisibility(8);
            activity.waveLayout.setVisibility(0);
            activity.rootView.setVisibility(8);
        }
    }
}
