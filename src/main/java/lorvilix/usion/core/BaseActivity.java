/*
 * Base Activity that applies a stored screen brightness on every create and, on the first create
 * in the process, chooses the start tab from a stored flag. It also offers a back handler without
 * transition animation and a one-button message dialog helper, and it marks UsionActivity as
 * foreground on every resume.
 */
package lorvilix.usion.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

public class BaseActivity extends Activity {
    /**
     * Static, so the first-launch block below runs once per process, whichever subclass is created
     * first.
     */
    protected static boolean firstLaunch = true;

    public void onClickBack(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    public static void showMessage(Activity activity, String title,String message) {
        // Only an empty title gets the default; a null title is passed on unchanged.
        if("".equals(title)){
        	title = "提示";
        }
    	new DialogBuilder(activity).setTitle(title).setMessage(message).setPositiveButton((DialogCallback) null).show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("Wesion_M",
                Context.MODE_APPEND);
        if (!sharedPreferences.getBoolean("ISFOLLOWSYSTEM", true)) {
            float brightness = 0.5f;
            try {
                // The system value, 0 to 255, is scaled to 0 to 1 as the fallback, e.g. 128 gives
                // about 0.50; a stored SCREENBRIGHTNESS value overrides it.
                brightness = ((float) Settings.System.getInt(getContentResolver(),
                        "screen_brightness")) / 255.0f;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            brightness = sharedPreferences.getFloat("SCREENBRIGHTNESS", brightness);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            getWindow().setAttributes(attributes);
        }
        if (firstLaunch) {
            firstLaunch = false;
            UsionApplication.debugEnabled = getSharedPreferences("Wesion_M",
                    Context.MODE_APPEND).getBoolean("ISFULLSCREEN", false);
            // -1 means no tab is chosen yet: a true ISFULLSCREEN flag picks tab 0, otherwise tab
            // 1.
            if (UsionApplication.selectedTab == -1) {
                if (UsionApplication.debugEnabled) {
                    UsionApplication.selectedTab = 0;
                } else {
                    UsionApplication.selectedTab = 1;
                }
            }
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onResume() {
        super.onResume();
        UsionActivity.isForeground = true;
    }

}
