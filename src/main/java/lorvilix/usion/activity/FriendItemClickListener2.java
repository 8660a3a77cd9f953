package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.entity.FriendEntity;

/**
 * Returns the tapped friend to the caller and closes this screen.
 */
final class FriendItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final SelectFriendActivity activity;

  FriendItemClickListener2(SelectFriendActivity paramSelectFriendActivity)
  {
    this.activity = paramSelectFriendActivity;
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    FriendEntity localFriendEntity = this.activity.adapter.getFriend(paramInt);
    Intent localIntent = new Intent(this.activity, ChatActivity.class);
    localIntent.putExtra("username", localFriendEntity.getName());
    localIntent.putExtra("nick", localFriendEntity.getNickname());
    // -1 is RESULT_OK. The caller reads the "username" and "nick" extras.
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.finish();
  }
}
