/*
 * Loads friends and their groups from the local database in the background, then rebuilds the
 * contacts activity's expandable list on the UI thread. The database groups come first as header
 * groups, followed by one section per first letter of the sorted friends' sort keys.
 * headerGroupCount marks where the letter sections begin. letterIndexMap and letters map each
 * letter to its section, and LetterSelectListener uses them to jump. A loading dialog stays up for
 * the whole run.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class ContactsLoadTask extends AsyncTask {
    private LoadingDialog progressDialog;
    final ContactsActivity host;
    private List<FriendEntity> friends = new ArrayList();
    private List<String> groupNames = new ArrayList();
    private List<List<FriendEntity>> groupedFriends = new ArrayList();

    private ContactsLoadTask(ContactsActivity activity) {
        host = activity;
    }

    ContactsLoadTask(ContactsActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        friends = host.database.getFriends();
        groupNames = host.database.getGroupNames();
        groupedFriends = host.database.getFriendsGroupedByGroup();
        // sectionMap is filled on the background thread, keyed by the position of each database
        // group.
        for (int i = 0; i < groupedFriends.size(); i++) {
            host.sectionMap.put(i, groupedFriends.get(i));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        host.friends.clear();
        host.friends.addAll(friends);
        Collections.sort(host.friends);
        host.groupTitles.clear();
        host.groupTitles.addAll(groupNames);
        host.headerGroupCount = host.groupTitles.size();
        host.groupChildren.clear();
        host.groupChildren.addAll(groupedFriends);
        List<String> letterList = new ArrayList<String>();
        // A new letter title is added wherever a friend's first letter differs from the previous
        // friend's, and the first friend compares against a space. For example, first letters A,
        // A, B add the titles A and B.
        for (int i = 0; i < host.friends.size(); i++) {
            String previousLetter;
            String letter = ContactsActivity.getFirstLetter(host.friends.get(i).getSortKey());
            if (i - 1 >= 0) {
                previousLetter = ContactsActivity.getFirstLetter(host.friends.get(i - 1).getSortKey());
            } else {
                previousLetter = " ";
            }
            if (!previousLetter.equals(letter)) {
                host.groupTitles.add(letter);
                letterList.add(letter);
            }
        }
        host.letterIndexMap = new HashMap();
        host.letters = new String[letterList.size()];
        // Each letter section gathers the matching friends by scanning the whole friend list. Its
        // index in letterIndexMap counts from the first letter section, not from the header
        // groups.
        for (int i = 0; i < letterList.size(); i++) {
            List sectionFriends = new ArrayList();
            for (int j = 0; j < host.friends.size(); j++) {
                if (letterList.get(i).equals(ContactsActivity.getFirstLetter(host.friends.get(j).getSortKey()))) {
                    sectionFriends.add(host.friends.get(j));
                }
            }
            host.letterIndexMap.put(letterList.get(i), i);
            host.letters[i] = ContactsActivity.getFirstLetter(letterList.get(i));
            host.groupChildren.add(sectionFriends);
        }
        // Only letter sections are expanded; header groups keep their current expansion.
        for (int i = 0; i < host.adapter.getGroupCount(); i++) {
            if (i >= host.headerGroupCount) {
                host.listView.expandGroup(i);
            }
        }
        // The adapter is notified only after all lists have been replaced.
        host.adapter.notifyDataSetChanged();
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new LoadingDialog(host.context, R.string.load_friends);
        progressDialog.show();
        super.onPreExecute();
    }
}
