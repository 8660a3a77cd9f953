/*
 * One click listener drives the question page's dropdown menu. The menu button builds the popup on
 * first use and shows it. The three popup buttons close it and either open the user's question
 * list or ask TechFaqRequester to fetch a URL for a key. The PopupWindow is stored on the activity
 * and reused on later clicks.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.task.TechFaqRequester;

// 开放式问题页菜单点击监听器，处理弹出窗口按钮的点击事件
final class OpenQuestionMenuClickListener implements View.OnClickListener {
	final OpenQuestionActivity activity;

	OpenQuestionMenuClickListener(OpenQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Fetched on every click, even in the menu button case, which does not use it.
		TechFaqRequester requester = TechFaqRequester.getInstance(this.activity.context);
		// The same listener serves btn_popup (add_attachment on the question form) and the three buttons inside the popup.
		switch (view.getId()) {
			case R.id.btn_popup:
			case R.id.add_attachment: // the form's menu button
				// Built only once; the three popup buttons get this same listener, so their clicks
				// come back into this switch.
				if (this.activity.popupWindow == null) {
					View popupView = this.activity.getLayoutInflater().inflate(R.layout.popupwindo, null);
					popupView.findViewById(R.id.btn_mytech).setOnClickListener(this);
					popupView.findViewById(R.id.btn_swtk).setOnClickListener(this);
					popupView.findViewById(R.id.btn_dxtws).setOnClickListener(this);
					popupView.setFocusable(true);
					this.activity.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// A background is set together with outside-touchable, so a tap outside the
					// window dismisses it.
					BitmapDrawable dw = new BitmapDrawable();
					this.activity.popupWindow.setBackgroundDrawable(dw);
					this.activity.popupWindow.setFocusable(true);
					this.activity.popupWindow.setOutsideTouchable(true);
				}
				// The negative x offset shifts the dropdown left of the anchor by the dimens10
				// size in pixels.
				this.activity.popupWindow.showAsDropDown(view, -this.activity.getResources().getDimensionPixelSize(R.dimen.dimens10), 0);
				break;
			// These cases can only be reached from views inside the popup, so popupWindow has
			// already been built.
			case R.id.btn_mytech:
				Intent intent = new Intent(this.activity.context, TechQustionActivity.class);
				this.activity.startActivity(intent);
				this.activity.popupWindow.dismiss();
				break;
			case R.id.btn_swtk:
				this.activity.popupWindow.dismiss();
				requester.fetchUrlAsync("swtk");
				break;
			case R.id.btn_dxtws:
				this.activity.popupWindow.dismiss();
				requester.fetchUrlAsync("dxtw");
				break;
		}
	}
}
