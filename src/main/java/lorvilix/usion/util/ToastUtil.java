/*
 * Shows short toasts through one shared Toast, so each call replaces the current text instead of
 * creating a new toast.
 */
package lorvilix.usion.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	private static Toast toast = null;

	public static void show(Context context, int resId) {
		// The first call's context builds the Toast and is kept for all later calls.
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void show(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(msg);
		}
		
		toast.show();
	}
	

}
