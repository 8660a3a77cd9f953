/*
 * Returns the tapped friend's name and nickname to the calling activity as a RESULT_OK intent
 * under the username and nick extras, then finishes the picker. The intent names ChatActivity but
 * is only delivered as the result, never started.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.entity.FriendEntity;

final class SelectFriendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectFriendActivity activity;

  SelectFriendItemClickListener(SelectFriendActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    FriendEntity friendEntity = this.activity.adapter.getFriend(position);
    Intent intent = new Intent(this.activity, ChatActivity.class);
    intent.putExtra("username", friendEntity.getName());
    intent.putExtra("nick", friendEntity.getNickname());
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.activity.finish();
  }
}
