/*
 * Full-screen pager over the pending technique messages of one chat, showing image pages and video
 * pages. loadMessages reads the chat id and an optional target message from the intent. It loads
 * the list from the user's ChatDatabase and picks the start index. MyPagerAdapter inflates each
 * page and keeps it in viewCache by position. onPageSelected, onPause and onResume use that cache
 * to play the current video and to rewind and pause the one left behind. selectedPosition
 * remembers the last selected page for this purpose.
 */
package lorvilix.usion.activity.techFAQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.selfview.HyImageView;
import lorvilix.usion.util.ChatUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.List;

public class TechImageVideoPagerActivity extends Activity implements
		OnPageChangeListener {

	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	ViewPager viewPager;
	TextView pageCounter;
	int currentPosition;
	HyImageView imageView;

	private final int stateIdle = 0;
	private final int stateDragging = 1;
	private final int stateSettling = 2;
	private final int stateFailed = 3;

	int scrollState = 0;
	float scrollOffset = 0;
	boolean enabled = true;
	final long fadeDuration = 300;
	/**
	 * Maps a page position to its inflated view. instantiateItem fills it, destroyItem removes
	 * entries, and onNewIntent clears it; a null lookup means that page is not built.
	 */
	SparseArray<View> viewCache = new SparseArray<View>();
	boolean scrolled = false;
	long startTime;
	/**
	 * This initializer runs while currentPosition is still 0; onCreate and onNewIntent set the
	 * real value.
	 */
	int selectedPosition = currentPosition;

	List<Msg> messages;
	String msgId;
	int messageCount;

	/**
	 * 初始化消息列表
	 */
	private void loadMessages(Intent intent) {
		msgId = intent.getStringExtra("lorvilix.usion.ID");
		if (msgId == null) {
			// When there is no id, messages stays null, and onCreate returns early on that null
			// check.
			finish();
			return;
		}

		Msg target = (Msg) intent.getSerializableExtra("lorvilix.usion.DATA");

		ChatDatabase database = new ChatDatabase(context,
				ChatUtils.getUserJid(context) + ".db");

		messages = database.getPendingTechniqueMessages(ChatUtils
				.getUsernameFromJid(msgId));

		// An empty list also finishes the activity, but messages is then non-null, so onCreate
		// keeps going and builds a pager with no pages.
		if (messages.isEmpty()) {
			finish();
			return;
		}

		if (target != null) {
			int index = 0;
			// Matches on row id. When nothing matches, currentPosition keeps its old value: 0 on
			// the first load, or the earlier index after onNewIntent.
			for (Msg msg : messages) {
				if (target.getRowid() == msg.getRowid()) {
					currentPosition = index;
					break;
				}
				index++;
			}
		} else {
			target = messages.get(0);
		}

		messageCount = messages.size();
		imageLoader.clearMemoryCache();
	}

	public void onClickButton(View v) {
		Intent intent = new Intent(context, TechImageVideoGridActivity.class);
		// The pager index maps straight into messages, because the adapter is built from this same
		// list.
		int position = viewPager.getCurrentItem();
		Msg msg = messages.get(position);
		intent.putExtra("lorvilix.usion.DATA", msg);
		intent.putExtra("lorvilix.usion.ID", msgId);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		setContentView(R.layout.activity_image_video_pager);
		context = this;

		loadMessages(getIntent());
		if (messages == null) {
			return;
		}
		if (savedBundle != null) {
			// After recreation, the saved page replaces the index taken from the intent's target
			// message.
			currentPosition = savedBundle.getInt("STATE_POSITION", currentPosition);
		}

		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.app_icon_default)
				.showImageOnFail(R.drawable.app_icon_default).resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer((int) fadeDuration))
				.build();

		pageCounter = (TextView) findViewById(R.id.page_counter);
		// The additions run left to right, so index 2 of 5 becomes 3 before string concatenation
		// and shows "3/5".
		pageCounter.setText(currentPosition + 1 + "/" + messageCount);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		viewPager.setAdapter(new MyPagerAdapter(messages));
		viewPager.setCurrentItem(currentPosition);
		// This must match the first page, so that the first onPageSelected pauses the right
		// previous video.
		selectedPosition = currentPosition;

		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(new PagerTouchListener(this));
		viewPager.setOnClickListener(new PagerBackClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		loadMessages(intent);
		pageCounter.setText(currentPosition + 1 + "/" + messageCount);

		// The listener is taken off while the adapter is swapped, so setCurrentItem does not call
		// onPageSelected against the cache that was just cleared.
		viewPager.setOnPageChangeListener(null);
		viewCache.clear();
		viewPager.setAdapter(new MyPagerAdapter(messages));
		viewPager.setCurrentItem(currentPosition);
		selectedPosition = currentPosition;
		viewPager.setOnPageChangeListener(this);

		super.onNewIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this back as STATE_POSITION.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		scrolled = true;
	}

	@Override
	public void onPageSelected(int position) {
		pageCounter.setText(position + 1 + "/" + messageCount);

		Msg msg = messages.get(position);
		// MSG_TYPE[10] is the video type. This code expects the page's view to already be in
		// viewCache.
		if (Msg.MSG_TYPE[10].equals(msg.getMsgType())) {
			View view = viewCache.get(position);
			VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
			// The tag is set only when instantiateItem set the path without error; otherwise the
			// path is set here before playback.
			if (videoView.getTag() == null) {
				videoView.setVideoPath(msg.getFilePath());
			}
			videoView.seekTo(0);
			videoView.start();
		}

		// Leaving a video page rewinds it and pauses it. selectedPosition then moves to the new
		// page.
		if (selectedPosition != position) {
			Msg lastMsg = messages.get(selectedPosition);
			if (Msg.MSG_TYPE[10].equals(lastMsg.getMsgType())) {
				View lastView = viewCache.get(selectedPosition);
				VideoView lastVideoView = (VideoView) lastView
						.findViewById(R.id.videoView);
				lastVideoView.seekTo(0);
				lastVideoView.pause();
			}
			selectedPosition = position;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		int position = viewPager.getCurrentItem();
		View lastView = viewCache.get(position);
		// The view is null if the current page was never built; then there is nothing to pause.
		if (lastView != null) {
			Msg lastMsg = messages.get(position);
			if (Msg.MSG_TYPE[10].equals(lastMsg.getMsgType())) {
				VideoView lastVideoView = (VideoView) lastView
						.findViewById(R.id.videoView);
				lastVideoView.seekTo(0);
				lastVideoView.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int position = viewPager.getCurrentItem();
		View view = viewCache.get(position);
		if (view != null) {
			// Replays selection to restart the current video. selectedPosition already equals
			// position, so no other page is touched.
			onPageSelected(position);
		}
	}

	/**
	 * 图片、视频预览Pager适配器
	 */
	/**
	 * Horizontal drag since the touch went down: positive when the finger moved left.
	 */
	static float dragDistance(float downX, float currentX) {
		// Example: a touch down at 300 that is now at 120 gives 180.
		return downX - currentX;
	}

	/**
	 * Builds one page per message: MSG_TYPE[1] becomes an image page and every other type a video
	 * page. Built pages are reused from the activity's viewCache.
	 */
	class MyPagerAdapter extends PagerAdapter {

		final TechImageVideoPagerActivity activity = TechImageVideoPagerActivity.this;
		private List<Msg> messages;
		private LayoutInflater inflater;

		MyPagerAdapter(List messages) {
			this.messages = messages;
			inflater = getLayoutInflater();

		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
			// Dropping the cache entry means a page that scrolled away is inflated again the next
			// time it is needed.
			viewCache.remove(position);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = null;
			final Msg msg = messages.get(position);

			// A cached page is added back to the container as it is, with no reload.
			View cacheView = viewCache.get(position);
			if (cacheView == null) {
				if (Msg.MSG_TYPE[1].equals(msg.getMsgType())) {
					imageLayout = inflater.inflate(R.layout.item_pager_image, view,
							false);
					final ImageView imageView = (ImageView) imageLayout
							.findViewById(R.id.image);
					final ProgressBar spinner = (ProgressBar) imageLayout
							.findViewById(R.id.loading);

					String imageUrl = "file://" + msg.getFilePath();
					imageLoader.displayImage(imageUrl, imageView,
							displayOptions, new PagerImageLoadingListener(
									this, spinner, position));

					view.addView(imageLayout);
				} else {
					imageLayout = inflater.inflate(R.layout.activity_play_video, view,
							false);
					VideoView videoView = (VideoView) imageLayout
							.findViewById(R.id.videoView);

					String filePath = msg.getFilePath();
					if (filePath != null) {
						videoView
								.setOnCompletionListener(new PagerVideoCompletionListener(
										this, videoView, position));

						// The MediaPlayer only probes the path. If a call here throws,
						// setVideoPath and setTag are skipped and the tag stays null. The finally
						// block releases the player in every case.
						MediaPlayer player = new MediaPlayer();
						try {
							player.setDataSource(filePath);
							player.prepareAsync();
							player.release();
							
							videoView.setVideoPath(filePath);
							videoView.setTag(filePath);
						} catch (IllegalArgumentException ex) {
							ex.printStackTrace();
						} catch (SecurityException ex) {
							ex.printStackTrace();
						} catch (IllegalStateException ex) {
							ex.printStackTrace();
						} catch (IOException ex) {
							ex.printStackTrace();
						} finally {
							player.release();
						}

						// A page built off-screen is started and paused at once. The current page
						// plays right away, and its path is set first if the probe left no tag.
						if (position != viewPager.getCurrentItem()) {
							videoView.start();
							videoView.pause();
						} else {
							if (videoView.getTag() == null) {
								videoView.setVideoPath(msg.getFilePath());
							}
							videoView.start();
						}
					}

					view.addView(imageLayout);
				}
				// The view is cached even for a video message with no file path.
				viewCache.put(position, imageLayout);
			} else {
				imageLayout = cacheView;
				view.addView(imageLayout);
			}
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is also the key object that instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; only STATE_POSITION comes back after recreation.
			return null;
		}
	}

}
