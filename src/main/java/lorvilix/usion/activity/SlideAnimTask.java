/*
 * Animates the sliding panel by moving layout margins in steps. doInBackground takes one signed
 * offset and works out ceil(minLeftMargin / |offset|) steps. It publishes the offset once per step
 * with a 5 ms pause. onProgressUpdate, on the UI thread, shifts slidingPanel and shadowPanel by
 * that offset within fixed bounds and toggles the search controls. A positive offset slides right
 * and a negative one slides left.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 应用中心向右或者向左滑动的 AsyncTask类
 */
final class SlideAnimTask extends AsyncTask {

	final AppSelectActivity activity;

	SlideAnimTask(AppSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * 产生滑动动画的方法
	 * 
	 * @param offset
	 *            滑动的量
	 */
	private Void animateSlide(Integer... offset) {
		// Example: minLeftMargin 100 and offset -30 give 100 % 30 = 10, so the step count is 3 + 1
		// = 4. An offset of 0 divides by zero.
		int i = (activity.minLeftMargin % Math.abs(offset[0]) == 0) ? activity.minLeftMargin
				/ Math.abs(offset[0])
				: activity.minLeftMargin / Math.abs(offset[0]) + 1;
		for (int j = 0; j < i; j++) {
			publishProgress(new Integer[] { offset[0] });
			try {
				// The pause spaces out the updates so each margin change can be drawn before the
				// next arrives.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast needs params to be an Integer array, and only its first element is used.
		return animateSlide((Integer[]) params);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// publishProgress always passes a new Integer array, so this cast holds.
		Integer[] offset = (Integer[]) values;
		// 获取菜单界面的布局
		android.widget.RelativeLayout.LayoutParams panelParam = (android.widget.RelativeLayout.LayoutParams) activity.slidingPanel
				.getLayoutParams();
		// 获取后一个界面的布局
		android.widget.RelativeLayout.LayoutParams shadowPanelParam = (android.widget.RelativeLayout.LayoutParams) activity.shadowPanel
				.getLayoutParams();
		// Right moves are capped at -maxLeftMargin for the panel and panelOffset for the shadow.
		// Left moves stop at -panelGap and 0. The clamps keep the extra steps from overshooting.
		if (offset[0] > 0) {
			/*
			 * 如果菜单列表向右滑动 panelParam.leftMargin不断的增加
			 * shadowPanelParam.leftMargin也增加，直到各自的最大值
			 */
			panelParam.leftMargin = Math.min(panelParam.leftMargin
					+ offset[0], -activity.maxLeftMargin);
			shadowPanelParam.leftMargin = Math.min(shadowPanelParam.leftMargin
					+ offset[0], activity.panelOffset);
			if (activity.searchButton.getVisibility() == View.GONE) {
				activity.searchButton.setVisibility(View.VISIBLE);
			}
		} else { // 菜单列表滑动往左边
			panelParam.leftMargin = Math.max(panelParam.leftMargin + offset[0],
					-activity.panelGap);
			shadowPanelParam.leftMargin = Math.max(shadowPanelParam.leftMargin
					+ offset[0], 0);
			if (activity.searchButton.getVisibility() == View.VISIBLE) {
				activity.searchButton.setVisibility(View.GONE);
			}

		}
		// The modified params are set back on both views so the new margins take effect.
		activity.shadowPanel.setLayoutParams(shadowPanelParam);
		activity.slidingPanel.setLayoutParams(panelParam);
		// A shadow margin of exactly 0 can come only from the left-slide clamp, and it marks the
		// starting view.
		if (shadowPanelParam.leftMargin == 0) {// 此时为最开始的界面,应用中心的位置在0的地方
			activity.searchText.setVisibility(View.VISIBLE);
			activity.filterGroup.setVisibility(View.VISIBLE);
		} else {
			activity.searchText.setVisibility(View.GONE);
			activity.filterGroup.setVisibility(View.GONE);
		}
	}
}
