/*
 * Dialog callback that removes the current user's THREE_PWD_ and REMEMBER_THREE_PWD_ preference
 * entries, keyed by the username from ChatUtils, and hides the fragment's threePwd view.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;

import android.view.View;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ChatUtils;

final class ClearThreePwdCallback
  implements DialogCallback
{
  final SettingFragment fragment;

  ClearThreePwdCallback(SettingFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onAction()
  {
    SharedPreferences.Editor editor = this.fragment.preferences.edit();
    String username = ChatUtils.getUsername(this.fragment.getActivity());
    editor.remove("THREE_PWD_" + username);
    String rememberUsername = ChatUtils.getUsername(this.fragment.getActivity());
    editor.remove("REMEMBER_THREE_PWD_" + rememberUsername);
    // apply() writes both removals together asynchronously, and the view is hidden without waiting
    // for the write.
    editor.apply();
    this.fragment.threePwd.setVisibility(View.GONE);
  }
}
