/*
 * Completion callback that reloads the fragment's conversation list when an action finishes.
 */
package lorvilix.usion.activity;

import com.lorvilix.fdmail.receiver.ActionCallback;

final class ConversationRefreshCallback
  implements ActionCallback
{
  final ConversationFragment fragment;

  ConversationRefreshCallback(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onComplete()
  {
    this.fragment.refreshConversations();
  }
}
