/*
 * Shows the messages of one conversation as swipeable pages, one image or video per message, with
 * a 1-based "n/total" counter. loadFromIntent reads the conversation ID and an optional start
 * message from the intent, and loads the list from the user's chat database. onCreate and
 * onNewIntent then install a MyPagerAdapter over that list. The adapter and the activity share
 * viewCache, which maps page positions to inflated layouts. The adapter fills and empties it.
 * onPageSelected, onPause and onResume look up VideoViews in it to start the selected page's video
 * and to rewind and pause the page being left.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import android.media.MediaPlayer;
import android.os.Parcelable;

import java.io.IOException;
import java.util.List;

/**
 * 浏览会话中发送或接收的图片或视频。
 * <p/>
 * 附加数据{@code lorvilix.usion.ID}是图片视频所属会话的ID。
 * 如果同时附带{@code lorvilix.usion.DATA}，则定位到该消息；否则从会话中的第一个文件开始浏览。
 * <p/>
 * 如果会话ID不存在或没有文件，则本Activity会被关闭。
 */
@SuppressWarnings("deprecation")
public class ImageVideoPagerActivity extends Activity implements ViewPager.OnPageChangeListener {

    Context context;
    /**
     * Message list behind the pager; a page position is an index into it. It stays null when
     * loadFromIntent finishes early for a missing ID.
     */
    List<Msg> messages;
    String messageId;
    /**
     * Copy of messages.size(), used as the denominator of the page counter.
     */
    int total;
    /**
     * Start page index: 0 by default, then set from the selected message in loadFromIntent or from
     * saved state in onCreate.
     */
    int position;

    /**
     * Process-wide loader singleton; loadFromIntent clears its memory cache before new pages load.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    HyImageView imageView;
    ViewPager viewPager;
    TextView pageText;

    private final int typeNone = 0;
    private final int typeImage = 1;
    private final int typeVideo = 2;
    private final int typeOther = 3;

    int pageOffset = 0;
    float scrollDistance = 0.0f;

    // Horizontal distance moved since the down event; positive when the finger moved left
    static float offsetBetween(float downX, float currentX) {
        // For example, a down at x=300 and a current x=120 give 180.
        return downX - currentX;
    }
    boolean enabled = true;
    /**
     * Duration handed to FadeInBitmapDisplayer (cast to int) for the image fade-in.
     */
    final long fadeDuration = 300;
    long timestamp;

    /**
     * Live page layouts keyed by position. instantiateItem adds entries, destroyItem removes them,
     * and the activity reads them to reach VideoViews.
     */
    SparseArray<View> viewCache = new SparseArray<View>();

    /**
     * Set to true by onPageScrolled on any scroll callback.
     */
    boolean scrolled = false;
    /**
     * This initializer runs while position is still 0, so selectedPage starts at 0. onCreate and
     * onNewIntent reassign it.
     */
    int selectedPage = position;

    /**
     * 从Intent初始化数据，并请求数据库。如果没有找到文件，则关闭Activity。
     *
     * @param intent 通过{@link android.content.Intent#putExtras(android.os.Bundle)}设置的数据
     */
    private void loadFromIntent(Intent intent) {
        // Without an ID nothing can be loaded, so the activity finishes and messages is left as it
        // was; onCreate checks for null.
        messageId = intent.getStringExtra("lorvilix.usion.ID");
        if (messageId == null) {
            finish();
            return;
        }
        Msg selectedMessage = (Msg) intent.getSerializableExtra("lorvilix.usion.DATA");

        // get messages with file
        ChatDatabase chatDatabase = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
        // The conversation key passed to the database is the username part of the ID.
        messages = chatDatabase.getPendingMessages(ChatUtils.getUsernameFromJid(messageId));
        if (messages.isEmpty()) {
            finish();
            return;
        }

        // Matches by row id, not by object identity. For example, with row ids [5, 9, 12] and a
        // selected message of row id 9, position becomes 1. If nothing matches, position keeps its
        // previous value.
        if (selectedMessage != null) { // scroll to selected message
            int i = 0;
            for (Msg message : messages) {
                if (selectedMessage.getRowid() == message.getRowid()) {
                    position = i;
                    break;
                }
                i++;
            }
        } else {
            selectedMessage = messages.get(0);
        }

        total = messages.size();

        // Dropping cached bitmaps keeps images from earlier lists out of memory before the new
        // pages request theirs.
        imageLoader.clearMemoryCache();
    }

    /**
     * 切换为网格方式浏览。
     */
    public void onClickButton(View button) {
        // Passes the current page's message and the conversation ID under the same extra keys
        // loadFromIntent reads.
        Intent intent = new Intent(context, ImageVideoGridActivity.class);
        int selectedItem = viewPager.getCurrentItem();
        intent.putExtra("lorvilix.usion.DATA", messages.get(selectedItem));
        intent.putExtra("lorvilix.usion.ID", messageId);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_cht_browser_layout);

        context = this;

        // messages is null here only when the intent had no ID and finish() has already been
        // called.
        loadFromIntent(getIntent());
        if (messages == null) {
            return;
        }
        if (savedInstanceState != null) {
            // A saved page index overrides the one derived from the intent. If the key is absent,
            // the intent-derived position is kept.
            position = savedInstanceState.getInt("STATE_POSITION", position);
        }

        // RGB_565 uses 2 bytes per pixel instead of 4. Missing or undecodable files show the
        // default icon.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_image_default)       // image file does not exists
                .showImageOnFail(R.drawable.icon_image_default)            // fail to decode file
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)                                         // cache decoded bitmap into file
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer((int) fadeDuration))
                .build();

        pageText = (TextView) findViewById(R.id.text_page);
        // The counter is 1-based: position 0 of 5 messages shows "1/5".
        pageText.setText((position + 1) + "/" + total);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        MyPagerAdapter adapter = new MyPagerAdapter(this, messages);
        viewPager.setAdapter(adapter);
        // The current item is set before the listener is attached, so onPageSelected is not called
        // for the first page. instantiateItem starts that page's video itself.
        viewPager.setCurrentItem(position);
        // Records the first page so that the first page change rewinds and pauses the right video.
        selectedPage = position;
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnTouchListener(new ImagePagerTouchListener(this));
        viewPager.setOnClickListener(new ImagePagerBackClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the list for the new intent. If the new intent has no matching selected message,
        // position can keep the old value.
        loadFromIntent(intent);
        pageText.setText((position + 1) + "/" + total);

        // Detached so that swapping the adapter and resetting the current item do not run
        // onPageSelected against the stale list and cache.
        viewPager.setOnPageChangeListener(null);
        // instantiateItem returns any cached layout for a position, so stale entries would show
        // pages from the previous list.
        viewCache.clear(); // MUST clear, or the adapter in next line can not find new view
        MyPagerAdapter adapter = new MyPagerAdapter(this, messages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        selectedPage = position;
        viewPager.setOnPageChangeListener(this);

        super.onNewIntent(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrolled = true;
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the counter from the newly selected index, for example "4/7" for position 3.
        pageText.setText((position + 1) + "/" + total);

        Msg message = messages.get(position);
        // MSG_TYPE[10] marks a video message. Its page is restarted from the beginning each time
        // it is selected.
        if (Msg.MSG_TYPE[10].equals(message.getMsgType())) {
            // The selected page is expected to be instantiated already, so its layout is taken
            // from the cache.
            View layout = viewCache.get(position);
            VideoView videoView = (VideoView) layout.findViewById(R.id.mvideo);
            // A null tag means instantiateItem never assigned the path, because the probe failed
            // or the path was null, so the path is set here.
            if (videoView.getTag() == null) {
                videoView.setVideoPath(message.getFilePath());
            }
            videoView.seekTo(0);
            videoView.start();
        }

        // selectedPage still holds the previous page. For example, moving from 2 to 3 starts page
        // 3, rewinds and pauses page 2, and then sets selectedPage to 3.
        if (selectedPage != position) {
            Msg oldMessage = messages.get(selectedPage);
            if (Msg.MSG_TYPE[10].equals(oldMessage.getMsgType())) {
                View layout = viewCache.get(selectedPage);
                VideoView videoView = (VideoView) layout.findViewById(R.id.mvideo);
                videoView.seekTo(0);
                videoView.pause();
            }
            selectedPage = position;
        }
    }

    /**
     * 在转到其他应用程序前暂停视频的播放。
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The current page may not be in the cache yet, in which case there is no VideoView to
        // pause.
        int position = viewPager.getCurrentItem();
        if (viewCache.get(position) == null)
            return;
        Msg message = messages.get(position);
        if (Msg.MSG_TYPE[10].equals(message.getMsgType())) {
            View layout = viewCache.get(position);
            VideoView videoView = (VideoView) layout.findViewById(R.id.mvideo);
            // Rewinding before pausing means onResume's replay of onPageSelected starts the video
            // from the beginning.
            videoView.seekTo(0);
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int position = viewPager.getCurrentItem();
        // Replaying onPageSelected restarts the current video. Because selectedPage already equals
        // this position, no other page is paused.
        if (viewCache.get(position) != null)
            onPageSelected(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as the start page after re-creation.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * Builds one page per message in its list, reusing the owner's viewCache so that a position
     * has at most one live layout.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<Msg> messages;
        private LayoutInflater inflater;

        ImageVideoPagerActivity owner;

        MyPagerAdapter(ImageVideoPagerActivity owner, List<Msg> messages) {
            this.owner = owner;
            this.messages = messages;
            inflater = owner.getLayoutInflater();
        }

        /**
         * Removing the cache entry as well makes the next instantiateItem for this position
         * inflate a fresh layout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            owner.viewCache.remove(position);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        /**
         * 创建页面：图片通过ImageLoader加载，视频通过VideoView预览。
         * 已缓存的页面直接复用。
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            final Msg message = messages.get(position);

            // A cached layout is re-added as it is, without reloading its image or video.
            View layout = owner.viewCache.get(position);
            if (layout != null) {
                view.addView(layout);
                return layout;
            }

            // Only MSG_TYPE[1] gets the image layout; every other type falls through to the video
            // layout.
            if (Msg.MSG_TYPE[1].equals(message.getMsgType())) {
                layout = inflater.inflate(R.layout.browser_item_image, view, false);

                final ImageView imageView = (ImageView) layout.findViewById(R.id.image);
                final ProgressBar progress = (ProgressBar) layout.findViewById(R.id.loading);

                String imageUri = "file://" + message.getFilePath();

                // The listener is given the progress bar and the page position.
                owner.imageLoader.displayImage(imageUri, imageView, owner.displayOptions, new PagerImageLoadListener(this, progress, position));
                view.addView(layout);
            } else { // video

                layout = inflater.inflate(R.layout.b_cht_browser_item_video, view, false);
                VideoView videoView = (VideoView) layout.findViewById(R.id.mvideo);
                final String videoPath = message.getFilePath();
                // With a null path, the video page is added empty, with no listener, path or
                // playback.
                if (videoPath != null) {
                    videoView.setOnCompletionListener(new VideoRestartListener(this, videoView, position));

                    // A throwaway MediaPlayer probes the file. setDataSource or prepareAsync throw
                    // for a path that cannot be opened, and in that case the catch blocks skip
                    // setVideoPath and setTag.
                    MediaPlayer videoPlayer = new MediaPlayer();
                    try {
                        videoPlayer.setDataSource(videoPath);
                        videoPlayer.prepareAsync();
                        videoPlayer.release();
                        videoView.setVideoPath(videoPath);
                        // The tag records that the path was assigned; onPageSelected and the check
                        // below test it.
                        videoView.setTag(videoPath);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        videoPlayer.release();
                    }

                    // Only the page that is current when it is built starts playing. Other pages
                    // are started and then paused at once, and they wait for onPageSelected.
                    if (position == owner.viewPager.getCurrentItem()) {
                        if (videoView.getTag() == null) {
                            videoView.setVideoPath(message.getFilePath());
                        }
                        videoView.start();
                    } else {
                        videoView.start();
                        videoView.pause();
                    }
                }
                view.addView(layout);
            }

            // Cached under its position for reuse and for the activity's video lookups.
            owner.viewCache.put(position, layout);
            return layout;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's key object is its layout view, so a view matches only its own key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // The adapter saves no state; the current page is saved separately in
            // onSaveInstanceState.
            return null;
        }
    }

}
