/*
 * Dialog callback that deletes each file in the application cache directory whose name contains
 * cachePicture, then toasts how many were actually deleted.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import com.lorvilix.image.ToastUtil;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogCallback;

import java.io.File;

final class ClearPictureCacheCallback implements DialogCallback {
	ClearPictureCacheCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		int i = 0;
		for (File file : new File(UsionApplication.cacheDir).listFiles()) {
			// Only files that delete successfully are counted, and the && skips delete() for names
			// that don't match.
			if((file.getName().contains("cachePicture")) && (file.delete())){
				i++;
			}
		} 
		ToastUtil.show(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.picture_cache_info, new Object[] { Integer.valueOf(i) }));
	}

	final SettingFragment fragment;
}
