package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

/**
 * Settings "delete account": drops this account from the saved login accounts (as the login
 * screen's account list does) and then logs out like the logout button.
 */
final class DeleteAccountCallback implements DialogCallback {
	final SettingFragment fragment;

	DeleteAccountCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		String username = ChatUtils.getUsername(fragment.getActivity());
		SharedPreferences.Editor editor = fragment.getActivity()
				.getSharedPreferences("Wesion_M", Context.MODE_APPEND).edit();
		editor.remove("USERNAME_" + username);
		editor.remove("USERNAME");
		editor.remove("PWD");
		editor.commit();
		new LogoutCallback(fragment).onAction();
	}
}
