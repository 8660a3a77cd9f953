/*
 * Drives mail list swiping: a front click opens the mail, and opening a row closes the others and,
 * when a guide exists and the list has mails, swaps it for a swipe guide on that row. Closing a
 * row removes any guide from the window's decor view.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.lorvilix.fdmail.R;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * 滑动列表的监听器
 */
final class SwipeListListener extends BaseSwipeListViewListener {
	
	final MailListFragment fragment;

	SwipeListListener(final MailListFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}
	
	@Override
	public void onClickFrontView(int position) {
		fragment.openDetail(position);
		super.onClickFrontView(position);
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
		super.onClosed(position, fromRight);
		if (fragment.guideView != null) {
			fragment.guideView.hide();
			((ViewGroup) fragment.getActivity()
					.getWindow().getDecorView())
					.removeView(fragment.guideView);
			fragment.guideView = null;
		}
	}

	@Override
	public void onOpened(int position, boolean toRight) {
		super.onOpened(position, toRight);
		// 关闭其他窗体
		for(int i=0; i<=fragment.listView.getLastVisiblePosition(); ++i) {
			// Every position from 0 to the last visible one except the opened row is closed; an
			// exception for one row is printed and the loop goes on.
			if(i == position)
				continue;
			try {
				fragment.listView.closeAnimate(i);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if (fragment.guideView != null) {
			fragment.guideView.hide();
			((ViewGroup) fragment.getActivity()
					.getWindow().getDecorView())
					.removeView(fragment.guideView);
			fragment.guideView = null;
			// 弹出气泡
			if (fragment.mailListAdapter.getCount() > 0) {
				// Converts the list position to a child index, e.g. position 7 with first visible
				// 5 gives child 2.
				int pos = position
						- fragment.listView.getFirstVisiblePosition();
				View targetView = fragment.listView.getChildAt(pos);
				ViewTarget target = new ViewTarget(
						targetView
								.findViewById(R.id.lv_item_mail_content));

				com.github.amlcurran.showcaseview.ShowcaseViewBuilder builder = new com.github.amlcurran.showcaseview.ShowcaseViewBuilder(
						fragment.getActivity());
				// The swipe guide blocks touches, closes on an outside touch, uses half the row
				// height as radius and is single-shot with id 2.
				fragment.guideView = builder
						.setBlocksTouches(true)
						.hideOnTouchOutside(true)
						.setTarget(target)
						.setShowcaseRadius((float) targetView.getHeight() / 2f)
						.setImage(R.drawable.selector_showcase_swipe)
						.singleShot(2L).build();
				fragment.guideView.moveToTarget();
				fragment.guideView.show();
			}
		}
	}

}
