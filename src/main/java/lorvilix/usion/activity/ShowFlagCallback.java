/*
 * Dialog callback that clears all conversations in the fragment's database and toasts success or
 * failure according to the boolean clearAllConversations returns.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import com.lorvilix.image.ToastUtil;

import lorvilix.usion.component.DialogCallback;

final class ShowFlagCallback
  implements DialogCallback
{
  final SettingFragment fragment;

  ShowFlagCallback(SettingFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onAction()
  {
    if (this.fragment.database.clearAllConversations()) {
      ToastUtil.show(this.fragment.getActivity(), R.string.clear_all_conversations_success);
    } else {
      ToastUtil.show(this.fragment.getActivity(), R.string.clear_all_conversations_failed);
    }
  }
}
