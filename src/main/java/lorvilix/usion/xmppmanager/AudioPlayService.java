package lorvilix.usion.xmppmanager;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import lorvilix.usion.entity.Msg;

import java.io.File;
import java.io.IOException;

/**
 * Plays an incoming voice message (extra "msg") while the app is in the foreground: the
 * downloaded file when it is there, else the message's file URL. A newer message replaces the one
 * playing; the service stops when nothing is left to play.
 */
public class AudioPlayService extends Service {

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Msg msg = intent == null ? null : (Msg) intent.getSerializableExtra("msg");
		if (msg == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String source = msg.getFilePath();
		if (source == null || !new File(source).isFile()) {
			source = msg.getFileUrl();
		}
		release();
		if (source == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				release();
				stopSelf();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				release();
				stopSelf();
				return true;
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			release();
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
