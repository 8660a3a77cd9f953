/*
 * Click handler that belongs to the conversation fragment.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ConversationActionListener
  implements View.OnClickListener
{
  final ConversationFragment fragment;

  ConversationActionListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // The click closes the record view.
    this.fragment.closeRecordView();
  }
}
