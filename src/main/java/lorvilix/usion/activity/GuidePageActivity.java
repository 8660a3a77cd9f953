/*
 * Marks the guide as seen and then forwards the user at once: onCreate clears the first-run flag,
 * reads the auto-login flag and calls enterApp, which opens the main or login screen and finishes
 * this one.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.util.IconSet;

import java.util.ArrayList;

/**
 * 登录引导界面
 */
public class GuidePageActivity extends UsionActivity {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/** 是否自动登录 */
	boolean loggedIn;
	/** 初始页 */
	int startIndex;

	/** 引导页页面列表 */
	ArrayList<View> pages;

	/** 是否空闲（没有触摸） */
	boolean idle = true;

	void setIdle(boolean idle) {
		this.idle = idle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);

		prefs = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		editor = prefs.edit();
		// False is written under the same key that FlashActivity reads as its first-run flag.
		editor.putBoolean("ISSHOWGUIDEPAGE01.4.2.0", false).commit();

		this.loggedIn = prefs.getBoolean("AUTOLOGIN", false);
		startIndex = getIntent().getIntExtra("index", 0);
		new IconSet(this);

		pages = new ArrayList<View>();

		enterApp();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		enterApp();
	}

	/**
	 * 根据自动登录状态进入主界面或登录界面，并关闭当前Activity
	 */
	private void enterApp() {
		if (loggedIn) {
			// The main screen receives this intent's extras; the login screen receives none.
			startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		this.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch marks the screen as no longer idle before normal dispatch.
		setIdle(false);
		return super.dispatchTouchEvent(ev);
	}
}
