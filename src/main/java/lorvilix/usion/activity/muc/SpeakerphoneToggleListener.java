/*
 * Saves the speaker toggle state under "ISSPEAKERPHONE" and applies it: input is enabled to match,
 * speakerphoneOn is updated and playback rewinds.
 */
package lorvilix.usion.activity.muc;

import android.widget.CompoundButton;

final class SpeakerphoneToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final MultiUserChatActivity activity;

    SpeakerphoneToggleListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        activity.prefsEditor.putBoolean("ISSPEAKERPHONE", activity.speakerToggle.isChecked());
        // commit writes the preference synchronously on the calling thread.
        activity.prefsEditor.commit();
        activity.setInputEnabled(isChecked);
        activity.speakerphoneOn = isChecked;
        activity.messageAdapter.rewindPlayback();
    }
}
