package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WebViewActivity$Receiver extends BroadcastReceiver {
	final WebViewActivity activity;

	public WebViewActivity$Receiver(WebViewActivity webviewactivity) {
		activity = webviewactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
