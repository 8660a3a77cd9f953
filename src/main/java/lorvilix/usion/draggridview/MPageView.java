/*
 * A ViewPager whose touch paging can be switched off. When disabled, both touch hooks return
 * false, so the pager neither intercepts nor consumes touches. Exceptions from the ViewPager
 * handlers are caught: interception then claims the gesture and onTouchEvent declines it.
 */
package lorvilix.usion.draggridview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>重写ViewPager，加入禁止滑动翻页功能<p>
 */
public class MPageView extends ViewPager {
	
	/**
	 * Starts enabled; only setTouchEnabled changes it.
	 */
	private boolean touchEnabled = true;
	
	public MPageView(Context context) {
		super(context);
	}

	public MPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (Exception ex) {
				return true;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			try {
				return super.onTouchEvent(event);
			} catch (Exception ex) {
				return false;
			}
		} else {
			return false;
		}
	}

}
