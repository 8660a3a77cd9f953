/*
 * Persists the speaker toggle under "ISSPEAKERPHONE", then applies it to the activity's busy state
 * and speakerphone flag and restarts playback through the adapter.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

final class SpeakerphoneCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final ChatSearchContentActivity activity;
	SpeakerphoneCheckedListener(ChatSearchContentActivity chatSearchContentActivity)
	{
		activity = chatSearchContentActivity;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The stored value is read from the toggle rather than from isChecked; the two match when
		// the event comes from that toggle.
		activity.prefsEditor.putBoolean("ISSPEAKERPHONE", activity.speakerToggle.isChecked());
		activity.prefsEditor.commit();
		activity.setBusy(isChecked);
		activity.speakerphoneOn = isChecked;
		activity.resultAdapter.rewindPlayback();
	}
}
