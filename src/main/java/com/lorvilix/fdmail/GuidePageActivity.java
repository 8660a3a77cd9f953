/*
 * Shows four guide images in a ViewPager, plus an entry panel that slides down from above when the
 * user tries to swipe past the last page. A swipe to the right on the visible panel slides it back
 * out, and onClickIn finishes the activity. The pager's scroll-state listener shows the panel and
 * onTouch hides it, both using the two animations built at the end of onCreate.
 */
package com.lorvilix.fdmail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvilix.fdmail.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements View.OnTouchListener {

	int[] guideImages = { R.drawable.guide_image_1, R.drawable.guide_image_2,
			R.drawable.guide_image_3, R.drawable.guide_image_4 };
	ViewPager guidePager;
	RelativeLayout guideLayout;
	float downX2 = 0;
	float upX = 0;

	boolean hasScrolled;

	Animation slideInAnim;
	Animation slideOutAnim;

	public void onClickIn(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Added here and removed in onDestroy, so the shared list holds this screen only while it
		// exists.
		activityStack.add(this);
		guidePager = (ViewPager) findViewById(R.id.pager_guide);
		guideLayout = (RelativeLayout) findViewById(R.id.guide_in);
		guideLayout.setOnTouchListener(this);

		List<View> guideList = new ArrayList<View>();
		for (int img : guideImages) {
			ImageView imgView = new ImageView(activityContext);
			imgView.setImageResource(img);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guideList.add(imgView);
		}

		guidePager.setAdapter(new ViewPagerAdapter(guideList));
		guidePager.setCurrentItem(0);
		guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// state ==1的时辰默示正在滑动，state==2的时辰默示滑动完毕了，state==0的时辰默示什么都没做。
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					if (guidePager.getCurrentItem() == guidePager.getAdapter()
							.getCount() - 1 && !hasScrolled) {
						guideLayout.startAnimation(slideInAnim);
						guideLayout.setVisibility(View.VISIBLE);
					}
					hasScrolled = true;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					hasScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					hasScrolled = true;
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

		});
		// Slides in from one own height above its place over 500 ms; slideOutAnim does the
		// reverse, moving up by its own height.
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnim.setDuration(500);
		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideOutAnim.setDuration(500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		activityStack.remove(this);

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX2 = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			if (upX - downX2 > 0 && guideLayout.getVisibility() == View.VISIBLE) {
				guideLayout.startAnimation(slideOutAnim);
				guideLayout.setVisibility(View.GONE);
			}
			break;
		}
		// 返回true，拦截触摸屏幕事件，不传递给下
		return true;
	}

}
