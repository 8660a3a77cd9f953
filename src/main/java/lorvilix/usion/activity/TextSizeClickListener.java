/*
 * Saves the picked text size and restarts the main screen so the new size is used; picking the
 * size already saved only closes the dialog.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;

final class TextSizeClickListener implements AdapterView.OnItemClickListener {

	TextSizeClickListener(SettingFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.dialog.dismiss();
		if (ChatUtils.getTextSize(fragment.getActivity()) != position) {
			 Context context = fragment.getActivity();
		      // The size is stored under TEXT_SIZE in preferences named after the user's JID, and
		      // commit() writes it synchronously before MainActivity is started again.
		      context.getSharedPreferences(ChatUtils.getUserJid(context), 32768).edit().putInt("TEXT_SIZE", position).commit();
		      // Resets the application's initialized flag before the activity is finished and
		      // MainActivity is started again, as LogoutRunnable also does.
		      UsionApplication.initialized = false;
		      fragment.getActivity().finish();
		      Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		      fragment.startActivity(intent);
		}
	}

	final Dialog dialog;
	final SettingFragment fragment;
}
