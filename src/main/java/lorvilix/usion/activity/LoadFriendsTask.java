/*
 * Loads the friend list from the local database in the background, sorts it, and mirrors every
 * friend as a RepostEntity into both the visible list and the full search list. Then, on the UI
 * thread, it builds the contact and search adapters and closes the loading dialog it opened in
 * onPreExecute.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.RepostEntity;

import java.util.Collections;

final class LoadFriendsTask extends AsyncTask<Void, Void, Void> {
  LoadingDialog progressDialog;
  final RepostActivity activity;

  LoadFriendsTask(RepostActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Void doInBackground(Void[] params) {
    this.activity.friends = this.activity.database.getFriends();
    // Sorting in place fixes the order that RepostFriendAdapter relies on to group consecutive
    // friends under section letters.
    Collections.sort(this.activity.friends);

    for(int index = 0; index < this.activity.friends.size(); ++index) {
      RepostEntity entity = new RepostEntity();
      entity.setId(this.activity.friends.get(index).getJid());
      String displayName = this.activity.friends.get(index).getNickname() + "/" +
          this.activity.friends.get(index).getName();
      entity.setDisplayName(displayName);
      // Type "0" marks a person, and RepostAdapter uses it to load a user avatar rather than a
      // room avatar.
      entity.setType("0");
      this.activity.repostEntities.add(entity);
      this.activity.allEntities.add(entity);
    }

    return null;
  }

  @Override
  protected final void onPostExecute(Void result) {
    this.activity.friendAdapter = new RepostFriendAdapter(this.activity);
    this.activity.contactListView.setAdapter(this.activity.friendAdapter);
    this.activity.searchHelper = new RepostAdapter(this.activity);
    this.activity.searchResultListView.setAdapter(this.activity.searchHelper);
    this.progressDialog.dismiss();
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    Context context = this.activity.context;
    String message = this.activity.context.getResources().getString(R.string.loading_text);
    this.progressDialog = new LoadingDialog(context, message);
    this.progressDialog.show();
    super.onPreExecute();
  }
}
