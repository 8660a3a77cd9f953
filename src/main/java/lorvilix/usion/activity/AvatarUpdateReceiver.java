/*
 * Broadcast receiver for the conversation list that reacts to two actions, matched without regard
 * to letter case.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AvatarUpdateReceiver extends BroadcastReceiver
{
  final ConversationFragment fragment;

  /**
   * The byte overload below is the one other classes can call; its argument is ignored and it just
   * delegates here.
   */
  private AvatarUpdateReceiver(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  AvatarUpdateReceiver(ConversationFragment fragment, byte unused)
  {
    this(fragment);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("lorvilix.wesion.activity.ConversationFragment.update".equalsIgnoreCase(action))
      this.fragment.refreshConversations();
    else if ("lorvilix.wesion.avatar.update".equalsIgnoreCase(action))
      this.fragment.conversationAdapter.notifyDataSetChanged();
  }
}
