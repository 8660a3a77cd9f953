/*
 * Settings screen for the screen lock: two switches restored from per-user preferences, and a
 * button that opens GestureActivity in change mode for the same preferences name.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.lockscreenmobilephone.GestureActivity;

/**
 * 图案锁定
 */
public class GestureLockActivity extends UsionActivity {

	/** 手势选择框*/
	CheckBox gestureSwitch;
	/** 图案选择框*/
	CheckBox patternSwitch;
	/** 设置密码按钮布局*/
	LinearLayout settingsLayout;

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_lock);

		// The preferences are named after the user's JID, so each account keeps its own switch
		// values; onClickChange passes the same name as sp_name.
		this.prefs = getSharedPreferences(ChatUtils.getUserJid(context),
				Context.MODE_APPEND);
		this.gestureSwitch = (CheckBox) findViewById(R.id.cb_gesture);
		this.patternSwitch = (CheckBox) findViewById(R.id.cb_gesture_m);
		this.settingsLayout = (LinearLayout) findViewById(R.id.ll_gesture);

		this.gestureSwitch
				.setOnCheckedChangeListener(new GestureEnableListener(this));
		this.patternSwitch
				.setOnCheckedChangeListener(new PatternCheckListener(this));

		// The gesture switch defaults to off and the pattern switch to on. Listeners are attached
		// before these setChecked calls, so a stored value that differs from the layout's initial
		// state fires them.
		final boolean hasGesture = prefs.getBoolean("ISGESTURE", false);
		final boolean hasPattern = prefs.getBoolean("pattern", true);

		this.gestureSwitch.setChecked(hasGesture);
		this.patternSwitch.setChecked(hasPattern);
	}

	/**
	 * 重置锁定手势或手势密码。
	 * 
	 * @param v
	 */
	public void onClickChange(View v) {
		Intent intent = new Intent(GestureLockActivity.this,
				GestureActivity.class);
		intent.putExtra("sp_name", ChatUtils.getUserJid(context));
		intent.putExtra("change", true);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled result, whatever its request code, turns the gesture switch off; if it was
		// on, its listener runs as well.
		if (resultCode == Activity.RESULT_CANCELED) {
			// 取消时关闭手势开关
			this.gestureSwitch.setChecked(false);
		}
	}
}
