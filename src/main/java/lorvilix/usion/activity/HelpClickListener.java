/*
 * Opens the triple-password setup help page in WebViewActivity, passing the page address, the
 * back-button label and the title as extras.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
    final ProcessLoginActivity activity;

    HelpClickListener(ProcessLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	
    	Intent intent = new Intent(this.activity.context, WebViewActivity.class);
    	
    	intent.putExtra("url", "http://m.vendor.example/help.html");
    	intent.putExtra("back", "登录");
    	intent.putExtra("title", "三重密码设置帮助");
    	// NEW_TASK is set because the intent is started from the stored context, which is used
    	// here only as a plain Context.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.context.startActivity(intent);
    }
}
