/*
 * Loads a room's members from the local database off the main thread, with a loading dialog shown
 * meanwhile. onPreExecute creates the dialog and onPostExecute dismisses it, both on the main
 * thread. On completion the activity's users are replaced with the result and sorted by the pinyin
 * of their nicknames. letterIndex then records the first position of each first letter, and the
 * adapter is told to redraw.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.component.LoadingDialog;

import com.ixretro.util.PinyinConverter;

import java.util.Collections;
import java.util.List;

 final class LoadUsersTask extends AsyncTask {
  final MucSelectRemindActivity activity;
  LoadingDialog progressDialog;

  LoadUsersTask(MucSelectRemindActivity remindActivity) {
    activity = remindActivity;
  }

  @Override
  protected final Object doInBackground(Object[] obj) {
    return activity.database.getRoomUsers(activity.roomId);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    List list = (List) obj;
    progressDialog.dismiss();
    // An empty result leaves the current users, letterIndex and adapter untouched.
    if (!list.isEmpty()) {
      activity.users.clear();
      activity.users.addAll(list);
      // Indexing must follow the sort, because letterIndex stores positions in sorted order. For
      // example, first letters L, L, W give L=0 and W=2.
      Collections.sort(activity.users, new UserNameComparator(this));
      for (int i = 0; i < activity.users.size(); i++) {
        String cur_letter = MucSelectRemindActivity.getFirstLetter(
                PinyinConverter.toPinyin(activity.users.get(i).getNickname()));
        String pre_letter = " ";
          if(i-1>=0) {
              pre_letter =  MucSelectRemindActivity.getFirstLetter(PinyinConverter.toPinyin
                      (activity.users.get(i - 1).getNickname()));
          }
        // Only the previous user is compared, so a letter whose run is split keeps the later start
        // in letterIndex.
        if (!pre_letter.equals(cur_letter)) {
          String letter = MucSelectRemindActivity.getFirstLetter(
                  PinyinConverter.toPinyin(activity.users.get(i).getNickname()));
          activity.letterIndex.put(letter, Integer.valueOf(i));
        }
      }
      activity.userAdapter.notifyDataSetChanged();
    }
    super.onPostExecute(list);
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = new LoadingDialog(activity.context, R.string.loading);
    progressDialog.show();
    super.onPreExecute();
  }
}
