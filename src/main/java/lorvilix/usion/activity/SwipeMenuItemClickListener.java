/*
 * Handles a tap on a swipe menu item in the conversation list.
 */
package lorvilix.usion.activity;

final class SwipeMenuItemClickListener
  implements com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener
{
  final ConversationFragment fragment;

  SwipeMenuItemClickListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onMenuItemClick(int position, int index)
  {
    switch (index)
    {
    // Index 0 is the delete item, the only one ConversationMenuCreator adds; position is the
    // conversation row.
    case 0:
      this.fragment.removeConversation(position);
      break;
    default:
      break;
    }
  }
}
