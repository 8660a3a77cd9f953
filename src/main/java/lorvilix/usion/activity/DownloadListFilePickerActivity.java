/*
 * Hosts the download list and the file picker as two tabs of an AnimTabHost and opens on the
 * download list. Before building the tabs, it applies the saved screen brightness to this window
 * when the "ISFOLLOWSYSTEM" preference is false.
 */
package lorvilix.usion.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TabHost;

import lorvilix.usion.R;

import com.lorvilix.view.AnimTabHost;

public class DownloadListFilePickerActivity extends TabActivity{
	private AnimTabHost tabHost;
	private Intent intent;
	private TabHost.TabSpec tabSpec;
	private RadioButton downloadRadio;
	private Resources resources;
	
	public void onClickBack(View view) {
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//设置屏幕亮度
		SharedPreferences settings = this.getSharedPreferences("EsionHD_M",
				MODE_APPEND); 
		boolean isFollowSystemBrightness = settings.getBoolean(
				"ISFOLLOWSYSTEM",true);
		if(!isFollowSystemBrightness){ 
			// 0.5 is the fallback when the system setting can't be read. Otherwise the system
			// value (0–255) is scaled to 0–1, so 128 becomes about 0.50, and a saved
			// "SCREENBRIGHTNESS" value overrides both.
			float screenBrightness = 0.5f;
			try {
				screenBrightness = Settings.System.getInt(this.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS) / 255f;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			screenBrightness = settings.getFloat(
					"SCREENBRIGHTNESS", screenBrightness);
			// Only this window's brightness changes; the system-wide setting is left as it is.
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.screenBrightness = screenBrightness;
			this.getWindow().setAttributes(lp);
		}
		downloadRadio = (RadioButton)findViewById(R.id.radio_button0);
		downloadRadio.setText(R.string.title_ds);
		// main.xml is MainActivity's too: this screen shows its own tab button, not MainActivity's tab bar.
		downloadRadio.setVisibility(View.VISIBLE);
		findViewById(R.id.floatLayout).setVisibility(View.GONE);
		tabHost = (AnimTabHost) getTabHost();
		resources = this.getResources();
			// 菜单一的内容：下载列表
			intent = new Intent().setClass(this, DownloadListActivity.class);
			tabSpec = tabHost.newTabSpec("DownloadListActivity").setIndicator(
					resources.getString(R.string.title_ds), null)
					.setContent(intent);
			tabHost.addTab(tabSpec);
			// 菜单二的内容：文件浏览器
			intent = new Intent().setClass(this, FilePickerActivity.class);
			tabSpec = tabHost.newTabSpec("FilePickerActivity").setIndicator(
					resources.getString(R.string.title_filepicker), null).setContent(intent);
			tabHost.addTab(tabSpec);
			// The first tab is selected by its tag, and the radio button is checked to match the
			// tab that is shown.
			tabHost.setCurrentTabByTag("DownloadListActivity");
			downloadRadio.setChecked(true);
	}
	
}
