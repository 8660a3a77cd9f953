/*
 * Builds the swipe menu for each row of the conversation list.
 */
package lorvilix.usion.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

final class ConversationMenuCreator
  implements SwipeMenuCreator
{
  final ConversationFragment fragment;

  ConversationMenuCreator(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void create(SwipeMenu menu)
  {
    // Adds exactly one item, 删除, with a fixed rgb(249, 63, 37) background and a size taken
    // from ChatUtils.
    SwipeMenuItem item = new SwipeMenuItem(this.fragment.getActivity());
    item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
    item.setWidth(ChatUtils.getDefaultIconSize(this.fragment.getActivity()));
    item.setTitle(this.fragment.getString(R.string.delete));
    item.getIcon();
    item.getTitle();
    item.getBackground();
    item.getWidth();
    // This item becomes index 0 in the menu, which is the index SwipeMenuItemClickListener turns
    // into a conversation removal.
    menu.addMenuItem(item);
  }
}
