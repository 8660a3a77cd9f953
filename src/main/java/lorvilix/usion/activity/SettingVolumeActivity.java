/*
 * Sound settings screen that restores vibration, sound and tone choices from the shared "Wesion_M"
 * preferences each time it starts, and attaches change listeners to the check boxes and tone
 * buttons. playTone previews a tone and keeps at most one MediaPlayer in player, first stopping
 * and releasing the previous one and any playing ringtone. onDestroy releases whatever player
 * remains.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import lorvilix.usion.R;

public class SettingVolumeActivity extends UsionActivity {

	private TableRow vibrationRow;
	CheckBox vibrationBox;
	TableRow volumeRow;
	CheckBox volumeBox;
	/**
	 * Only read in this class: playTone stops it if it is playing.
	 */
	Ringtone ringtone;
	RadioGroup toneGroup;
	RadioButton tone1Button;
	RadioButton tone2Button;
	RadioButton tone3Button;
	MediaPlayer player;

	/** Stops any sound in progress and plays the given tone on the system stream. */
	static void playTone(SettingVolumeActivity activity, Uri uri) {
		// The previous player is stopped and released first; an IllegalStateException from a
		// player in a bad state is logged and the code continues.
		if (activity.player != null) {
			try {
				if (activity.player.isPlaying()) {
					activity.player.stop();
				}
				activity.player.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if (activity.ringtone != null && activity.ringtone.isPlaying()) {
			activity.ringtone.stop();
		}
		// A fresh player on STREAM_SYSTEM is created for every preview.
		activity.player = new MediaPlayer();
		activity.player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
		try {
			activity.player.setDataSource(activity.context, uri);
			// The current system stream volume is applied to both channels.
			float volume = ((AudioManager) activity.context
					.getSystemService(Context.AUDIO_SERVICE))
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			activity.player.setVolume(volume, volume);
			// prepare is synchronous, so start below can follow it directly.
			activity.player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the player is released and set to null, so nothing plays and
			// later calls see no player.
			activity.player.release();
			activity.player = null;
		}
		if (activity.player != null) {
			activity.player.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_volume);
		Button cancel = (Button) findViewById(R.id.btn_back);
		cancel.setOnClickListener(new VolumeCancelClickListener(this));

		vibrationRow = (TableRow) findViewById(R.id.tr_vibration);
		volumeRow = (TableRow) findViewById(R.id.tr_volume);
		vibrationBox = (CheckBox) findViewById(R.id.cb_vibration);
		volumeBox = (CheckBox) findViewById(R.id.cb_volume);

		vibrationBox.setOnCheckedChangeListener(new VibrationCheckListener(this));
		volumeBox.setOnCheckedChangeListener(new VolumeCheckListener(this));

		toneGroup = (RadioGroup) findViewById(R.id.rg_tones);
		tone1Button = (RadioButton) findViewById(R.id.rb_tone1);
		tone2Button = (RadioButton) findViewById(R.id.rb_tone2);
		tone3Button = (RadioButton) findViewById(R.id.rb_tone3);
		tone1Button.setOnClickListener(new DefaultResourceRingtoneListener(this));
		tone2Button.setOnClickListener(new AlternateResourceRingtoneListener(this));
		tone3Button.setOnClickListener(new DefaultRingtoneClickListener(this));
		toneGroup.setOnCheckedChangeListener(new ToneSelectionListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences share = getSharedPreferences("Wesion_M",
				Context.MODE_APPEND);
		// Defaults when nothing is stored: vibration off, sound on, first tone selected.
		boolean isVibration = share.getBoolean("ISVIBRATION", false);
		// setChecked fires the change listeners set in onCreate whenever the stored state differs
		// from the current one.
		vibrationBox.setChecked(isVibration);
		boolean isVolume = share.getBoolean("ISVOLUME", true);
		volumeBox.setChecked(isVolume);
		boolean tone1 = share.getBoolean("ISTONE1", true);
		tone1Button.setChecked(tone1);
		boolean tone2 = share.getBoolean("ISTONE2", false);
		tone2Button.setChecked(tone2);
		boolean tone3 = share.getBoolean("ISTONE3", false);
		tone3Button.setChecked(tone3);

	}

	@Override
	protected void onDestroy() {
		// Releases the last preview player so its native resources do not outlive the activity.
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player = null;
		}
		super.onDestroy();
	}
}
