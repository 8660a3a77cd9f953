package lorvilix.usion.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import com.baoyz.swipemenulistview.a;

/**
 * Builds the swipe menu for a conversation row.
 */
final class ConversationMenuCreator
  implements com.baoyz.swipemenulistview.c
{
  final ConversationFragment fragment;

  ConversationMenuCreator(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a(a menu)
  {
    // Adds exactly one item, 删除, with a fixed rgb(249, 63, 37) background and a size taken
    // from ChatUtils.
    com.baoyz.swipemenulistview.d item = new com.baoyz.swipemenulistview.d(this.fragment.getActivity());
    item.a(new ColorDrawable(Color.rgb(249, 63, 37)));
    item.a(ChatUtils.getDefaultIconSize(this.fragment.getActivity()));
    item.a(this.fragment.getString(R.string.delete));
    item.h();
    item.f();
    item.c();
    item.d();
    menu.a(item);
  }
}
