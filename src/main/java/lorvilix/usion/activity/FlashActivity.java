/*
 * Splash screen that reads link parameters and an optional TAG extra, then after 800 ms runs
 * FlashNavigator with the auto-login and first-run flags read from the shared preferences.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import lorvilix.usion.R;
import lorvilix.usion.core.BaseActivity;

/**
 * 闪光界面
 */
public class FlashActivity extends BaseActivity {

	/** 通过链接启动时传入的参数 */
	String userId = null;
	String fileType = null;
	String queryCode = null;

	/** 定义启动界面的暂停时间长 */
	private long splashDelay = 800;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_layout);

		// 通过链接启动时获取传入的参数
		if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			// Only VIEW intents carrying data are parsed; parameters absent from the URI stay
			// null.
			if (uri != null) {
				userId = uri.getQueryParameter("uid");
				fileType = uri.getQueryParameter("ftype");
				queryCode = uri.getQueryParameter("c");
			}
		}

		SharedPreferences preferences = getSharedPreferences(
				"Wesion_M", Context.MODE_APPEND);
		String tag = preferences.getString("TAG", "");
		String intentTag = getIntent().getStringExtra("TAG");
		// The TAG extra is stored only when no tag is saved yet, so the first nonempty value wins.
		if (intentTag != null && !intentTag.isEmpty() && tag.isEmpty()) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("TAG", intentTag);
			editor.commit();
		}

		// Both flags are read once, here; GuidePageActivity writes false under the same first-run
		// key.
		final boolean fastLogin = preferences.getBoolean("AUTOLOGIN", false);
		final boolean firtsRun = preferences.getBoolean(
				"ISSHOWGUIDEPAGE01.4.2.0", true);

		new Handler().postDelayed(new FlashNavigator(this, firtsRun, fastLogin),
				splashDelay);
	}
}
