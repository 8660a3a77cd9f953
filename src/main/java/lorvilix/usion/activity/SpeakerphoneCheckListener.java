/*
 * Checked-change handler for the speakerphone option: it saves the state to preferences, updates
 * setEditable and speakerphoneOn, and rewinds the adapter's voice playback.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

final class SpeakerphoneCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ChatActivity activity;

    SpeakerphoneCheckListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Saves speakerToggle's state, which equals isChecked only when speakerToggle is the
        // button that fired.
        this.activity.prefsEditor.putBoolean("ISSPEAKERPHONE", this.activity.speakerToggle.isChecked());
        // commit writes the preference synchronously on the calling thread.
        this.activity.prefsEditor.commit();
        this.activity.setEditable(isChecked);
        // speakerphoneOn is set before rewindPlayback is called.
        this.activity.speakerphoneOn = isChecked;
        this.activity.messageAdapter.rewindPlayback();
    }
}
