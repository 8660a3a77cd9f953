package lorvilix.usion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;

final class TextSizeClickListener implements AdapterView.OnItemClickListener {

	TextSizeClickListener(SettingFragment paramSettingFragment, Dialog paramDialog) {
		this.fragment = paramSettingFragment;
		this.dialog = paramDialog;
	}

	/**
	 * Choosing the current level only closes the dialog.
	 */
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		this.dialog.dismiss();
		if (ChatUtils.getTextSize(fragment.getActivity()) != paramInt) {
			 Context localContext = fragment.getActivity();
		      // commit() writes synchronously, so the new level is stored in the per-user
		      // preferences before the restart.
		      localContext.getSharedPreferences(ChatUtils.getUserJid(localContext), 32768).edit().putInt("TEXT_SIZE", paramInt).commit();
		      // Clears initialized, then finishes and restarts MainActivity so screens are rebuilt
		      // with the new size.
		      UsionApplication.initialized = false;
		      fragment.getActivity().finish();
		      Intent localIntent = new Intent(fragment.getActivity(), MainActivity.class);
		      fragment.startActivity(localIntent);
		}
	}

	final Dialog dialog;
	final SettingFragment fragment;
}
