/*
 * Keeps one MediaPlayer and the Surface of the view's texture, and joins them whenever both exist.
 * prepare attaches the current surface to the player, and onSurfaceTextureAvailable attaches a new
 * surface to an existing player. The prepared and playWhenPrepared flags let start be called
 * before asynchronous preparation finishes; playback then begins in onPrepared. reset keeps the
 * player for reuse, stop halts it until prepare runs again, and stopPlayback releases it, so the
 * next prepare creates a new one.
 */
package lorvilix.usion.selfview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video (or voice) file inside a list row: a TextureView that owns one MediaPlayer.
 * prepare(path) then play(), or setVideoPath(path) then start(), like a VideoView.
 */
public class VideoPlayTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	private MediaPlayer player;
	private Surface surface;
	private String path;
	private boolean prepared;
	private boolean playWhenPrepared;
	private MediaPlayer.OnCompletionListener completionListener;

	public VideoPlayTextureView(Context context) {
		this(context, null);
	}

	public VideoPlayTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
		// A live player gets the listener at once; otherwise it is kept for the player that
		// prepare creates.
		if (player != null) {
			player.setOnCompletionListener(listener);
		}
	}

	/** Loads the file; playback starts with play() or start(). */
	public void prepare(String path) {
		this.path = path;
		prepared = false;
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
		} else {
			// A reused player must be reset, since MediaPlayer accepts setDataSource only in its
			// idle state.
			player.reset();
		}
		if (surface != null) {
			player.setSurface(surface);
		}
		try {
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// playWhenPrepared is read here rather than when prepare ran, so a start or
					// pause during preparation decides whether playback begins.
					prepared = true;
					if (playWhenPrepared) {
						mp.start();
					}
				}
			});
			player.prepareAsync();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void setVideoPath(String path) {
		reset();
		prepare(path);
		setTag(path);
	}

	public void play() {
		start();
	}

	public void start() {
		if (player == null) {
			return;
		}
		if (prepared) {
			player.start();
		} else {
			// Before preparation ends, start only records the request; onPrepared starts playback.
			playWhenPrepared = true;
		}
	}

	public void pause() {
		// Clearing the flag also cancels a start that is still waiting on preparation.
		playWhenPrepared = false;
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void seekTo(int msec) {
		if (player != null && prepared) {
			player.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	/** Stops and forgets the file; prepare() loads a new one. */
	public void reset() {
		playWhenPrepared = false;
		prepared = false;
		if (player != null) {
			player.reset();
			player.setOnCompletionListener(completionListener);
		}
	}

	public void stop() {
		playWhenPrepared = false;
		if (player != null && prepared) {
			player.stop();
			// After stop the player must be prepared again, so until prepare is called start only
			// sets playWhenPrepared.
			prepared = false;
		}
	}

	public void stopPlayback() {
		playWhenPrepared = false;
		prepared = false;
		if (player != null) {
			// Setting player to null makes the next prepare build a new player; path is kept for
			// getPath.
			player.release();
			player = null;
		}
	}

	public String getPath() {
		return path;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		// A new Surface is made each time the texture becomes available; a player created later
		// picks it up in prepare.
		surface = new Surface(texture);
		if (player != null) {
			player.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// The player is detached before the surface is released, so it is not left rendering into
		// a released surface.
		if (player != null) {
			player.setSurface(null);
		}
		if (surface != null) {
			surface.release();
		}
		surface = null;
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
