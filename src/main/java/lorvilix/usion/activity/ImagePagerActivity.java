/*
 * Shows the images listed in a serialized entity from the launching intent in a ViewPager, one
 * page per image value, with a name label, an "n/count" label and a scrollable description.
 * loadIntentData fills values, desc and count and resets position to 0, and onCreate then restores
 * a saved page before building the image options, labels and adapter. The adapter inflates a page
 * layout per position, starts an asynchronous image load into it and keeps it in viewCache from
 * instantiateItem until destroyItem. onPageSelected keeps the labels and currentPage in step with
 * the pager. onNewIntent reloads the data and swaps in a new adapter with the page listener
 * detached.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.ProjectManageImageEntity;
import lorvilix.usion.entity.ProjectManageImageEntity.Desc;
import lorvilix.usion.entity.ProjectManageImageEntity.Files;
import lorvilix.usion.entity.ProjectManageImageEntity.Files.Value;
import lorvilix.usion.selfview.HyImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Full-screen pager over the images carried in the "lorvilix.usion.DATA" extra. The name label and
 * the "n/count" label follow the selected page.
 */
public class ImagePagerActivity extends Activity implements OnPageChangeListener {
	/**
	 * Shared loader singleton: the adapter loads every page through it, and loadIntentData clears
	 * its in-memory cache.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private final int STATE_NONE = 0;
	private final int STATE_ONE = 1;
	private final int STATE_TWO = 2;
	private final int STATE_THREE = 3;

	Context context;
	ProjectManageImageEntity entity;
	Files files;
	Desc desc;
	List<Value> values;
	/**
	 * position is the page to show first; count is the number of image values and serves as the
	 * denominator of the "n/count" label.
	 */
	int startPosition = 0, position, count;

	ViewPager viewPager;
	HyImageView imageView;
	TextView countText, nameText, descText;
	DisplayImageOptions displayOptions;
	float alpha = 0;
	boolean animated = true;
	long animDuration;
	final long fadeDelay = 300;
	/**
	 * Page views keyed by adapter position: added in instantiateItem, removed in destroyItem, and
	 * emptied in onNewIntent so views built for old data are not handed to the new adapter.
	 */
	SparseArray<View> viewCache = new SparseArray<View>();
	boolean scrolled = false;
	int currentPage = position;

	static float difference(float minuend, float subtrahend) {
		return minuend - subtrahend;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview_gallery);
		context = this;

		// loadIntentData runs before the restore below because it resets position to 0, and the
		// saved page must override that.
		loadIntentData(getIntent());
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION", position);
		}

		// Empty or failing URIs show ic_empty, views are cleared before each load, bitmaps are
		// cached in memory and on disk as RGB_565 (two bytes per pixel), and each image fades in
		// over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		countText = (TextView) findViewById(R.id.count);
		nameText = (TextView) findViewById(R.id.name);
		descText= (TextView) findViewById(R.id.description);
		// Name of the first page shown, which is the restored page if one was saved.
		nameText.setText(values == null ? "" : values.get(position).getName());
		// position is 0 after loadIntentData unless a saved page was restored, so with 5 images
		// this label starts as "1/5".
		countText.setText((position + 1) + "/" + count);
		descText.setText(desc == null ? "":desc.getValue());
		descText.setMovementMethod(ScrollingMovementMethod.getInstance());

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapter(this, values));
		viewPager.setCurrentItem(position);
		viewPager.setOffscreenPageLimit(0);
		currentPage = position;
		// The listener is attached only after setCurrentItem, so the initial jump does not pass
		// through onPageSelected; the labels were already set above.
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(new ImageTouchListener(this));
		viewPager.setOnClickListener(new FinishClickListener(this));
	}

	public void onClickBack(View view) {
		finish();
	}

	/**
	 * The extra must hold an entity whose files are present, because getFiles and getValue are
	 * dereferenced without checks.
	 */
	private void loadIntentData(Intent intent) {
		entity = (ProjectManageImageEntity) intent.getSerializableExtra("lorvilix.usion.DATA");
		files = entity.getFiles();
		values = files.getValue();
		desc = entity.getDesc();
		position = 0;
		count = values.size();

		// Drops the bitmaps the loader holds in memory from earlier loads before the new set is
		// shown.
		imageLoader.clearMemoryCache();
	}

	/**
	 * One page per image value; each page is the inflated layout view itself.
	 */
	class MyPagerAdapter extends PagerAdapter {

		List<Value> pageItems;
		private LayoutInflater inflater;
		final ImagePagerActivity activity;

		/**
		 * The raw list is stored as a List of Value without a check, so it must contain only Value
		 * items.
		 */
		MyPagerAdapter(ImagePagerActivity activity, List pageitems) {
			this.activity = activity;
			this.pageItems = pageitems;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			activity.viewCache.remove(position);
		}

		@Override
		public int getCount() {
			return pageItems.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout;
			Value o = pageItems.get(position);
			imageLayout = activity.viewCache.get(position);

			// reuse a cached page view if there is one
			if (imageLayout != null) {
				view.addView(imageLayout);
			} else {
				imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
				HyImageView imageView = (HyImageView) imageLayout.findViewById(R.id.image);
				final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

				String url = o.getUrl();
				// The load runs asynchronously; the listener receives this page's spinner and
				// position.
				activity.imageLoader.displayImage(url, imageView, activity.displayOptions, new ImagePagerLoadListener(this, spinner, position));
				view.addView(imageLayout);
				activity.viewCache.put(position, imageLayout);
			}

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the layout itself as the key, so identity with the view is
			// the whole test.
			return view.equals(object);
		}

		/**
		 * Ignores any saved state; together with saveState returning null the adapter keeps
		 * nothing across recreation, and the page index is saved by the activity instead.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		loadIntentData(intent);
		nameText.setText(values.get(position).getName());
		countText.setText((position + 1) + "/" + count);

		// Detaching the listener keeps setAdapter and setCurrentItem from firing onPageSelected
		// during the swap; it is reattached once currentPage is set.
		viewPager.setOnPageChangeListener(null);
		viewCache.clear();
		viewPager.setAdapter(new MyPagerAdapter(this, values));
		viewPager.setCurrentItem(position);

		currentPage = position;
		viewPager.setOnPageChangeListener(this);
		super.onNewIntent(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		scrolled = true;
	}

	@Override
	public void onPageSelected(int pos) {
		nameText.setText(values.get(pos).getName());
		countText.setText((pos + 1) + "/" + count);
		if (currentPage != pos) {
			currentPage = pos;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		int pos = viewPager.getCurrentItem();
		View imageLayout = viewCache.get(pos);
		if (imageLayout != null) {
			onPageSelected(pos);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back as "STATE_POSITION" in onCreate when the activity is recreated.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}
}
