package lorvilix.usion.activity;

final class SwipeMenuItemClickListener
  implements com.baoyz.swipemenulistview.g
{
  final ConversationFragment fragment;

  SwipeMenuItemClickListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a(int position, int index)
  {
    // Only menu index 0 (delete) has an action; other indexes are ignored.
    switch (index)
    {
    case 0:
      this.fragment.removeConversation(position);
      break;
    default:
      break;
    }
  }
}
