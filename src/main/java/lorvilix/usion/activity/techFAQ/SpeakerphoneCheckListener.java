/*
 * Saves the speakerphone toggle, applies it to audio output, and then calls the chat adapter's
 * rewindPlayer.
 */
package lorvilix.usion.activity.techFAQ;

import android.widget.CompoundButton;

final class SpeakerphoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TechChatActivity activity;

    SpeakerphoneCheckListener(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.preferencesEditor.putBoolean("ISSPEAKERPHONE", activity.speakerToggle.isChecked());
        // commit writes the preference synchronously, before the audio output changes.
        activity.preferencesEditor.commit();
        activity.setSpeakerphone(isChecked);
        activity.speakerPhoneOn = isChecked;
        activity.chatAdapter.rewindPlayer();
    }
}
