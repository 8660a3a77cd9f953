/*
 * Streams a sequence of remote audio files through one MediaPlayer that the service owns.
 * onStartCommand stores the intent's names, ids and start index, registers the command receiver
 * once, and starts PlayOnlineRunnable on a new thread. loadPlaylist turns ids into URLs and clamps
 * the index. playCurrentTrack prepares and starts that URL and broadcasts code 0, or code 3 when
 * it fails. The playing and stopped flags, progress and duration are shared with those other
 * threads.
 */
package com.lorvilix.fdmail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a mail's voice attachments from the server. The list is the file ids in "codecs"
 * (comma separated; else the one "codec"), each fetched as filePathUrl + id, starting at
 * "index" (1-based). PlayControlReceiver takes the player's commands (code 1
 * toggle, 3 stop, 6 seek, 7 track, 8 new list, sent as "playStateChange"); its state goes out as
 * "progressUpdate" (code 0 start, 1 pause, 2 progress, 3 stop, 4 buffered) and
 * "isPlaying". The proximity sensor switches between speaker and earpiece.
 */
public class PlayOnlineService extends Service {
	MediaPlayer player;
	boolean playing;
	boolean stopped;
	int progress;
	int maxProgress;
	int secondaryProgress;
	/** Length of the current track in seconds. */
	int duration;
	int index;
	List<String> playlist = new ArrayList<String>();
	String filePathUrl;
	String showName;
	String showNames;
	String codec;
	String codecs;
	Handler handler;
	Intent progressIntent;
	PlayControlReceiver stateReceiver;
	SensorManager sensorManager;
	ProximitySensorListener sensorListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(new BufferingListener(this));
		player.setOnCompletionListener(new CompletionListener(this));
		handler = new ProgressHandler(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorListener = new ProximitySensorListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			filePathUrl = intent.getStringExtra("getFilePathUrl");
			showName = intent.getStringExtra("showName");
			codec = intent.getStringExtra("codec");
			showNames = intent.getStringExtra("showNames");
			codecs = intent.getStringExtra("codecs");
			// The "index" extra is 1-based, so 1 becomes 0. A missing extra also gives 0, and
			// loadPlaylist resets any out-of-range value to 0.
			index = intent.getIntExtra("index", 1) - 1;
			stopped = false;
			// A non-null receiver means an earlier start already registered it, so a repeated
			// start adds no second registration.
			if (stateReceiver == null) {
				registerStateListeners();
			}
			new Thread(new PlayOnlineRunnable(this)).start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopped = true;
		playing = false;
		unregisterSensor();
		if (stateReceiver != null) {
			unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		player.release();
	}

	/** Listens for the player's commands. */
	void registerStateListeners() {
		stateReceiver = new PlayControlReceiver(this);
		registerReceiver(stateReceiver, new IntentFilter("playStateChange"));
	}

	/** Builds the list of track URLs, then plays the current one. */
	void loadPlaylist() {
		List<String> urls = new ArrayList<String>();
		// codecs wins when it is non-empty. For example, codecs "a,,b" with filePathUrl "u/" gives
		// "u/a" and "u/b", and the empty piece is dropped.
		String ids = codecs != null && codecs.length() > 0 ? codecs : codec;
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (id.length() > 0) {
					urls.add(filePathUrl + id);
				}
			}
		}
		playlist = urls;
		// An index past the end, such as 5 for a two-track list, falls back to the first track.
		if (index < 0 || index >= playlist.size()) {
			index = 0;
		}
		handler.sendEmptyMessage(4);
	}

	void playCurrentTrack() {
		if (playlist.isEmpty()) {
			return;
		}
		try {
			player.reset();
			player.setDataSource(playlist.get(index));
			// prepare is synchronous and blocks until the stream is ready. Any failure here, such
			// as an unreachable URL, goes to the catch and sends code 3.
			player.prepare();
			// getDuration is in milliseconds, and integer division turns 95400 into 95 seconds.
			duration = player.getDuration() / 1000;
			progress = 0;
			player.start();
			playing = true;
			Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			if (proximity != null) {
				sensorManager.registerListener(sensorListener, proximity, SensorManager.SENSOR_DELAY_NORMAL);
			}
			Intent intent = new Intent("progressUpdate");
			intent.putExtra("code", 0);
			intent.putExtra("index", index);
			intent.putExtra("listSize", playlist.size());
			intent.putExtra("maxTime", duration);
			intent.putExtra("title", titleOf(index));
			sendBroadcast(intent);
			new ProgressThread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
			playing = false;
			Intent intent = new Intent("progressUpdate");
			intent.putExtra("code", 3);
			sendBroadcast(intent);
		}
	}

	/** The name shown for a track: its entry of showNames, else showName. */
	String titleOf(int i) {
		if (showNames != null && showNames.length() > 0) {
			String[] names = showNames.split(",");
			// With fewer names than tracks, later tracks fall back to showName; showNames "A,B"
			// with i of 2 returns showName.
			if (i < names.length) {
				return names[i];
			}
		}
		return showName;
	}

	void togglePlayPause() {
		boolean paused;
		// Both broadcasts report the state after the toggle, so pausing sends isPause true and
		// isPlaying false.
		if (player.isPlaying()) {
			player.pause();
			paused = true;
		} else {
			player.start();
			paused = false;
		}
		Intent state = new Intent("progressUpdate");
		state.putExtra("code", 1);
		state.putExtra("isPause", paused);
		sendBroadcast(state);
		Intent intent = new Intent("isPlaying");
		intent.putExtra("isPlaying", !paused);
		sendBroadcast(intent);
	}

	void stopPlayback() {
		stopped = true;
		playing = false;
		// stop is only called while the player is playing. stopSelf then leads to onDestroy, which
		// releases the player.
		if (player.isPlaying()) {
			player.stop();
		}
		unregisterSensor();
		Intent state = new Intent("progressUpdate");
		state.putExtra("code", 3);
		sendBroadcast(state);
		Intent intent = new Intent("isPlaying");
		intent.putExtra("isPlaying", false);
		sendBroadcast(intent);
		stopSelf();
	}

	void setSpeakerphone(boolean on) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Speaker on uses MODE_NORMAL. Speaker off routes sound to the earpiece through
		// MODE_IN_COMMUNICATION.
		audioManager.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setSpeakerphoneOn(on);
	}

	void unregisterSensor() {
		sensorManager.unregisterListener(sensorListener);
	}
}
