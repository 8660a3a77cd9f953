/*
 * Dialog callback that deletes the non-top recent entries from the fragment's database and toasts
 * how many were removed, formatting the count into the cache_size_info string.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import com.lorvilix.image.ToastUtil;

import lorvilix.usion.component.DialogCallback;

final class CacheSizeCallback implements DialogCallback {
		CacheSizeCallback(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void onAction() {
			int i = this.fragment.database.deleteNonTopRecents();
			ToastUtil.show(fragment.getActivity(), fragment.getActivity().getString(R.string.cache_size_info, new Object[] { Integer.valueOf(i) }));
		}

		final SettingFragment fragment;
	}
