/*
 * Broadcast receiver that, on the lorvilix.wesion.avatar.update action, redraws the settings
 * avatar for the fragment's userName at the setting_avatar_size dimension; other actions are
 * ignored.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.xmppmanager.XmppService;

final class SettingAvatarUpdateReceiver extends BroadcastReceiver
{
    final SettingFragment fragment;

    SettingAvatarUpdateReceiver(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // The constant comes first, so a null action simply fails the check.
        if ("lorvilix.wesion.avatar.update".equals(intent.getAction()))
        {
        	int i = this.fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.setting_avatar_size);
            XmppService.setUserImage(fragment.getActivity(), fragment.avatar, i,  fragment.userName);
        }
    }
}
